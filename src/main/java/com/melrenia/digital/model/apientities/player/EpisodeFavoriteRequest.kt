/*
 * Mutable request body that pairs an Int podcast id with a URL string.
 */
package com.melrenia.digital.model.apientities.player

data class EpisodeFavoriteRequest(
    var idPodcast : Int,
    var url : String
)
