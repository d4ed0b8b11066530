/*
 * One event post from the events list, which reuses the news model's nested types for title,
 * content, excerpt, guid, links and yoast metadata.
 */
package com.melrenia.digital.model.apientities.events

import com.melrenia.digital.model.apientities.news.Content
import com.melrenia.digital.model.apientities.news.Excerpt
import com.melrenia.digital.model.apientities.news.Guid
import com.melrenia.digital.model.apientities.news.Links
import com.melrenia.digital.model.apientities.news.Title
import com.melrenia.digital.model.apientities.news.YoastHeadJson

data class EventsResponseItem(
    val id: Int,
    val video: String?,
    val date_gmt: String?,
    val link: String? = null,
    val date: String? = null,
    val guid: Guid? = null,
    val modified: String? = null,
    val modified_gmt: String? = null,
    val slug: String? = null,
    val status: String? = null,
    val type: String? = null,
    val title: Title? = null,
    val content: Content? = null,
    val excerpt: Excerpt? = null,
    val author: Int? = null,
    val featured_media: Int? = null,
    val template: String? = null,
    val categories: List<Int>? = null,
    val tags: List<Int>? = null,
    val acf: List<Any?>? = null,
    val yoast_head: String? = null,
    val yoast_head_json: YoastHeadJson? = null,
    val amp_enabled: Boolean? = null,
    val _links: Links? = null,
)
