/*
 * Wraps one news item's share counter as the response's data payload.
 */
package com.melrenia.digital.model.apientities.news

data class NewsShareData(
    val news: NewsShareItem
)
