/*
 * Wraps the rendered text; the field is var, so callers may replace it in place.
 */
package com.melrenia.digital.model.apientities.news

data class Title(
    var rendered: String
)
