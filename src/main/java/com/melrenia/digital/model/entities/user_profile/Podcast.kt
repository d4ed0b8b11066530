package com.melrenia.digital.model.entities.user_profile

import com.google.gson.annotations.SerializedName

/**
* This class [Podcast] is used to have the podcast id model
 *
 * */
data class Podcast(

    @SerializedName("idPodcast")
    var idPodcast: Int? = null

)
