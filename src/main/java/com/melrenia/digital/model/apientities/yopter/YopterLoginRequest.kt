/*
 * Request body that holds a single string field named data.
 */
package com.melrenia.digital.model.apientities.yopter

data class YopterLoginRequest (
    val data: String,
)
