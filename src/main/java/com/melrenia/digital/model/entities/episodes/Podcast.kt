/*
 * Groups one podcast's episodes with its details; isCollapsed is mutable and starts true.
 */
package com.melrenia.digital.model.entities.episodes

import java.util.ArrayList

data class Podcast(
    val idPodcast: Int,
    val title: String,
    val city: String,
    val image: String,
    val episodes: ArrayList<Episode>,
    var isCollapsed: Boolean = true
)
