/*
 * Gson maps the JSON key "Default" onto a Default object, which carries one action name.
 */
package com.melrenia.digital.model.apientities.tunein.media

import com.google.gson.annotations.SerializedName

data class Behaviors(
    @SerializedName("Default")
    val default: Default
)
