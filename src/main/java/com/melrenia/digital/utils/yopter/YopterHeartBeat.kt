package com.melrenia.digital.utils.yopter

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.icu.text.SimpleDateFormat
import android.icu.util.Calendar
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.lifecycle.LifecycleCoroutineScope
import com.facebook.CallbackManager
import com.melrenia.digital.model.apientities.yopter.YopterLoginRequest
import com.melrenia.digital.model.entities.session.User
import com.melrenia.digital.model.entities.yopter.CustomerDevice
import com.melrenia.digital.model.entities.yopter.YopterContext
import com.melrenia.digital.model.entities.yopter.YopterCustomerDevice
import com.melrenia.digital.model.entities.yopter.YopterHeartbeatCustomer
import com.melrenia.digital.model.entities.yopter.YopterHeartbeatData
import com.melrenia.digital.model.entities.yopter.YopterHeartbeatRequest
import com.melrenia.digital.model.entities.yopter.YopterLoginRequestClear
import com.melrenia.digital.model.entities.yopter.YopterUserAgent
import com.melrenia.digital.model.repository.YopterRepository
import com.melrenia.digital.utils.persistence.getFirebaseTokenNotifications
import com.melrenia.digital.utils.persistence.getUserData
import com.melrenia.digital.utils.persistence.getYopterIds
import com.melrenia.digital.utils.persistence.saveYopterIds
import com.melrenia.digital.utils.persistence.saveYopterLoggedIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.Executors

/**
 * Tells Yopter where the device is: once started, every location update sends one heartbeat with
 * the customer and device ids saved at login. Updates pause while the app is in the background.
 */
object YopterHeartBeat {

    private const val INTERVAL_MS = 5 * 60 * 1000L

    /**
     * Set by HomeFragment before the heartbeat starts; the ids are read from it.
     */
    var prefs: SharedPreferences? = null

    private var locationManager: LocationManager? = null
    private val executor = Executors.newSingleThreadExecutor()
    private val repository by lazy { YopterRepository() }
    private val locationListener = LocationListener { sendHeartBeat(it) }

    /**
     * Starts the heartbeat once; right after a login it starts again with the new ids.
     */
    fun initHeartBeat(context: Context, afterLogin: Boolean = false) {
        if (isRunning() && !afterLogin) return
        stopLocationUpdates()
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        startLocationUpdates()
    }

    fun isRunning(): Boolean = locationManager != null

    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        try {
            locationManager?.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER, INTERVAL_MS, 0f, locationListener, Looper.getMainLooper()
            )
        } catch (e: Exception) {
            // No permission or no such provider: no heartbeat is sent
        }
    }

    fun stopLocationUpdates() {
        locationManager?.removeUpdates(locationListener)
    }

    fun saveCustomId(key: String, customId: String) {
        prefs?.edit()?.putString(key, customId)?.apply()
    }

    private fun sendHeartBeat(location: Location) {
        val ids = prefs?.getYopterIds() ?: return
        val request = YopterHeartbeatRequest()
        request.add(
            YopterHeartbeatData(
                YopterHeartbeatCustomer(ids.first),
                location.latitude,
                location.longitude,
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().time),
                location.altitude.toLong(),
                location.accuracy.toLong(),
                CustomerDevice(ids.second)
            )
        )
        // heartBeat blocks until the reply arrives
        executor.execute { repository.heartBeat(request) }
    }

    /**
     * Anonymous Yopter login from the given location. On success the ids are saved and the
     * heartbeat starts; the stored user, when there is one, is handed back with the outcome.
     */
    fun loginYopter(
        context: Context,
        callbackManager: CallbackManager,
        credential: Any?,
        location: Location,
        scope: LifecycleCoroutineScope,
        resultLauncher: Any?,
        onAuthStateListener: (User, Boolean) -> Unit
    ) {
        val preferences = prefs ?: return
        scope.launch(Dispatchers.IO) {
            val loggedIn = try {
                val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().time)
                val md5UserToken = md5(getDeviceModelName(false) + time)
                val request = YopterLoginRequestClear(
                    md5UserToken.takeLast(10), md5UserToken.take(10) + "@anonymous.com", 1,
                    YopterCustomerDevice(
                        preferences.getFirebaseTokenNotifications(),
                        md5(getDeviceModelName()),
                        context.getAdvertisingId()
                    ),
                    YopterUserAgent(
                        getVersionName(), getVersionCode(), 2, getAndroidVersionNumericalName(),
                        getDeviceLanguage(), getDeviceModelName(), context.getCarrierName(), "", 1, 0, 0,
                        getAndroidApiLevel()
                    ),
                    YopterContext(location.latitude, location.longitude),
                    preferences.getUserData()?.idUser?.toString() ?: ""
                )
                val response = repository.login(YopterLoginRequest(encryptJson(createJsonStringFromObject(request))))
                if (response.isNullOrEmpty()) {
                    false
                } else {
                    val responseObj = getObjectFromJson(decryptString(response))
                    preferences.saveYopterIds(Pair(responseObj.customer.idCustomer, responseObj.customerDevice.idDevice))
                    preferences.saveYopterLoggedIn()
                    true
                }
            } catch (e: Exception) {
                false
            }
            scope.launch {
                if (loggedIn) initHeartBeat(context.applicationContext, true)
                preferences.getUserData()?.let { onAuthStateListener(it, loggedIn) }
            }
        }
    }
}
