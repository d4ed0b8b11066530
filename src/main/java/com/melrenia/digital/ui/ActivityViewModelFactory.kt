/*
 * Returns the activity's default view model factory each time it is invoked as a function.
 */
package com.melrenia.digital.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactory(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
