package com.melrenia.digital.ui.stations

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.AppBarLayout

/**
 * The collapsing header of the station profile (fragment_stations). The nested scrolls of the tab
 * pages below it drive its collapse through AppBarLayout's own behaviour.
 */
class NestedScrollsAppBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppBarLayout(context, attrs)
