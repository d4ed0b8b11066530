/*
 * Pairs a news item's id with its share count, both required.
 */
package com.melrenia.digital.model.apientities.news

data class NewsShareItem(
    val id: Int,
    val count: Int
)
