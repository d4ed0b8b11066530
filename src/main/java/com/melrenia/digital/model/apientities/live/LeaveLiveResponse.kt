/*
 * Wraps a single non-null UserUnjoined value under the field name data.
 */
package com.melrenia.digital.model.apientities.live

import com.melrenia.digital.model.entities.live.UserUnjoined

data class LeaveLiveResponse(
    val data: UserUnjoined
)
