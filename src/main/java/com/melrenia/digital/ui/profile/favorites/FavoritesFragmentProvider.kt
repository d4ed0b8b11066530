/*
 * Wraps one fixed fragment as a function, so every call returns that same instance.
 */
package com.melrenia.digital.ui.profile.favorites

import androidx.fragment.app.Fragment

internal class FavoritesFragmentProvider constructor(
    private val viewModelsFragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return viewModelsFragment
    }
}
