/*
 * Mutable request parameters for a program's episodes; mostRecent defaults to true, numbers to
 * zero.
 */
package com.melrenia.digital.model.apientities.episodes.byrequest

data class EpisodeProgramRequest(var idProgram: Int = 0, var limit: Int = 0,
                                 var mostRecent: Boolean = true, var offset: Int = 0) {

}
