/*
 * Wraps a FollowProgram under the JSON key data, with a nullable error string alongside it.
 */
package com.melrenia.digital.model.apientities.programs

import com.google.gson.annotations.SerializedName
import com.melrenia.digital.model.entities.programs.FollowProgram

data class FollowProgramRequest(
    @SerializedName("data")
    val followData: FollowProgram,
    @SerializedName("error")
    val error: String?
)
