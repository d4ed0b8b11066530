/*
 * Immutable holder for page head metadata: plain strings, a nested Robots, a list of OgImage
 * entries and a Schema.
 */
package com.melrenia.digital.model.apientities.news

/**
 * All fifteen properties are non-null and have no defaults, so each one must be supplied at
 * construction.
 */
data class YoastHeadJson(
    val title: String,
    val description: String,
    val robots: Robots,
    val canonical: String,
    val og_locale: String,
    val og_type: String,
    val og_title: String,
    val og_description: String,
    val og_url: String,
    val og_site_name: String,
    val article_publisher: String,
    val og_image: List<com.melrenia.digital.model.apientities.news.OgImage>,
    val twitter_card: String,
    val twitter_site: String,
    val schema: com.melrenia.digital.model.apientities.news.Schema
)
