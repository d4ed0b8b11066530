/*
 * Favorite states: IS_FAVORITE and NO_FAVORITE answers, plus NONE, LOADING and ERROR.
 */
package com.melrenia.digital.utils.link

enum class FavoriteContent {
    NONE,
    LOADING,
    IS_FAVORITE,
    NO_FAVORITE,
    ERROR
}
