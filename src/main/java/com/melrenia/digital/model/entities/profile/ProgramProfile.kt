/*
 * Holds one program's profile: descriptive text, air schedule as times plus seven weekday flags,
 * social handles and its talent list.
 */
package com.melrenia.digital.model.entities.profile

/**
 * Only talent is var, so its list can be replaced after construction; text fields are nullable,
 * day flags are not.
 */
data class ProgramProfile (
    val idProgram:Int,
    val name:String?,
    val frecuency: String?,
    val description:String?,
    val city:String?,
    val website:String?,
    var talent: ArrayList<Talent>?,
    val image:String?,
    val startTime:String?,
    val endTime:String?,
    val monday:Boolean,
    val tuesday:Boolean,
    val wednesday:Boolean,
    val thursday:Boolean,
    val friday:Boolean,
    val saturday:Boolean,
    val sunday:Boolean,
    val instagram:String?,
    val facebook:String?,
    val twitter:String?,
    val tiktok:String?,
    val youtube:String?
)
