/*
 * Holds an optional error and a required list of favourites, each typed as a
 * SetFavouriteMessageRequest.
 */
package com.melrenia.digital.model.apientities.chatroom

import com.melrenia.digital.model.apientities.usercontent.ErrorResponse

data class GetAllFavouritesResponse (
    var error: ErrorResponse? = null,
    var data: List<SetFavouriteMessageRequest>
)
