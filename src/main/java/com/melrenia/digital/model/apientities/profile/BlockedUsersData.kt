/*
 * Pairs the users this account blocked with the users who blocked it.
 */
package com.melrenia.digital.model.apientities.profile

import com.melrenia.digital.model.entities.profile.BlockedUser

data class BlockedUsersData(
    val usersBlocked: ArrayList<BlockedUser>,
    val usersBlockedMe: ArrayList<BlockedUser>
)
