/*
 * Pairs a nullable error text with a configuration payload that cannot be null.
 */
package com.melrenia.digital.model.apientities.configuration

data class ConfigurationResponse(
    val error: String?,
    val data: ConfigurationData
)
