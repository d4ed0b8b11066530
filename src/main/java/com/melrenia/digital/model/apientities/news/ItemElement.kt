/*
 * Holds one Gson-parsed list entry, with the JSON key "@type" mapped to type.
 */
package com.melrenia.digital.model.apientities.news

import com.google.gson.annotations.SerializedName

data class ItemElement(
    @SerializedName("@type")
    val type: String,
    val position: Int,
    val name: String,
    val item: String
)
