/*
 * Top-level constants for the extra that goToLogin passes to the login screen.
 */
@file:JvmName("PreferencesActivityKt")

package com.melrenia.digital.ui.profile.preferences

const val IS_FROM_PREFERENCES = "is_from_pref"

const val preferencesName = "PreferencesActivity"
