/*
 * Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud:marketingcloudsdk),
 * which the registry does not serve: the push module's configuration. A plain stand-in that accepts
 * the calls; there is no Marketing Cloud to configure.
 */
package com.salesforce.marketingcloud

import android.content.Context
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions

class MarketingCloudConfig private constructor() {

    class Builder internal constructor() {
        fun setApplicationId(applicationId: String): Builder = this
        fun setAccessToken(accessToken: String): Builder = this
        fun setMarketingCloudServerUrl(marketingCloudServerUrl: String): Builder = this
        fun setNotificationCustomizationOptions(options: NotificationCustomizationOptions): Builder = this
        fun build(context: Context): MarketingCloudConfig = MarketingCloudConfig()
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
