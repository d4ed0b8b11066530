/*
 * Gson uses the @SerializedName keys, so link is written as "area" and video as "detalles";
 * idCategory defaults to "entrevistas".
 */
package com.melrenia.digital.model.apientities.interviews

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UserInterviewRequest(
    @SerializedName("id")
    val id: Int,
    @SerializedName("id_plaza")
    val idPlaza: Int?,
    @SerializedName("area")
    val link: String,
    @SerializedName("detalles")
    val video: String,

    @SerializedName("id_categoria")
    val idCategory: String = "entrevistas"
)
