/*
 * Holds a plaza id, a message type string, and limit and offset integers, all mutable and
 * required.
 */
package com.melrenia.digital.model.apientities.chatroom

data class GetAllFavouritesRequest(
    var idPlaza: Int,
    var typeMessage:String,
    var limit: Int,
    var offset:Int
)
