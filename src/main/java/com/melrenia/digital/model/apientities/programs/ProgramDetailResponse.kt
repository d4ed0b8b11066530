/*
 * Response envelope that maps the JSON key data to a ProgramProfile and carries a nullable error
 * string.
 */
package com.melrenia.digital.model.apientities.programs

import com.google.gson.annotations.SerializedName
import com.melrenia.digital.model.entities.programs.ProgramProfile

data class ProgramDetailResponse(
    @SerializedName("data")
    val profile: ProgramProfile,
    @SerializedName("error")
    val error: String?
)
