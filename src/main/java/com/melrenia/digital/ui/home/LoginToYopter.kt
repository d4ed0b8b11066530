/*
 * Logs this device in to Yopter with an encrypted request, then stores the returned ids and starts
 * a heartbeat. The request is built from device, app and carrier details, the notification token,
 * the advertising id, the current location and the stored user id. It is serialized to JSON and
 * encrypted before sending. Only a non-empty, decryptable and parseable reply counts as a login.
 * Every failure, including a missing location, ends the call quietly without saving anything.
 */
package com.melrenia.digital.ui.home

import android.icu.text.SimpleDateFormat
import android.icu.util.Calendar
import android.location.Location
import com.melrenia.digital.model.apientities.yopter.YopterLoginRequest
import com.melrenia.digital.model.entities.yopter.YopterContext
import com.melrenia.digital.model.entities.yopter.YopterCustomerDevice
import com.melrenia.digital.model.entities.yopter.YopterLoginRequestClear
import com.melrenia.digital.model.entities.yopter.YopterLoginResponseClear
import com.melrenia.digital.model.entities.yopter.YopterUserAgent
import com.melrenia.digital.model.repository.YopterRepository
import com.melrenia.digital.utils.persistence.getFirebaseTokenNotifications
import com.melrenia.digital.utils.persistence.getUserData
import com.melrenia.digital.utils.persistence.saveYopterIds
import com.melrenia.digital.utils.persistence.saveYopterLoggedIn
import com.melrenia.digital.utils.yopter.*

suspend fun HomeFragment.loginToYopter(locationData: Location?) {
    val response: String?

    try {
        val advertisingId = requireContext().getAdvertisingId()
        val iso8601Format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val utcDateString =
            iso8601Format.format(Calendar.getInstance().getTime())
        // The timestamp has one-second resolution, so the hashed token differs for each second in
        // which a login is attempted.
        val userToken =
            getDeviceModelName(false) + utcDateString
        val md5UserToken = md5(userToken)
        val requestDevice = YopterCustomerDevice(
            prefs.getFirebaseTokenNotifications(),
            md5(getDeviceModelName()),
            advertisingId
        )
        val requestUserAgent = YopterUserAgent(
            getVersionName(),
            getVersionCode(),
            2,
            getAndroidVersionNumericalName(),
            getDeviceLanguage(),
            getDeviceModelName(),
            requireContext().getCarrierName(),
            "",
            1,
            0,
            0,
            getAndroidApiLevel()
        )

        val requestContext = YopterContext(
            locationData?.latitude ?: return,
            locationData.longitude
        )

        val requestUserId = if (prefs.getUserData() != null) {
            prefs.getUserData()!!.idUser.toString()
        } else {
            ""
        }

        // Both identity values come from the one hash: its last ten characters, and its first ten
        // characters with a fixed domain appended.
        val loginRequest = YopterLoginRequestClear(
            md5UserToken.takeLast(10), md5UserToken.take(10) + "@anonymous.com",
            1, requestDevice, requestUserAgent, requestContext, requestUserId
        )
        val yopterRepository = YopterRepository()
        response = yopterRepository.login(
            YopterLoginRequest(
                encryptJson(createJsonStringFromObject(loginRequest))
            )
        )
    } catch (_: Exception) {
        // Any failure while building or sending the request ends the call silently, before the
        // reply is read.
        return
    }

    try {
        if (response.isNullOrEmpty()) {
            return
        }

        val responseObj: YopterLoginResponseClear = getObjectFromJson(decryptString(response))
        // The ids are saved before the logged-in flag, and the heartbeat starts only after both
        // have been stored.
        prefs.saveYopterIds(Pair(responseObj.customer.idCustomer, responseObj.customerDevice.idDevice))
        prefs.saveYopterLoggedIn()
        YopterHeartBeat.initHeartBeat(
            requireContext().applicationContext, true
        )
    } catch (ex: Exception) {

    }
}
