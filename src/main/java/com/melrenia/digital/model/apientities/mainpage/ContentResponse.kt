/*
 * Holds a non-null list of ContentResponseItem entries in the capitalized Programas field.
 */
package com.melrenia.digital.model.apientities.mainpage

import com.melrenia.digital.model.entities.mainpage.ContentResponseItem

data class ContentResponse(
    val Programas: ArrayList<ContentResponseItem>
)
