package com.melrenia.digital

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.WindowManagerGlobal
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.firebase.FirebaseApp
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity.PermissionsRequest
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.api.ApiServer
import java.io.File
import java.net.BindException
import java.time.Duration
import java.util.Locale

/**
 * The app on Robolectric, run the way a device runs it: the launcher intent, then every activity
 * and service that the app starts, against the API stand-in. The harness only plays the host: the
 * device's screen, media player, location fix and geocoder, the system's permission dialog, and
 * the activity and service manager. What the app shows comes from its own code and resources.
 *
 * Use it from a test class run with RobolectricTestRunner and @GraphicsMode(NATIVE) (for PNGs):
 * start(), then find and click real views, waitUntil the screen shows the result, screenshot(name).
 */
object AppHarness {

    /** The device's location fix (Mexico City). */
    var location = Location(LocationManager.NETWORK_PROVIDER)

    /** The country code that the device's geocoder gives for the fix. */
    var country = "MX"

    /** The user's answer to each permission the app asks for (true: Allow). */
    var grantPermission: (String) -> Boolean = { true }

    /** Intents that no activity of this app handles (store, browser, pickers); a test may answer them. */
    val outsideIntents = mutableListOf<Intent>()

    val app: Application get() = RuntimeEnvironment.getApplication()

    private class Running(val controller: ActivityController<out Activity>, val requestCode: Int, val caller: Activity?) {
        var resumed = false
        val activity: Activity get() = controller.get()
    }

