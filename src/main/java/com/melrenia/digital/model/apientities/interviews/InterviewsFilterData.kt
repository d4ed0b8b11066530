/*
 * Wraps the interview items in a mutable java.util.ArrayList, so callers can add or remove
 * entries.
 */
package com.melrenia.digital.model.apientities.interviews

import java.util.ArrayList

data class InterviewsFilterData(
    val interviews: ArrayList<InterviewsItemData>
)
