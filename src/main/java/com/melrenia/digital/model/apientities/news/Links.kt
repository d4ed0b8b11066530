/*
 * Gson maps a links object whose values are all lists; the keys with a "wp:" prefix are bound
 * through SerializedName, because a colon cannot appear in a Kotlin name.
 */
package com.melrenia.digital.model.apientities.news

import com.google.gson.annotations.SerializedName

data class Links(
    val self: List<Self>,
    val collection: List<Collection>,
    val about: List<About>,
    val author: List<Author>,
    @SerializedName("wp:featuredmedia")
    val featuredmedia: List<WpFeaturedmedia>,
    @SerializedName("wp:attachment")
    val attachment: List<WpAttachment>,
    @SerializedName("wp:term")
    val term: List<WpTerm>,
    val curies: List<Cury>
)
