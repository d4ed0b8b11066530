/*
 * Shows the fragment's no-connection dialog by delegating to showNoConnectionDialog.
 */
package com.melrenia.digital.ui.player

internal fun PlayerFragment.showNoConnection() {
    showNoConnectionDialog()
}
