/*
 * Action on a user by id; the report type and reason default to null.
 */
package com.melrenia.digital.model.apientities.externalUser

data class ReportUserRequest(
    val idUser: Int,
    val action: String,
    val reportType: String? = null,
    val reportReason: String? = null
)
