/*
 * Wraps a sticker reply, mapping "error" to a plain string and "data" to a Data object.
 */
package com.melrenia.digital.model.apientities.chatroom

import com.google.gson.annotations.SerializedName

class StickersResponse(

    @SerializedName("error")
    var error: String? = null,

    @SerializedName("data")
    var data: Data? = com.melrenia.digital.model.apientities.chatroom.Data()

)
