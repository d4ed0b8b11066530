/*
 * Builds Salesforce Marketing Cloud profile attributes from the user, the OS, the advertising id
 * and the radio location, then sets them through the SDK identity for the CDP module. The user may
 * be null, in which case only the fixed and device fields are filled.
 */
package com.melrenia.digital.ui.home

import com.melrenia.digital.model.entities.session.User
import com.melrenia.digital.utils.player.RadioPlayerManager
import com.melrenia.digital.utils.yopter.getAdvertisingId
import com.melrenia.digital.utils.yopter.getAndroidVersionNumericalName
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleIdentifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeFragment.setSalesforceProfile(userData: User?)
{
    // email and username go in even when null; the later cast to Map<String, String> is unchecked,
    // so those null values stay in the map.
    val attributes = mutableMapOf(

        "email"         to userData?.email,
        "username"      to userData?.userName,
        "isAnonymous"   to "0",
        "osName"        to "android",
        "osVersion"     to getAndroidVersionNumericalName(),

    )

    if(userData?.fullName != null)
        attributes["firstName"] =  userData!!.fullName

    if(userData?.phone != null)
        attributes["phoneNumber"] =  userData!!.phone

    if(userData?.city != null)
        attributes["city"] =  userData!!.city

    if(userData?.userName != null)
        attributes["idName"] =  userData!!.userName!!

    if(userData?.userRole != null)
        attributes["idType"] =  userData!!.userRole!!

    if(userData?.idUser != null)
        attributes["userId"] =  userData.idUser.toString()

    val deviceIdentifier = requireContext().getAdvertisingId()

    if(deviceIdentifier != "000")
        attributes["advertiserId"] =  deviceIdentifier

    // USA gives "us", any other location except NONE gives "mx"; NONE leaves country unset.
    if(RadioPlayerManager.radioLocation != RadioPlayerManager.RadioLocations.NONE)
        attributes["country"] = if(RadioPlayerManager.radioLocation == RadioPlayerManager.RadioLocations.USA) "us" else "mx"

    // The SDK request runs on the main dispatcher; the profile id is set only when idUser is
    // non-null.
    withContext(Dispatchers.Main)
    {
        @Suppress("UNCHECKED_CAST")
        SFMCSdk.requestSdk { sdk -> userData?.idUser?.let { sdk.identity.setProfileId(it.toString()) } ; sdk.identity.setProfileAttributes(attributes as Map<String, String>, ModuleIdentifier.CDP)}
    }
}
