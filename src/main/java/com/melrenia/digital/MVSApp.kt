/*
 * Sets up process-wide state when the application process starts: it watches process lifecycle and
 * activity callbacks, builds the Room downloads database, tracks the default network, and
 * configures SFMCSdk and CompassTracking. Shared state lives in the companion object. `instance`
 * and `db` are lateinit and assigned in onCreate, so reading them before onCreate runs throws. The
 * network flag is written only by the connectivity callback, and the foreground flag only by the
 * activity callbacks.
 */
package com.melrenia.digital

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.room.Room
import com.galrerel.compass.tracker.CompassTracking
import com.melrenia.digital.room.DownloadsDatabase
import com.melrenia.digital.utils.yopter.YopterHeartBeat
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.cdp.CdpConfig
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkModuleConfig

class MVSApp : Application(), Application.ActivityLifecycleCallbacks {

    /**
     * Process lifecycle events fire for the app as a whole rather than per activity. Location
     * updates therefore stop when the app goes to the background and restart when it returns. Both
     * branches act only while YopterHeartBeat is already running, so this observer never starts it
     * on its own.
     */
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> { // App is in foreground
                if (YopterHeartBeat.isRunning()) {
                    YopterHeartBeat.startLocationUpdates()
                }
            }

            Lifecycle.Event.ON_PAUSE -> { // App is in background
                if (YopterHeartBeat.isRunning()) {
                    YopterHeartBeat.stopLocationUpdates()
                }
            }

            else -> {}
        }
    }

    override fun onCreate() {
        super.onCreate()
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
        this.registerActivityLifecycleCallbacks(this)
        // Assigned before db and the SDK setup, so code reached from the steps below can already
        // read `instance`.
        instance = this
        db = Room.databaseBuilder(
            this,
            DownloadsDatabase::class.java, "downloads_db"
        ).build()

        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // The flag starts false and turns true only once the system reports a default network
        // through onAvailable. onLost and onUnavailable set it back, so the flag follows only the
        // default network, not any network.
        connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                isNetworkAvailable = true
            }
            override fun onLost(network: Network) {
                super.onLost(network)
                isNetworkAvailable = false
            }
            override fun onUnavailable() {
                super.onUnavailable()
                isNetworkAvailable = false
            }
        })


        // The push module reads its id, token and server URL from string resources. The CDP module
        // is built with screen and lifecycle tracking on. Both are handed to SFMCSdk in one
        // config.
        val config: SFMCSdkModuleConfig = SFMCSdkModuleConfig.Builder()
            .setPushModuleConfig(
                MarketingCloudConfig.builder().apply {
                        setApplicationId(getString(R.string.salesforce_app_id))
                        setAccessToken(getString(R.string.salesforce_access_token))
                        setMarketingCloudServerUrl(getString(R.string.salesforce_server_url))
                        setNotificationCustomizationOptions(NotificationCustomizationOptions.create(R.drawable.ic_launcher_foreground))
                    }.build(applicationContext)
            )
            .setCdpModuleConfig(CdpConfig.Builder(
                applicationContext,
                getString(R.string.salesforce_data_cloud_app_id),
                getString(R.string.salesforce_data_cloud_endpoint),
            ).trackScreens(true)
                .trackLifecycle(true)
                .build()
            )
            .build()

        SFMCSdk.configure(applicationContext, config)

        CompassTracking.initialize(this, "YOUR_COMPASS_ACCOUNT_ID");

    }

    companion object {
        lateinit var instance: MVSApp
            private set
        lateinit var db: DownloadsDatabase

        /**
         * True from an activity's resume until its pause. When one activity replaces another, the
         * first one's pause comes before the next one's resume, so the flag is briefly false.
         */
        var hasAForegroundActivity = false
        var isNetworkAvailable = false
            private set
        /**
         * The property getter already compiles to `isNetworkAvailable()` on the JVM. Renaming this
         * function avoids that signature clash and gives Java callers `isNetworkAvailableNow()`.
         */
        @JvmName("isNetworkAvailableNow")
        fun isNetworkAvailable() = isNetworkAvailable
        var homeEventSent = false
        /**
         * The section screen that the home screen opens again when it is recreated; null when there
         * is none.
         */
        var lastSectionFragment: Fragment? = null
    }
    /**
     * The callbacks interface requires every lifecycle method; only pause and resume change state
     * here.
     */
    override fun onActivityCreated(p0: Activity, p1: Bundle?) {
    }

    override fun onActivityDestroyed(p0: Activity) {
    }

    override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {
    }

    override fun onActivityPaused(p0: Activity) {
        hasAForegroundActivity = false
    }

    override fun onActivityStopped(p0: Activity) {
    }

    override fun onActivityResumed(p0: Activity) {
        hasAForegroundActivity = true
    }

    override fun onActivityStarted(p0: Activity) {
    }
}
