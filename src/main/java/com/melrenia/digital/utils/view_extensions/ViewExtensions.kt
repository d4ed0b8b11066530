package com.melrenia.digital.utils.view_extensions

import android.view.View
import com.google.android.material.textfield.TextInputLayout
import com.melrenia.digital.model.entities.register.Country

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun TextInputLayout.showError(message: String) {
    isErrorEnabled = true
    error = message
}

fun TextInputLayout.hideError() {
    error = null
    isErrorEnabled = false
}

/**
 * A social network button works only when the profile has an account on it; without one it is
 * disabled and dimmed.
 */
fun View.setEnableSocialNetwork(url: String?) {
    isEnabled = !url.isNullOrBlank()
    alpha = if (isEnabled) 1f else 0.4f
}

/**
 * "name (dial code)" of each country, in the same order as [convertToStringArrayCodes].
 */
fun List<Country>.convertToStringArray(): ArrayList<String> =
    mapTo(ArrayList()) { "${it.nameEs ?: ""} (${it.dialCode ?: ""})" }

fun List<Country>.convertToStringArrayCodes(): ArrayList<String> =
    mapTo(ArrayList()) { it.dialCode ?: "" }
