/*
 * Pairs a nullable error with a list of basic news items, which is declared non-null.
 */
package com.melrenia.digital.model.apientities.news

import com.melrenia.digital.model.apientities.player.ErrorData
import com.melrenia.digital.model.entities.news.NewsItemBasic

data class FilteredNewsResponse(
    val error: ErrorData?,
    val data: ArrayList<NewsItemBasic>
)
