package com.melrenia.digital.ui.stations

import android.app.Activity
import android.content.Context
import com.melrenia.digital.utils.persistence.deleteTokenData
import com.melrenia.digital.utils.persistence.deleteUserData
import com.melrenia.digital.utils.persistence.deleteUserToken

/**
 * Clears the stored session (user data, token and token data) of the package-named preferences,
 * as a sign-out does.
 */
internal fun clearSharedPreferences(activity: Activity) {
    val settings = activity.getSharedPreferences(activity.packageName, Context.MODE_PRIVATE)
    settings.deleteUserData()
    settings.deleteUserToken()
    settings.deleteTokenData()
}
