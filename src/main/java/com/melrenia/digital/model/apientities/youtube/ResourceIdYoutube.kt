/*
 * Pairs a resource kind string with the videoId it refers to.
 */
package com.melrenia.digital.model.apientities.youtube

data class ResourceIdYoutube(
    val kind: String,
    val videoId: String
)
