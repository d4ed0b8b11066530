/*
 * Mutable request parameters keyed by user and plaza ids, with two limit/offset pairs and four
 * flags; every field defaults to zero or false.
 */
package com.melrenia.digital.model.apientities.episodes.byrequest

data class EpisodeTalentRequest(var idUser: Int = 0, var idPlaza: Int = 0,
                                var limit: Int = 0, var limitEpisode: Int = 0,
                                var offset: Int = 0, var offsetEpisode: Int = 0,
                                var following: Boolean = false, var mostRecent: Boolean = false,
                                var recommended: Boolean = false, var shared: Boolean = false) {

}
