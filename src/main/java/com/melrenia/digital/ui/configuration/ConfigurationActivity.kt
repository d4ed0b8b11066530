/*
 * Shows the settings screen, where the user manages notification switches, contact links, sharing,
 * rating, legal notices and the radio country. In onCreate the Firebase user decides the switch
 * mode: guests keep switch values in a local preferences file, while signed-in users get a session
 * refresh, and its token loads the server configuration that drives the switches. LiveData
 * observers on the two view models fill the UI and attach the switch listeners. A global loading
 * dialog is shown before each network step and hidden by the matching observer. Country changes
 * restart MainActivity with a cleared task, either from a manual dialog or from a device location
 * fix that is turned into a country code.
 */
package com.melrenia.digital.ui.configuration

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Paint
import android.location.Geocoder
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.R
import com.melrenia.digital.databinding.ActivityConfigurationBinding
import com.melrenia.digital.model.apientities.configuration.SetNotificationRequest
import com.melrenia.digital.model.apientities.tunein.report.Location
import com.melrenia.digital.model.repository.ConfigurationRepository
import com.melrenia.digital.model.repository.SessionRepository
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.legal.LegalActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.analytics.screenEvent
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.dialog.CountrySelectionDialog
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.permissions.PermissionsData
import com.melrenia.digital.utils.persistence.getLastSessionToken
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.utils.persistence.saveFirebaseLoginToken
import com.melrenia.digital.utils.persistence.saveRadioLocation
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.player.RadioPlayerManager
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.viewmodel.configuration.ConfigurationViewModel
import com.melrenia.digital.viewmodel.configuration.ConfigurationViewModelFactory
import com.melrenia.digital.viewmodel.session.SessionViewModel
import com.melrenia.digital.viewmodel.session.SessionViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConfigurationActivity : AppCompatActivity() {

    private var _binding: ActivityConfigurationBinding? = null
    /**
     * Throws if read before onCreate inflates the layout or after _binding is cleared; every
     * caller here runs after onCreate sets it.
     */
    private val binding get() = _binding!!

    /**
     * The factory builds the repository on the shared API service; the view model supplies contact
     * data, the notification configuration and notification update results.
     */
    private val viewModel: ConfigurationViewModel by viewModels {
        ConfigurationViewModelFactory(
            ConfigurationRepository(
                APIModule.APIService
            )
        )
    }

    // Get User Session -------------
    private lateinit var token: String
    // ------------------------------

    // Email Config Parameters
    private var address = ""
    /**
     * Passed as extras by the mail click handler; nothing in this class assigns them, so they keep
     * their empty values.
     */
    private var subject = ""

    // Contact Config Parameters
    private var whatsappNumber = ""
    private var phoneNumber = ""
    /**
     * The three contact values stay empty until the contactData observer fills them, so an earlier
     * tap builds a link with no number or address.
     */
    private var emailDirection = ""

    // Switch Config Parameters
    private var swPrograms = false
    private var swPodcast = false
    private var swPromotions = false
    private var swChatroom = false
    private var sessionActive = false
    /**
     * Assigned only in notificationsOffline, so only the guest path may touch it;
     * setSwitchesUserInvited would throw on an uninitialized read.
     */
    private lateinit var sharedPref: SharedPreferences

    private var startFragment = true

    // Refresh session
    lateinit var auth: FirebaseAuth
    /**
     * Uses the preferences file named after this package, the same file onCreate reads the user
     * token from.
     */
    private val sessionViewModel: SessionViewModel by viewModels {
        val sharedPreferences = getSharedPreferences(packageName, MODE_PRIVATE)
        SessionViewModelFactory(SessionRepository(APIModule.APIService, sharedPreferences))
    }

    // Location Config Parameters
    lateinit var locationCallback: LocationListener

    // Radio Location
    var oldLocation: RadioPlayerManager.RadioLocations = RadioPlayerManager.RadioLocations.NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityConfigurationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        trackScreen("Settings", binding.root)
        screenEvent("configuraciones")

        // Records the permission state at creation; onResume compares the current state with this
        // value to detect a change made while the user was away.
        PermissionsData.isLocationAllowed = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

        // Starts the token refresh; on success the onRefreshStatus observer replaces token and
        // requests the notification configuration.
        refreshSession()

        val sharedPreferences = this.getSharedPreferences(
            packageName,
            MODE_PRIVATE
        )

        // We read the token saved in the shared preferences.
        token = sharedPreferences.getUserToken()

        // Initialize Firebase Auth
        auth = Firebase.auth
        val currentUser = auth.currentUser
        // Guests get locally stored switches. Signed-in users see a loader until the configuration
        // or an error arrives, and both observers below hide it.
        if (currentUser == null) {
            notificationsOffline()
        } else {
            sessionActive = true
            startFragment = true
            LoadingView.showDialog(this, true, "")
        }

        // With permission granted and a known country, the arrow is hidden and the name shown; the
        // location card click only acts when permission is missing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (RadioPlayerManager.radioLocation != RadioPlayerManager.RadioLocations.NONE) {
                binding.ivLocationArrow.visibility = View.GONE
                binding.tvCountryName.text = when (RadioPlayerManager.radioLocation) {
                    RadioPlayerManager.RadioLocations.MEX -> getString(R.string.country_mex)
                    RadioPlayerManager.RadioLocations.USA -> getString(R.string.country_usa)
                    else -> ""
                }
            }
        }

        // Set Events & viewmodel Observers
        setEvents()
        // Observers are registered before getContactData so its result reaches the contactData
        // observer.
        setObservers()

        viewModel.getContactData()
    }

    /**
     * Guest mode, where the chat room switch is hidden and switch state lives only in the
     * "switches" preferences file, with every switch defaulting to on.
     */
    private fun notificationsOffline() {

        sharedPref = getSharedPreferences("switches", Context.MODE_PRIVATE)

        binding.swChatroom.visibility = View.GONE
        binding.tvChatRoom.visibility = View.GONE

        // Config Default Switch State
        swPrograms = sharedPref.getBoolean(getString(R.string.swPrograms), true)
        swPodcast = sharedPref.getBoolean(getString(R.string.swPodcast), true)
        swPromotions = sharedPref.getBoolean(getString(R.string.swPromotions), true)
        swChatroom = sharedPref.getBoolean(getString(R.string.swChatroom), true)

        binding.swChatroom.isChecked = swChatroom
        binding.swPodcast.isChecked = swPodcast
        binding.swPrograms.isChecked = swPrograms
        binding.swPromotions.isChecked = swPromotions

        // Listeners are attached after the initial isChecked calls, so loading the stored values
        // writes nothing back; any later toggle saves all four states.
        binding.swChatroom.setOnCheckedChangeListener { _, _ ->
            setSwitchesUserInvited()
        }
        binding.swPodcast.setOnCheckedChangeListener { _, _ ->
            setSwitchesUserInvited()
        }
        binding.swPrograms.setOnCheckedChangeListener { _, _ ->
            setSwitchesUserInvited()
        }
        binding.swPromotions.setOnCheckedChangeListener { _, _ ->
            setSwitchesUserInvited()
        }
    }

    // Set Observers to viewmodel live data's
    private fun setObservers(){

        // contact data
        viewModel.contactData.observe(this) {
            // The phone values feed both the click intents and the formatted labels, so they must
            // have at least six characters (see getPhoneNumberFormat).
            whatsappNumber = it.whatsapp
            phoneNumber = it.phone
            emailDirection = it.email

            // Set UnderLine textviews
            binding.tvMail.paintFlags = binding.tvMail.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            binding.tvWhatsapp.paintFlags = binding.tvWhatsapp.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            binding.tvPhone.paintFlags = binding.tvPhone.paintFlags or Paint.UNDERLINE_TEXT_FLAG

            // Set Labels
            binding.tvWhatsapp.text = getPhoneNumberFormat(it.whatsapp)
            binding.tvPhone.text = getPhoneNumberFormat(it.phone)
            binding.tvMail.text = emailDirection
        }

        // notification configuration
        viewModel.configurationLiveData.observe(this) {

            // The loader is hidden two seconds after the configuration arrives rather than at
            // once.
            Handler(Looper.getMainLooper()).postDelayed({
                LoadingView.hideDialog()
            }, 2000)

            // The server flags map onto the switches as mentions to chat room, podcasts, programs
            // and promos; the same names go back in setNotifications.
            binding.swChatroom.isChecked = it.data.mentions
            binding.swPodcast.isChecked = it.data.podcasts
            binding.swPrograms.isChecked = it.data.programs
            binding.swPromotions.isChecked = it.data.promos

            // On the first emission the switches are set before listeners exist, so applying the
            // server state sends no update. Each toggle after that stores the new value and posts
            // its group name.
            if (startFragment) {
                binding.swChatroom.setOnCheckedChangeListener { _, isChecked ->
                    swChatroom = isChecked
                    setNotifications("mentions", swChatroom)

                }
                binding.swPodcast.setOnCheckedChangeListener { _, isChecked ->
                    swPodcast = isChecked
                    setNotifications("podcasts", swPodcast)

                }
                binding.swPrograms.setOnCheckedChangeListener { _, isChecked ->
                    swPrograms = isChecked
                    setNotifications("programs", swPrograms)

                }
                binding.swPromotions.setOnCheckedChangeListener { _, isChecked ->
                    swPromotions = isChecked
                    setNotifications("promos", swPromotions)

                }
            }
            startFragment = false
        }

        // notification update
        viewModel.setNotificationLiveData.observe(this) {

            // Hides the loader shown by setNotifications, again after a two-second delay.
            Handler(Looper.getMainLooper()).postDelayed({
                LoadingView.hideDialog()
            }, 2000)
        }

        // configuration error response
        viewModel.errorLiveData.observe(this) {
            // Also hides the loader on the error path; the message resource id comes from the
            // error object.
            LoadingView.hideDialog()
            it?.let { error ->
                Toast.makeText(this, " Ha ocurrido un error " + getString(error.messageId), Toast.LENGTH_LONG)
                    .show()
            }
        }

        // refresh error response
        sessionViewModel.errorLiveData.observe(this) { error ->
            if (error == NetworkCodes.UNAUTHORIZED) {
                val dialog = BasicDialog()
                dialog.title = getString(R.string.reauth_title)
                dialog.message = getString(R.string.reauth_message)
                dialog.positive = getString(R.string.reauth_agree)
                dialog.clickListener = object : BasicDialog.DialogClickListener {
                    override fun onPositiveClick() {
                        auth.signOut()
                        dialog.dismiss()
                        onBackPressed()
                        val intent = Intent(dialog.requireActivity(), LoginSocialActivity::class.java)
                        dialog.startActivity(intent)
                    }

                    override fun onNegativeClick() {
                    }
                }
                dialog.show(supportFragmentManager, null)
            } else {
                auth.signOut()
                super.onBackPressed()
            }
        }

        // refresh session
        sessionViewModel.onRefreshStatus.observe(this) { state ->
            when (state) {
                is ResourceState.Success -> {
                    // The refreshed token replaces the stored one, so later setNotifications calls
                    // send it.
                    token = state.data.toString()
                    state.data?.let { viewModel.getConfiguration(it) }
                }
                is ResourceState.Error -> {
                    // On a refresh error the value carried by the state is saved as the Firebase
                    // login token, in the preferences file named after AudioPlayer's context
                    // package.
                    getSharedPreferences(
                        AudioPlayer.context?.packageName,
                        Context.MODE_PRIVATE
                    )?.let { prefs -> prefs.saveFirebaseLoginToken(state.data!!) }
                }
                is ResourceState.Loading -> { }
            }
        }

        // Location observer
        RadioPlayerManager.isRadioLocationReady.observe(this) { isReady ->
            oldLocation = RadioPlayerManager.radioLocation
            if (isReady) {
                binding.tvCountryName.text = when (RadioPlayerManager.radioLocation) {
                    RadioPlayerManager.RadioLocations.MEX -> getString(R.string.country_mex)
                    RadioPlayerManager.RadioLocations.USA -> getString(R.string.country_usa)
                    else -> ""
                }
            }
        }
    }

    // Set Events for binding items
    private fun setEvents(){

        binding.cvLegalNotices.setOnClickListener {
            startActivity(Intent(this, LegalActivity::class.java))
        }

        binding.tvWhatsapp.setOnClickListener {
            // The link is the number plus a fixed greeting as the text parameter, opened with
            // ACTION_VIEW by whatever app handles the link.
            val sendIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + whatsappNumber + "&text=" + "Hola mucho gusto!"))
            startActivity(sendIntent)
        }

        binding.btnOpinion.setOnClickListener {
            val uri: Uri = Uri.parse("market://details?id=" + getString(R.string.package_name))
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            // ACTION_VIEW on a market URI throws ActivityNotFoundException when no store app is
            // installed, so it is caught and a toast is shown.
            try {
                startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show()
            }
        }

        binding.btnShared.setOnClickListener {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            // Shares a fixed link built from the host name resource; createChooser with a null
            // title lets the user pick the target app.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://" + getString(R.string.host_name_app) + "/shared-app")
            sendIntent.type = "text/plain"
            startActivity(Intent.createChooser(sendIntent,null))
        }

        binding.tvMail.setOnClickListener {
            // ACTION_SENDTO with a mailto URI restricts the choice to mail apps; the recipient
            // comes from the contact data.
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:" + emailDirection)
            intent.putExtra(Intent.EXTRA_EMAIL, address)
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            startActivity(intent)
        }

        binding.tvPhone.setOnClickListener {
            val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber))
            startActivity(callIntent)
        }

        binding.cvLocation.setOnClickListener {
            // The manual picker opens only when coarse location is denied, and the fragment tag
            // check stops repeated taps from stacking dialogs. It is not mandatory here, and a
            // changed country flags StationsData and restarts MainActivity as the new task root.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (supportFragmentManager.findFragmentByTag("CountryDialog") == null) {
                    val dialog = CountrySelectionDialog()
                    dialog.isMandatory = false
                    dialog.onCountrySelected = { changed ->
                        if (changed) {
                            StationsData.countryHasChanged = true
                            val intent = Intent(this, MainActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            dialog.startActivity(intent)
                            finish()
                        }
                    }
                    dialog.show(supportFragmentManager, "CountryDialog")
                }
            }
        }

        binding.imgClose.setOnClickListener {
            onBackPressed()
        }
    }

    // notifications to backend
    private fun setNotifications(group: String, active: Boolean) {
        // The loader stays up until setNotificationLiveData or errorLiveData reports back.
        LoadingView.showDialog(this, true, "")
        viewModel.setStateNotification(token, SetNotificationRequest(group, active))
    }

    /**
     * Writes all four checked states each time, whichever switch changed, and apply saves them in
     * the background.
     */
    private fun setSwitchesUserInvited() {
        val editor = sharedPref.edit()
        editor.putBoolean("swPrograms", binding.swPrograms.isChecked)
        editor.putBoolean("swPodcast", binding.swPodcast.isChecked)
        editor.putBoolean("swPromotions", binding.swPromotions.isChecked)
        editor.putBoolean("swChatroom", binding.swChatroom.isChecked)
        editor.apply()
    }

    // Update user Session
    private fun refreshSession() {
        val pref = getSharedPreferences(
            AudioPlayer.context?.packageName,
            Context.MODE_PRIVATE
        )
        // The refresh runs only when the preferences object and a last session token are both
        // present.
        pref?.let { it.getLastSessionToken() }?.let { sessionViewModel.refreshSession(it) }
    }

    /**
     * Splits into two, four and the rest, e.g. "5512345678" gives "55", "1234", "5678" and returns
     * "55 1234 5678". Inputs shorter than six characters make substring throw.
     */
    private fun getPhoneNumberFormat(phone: String): String {
        val section1 = phone.substring(0..1)
        val section2 = phone.substring(2..5)
        val section3 = phone.substring(6)
        return "$section1 $section2 $section3"
    }

    /**
     * Finds the country from the device location and races a six-second fallback. A fix resolved
     * to MX or US saves the new radio location, stops updates and restarts or recreates; with no
     * such fix in time, updates stop and a mandatory country dialog opens.
     */
    private fun getUserCountry() {

        val pref = this.getSharedPreferences(
            packageName,
            MODE_PRIVATE
        )

        // Declared before the listener so the listener's closure can cancel the fallback job
        // assigned further down.
        var locationJob: Job? = null
        val manager = getSystemService(LOCATION_SERVICE) as LocationManager

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LoadingView.showDialog(this, false)
            // Each fix starts an IO coroutine because Geocoder lookups block; the UI and
            // preference work is then done on Main.
            locationCallback = LocationListener {
                lifecycleScope.launch(Dispatchers.IO) {
                    val geocoder = Geocoder(this@ConfigurationActivity)
                    try {
                        val addresses =
                            geocoder.getFromLocation(it.latitude , it.longitude ,1)
                        // A null or empty address list throws here, and so does any country other
                        // than MX or US below. The catch at the end swallows both, so updates
                        // continue and the fallback still fires.
                        val code = addresses!!.first().countryCode
                        withContext(Dispatchers.Main) {
                            RadioPlayerManager.location = Location(
                                it.latitude.toString(), it.longitude.toString())
                            val newLocation = when (code) {
                                "MX" -> RadioPlayerManager.RadioLocations.MEX
                                "US" -> RadioPlayerManager.RadioLocations.USA
                                else -> {
                                    throw IllegalArgumentException()
                                }
                            }
                            // A fix resolved to a supported country cancels the six-second
                            // fallback so the manual country dialog does not appear as well.
                            locationJob?.cancel()
                            pref!!.saveRadioLocation(newLocation)
                            locationCallback.let { it1 -> manager.removeUpdates(it1) }
                            // A different country flags StationsData and restarts MainActivity
                            // with a cleared task; the same country only recreates this screen to
                            // refresh its labels.
                            if (oldLocation != newLocation) {
                                StationsData.countryHasChanged = true
                                val intent = Intent(this@ConfigurationActivity, MainActivity::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                startActivity(intent)
                                finish()
                            } else {
                                recreate()
                            }
                        }
                    }
                    catch (e: Exception){}
                }
            }

            // Asks the fused provider for fixes at least 10000 ms and 10000 m apart; the listener
            // is removed on success, on fallback or in onDestroy.
            manager.requestLocationUpdates(LocationManager.FUSED_PROVIDER, 10000, 10000f, locationCallback)
            // Fall back to manual country selection when no location arrives in time
            locationJob = lifecycleScope.launch(Dispatchers.IO) {
                // Six seconds is shorter than the 10-second update interval, so the fallback can
                // fire before a first fix.
                delay(6000)
                if (isActive) {
                    withContext(Dispatchers.Main) {
                        locationJob?.cancel()
                        LoadingView.hideDialog()
                        manager.removeUpdates(locationCallback)
                        // isMandatory is true here, unlike the location card dialog, and the tag
                        // check keeps a second dialog from opening over an existing one.
                        if (supportFragmentManager.findFragmentByTag("CountryDialog") == null) {
                            val dialog = CountrySelectionDialog()
                            dialog.isMandatory = true
                            dialog.onCountrySelected = { changed ->

                                if (changed) {
                                    StationsData.countryHasChanged = true

                                    val intent = Intent(this@ConfigurationActivity, MainActivity::class.java)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    dialog.startActivity(intent)
                                    finish()
                                }
                            }
                            dialog.show(supportFragmentManager, "CountryDialog")
                        }
                    }
                }
            }
        }
    }

    // Check permissions state
    override fun onResume() {
        super.onResume()
        // The location lookup reruns only when a country is already known and the permission state
        // differs from the one recorded in onCreate.
        if (RadioPlayerManager.radioLocation != RadioPlayerManager.RadioLocations.NONE) {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) != PermissionsData.isLocationAllowed) {
                getUserCountry()
            }
        }
    }

    override fun onDestroy() {
        // locationCallback is set only when getUserCountry ran with permission, so the check
        // avoids reading an uninitialized lateinit.
        if (::locationCallback.isInitialized) {
            (getSystemService(LOCATION_SERVICE) as LocationManager).removeUpdates(locationCallback)
        }
        super.onDestroy()
    }
}