    private val stack = mutableListOf<Running>()
    private val services = mutableMapOf<String, ServiceController<out Service>>()
    private val answered = mutableSetOf<PermissionsRequest>()
    private val locationManagers = mutableSetOf<Any>()
    private val providers = listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER, LocationManager.FUSED_PROVIDER)
    private var installed: Application? = null
    private var lastStep = 0L
    private var lastFix = 0L

    /**
     * Starts the API stand-in (once per JVM), sets the host facts (defaults, then [host] may change
     * them), launches the launcher intent (SplashActivity under MVSApp), runs the splash's 3 s and
     * returns the activity it hands over to (MainActivity).
     */
    fun start(host: AppHarness.() -> Unit = {}): Activity {
        startServer()
        // A new test is a fresh install: no signed-in user survives from an earlier test's app.
        if (installed !== app) { installed = app; com.google.firebase.auth.FirebaseAuth.getInstance().signOut() }
        stack.clear(); services.clear(); answered.clear(); locationManagers.clear(); outsideIntents.clear()
        lastStep = 0L; lastFix = 0L
        location = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 19.4326; longitude = -99.1332; accuracy = 20f }
        country = "MX"
        grantPermission = { true }
        host()
        RuntimeEnvironment.setQualifiers("w411dp-h891dp-port-xhdpi")
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        installProviders()
        // The device's network reaches the internet (the capabilities that NetworkUtils.isOnline reads).
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // ... and the system tells the app's registered network callbacks that it is available (MVSApp.isNetworkAvailable).
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, -1, null)
        screenshot("splash")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        waitUntil("the splash hands over") { current() !is com.melrenia.digital.ui.SplashActivity }
        return current()
    }

    /** Starts the API stand-in on 127.0.0.1:18080 unless it already runs in this JVM. */
    fun startServer() {
        try {
            ApiServer.start(Integer.getInteger("standin.api.port", ApiServer.DEFAULT_PORT))
        } catch (alreadyRunning: BindException) {
            // started by an earlier test of this JVM (another Robolectric sandbox has its own classes)
        }
    }

    /**
     * Runs the device until [condition] holds, or fails after [timeoutMs] with a screenshot
     * (timeout.png). The main looper's clock follows real time while background work (OkHttp,
     * coroutines) completes; started activities and services are run, permission requests answered
     * and the location fix delivered.
     */
    fun waitUntil(what: String, timeoutMs: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            step()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting until $what (on ${current()}; screen: ${screenshot("timeout")})")
            Thread.sleep(20)
        }
    }

    /** Runs what is due on the main looper and the host's part (activities, services, permissions, fix). */
    fun idle() = step()

    /** Taps [view] as a user does (it must be shown and enabled), then runs what is due. */
    fun click(view: View) {
        check(view.isShown && view.isEnabled) { "not clickable: $view" }
        view.performClick()
        idle()
    }

    /** The back key on the activity in front. */
    fun back() {
        current().onBackPressed()
        idle()
    }

    /** The shown view with [id] in the topmost window that has one (a dialog before the activity under it). */
    fun find(id: Int): View = windows().asReversed().firstNotNullOfOrNull { root -> root.findViewById<View>(id)?.takeIf { it.isShown } }
        ?: throw AssertionError("no view ${app.resources.getResourceEntryName(id)} on screen")

    /** The view with [id] shown in the topmost window that has one, or null. */
    fun shownOrNull(id: Int): View? = runCatching { find(id) }.getOrNull()

    /** The activity in front. */
    fun current(): Activity = stack.last { !it.activity.isFinishing }.activity

    /** The last added shown fragment of type [T] in the activity in front, child fragments included. */
    inline fun <reified T : Fragment> fragment(): T? =
        (current() as? FragmentActivity)?.let { shown(it.supportFragmentManager) }?.filterIsInstance<T>()?.lastOrNull()

    /** The added, not hidden fragments of [fm] and of their child fragment managers. */
    fun shown(fm: FragmentManager): List<Fragment> =
        fm.fragments.filter { it.isAdded && !it.isHidden }.flatMap { listOf(it) + shown(it.childFragmentManager) }

    /** Draws the screen (every shown window, bottom first, natively) to <build dir>/screens/[name].png. */
    fun screenshot(name: String): File {
        idle()
        val size = Point().also { app.getSystemService(WindowManager::class.java)!!.defaultDisplay.getRealSize(it) }
        val bitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (root in windows()) {
            val params = root.layoutParams as WindowManager.LayoutParams
            if (params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            val at = Rect()
            Gravity.apply(params.gravity, root.width, root.height, Rect(0, 0, size.x, size.y), params.x, params.y, at)
            canvas.save()
            canvas.translate(at.left.toFloat(), at.top.toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        val file = File(File(ClassLoader.getSystemResource("robolectric.properties").toURI()).parentFile.parentFile, "screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** The shown windows, bottom first: an activity's own window lies under its dialogs. */
    private fun windows(): List<View> = WindowManagerGlobal.getInstance().windowViews
        .filter { it.isShown }.sortedBy { (it.layoutParams as WindowManager.LayoutParams).type }

    private fun step() {
        val now = System.currentTimeMillis()
        val looper = shadowOf(Looper.getMainLooper())
        if (lastStep == 0L || now - lastStep > 1000) looper.idle() else looper.idleFor(Duration.ofMillis(now - lastStep))
        lastStep = now
        while (true) {
            val started = shadowOf(app).nextStartedActivityForResult ?: break
            shadowOf(app).nextStartedActivity
            launch(started.intent, started.requestCode, stack.lastOrNull { !it.activity.isFinishing }?.activity)
        }
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            val name = intent.component?.className ?: app.packageManager.resolveService(intent, 0)?.serviceInfo?.name ?: continue
            @Suppress("UNCHECKED_CAST")
            val service = services.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create() }
            service.withIntent(intent).startCommand(0, services.size)
        }
        finishActivities()
        answerPermissions()
        deliverFix(now)
        looper.idle()
    }

    private fun launch(intent: Intent, requestCode: Int, caller: Activity?) {
        val info = app.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo
        if (info == null || info.packageName != app.packageName) {
            if (intent.action != PackageManager.ACTION_REQUEST_PERMISSIONS) outsideIntents += intent
            return
        }
        val flag = { f: Int -> intent.flags and f != 0 }
        val top = stack.lastOrNull { it.resumed }
        val existing = stack.indexOfLast { it.activity.javaClass.name == info.name && !it.activity.isFinishing }
        val clearTop = flag(Intent.FLAG_ACTIVITY_CLEAR_TOP) || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
        val singleTop = flag(Intent.FLAG_ACTIVITY_SINGLE_TOP) || info.launchMode != ActivityInfo.LAUNCH_MULTIPLE
        if (flag(Intent.FLAG_ACTIVITY_CLEAR_TASK) && flag(Intent.FLAG_ACTIVITY_NEW_TASK)) { // CLEAR_TASK needs NEW_TASK
            stack.forEach { it.activity.finish() }
        } else if (existing >= 0 && (clearTop || stack[existing] === top) && singleTop) {
            // onNewIntent to the existing instance, the activities above it finished
            stack.drop(existing + 1).forEach { it.activity.finish() }
            finishActivities()
            val target = stack[existing]
            if (target.resumed) target.controller.pause()
            target.controller.newIntent(intent)
            if (!target.resumed) target.controller.restart()
            target.controller.resume()
            target.resumed = true
            return
        } else if (existing >= 0 && clearTop) {
            stack.drop(existing).forEach { it.activity.finish() }
        }
        if (top?.resumed == true) top.controller.pause()
        @Suppress("UNCHECKED_CAST")
        val started = Running(Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, intent), requestCode, caller)
        stack += started
        started.controller.setup()
        started.resumed = true
        top?.controller?.stop()
        top?.resumed = false
        finishActivities()
    }

    /** Destroys finished activities; the one in front hands its result to its caller and the one under it resumes. */
    private fun finishActivities() {
        while (true) {
            val done = stack.lastOrNull { it.activity.isFinishing } ?: return
            val activity = done.activity
            if (done.resumed) done.controller.pause().stop()
            stack.remove(done)
            val below = stack.lastOrNull()
            if (done.resumed && below != null && !below.activity.isFinishing && !below.resumed) {
                if (done.requestCode >= 0 && done.caller === below.activity) {
                    shadowOf(below.activity).receiveResult(activity.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
                }
                below.controller.restart().resume()
                below.resumed = true
            }
            done.controller.destroy()
        }
    }

    /** Answers the activity's permission request as the system's dialog does, with [grantPermission]. */
    private fun answerPermissions() {
        val activity = stack.lastOrNull { it.resumed }?.activity ?: return
        val request = shadowOf(activity).lastRequestedPermission ?: return
        if (!answered.add(request)) return
        val results = request.requestedPermissions.map { permission ->
            if (grantPermission(permission)) {
                shadowOf(app).grantPermissions(permission)
                PackageManager.PERMISSION_GRANTED
            } else PackageManager.PERMISSION_DENIED
        }
        val answer = Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results.toIntArray())
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer)
    }

    /** Every context has its own LocationManager: each gets its providers on and the fix, once a second. */
    private fun deliverFix(now: Long) {
        val due = now - lastFix > 1000
        if (due) lastFix = now
        for (context in listOf(app) + stack.map { it.activity }) {
            val locationManager = shadowOf(context.getSystemService(LocationManager::class.java))
            val fresh = locationManagers.add(locationManager)
            if (fresh) providers.forEach { locationManager.setProviderEnabled(it, true) }
            if (fresh || due) providers.forEach {
                locationManager.simulateLocation(it, Location(location).apply { time = now; elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })
            }
        }
    }

    /** As the device's process start does: the content providers that the manifest declares (Firebase's init). */
    private fun installProviders() {
        FirebaseApp.clearInstancesForTest() // a fresh process holds no FirebaseApp yet
        val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers ?: return
        for (info in providers.sortedByDescending { it.initOrder }) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(info.name) as Class<ContentProvider>).create(info)
        }
    }
}

/** The device's geocoder (registered in robolectric.properties): the fix lies in [AppHarness.country]. */
@Implements(Geocoder::class)
class HostGeocoder {
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOf(Address(Locale("es", AppHarness.country)).also {
            it.countryCode = AppHarness.country; it.latitude = latitude; it.longitude = longitude
        })
}
