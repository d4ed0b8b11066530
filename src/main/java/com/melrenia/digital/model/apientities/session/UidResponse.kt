/*
 * Pairs an error message, null unless given, with a UidData payload that must always be supplied.
 */
package com.melrenia.digital.model.apientities.session

data class UidResponse(val error: String? = null, val data: UidData)
