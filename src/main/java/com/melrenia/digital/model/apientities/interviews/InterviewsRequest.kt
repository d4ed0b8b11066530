/*
 * Holds offset, limit and filter values for an interviews request; favorites and shared default to
 * false, and every field is var.
 */
package com.melrenia.digital.model.apientities.interviews

data class InterviewsRequest(
    var offset: Int,
    var limit: Int,
    var idPlaza: Int,
    var favorites: Boolean = false,
    var idUser: Int?,
    var shared: Boolean = false
)
