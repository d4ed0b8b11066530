/*
 * Describes one program's station, schedule and media details; each weekday is its own Boolean,
 * and start and end times stay strings.
 */
package com.melrenia.digital.model.entities.player

import java.util.ArrayList

/**
 * The talent list is a java.util.ArrayList, so its contents can still change even though the
 * property is a val.
 */
data class HistoryProgram(
    val idProgram: Int,
    val idStation: Int,
    val idPlaza: Int,
    val name: String,
    val frecuency: String,
    val startTime: String,
    val endTime: String,
    val monday: Boolean,
    val tuesday: Boolean,
    val wednesday: Boolean,
    val thursday: Boolean,
    val friday: Boolean,
    val saturday: Boolean,
    val sunday: Boolean,
    val description: String,
    val city: String,
    val website: String,
    val filename: String,
    val fileType: String,
    val talent: ArrayList<String>,
    val image: String,
    val thumb: String

)
