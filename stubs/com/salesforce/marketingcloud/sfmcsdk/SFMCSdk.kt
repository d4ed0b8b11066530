/*
 * Stand-in for the Salesforce Marketing Cloud SDK core (com.salesforce.marketingcloud:sfmcsdk), which
 * the registry does not serve: the SDK object, its configuration, the user's identity and the push
 * module. A plain analytics and push stand-in that accepts the calls; requestSdk and mp hand over the
 * SDK at once.
 */
package com.salesforce.marketingcloud.sfmcsdk

import android.content.Context
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.cdp.CdpConfig
import com.salesforce.marketingcloud.messages.push.PushMessageManager
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleIdentifier

class SFMCSdk private constructor() {
    val identity = Identity()

    private val push = object : PushModuleInterface {
        override val pushMessageManager = PushMessageManager()
    }

    fun mp(ready: (PushModuleInterface) -> Unit) = ready(push)

    companion object {
        private val sdk = SFMCSdk()

        @JvmStatic
        fun configure(context: Context, config: SFMCSdkModuleConfig) {}

        @JvmStatic
        fun requestSdk(ready: (SFMCSdk) -> Unit) = ready(sdk)

        @JvmStatic
        fun track(vararg events: Event?) {}
    }
}

class SFMCSdkModuleConfig private constructor() {
    class Builder {
        fun setPushModuleConfig(config: MarketingCloudConfig): Builder = this
        fun setCdpModuleConfig(config: CdpConfig): Builder = this
        fun build(): SFMCSdkModuleConfig = SFMCSdkModuleConfig()
    }
}

interface PushModuleInterface {
    val pushMessageManager: PushMessageManager
}

/** The app passes the module by name (moduleIdentifier = ...), so it is one optional argument. */
class Identity internal constructor() {
    fun setProfileId(profileId: String) {}
    fun setProfileAttribute(attrKey: String, attrValue: String, moduleIdentifier: ModuleIdentifier? = null) {}
    fun setProfileAttributes(attributes: Map<String, String?>, moduleIdentifier: ModuleIdentifier? = null) {}
}
