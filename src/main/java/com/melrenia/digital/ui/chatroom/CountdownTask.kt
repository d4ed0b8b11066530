/*
 * Runs a minutes:seconds timer shown in ChatRoomFragment. Each run adds one second to the shared
 * IntRef counters and updates the labels. It then reposts itself one second later on the
 * fragment's handler. Once cancelByTime is set, including by itself at five minutes, it
 * unschedules itself and calls stopGrabar.
 */
package com.melrenia.digital.ui.chatroom

import kotlin.jvm.internal.Ref

class CountdownTask (private val seconds: Ref.IntRef,
                     private val minutes: Ref.IntRef,
                     private val chatRoomFragment: ChatRoomFragment): Runnable
{
    override fun run()
    {
        seconds.element++

        if(seconds.element == 60){
            seconds.element = 0
            minutes.element++
            chatRoomFragment.binding.segundos.text =  "00"
            // The single leading zero fits because counting stops at five minutes.
            chatRoomFragment.binding.minutos.text =  "0${minutes.element}"

            if(minutes.element >= 5)
            {
                chatRoomFragment.cancelByTime = true
            }
        }
        else if (seconds.element < 10) {
            chatRoomFragment.binding.segundos.text =  "0${seconds.element}"
        }
        else
        {
            chatRoomFragment.binding.segundos.text =  "${seconds.element}"
        }

        if(!chatRoomFragment.cancelByTime){
            chatRoomFragment.myHandler.postDelayed(this, 1000)
        }
        else{
            chatRoomFragment.myHandler.removeCallbacks(this)
            chatRoomFragment.stopGrabar()
        }
    }
}
