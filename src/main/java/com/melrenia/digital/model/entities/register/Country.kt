/*
 * One country entry with Spanish and English names, code and dial code; each field stays null when
 * its key is absent.
 */
package com.melrenia.digital.model.entities.register

import com.google.gson.annotations.SerializedName

data class Country(

    @SerializedName("name_es"  ) val nameEs  : String? = null,
    @SerializedName("code"     ) val code    : String? = null,
    @SerializedName("dial_code") val dialCode: String? = null,
    @SerializedName("name_en"  ) val nameEn  : String? = null

)
