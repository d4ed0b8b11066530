/*
 * Pairs an item id with a flag saying whether that item is a favorite.
 */
package com.melrenia.digital.model.apientities.usercontent

data class DataFavorite (
    val id: Int,
    val isFavorite: Boolean,
)
