package com.melrenia.digital

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.app.Service
import android.content.ContentProvider
import android.content.Context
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
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.RemoteMessage
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.home.HomeFragment
import com.melrenia.digital.ui.login.LoginActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.notifications.MyFirebaseMessagingService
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
import org.robolectric.shadows.util.DataSource
import standin.api.ApiServer
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.File
import java.lang.reflect.Proxy
import java.net.BindException
import java.time.Duration
import java.util.Locale

/**
 * The app on Robolectric, run the way a device runs it: the launcher intent, then every activity
 * and service that the app starts, against the API stand-in. The harness only plays the host: the
 * device's screen, media player, location fix and geocoder, the system's permission dialog, the
 * activity and service manager, and Facebook's Graph server ([HostFacebookGraph]). What the app
 * shows comes from its own code and resources.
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

    /** Whether the device's Google Play services give the fused location (the fix); off: this host lacks them. */
    var playServicesLocation = false

    /** What the device's media player was asked to play, in order. */
    val played = mutableListOf<DataSource>()

    /** Intents that no activity of this app handles (store, browser, pickers); a test may answer them. */
    val outsideIntents = mutableListOf<Intent>()

    /**
     * Activities that a library declares in the manifest as its bridge to a service that this host
     * lacks (Google Play services' sign-in, Facebook's login): the host answers them, a test replies
     * to their intents (taken into [outsideIntents]) with the result the activity would return.
     */
    val answeredByHost = mutableSetOf<String>()

    /** The intent the device starts the app with: null for the launcher's, or a link the user opened. */
    var launchIntent: Intent? = null

    /** The intent that a link the user opens in another app (a browser, a message) gives the system. */
    fun link(url: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /** FCM brings a push titled [title] with [clickAction] and [data], and the user taps its notification. */
    fun push(clickAction: String, title: String, vararg data: Pair<String, String>) {
        val bundle = Bundle().apply {
            putString("gcm.n.e", "1"); putString("gcm.n.title", title); putString("gcm.n.body", title)
            putString("click_action", clickAction)
            data.forEach { putString(it.first, it.second) }
        }
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(bundle))
        val manager = app.getSystemService(NotificationManager::class.java)!!
        shadowOf(manager).allNotifications.last { it.extras.getString("android.title") == title }.contentIntent.send()
        idle()
    }

    /** The user opens [url] in another app while this one runs: the system starts the activity that handles it. */
    fun openLink(url: String) {
        app.startActivity(link(url))
        idle()
    }

    val app: Application get() = RuntimeEnvironment.getApplication()

    private class Running(val controller: ActivityController<out Activity>, val requestCode: Int, val caller: Activity?) {
        var resumed = false
        val activity: Activity get() = controller.get()
    }

    private val stack = mutableListOf<Running>()
    private val services = mutableMapOf<String, ServiceController<out Service>>()
    private val answered = mutableSetOf<PermissionsRequest>()
    private val toldOnline = mutableSetOf<ConnectivityManager.NetworkCallback>()
    private val locationManagers = mutableSetOf<Any>()
    private val providers = listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER, LocationManager.FUSED_PROVIDER)
    private var installed: Application? = null
    private var lastStep = 0L
    private var lastFix = 0L

    /**
     * Starts the API stand-in (once per JVM), sets the host facts (defaults, then [host] may change
     * them), launches the launcher intent or [launchIntent] (SplashActivity under MVSApp), runs the splash's 3 s and
     * returns the activity it hands over to (MainActivity).
     */
    fun start(host: AppHarness.() -> Unit = {}): Activity {
        startServer()
        HostFacebookGraph.install()
        // A new test is a fresh install: no signed-in user survives from an earlier test's app.
        if (installed !== app) { installed = app; com.google.firebase.auth.FirebaseAuth.getInstance().signOut() }
        stack.clear(); services.clear(); answered.clear(); toldOnline.clear(); locationManagers.clear(); outsideIntents.clear(); answeredByHost.clear()
        lastStep = 0L; lastFix = 0L
        location = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 19.4326; longitude = -99.1332; accuracy = 20f }
        country = "MX"
        grantPermission = { true }
        playServicesLocation = false
        launchIntent = null
        host()
        RuntimeEnvironment.setQualifiers("w411dp-h891dp-port-xhdpi")
        played.clear()
        ShadowMediaPlayer.setMediaInfoProvider { played += it; ShadowMediaPlayer.MediaInfo(60_000, 0) }
        installProviders()
        // The device's network reaches the internet (the capabilities that NetworkUtils.isOnline reads).
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // ... and the system tells the app's registered network callbacks that it is available (MVSApp.isNetworkAvailable).
        tellOnline()
        launch(launchIntent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!, -1, null)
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

    /** The start up to home, the first-run consent accepted, until [ready] holds too. */
    fun startHome(host: AppHarness.() -> Unit = {}, timeoutMs: Long = 20_000, ready: () -> Boolean = { true }) {
        start(host)
        waitUntil("the first-run consent dialog") { shownOrNull(R.id.btnPositive) != null }
        click(find(R.id.btnPositive))
        waitUntil("home", timeoutMs) { fragment<HomeFragment>() != null && shownOrNull(R.id.btnPositive) == null && ready() }
    }

    /** From home's menu button, until the drawer is open. */
    fun openDrawer() {
        waitUntil("home's menu button") { current() is MainActivity && shownOrNull(R.id.btnMenu) != null }
        click(find(R.id.btnMenu))
        waitUntil("the drawer") { shownOrNull(R.id.lvMenu) != null }
    }

    fun drawerRow(title: Int) = drawerRow(app.getString(title))

    /** Opens the drawer and taps the row titled [title], until the drawer has slid shut. */
    fun drawerRow(title: String) {
        openDrawer()
        val menu = find(R.id.lvMenu) as ListView
        val position = (0 until menu.adapter.count).first { menu.adapter.getItem(it) == title }
        menu.setSelection(position)
        idle()
        val handedOut = outsideIntents.size
        click(menu.getChildAt(position - menu.firstVisiblePosition))
        // The drawer slides shut over the screen it opened (until then, back would close it); a row that another app answers leaves it.
        waitUntil("the drawer closes") { current() !is MainActivity || shownOrNull(R.id.lvMenu) == null || outsideIntents.size > handedOut }
    }

    /** From the sign-in options, the e-mail login with [email] and [password] (a seed account's by default). */
    fun emailLogin(email: String, password: String = "secreto123") {
        waitUntil("the sign-in options") { current() is LoginSocialActivity }
        click(find(R.id.btnEmailLogin))
        waitUntil("the e-mail login") { current() is LoginActivity }
        (find(R.id.etEmail) as EditText).setText(email)
        (find(R.id.etPass) as EditText).setText(password)
        click(find(R.id.btnContinue))
    }

    /** From home, signed out: the drawer's header, the e-mail login, until home is back, signed in. */
    fun signIn(email: String) {
        openDrawer()
        click(find(R.id.iHeader))
        emailLogin(email)
        waitUntil("home, signed in") { current() is MainActivity && fragment<HomeFragment>() != null && FirebaseAuth.getInstance().currentUser != null }
    }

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

    /**
     * The user changes a device setting with the app in front ([qualifiers]: "+land" rotates,
     * "+night" turns the dark theme on): the activity in front is told, and is recreated (its state
     * saved and restored, its window shown) unless its manifest entry handles that change itself
     * (configChanges).
     */
    fun changeConfiguration(qualifiers: String) {
        RuntimeEnvironment.setQualifiers(qualifiers)
        stack.last { !it.activity.isFinishing }.controller.configurationChange().visible()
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
        tellOnline()
        looper.idle()
        // The device draws a frame: animations run on draw (the drawer's slide, ViewDragHelper) advance.
        stack.lastOrNull { !it.activity.isFinishing }?.activity?.window?.decorView?.draw(frame)
    }

    /** The system tells each network callback, once registered, that the network is available. */
    private fun tellOnline() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).networkCallbacks.filter { toldOnline.add(it) }.forEach { it.onAvailable(connectivity.activeNetwork!!) }
    }

    private val frame = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))

    private fun launch(intent: Intent, requestCode: Int, caller: Activity?) {
        val info = app.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo
        if (info == null || info.packageName != app.packageName || info.name in answeredByHost) {
            if (intent.action != PackageManager.ACTION_REQUEST_PERMISSIONS) outsideIntents += intent
            return
        }
        val flag = { f: Int -> intent.flags and f != 0 }
        val top = stack.lastOrNull { it.resumed }
        val existing = stack.indexOfLast { it.activity.javaClass.name == info.name && !it.activity.isFinishing }
        val clearTop = flag(Intent.FLAG_ACTIVITY_CLEAR_TOP) || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
        val singleTop = flag(Intent.FLAG_ACTIVITY_SINGLE_TOP) || info.launchMode != ActivityInfo.LAUNCH_MULTIPLE
        // CLEAR_TASK needs NEW_TASK, which a singleTask or singleInstance activity's launch implies
        val newTask = flag(Intent.FLAG_ACTIVITY_NEW_TASK) || info.launchMode in listOf(ActivityInfo.LAUNCH_SINGLE_TASK, ActivityInfo.LAUNCH_SINGLE_INSTANCE)
        if (flag(Intent.FLAG_ACTIVITY_CLEAR_TASK) && newTask) {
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

/**
 * The device's Google Play services location (registered in robolectric.properties): with
 * [AppHarness.playServicesLocation] the fused client gives the fix, else the library's own client,
 * which finds no Play services on this host.
 */
@Implements(LocationServices::class)
class HostPlayServicesLocation {
    companion object {
        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
            if (!AppHarness.playServicesLocation) {
                Shadow.directlyOn(LocationServices::class.java, "getFusedLocationProviderClient", ClassParameter.from(Context::class.java, context))
            } else {
                Proxy.newProxyInstance(FusedLocationProviderClient::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, method, _ ->
                    when (method.name) {
                        "getLastLocation", "getCurrentLocation" -> Tasks.forResult(Location(AppHarness.location))
                        else -> throw UnsupportedOperationException(method.name)
                    }
                } as FusedLocationProviderClient
            }
    }
}
