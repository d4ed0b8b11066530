/*
 * Wraps the list of Option entries found under the JSON key "Options".
 */
package com.melrenia.digital.model.apientities.tunein.nowplaying

import com.google.gson.annotations.SerializedName

data class Follow(
    @SerializedName("Options")
    val options: List<Option>
)
