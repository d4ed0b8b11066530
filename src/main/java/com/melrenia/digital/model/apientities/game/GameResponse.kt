/*
 * Gson fills gameData from the JSON "data" key, and error may be null.
 */
package com.melrenia.digital.model.apientities.game

import com.google.gson.annotations.SerializedName

data class GameResponse(
    @SerializedName("data")
    val gameData: GameData,
    val error: String?

)
