package com.melrenia.digital.service

/**
 * Private to this file, so only code here can use this tag.
 */
private const val MEDIA_SESSION_TAG: String = "Player"
