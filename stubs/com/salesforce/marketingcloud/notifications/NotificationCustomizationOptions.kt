/*
 * Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud:marketingcloudsdk),
 * which the registry does not serve: the push notifications' look. A plain stand-in that accepts the
 * call.
 */
package com.salesforce.marketingcloud.notifications

import androidx.annotation.DrawableRes

class NotificationCustomizationOptions private constructor() {
    companion object {
        @JvmStatic
        fun create(@DrawableRes smallIconResId: Int): NotificationCustomizationOptions = NotificationCustomizationOptions()
    }
}
