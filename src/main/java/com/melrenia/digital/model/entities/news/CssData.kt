/*
 * Holds a station's CSS version number and its URL for one platform.
 */
package com.melrenia.digital.model.entities.news

data class CssData (
    val idStation: Int,
    val platform: String,
    val cssLastVersion: Int,
    val urlCss: String
)
