/*
 * Describes one interview item: id, date_gmt, link and programa are required, while slug, title
 * and video may be null.
 */
package com.melrenia.digital.model.apientities.interviews

import com.melrenia.digital.model.entities.mainpage.Title

data class InterviewsItemData(
    val id: Int,
    val date_gmt: String,
    val link: String,
    val programa: Int,
    val slug: String?,
    val title: Title?,
    val video: String?
)
