/*
 * Holds three nullable strings for one interview, so any of them may be absent.
 */
package com.melrenia.digital.model.apientities.interviews

data class GraphInterview(
    val inLanguage: String?,
    val url: String?,
    val contentUrl: String?
)
