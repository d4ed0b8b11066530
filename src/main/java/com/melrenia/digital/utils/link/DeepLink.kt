/*
 * Lists deep-link targets as a sealed set, so an exhaustive when over DeepLink must handle each
 * case; None means no target.
 */
package com.melrenia.digital.utils.link

sealed interface DeepLink {
    object None : DeepLink
    data class ResetPassword(val oobCode: String) : DeepLink
    /**
     * City may be omitted; it then defaults to an empty string.
     */
    data class Station(val city: String = "") : DeepLink
    data class News(val idNoticia: String) : DeepLink
    data class ProfilePodcast(val podcastId: Int) : DeepLink
    data class Episode(val episodePodcastId: Int, val episodeId: String) : DeepLink
    data class Program(val idProgram: Int, val nameProgram: String = "") : DeepLink
    data class User(val userId: Int) : DeepLink
    object DeleteAccount : DeepLink
}
