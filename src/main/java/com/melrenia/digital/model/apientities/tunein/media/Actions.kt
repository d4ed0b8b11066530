/*
 * Gson maps the JSON key "Play" onto the play property, which holds a Play object.
 */
package com.melrenia.digital.model.apientities.tunein.media

import com.google.gson.annotations.SerializedName

data class Actions(
    @SerializedName("Play")
    val play: Play
)
