/*
 * Holds one item's snippet fields, with every scalar, even position, kept as a String.
 */
package com.melrenia.digital.model.apientities.youtube

/**
 * Only thumbnails is var, so it alone can be reassigned after construction.
 */
data class SnippetYoutube(
    val publishedAt: String,
    val channelId: String,
    val title: String,
    val description: String,
    var thumbnails: AllThumbnails,
    val channelTitle: String,
    val playlistId: String,
    val position: String,
    val resourceId: ResourceIdYoutube,
    val videoOwnerChannelTitle: String,
    val videoOwnerChannelId: String
)
