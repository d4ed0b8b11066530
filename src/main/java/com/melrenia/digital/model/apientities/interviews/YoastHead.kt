/*
 * Holds page metadata strings, each nullable, plus an optional list of SchemaInterview entries.
 */
package com.melrenia.digital.model.apientities.interviews

data class YoastHead(
    val title: String?,
    val canonical: String?,
    val og_url: String?,
    val schema: ArrayList<SchemaInterview>?,
    val og_site_name: String?,
)
