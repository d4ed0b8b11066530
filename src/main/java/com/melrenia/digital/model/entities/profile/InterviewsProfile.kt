/*
 * Same shape as EventProfile: a required id plus three nullable strings.
 */
package com.melrenia.digital.model.entities.profile

data class InterviewsProfile(
    val id: Int,
    val link: String?,
    val video: String?,
    val date_gmt: String?
)
