/*
 * Pairs a nullable error string with interview data that is declared non-null.
 */
package com.melrenia.digital.model.apientities.interviews

data class InterviewsResponse2(
    val error: String?,
    val data: InterviewsFilterData
)
