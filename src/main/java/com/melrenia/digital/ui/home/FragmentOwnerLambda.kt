/*
 * Function object whose invoke always returns the Fragment it was constructed with.
 */
package com.melrenia.digital.ui.home

import androidx.fragment.app.Fragment

class FragmentOwnerLambda(private val fragment: Fragment): Function0<Fragment>
{
    override fun invoke() = fragment
}
