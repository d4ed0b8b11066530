/*
 * One list entry with string identifiers and a snippet that may be null.
 */
package com.melrenia.digital.model.apientities.youtube

data class ItemYoutube(
    val kind: String,
    val etag: String,
    val id: String,
    val snippet: SnippetYoutube?,

)
