/*
 * Holds a plain String error rather than ErrorResponse, plus a required DataFavourite payload.
 */
package com.melrenia.digital.model.apientities.chatroom

data class FavouritesDataResponse(
    var error: String?= null,
    var data: DataFavourite
)
