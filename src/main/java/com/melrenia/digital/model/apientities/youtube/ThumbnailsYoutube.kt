/*
 * Holds one image's nullable url, with width and height kept as strings.
 */
package com.melrenia.digital.model.apientities.youtube

data class ThumbnailsYoutube(
    var url: String?,
    var width: String,
    var height: String
)
