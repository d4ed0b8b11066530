/*
 * Receives the three actions that a profile options sheet can trigger.
 */
package com.melrenia.digital.ui.profile.options

interface ProfileOptionsListener {
    fun onShareClickListener()
    fun onReportClickListener()
    fun onBlockClickListener()
}
