/*
 * Holds one attachment link; Gson binds href by field name.
 */
package com.melrenia.digital.model.apientities.news

data class WpAttachment(
    val href: String
)
