/*
 * Pairs a nullable error message with a LogoutData payload holding the success flag.
 */
package com.melrenia.digital.model.apientities.session

data class LogoutResponse(val error: String?, val data: LogoutData)
