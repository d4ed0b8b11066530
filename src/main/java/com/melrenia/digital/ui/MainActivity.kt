package com.melrenia.digital.ui

/**
 * Extra key under which SplashActivity hands a deep-link Uri to MainActivity.
 */
const val INTENT_KEY_LINK = "deep_link_intent"
