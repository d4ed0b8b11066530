/*
 * Pairs a numeric id with its favorite flag, as Gson reads it.
 */
package com.melrenia.digital.model.apientities.news

data class NewsFavoriteItem(
    val id: Int,
    val isFavorite: Boolean
)
