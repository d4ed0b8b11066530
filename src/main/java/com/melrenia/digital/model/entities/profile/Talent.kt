/*
 * Holds one talent's name, used in a program's talent list.
 */
package com.melrenia.digital.model.entities.profile

/**
 * The name defaults to null, so Talent() needs no arguments.
 */
data class Talent(
    var name:String? = null
)
