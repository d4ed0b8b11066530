/*
 * Maps one sticker's JSON "idSticker" and "image" keys to nullable fields, both defaulting to
 * null.
 */
package com.melrenia.digital.model.apientities.chatroom

import com.google.gson.annotations.SerializedName

class Stickers(

    @SerializedName("idSticker")
    var idSticker: Int? = null,

    @SerializedName("image")
    var image: String? = null

) {

}
