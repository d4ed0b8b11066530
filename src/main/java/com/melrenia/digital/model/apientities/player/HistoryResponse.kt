/*
 * Response carrying history data with an optional error that defaults to null.
 */
package com.melrenia.digital.model.apientities.player

data class HistoryResponse(
    val errorData: ErrorData? = null,
    val data: HistoryData
)
