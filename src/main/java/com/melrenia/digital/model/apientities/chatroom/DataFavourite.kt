/*
 * Holds a message id, nullable and null by default, and a required isFavorite flag.
 */
package com.melrenia.digital.model.apientities.chatroom

data class DataFavourite(
    var idMessageFirebase: String?= null,
    var isFavorite: Boolean
)
