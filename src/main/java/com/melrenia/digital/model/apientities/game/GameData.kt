/*
 * Immutable game record with an integer id and two URL strings, both declared non-null.
 */
package com.melrenia.digital.model.apientities.game

data class GameData(

    val idGame: Int,
    val url: String,
    val rewardsMapUrl: String,

    )
