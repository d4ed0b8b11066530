/*
 * Wraps an update payload read from "data", beside an untyped "error"; both default to null.
 */
package com.melrenia.digital.model.entities.update

import com.google.gson.annotations.SerializedName

data class UpdateResponse(
    @SerializedName("data")
    val dataUpdate: DataUpdate? = null,
    @SerializedName("error")
    val error: Any? = null
)
