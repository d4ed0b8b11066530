package com.melrenia.digital.utils.yopter

object YopterConstants {
    /**
     * Sent as the User-Agent of the Yopter login.
     */
    const val USER_AGENT = "YopterAndroid/1.40"
}
