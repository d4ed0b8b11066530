/*
 * Holds the action name that Gson reads from the JSON key "ActionName" as a String.
 */
package com.melrenia.digital.model.apientities.tunein.media

import com.google.gson.annotations.SerializedName

data class Default(
    @SerializedName("ActionName")
    val actionName: String
)
