/*
 * Pairs a program id with its folowed flag; equality compares both.
 */
package com.melrenia.digital.model.entities.programs

data class FollowProgram(
        val folowed: Boolean,
        val idProgram: Int
)
