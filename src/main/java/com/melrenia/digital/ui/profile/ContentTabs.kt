/*
 * Enumerates five content categories: follow, favorites, interviews, episodes and downloads.
 */
package com.melrenia.digital.ui.profile

enum class ContentTabs {
    FOLLOW, FAVORITES, INTERVIEWS, EPISODES, DOWNLOADS
}
