package com.melrenia.digital.ui.favourites

private const val ID_STATION = "user_id"
