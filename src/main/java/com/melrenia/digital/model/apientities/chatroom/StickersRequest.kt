/*
 * Holds paging values for a sticker request, named "offset" and "limit" in JSON.
 */
package com.melrenia.digital.model.apientities.chatroom

import com.google.gson.annotations.SerializedName

class StickersRequest(

    @SerializedName("offset")
    var offset: Int? = null,

    @SerializedName("limit")
    var limit: Int? = null

)
