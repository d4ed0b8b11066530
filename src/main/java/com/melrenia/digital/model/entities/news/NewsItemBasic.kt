/*
 * Holds one news entry; only its title is mutable and nullable.
 */
package com.melrenia.digital.model.entities.news

data class NewsItemBasic(
    val id: Int,
    var titleRendered: String?,
    val link: String,
    val image: String,
    val date_gmt: String
)
