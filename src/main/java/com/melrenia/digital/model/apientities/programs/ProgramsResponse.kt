/*
 * Pairs a nullable error string with a non-null ProgramData payload.
 */
package com.melrenia.digital.model.apientities.programs

data class ProgramsResponse(val error:String?, val data: ProgramData)
