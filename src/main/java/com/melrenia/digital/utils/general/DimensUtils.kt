package com.melrenia.digital.utils.general

import android.content.res.Resources
import kotlin.math.roundToInt

object DimensUtils {

    /**
     * Pixels for dp at the screen's density.
     */
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
}
