/*
 * Stand-in for the Salesforce Data Cloud module (com.salesforce.marketingcloud:cdp), which the
 * registry does not serve: its SDK and configuration. A plain analytics stand-in that accepts the
 * calls.
 */
package com.salesforce.marketingcloud.cdp

import android.content.Context
import com.salesforce.marketingcloud.cdp.consent.Consent

class CdpSdk private constructor() {
    fun setConsent(consent: Consent) {}

    companion object {
        private val sdk = CdpSdk()

        @JvmStatic
        fun requestSdk(ready: (CdpSdk) -> Unit) = ready(sdk)
    }
}

class CdpConfig private constructor() {
    class Builder(context: Context, appId: String, endpoint: String) {
        fun trackScreens(enabled: Boolean): Builder = this
        fun trackLifecycle(enabled: Boolean): Builder = this
        fun build(): CdpConfig = CdpConfig()
    }
}
