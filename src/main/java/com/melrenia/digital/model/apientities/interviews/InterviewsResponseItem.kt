/*
 * Describes one interview post as JSON for Gson, which maps each key named in @SerializedName onto
 * its property. Nested objects reuse the news model types Guid, Title, Content, Excerpt,
 * YoastHeadJson and Links, so interview and news payloads share one shape for those parts. Only id
 * is a non-null value; every other field may be absent or null.
 */
package com.melrenia.digital.model.apientities.interviews

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.melrenia.digital.model.apientities.news.Content
import com.melrenia.digital.model.apientities.news.Excerpt
import com.melrenia.digital.model.apientities.news.Guid
import com.melrenia.digital.model.apientities.news.Links
import com.melrenia.digital.model.apientities.news.Title
import com.melrenia.digital.model.apientities.news.YoastHeadJson

@Keep
data class InterviewsResponseItem(

    @SerializedName("id")
    val id: Int,
    @SerializedName("video")
    val video: String?,
    @SerializedName("date_gmt")
    val date_gmt: String?,
    @SerializedName("link")
    val link: String? = null,
    @SerializedName("date")
    val date: String? = null,
    @SerializedName("guid")
    val guid: Guid? = null,
    @SerializedName("modified")
    val modified: String? = null,
    @SerializedName("modified_gmt")
    val modified_gmt: String? = null,
    @SerializedName("slug")
    val slug: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("title")
    val title: Title? = null,
    @SerializedName("content")
    val content: Content? = null,
    @SerializedName("excerpt")
    val excerpt: Excerpt? = null,
    @SerializedName("author")
    val author: Int? = null,
    @SerializedName("featured_media")
    val featured_media: Int? = null,
    @SerializedName("template")
    val template: String? = null,
    @SerializedName("categories")
    val categories: List<Int>? = null,
    @SerializedName("tags")
    val tags: List<Int>? = null,
    @SerializedName("acf")
    val acf: List<Any>? = null,
    @SerializedName("yoast_head")
    val yoast_head: String? = null,
    @SerializedName("yoast_head_json")
    val yoast_head_json: YoastHeadJson? = null,
    @SerializedName("amp_enabled")
    val amp_enabled: Boolean? = null,
    @SerializedName("_links")
    val _links: Links? = null
)
