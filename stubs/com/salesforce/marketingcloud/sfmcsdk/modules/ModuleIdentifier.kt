/*
 * Stand-in for the Salesforce Marketing Cloud SDK core (com.salesforce.marketingcloud:sfmcsdk), which
 * the registry does not serve: the module an identity attribute is meant for.
 */
package com.salesforce.marketingcloud.sfmcsdk.modules

enum class ModuleIdentifier { CDP }
