/*
 * Describes one Open Graph image by pixel width, height, URL and type.
 */
package com.melrenia.digital.model.apientities.news

data class OgImage(
    val width: Int,
    val height: Int,
    val url: String,
    val type: String
)
