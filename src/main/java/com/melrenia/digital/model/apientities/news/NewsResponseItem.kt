/*
 * Holds one news post: id, GMT date, link, title, content and app image are required, while the
 * remaining metadata (author, tags, SEO head data, links) defaults to null when absent.
 */
package com.melrenia.digital.model.apientities.news

/**
 * Only the first six properties lack defaults, so every constructor call must supply them.
 */
data class NewsResponseItem(
    val id: Int,
    val date_gmt: String,
    val link: String,
    val title: Title,
    val content: Content,
    val app_image: String,
    val date: String? = null,
    val guid: Guid? = null,
    val modified: String? = null,
    val modified_gmt: String? = null,
    val slug: String? = null,
    val status: String? = null,
    val type: String? = null,
    val excerpt: Excerpt? = null,
    val author: Int? = null,
    val featured_media: Int? = null,
    val template: String? = null,
    val categories: List<Int>? = null,
    val tags: List<Int>? = null,
    val acf: List<Any>? = null,
    val yoast_head: String? = null,
    val yoast_head_json: YoastHeadJson? = null,
    val amp_enabled:Boolean? = null,
    val _links: Links? = null
)
