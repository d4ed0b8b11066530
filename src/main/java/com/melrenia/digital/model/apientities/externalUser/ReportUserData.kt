/*
 * Outcome for one user: their id and whether they are reported and blocked.
 */
package com.melrenia.digital.model.apientities.externalUser

data class ReportUserData(
    val idUser: Int,
    val reported: Boolean,
    val blocked: Boolean
)
