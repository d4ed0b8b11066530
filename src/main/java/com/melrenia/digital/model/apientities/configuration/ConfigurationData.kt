/*
 * Holds four read-only on/off flags, one for each kind of content.
 */
package com.melrenia.digital.model.apientities.configuration

data class ConfigurationData(
    val programs: Boolean,
    val podcasts: Boolean,
    val promos: Boolean,
    val mentions: Boolean
)
