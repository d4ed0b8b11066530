package com.melrenia.digital.ui.favourites

/**
 * Bundle key that holds the station id. Writer and reader must use this same string.
 */
private const val ID_STATION = "user_id"
