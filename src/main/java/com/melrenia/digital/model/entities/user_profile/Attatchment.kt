/*
 * Wraps a podcast; a no-argument instance holds a new Podcast, not null.
 */
package com.melrenia.digital.model.entities.user_profile

import com.google.gson.annotations.SerializedName

data class Attatchment(
    @SerializedName("podcast")
    var podcast: Podcast? = Podcast()
)
