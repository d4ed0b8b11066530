/*
 * Carries one program's profile as data: schedule, weekday airing flags, social links, talents and
 * follow state, plus two mutable fields that can be set after construction.
 */
package com.melrenia.digital.model.entities.programs

import com.google.gson.annotations.Expose

data class ProgramProfile(
    val city: String,
    val description: String,
    val endTime: String,
    val facebook: String,
    val frecuency: String,
    val friday: Boolean,
    val idProgram: Int,
    val image: String,
    val imageThumb: String,
    val instagram: String,
    val isFollowed: Boolean,
    val monday: Boolean,
    val name: String,
    val saturday: Boolean,
    val startTime: String,
    val sunday: Boolean,
    val talents: List<String>,
    val thursday: Boolean,
    val tiktok: String,
    val tuesday: Boolean,
    val twitter: String,
    val website: String,
    val wednesday: Boolean,
    val youtube: String,
    @Expose(deserialize = false)
    var idProgramMVS: Int = 0,
    @Expose(deserialize = false)
    var slug: String? = null
)
