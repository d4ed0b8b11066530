/*
 * Wraps a single non-null UserCount value under the field name data.
 */
package com.melrenia.digital.model.apientities.live

import com.melrenia.digital.model.entities.live.UserCount

data class GetUserCountResponse(
    val data: UserCount
)
