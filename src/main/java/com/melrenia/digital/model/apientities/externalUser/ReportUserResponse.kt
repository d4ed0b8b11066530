/*
 * Reply to a user report: the result data or an error, either possibly null.
 */
package com.melrenia.digital.model.apientities.externalUser

import com.melrenia.digital.model.apientities.usercontent.ErrorResponse

data class ReportUserResponse(
    val error: ErrorResponse?,
    val data: ReportUserData?
)
