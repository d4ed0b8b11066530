/*
 * Request body naming the user id to follow, serialized as idUserToFollow.
 */
package com.melrenia.digital.model.apientities.profile

import com.google.gson.annotations.SerializedName

data class FollowUserRequest(
    @SerializedName("idUserToFollow")
    val idUserToFollow: Int
)
