/*
 * Holds mutable paging and filter values for a news request, with zero and false defaults.
 */
package com.melrenia.digital.model.apientities.news

data class FilteredNewsRequest(
    var offset: Int = 0,
    var limit: Int = 0,
    var idPlaza: Int? = null,
    var favorites: Boolean = false,
    var shared: Boolean = false,
)
