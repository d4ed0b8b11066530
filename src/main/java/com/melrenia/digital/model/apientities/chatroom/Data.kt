/*
 * A plain class whose mutable stickers list maps to the JSON key stickers and starts empty.
 */
package com.melrenia.digital.model.apientities.chatroom

import com.google.gson.annotations.SerializedName

class Data(

    @SerializedName("stickers")
    var stickers: ArrayList<Stickers> = arrayListOf()

)
