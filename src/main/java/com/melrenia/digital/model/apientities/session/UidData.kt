/*
 * Holds a single exist flag, which UidResponse carries as its payload.
 */
package com.melrenia.digital.model.apientities.session

data class UidData(val exist: Boolean)
