/*
 * Paging query for saved events, defaulting to six items from offset 0, with favorites and shared
 * filters off.
 */
package com.melrenia.digital.model.apientities.events

import com.google.gson.annotations.Expose

data class UserSavedEventsRequest (
    var favorites: Boolean = false,
    var idPlaza: Int = -1,
    var limit: Int = 6,
    var offset: Int  = 0,
    var shared: Boolean = false,
    @Expose(deserialize = false, serialize = false)
    var token: String = ""
)
