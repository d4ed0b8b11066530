/*
 * Wraps a single NewsFavoriteItem under the JSON key "news".
 */
package com.melrenia.digital.model.apientities.news

data class NewsFavoriteData(
    val news: NewsFavoriteItem
)
