/*
 * Sets an AdView listener that reports each ad click as an "interactedAds" custom event carrying
 * the view's ad unit id, then runs the default click handling.
 */
package com.melrenia.digital.utils.ads

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.events.EventManager

fun AdView.addDataCloudClickListener(){
    // Assigning adListener replaces any listener set earlier on this view.
    this.adListener = object : AdListener(){
        override fun onAdClicked() {
            SFMCSdk.track(EventManager.customEvent(
                name = "interactedAds", attributes = mapOf(Pair("adUnitId", this@addDataCloudClickListener.adUnitId))
            ))
            super.onAdClicked()
        }

    }

}
