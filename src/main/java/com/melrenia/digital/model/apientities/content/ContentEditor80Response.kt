/*
 * Gson reads the content records from the JSON array "Noticias" into this list.
 */
package com.melrenia.digital.model.apientities.content

import com.google.gson.annotations.SerializedName

data class ContentEditor80Response(
    @SerializedName("Noticias")
    val content: List<ContentEditor80>
)
