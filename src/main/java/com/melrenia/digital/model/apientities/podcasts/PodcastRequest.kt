/*
 * Mutable podcast query with defaults, so callers set only needed fields; mostRecent alone is
 * nullable, defaulting to null.
 */
package com.melrenia.digital.model.apientities.podcasts

data class PodcastRequest(
    var offset: Int = 0,
    var limit: Int = 0,
    var idPlaza: Int = -1,
    var recommended: Boolean = false,
    var following: Boolean = false,
    var shared: Boolean = false,
    var mostRecent: Boolean? = null
)
