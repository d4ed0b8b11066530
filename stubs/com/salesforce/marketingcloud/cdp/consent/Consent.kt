/*
 * Stand-in for the Salesforce Data Cloud module (com.salesforce.marketingcloud:cdp), which the
 * registry does not serve: the tracking consent values.
 */
package com.salesforce.marketingcloud.cdp.consent

enum class Consent { OPT_IN, OPT_OUT }
