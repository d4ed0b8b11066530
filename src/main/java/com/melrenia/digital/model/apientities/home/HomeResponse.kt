/*
 * Pairs HomeData with an error string that may be null.
 */
package com.melrenia.digital.model.apientities.home

data class HomeResponse(
        val error: String?,
        val data: HomeData
)
