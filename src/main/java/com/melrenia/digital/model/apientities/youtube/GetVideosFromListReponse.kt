/*
 * Holds one page of ItemYoutube entries plus a nullable nextPageToken for fetching further pages.
 */
package com.melrenia.digital.model.apientities.youtube

data class GetVideosFromListReponse(
    val kind: String,
    val etag: String,
    val nextPageToken: String?,
    val items: ArrayList<ItemYoutube>,
)
