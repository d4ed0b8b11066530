/*
 * Pairs an item id with that item's share count.
 */
package com.melrenia.digital.model.apientities.usercontent

data class DataShared (
    val count: Int,
    val id: Int,
)
