/*
 * Wraps a single non-null UserJoined value under the field name data.
 */
package com.melrenia.digital.model.apientities.live

import com.melrenia.digital.model.entities.live.UserJoined

data class JoinLiveResponse(
    val data: UserJoined
)
