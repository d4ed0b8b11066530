/*
 * Models one node of JSON-LD style metadata as a single flat shape. Every field is nullable and
 * defaults to null, so one class can hold any node kind and keys absent from the JSON simply stay
 * null.
 */
package com.melrenia.digital.model.apientities.news

import com.google.gson.annotations.SerializedName

data class Graph(
    @SerializedName("@type") val type: String? = null,
    @SerializedName("@id") val id: String? = null,
    val name: String? = null,
    val url: String? = null,
    val sameAs: List<String>? = null,
    val logo: Logo? = null,
    val image: Image? = null,
    val description: String? = null,
    val publisher: Publisher? = null,
    val potentialAction: List<PotentialAction>? = null,
    val inLanguage: String? = null,
    val contentUrl: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val isPartOf: IsPartOf? = null,
    val primaryImageOfPage: PrimaryImageOfPage? = null,
    val datePublished: String? = null,
    val dateModified: String? = null,
    val breadcrumb: Breadcrumb? = null,
    val itemListElement: List<ItemElement>? = null,
    val caption: String? = null
)
