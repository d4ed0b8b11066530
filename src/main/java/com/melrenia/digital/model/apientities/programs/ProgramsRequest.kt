/*
 * Holds paging values, a plaza id, three flags defaulting to false and two fields defaulting to
 * null.
 */
package com.melrenia.digital.model.apientities.programs

data class ProgramsRequest(
    var offset: Int,
    var limit: Int,
    var idPlaza: Int,
    var recommended: Boolean = false,
    var following: Boolean = false,
    var shared: Boolean = false,
    var mostRecent: Boolean? = null,
    var idUser: Int? = null
)
