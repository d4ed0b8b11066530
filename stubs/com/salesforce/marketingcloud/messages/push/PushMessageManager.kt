/*
 * Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud:marketingcloudsdk),
 * which the registry does not serve: the push module. A plain stand-in that accepts the calls. No
 * Marketing Cloud sends pushes here, so no message is one of its pushes.
 */
package com.salesforce.marketingcloud.messages.push

import com.google.firebase.messaging.RemoteMessage

class PushMessageManager internal constructor() {
    fun setPushToken(pushToken: String) {}
    fun enablePush() {}
    fun handleMessage(message: RemoteMessage) {}

    companion object {
        @JvmStatic
        fun isMarketingCloudPush(message: RemoteMessage): Boolean = false
    }
}
