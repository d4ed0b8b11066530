/*
 * Lists the three kinds of content that a last-played record can describe.
 */
package com.melrenia.digital.model.entities.player

enum class PlayerTypes {
    RADIO, PODCAST_ONLINE, PODCAST_OFFLINE
}
