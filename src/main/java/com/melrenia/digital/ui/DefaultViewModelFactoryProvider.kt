/*
 * A zero-argument function that reads the given activity's defaultViewModelProviderFactory on each
 * invoke, rather than capturing it when constructed.
 */
package com.melrenia.digital.ui

import androidx.activity.ComponentActivity

private class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) : kotlin.jvm.internal.Lambda<androidx.lifecycle.ViewModelProvider.Factory>(0), kotlin.jvm.functions.Function0<androidx.lifecycle.ViewModelProvider.Factory> {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
