/*
 * Bundles offset, limit and idPlaza with filter options; the three flags default to false, while
 * mostRecent and idUser default to null.
 */
package com.melrenia.digital.model.apientities.episodes

data class EpisodesRequest(
    var offset: Int,
    var limit: Int,
    var idPlaza: Int,
    var recommended: Boolean = false,
    var following: Boolean = false,
    var shared: Boolean = false,
    var mostRecent: Boolean? = null,
    var idUser: Int? = null
)
