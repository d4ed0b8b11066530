/*
 * Immutable record of one program's schedule, description, city, website and image links; every
 * field is non-null.
 */
package com.melrenia.digital.model.entities.programs

/**
 * Seven weekday flags sit beside frecuency, startTime and endTime, which stay plain strings, not
 * parsed times.
 */
data class Program(
        val idProgram: Int,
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
        val image: String,
        val thumb: String

)
