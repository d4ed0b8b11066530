/*
 * Pairs an optional error string with an optional list of user suggestions, both null by default.
 */
package com.melrenia.digital.model.apientities.chatroom

import com.melrenia.digital.model.entities.chatroom.UserSuggestion

data class UserSuggestionsResponse(

    val error: String? = null,

    val data: ArrayList<UserSuggestion>? = null

)
