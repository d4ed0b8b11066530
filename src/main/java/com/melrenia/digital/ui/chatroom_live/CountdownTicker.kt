/*
 * Runnable that counts elapsed time once a second: it bumps the shared IntRef counters, shows them
 * zero-padded in the fragment's binding, and reposts itself on myHandler until cancelByTime is
 * true, then calls stopGrabar.
 */
package com.melrenia.digital.ui.chatroom_live

internal class CountdownTicker(
    private val segundos: kotlin.jvm.internal.Ref.IntRef,
    private val minutos: kotlin.jvm.internal.Ref.IntRef,
    private val fragment: ChatRoomLiveFragment
) : Runnable {
    override fun run() {
        segundos.element++
        if (segundos.element == 60) {
            segundos.element = 0
            minutos.element++
            fragment.binding.segundos.text = "00"
            fragment.binding.minutos.text = "0${minutos.element}"
            // The five-minute limit is checked only when a minute rolls over, so 300 ticks from
            // 0:00 trip it.
            if (minutos.element >= 5) {
                fragment.cancelByTime = true
            }
        } else if (segundos.element < 10) {
            fragment.binding.segundos.text = "0${segundos.element}"
        } else {
            fragment.binding.segundos.text = segundos.element.toString()
        }
        if (!fragment.cancelByTime) {
            fragment.myHandler.postDelayed(this, 1000)
        } else {
            fragment.myHandler.removeCallbacks(this)
            fragment.stopGrabar()
        }
    }
}
