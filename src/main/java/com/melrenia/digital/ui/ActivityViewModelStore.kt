/*
 * Returns the activity's ViewModelStore each time it is invoked as a function.
 */
package com.melrenia.digital.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStore(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
