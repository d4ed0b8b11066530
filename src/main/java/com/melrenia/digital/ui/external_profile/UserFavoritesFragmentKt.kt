/*
 * Declares one string constant for a user id, private to this file.
 */
package com.melrenia.digital.ui.external_profile

private const val USER_ID = "user_id"
