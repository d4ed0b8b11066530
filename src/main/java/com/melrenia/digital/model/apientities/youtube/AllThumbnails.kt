/*
 * Groups five named thumbnail variants, each a reassignable var holding a ThumbnailsYoutube.
 */
package com.melrenia.digital.model.apientities.youtube

data class AllThumbnails(
    var default: ThumbnailsYoutube,
    var medium: ThumbnailsYoutube,
    var high: ThumbnailsYoutube,
    var standard: ThumbnailsYoutube,
    var maxres: ThumbnailsYoutube,
)
