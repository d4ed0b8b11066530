package com.melrenia.digital.ui.external_profile

/**
 * Bundle key; TalentInterviewsFragment writes the same "user_id" literal inline.
 */
private const val USER_ID = "user_id"
