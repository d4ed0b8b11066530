/*
 * Paging request: offset and idPlaza can be reassigned on the same instance, while limit stays
 * fixed once built.
 */
package com.melrenia.digital.model.apientities.prizes

data class PrizesRequest(
    var offset: Int,val limit: Int,var idPlaza: Int
)
