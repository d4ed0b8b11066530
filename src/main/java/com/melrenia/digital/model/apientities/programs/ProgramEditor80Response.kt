/*
 * Maps the capitalised JSON key Programas to a read-only list of ProgramEditor80 entries.
 */
package com.melrenia.digital.model.apientities.programs

import com.google.gson.annotations.SerializedName

data class ProgramEditor80Response(
    @SerializedName("Programas")
    val programas: List<ProgramEditor80>
)
