/*
 * Shows the signed-in user's profile, opens the edit, change-password and delete-account screens,
 * and runs logout. The user comes from SharedPreferences in onCreate and onResume, or from the
 * KEY_USER_DATA extra in onNewIntent; setUserInfo then binds it to the views, and a null user
 * closes the screen. Logout flows from the confirmation dialog to sessionViewModel.logout, and the
 * result comes back through onLogoutState. On success, or on an unauthorized reply, the stored
 * session, downloads and Firebase sign-in are cleared before login opens in a fresh task.
 * setupObservers must run in onCreate, or logout results and reauth errors are never handled.
 */
package com.melrenia.digital.ui.profile.preferences

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.galrerel.compass.core.model.compass.UserType
import com.galrerel.compass.tracker.CompassTracking
import com.melrenia.digital.R
import com.melrenia.digital.databinding.ActivityPreferencesBinding
import com.melrenia.digital.model.entities.session.User
import com.melrenia.digital.model.repository.SessionRepository
import com.melrenia.digital.room.DownloadsDatabase
import com.melrenia.digital.ui.delete_account.DeleteAccountActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.password.ChangePasswordActivity
import com.melrenia.digital.utils.analytics.screenEvent
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.date.dateFormatAgeFullMonth
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.deleteTokenData
import com.melrenia.digital.utils.persistence.deleteUserData
import com.melrenia.digital.utils.persistence.deleteUserToken
import com.melrenia.digital.utils.persistence.getUserData
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.utils.view_extensions.hide
import com.melrenia.digital.viewmodel.session.SessionViewModel
import com.melrenia.digital.viewmodel.session.SessionViewModelFactory
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleIdentifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PreferencesActivity : AppCompatActivity() {
    lateinit var binding: ActivityPreferencesBinding

    /**
     * The user currently on screen; every loader replaces it, and null makes the screen finish.
     */
    private var userInfo:User? = null

    val TAG = "PreferencesActivity"

    /**
     * Used only to sign out of Firebase when a logout succeeds or the server answers unauthorized.
     */
    private val auth: FirebaseAuth = FirebaseAuth.getInstance()

    /**
     * Built lazily on first access, with a repository over the API service and the same
     * preferences file that holds the user and token.
     */
    internal val sessionViewModel by viewModels<SessionViewModel> {
        SessionViewModelFactory(SessionRepository(APIModule.getAPIService(), getSharedPreferences(packageName, MODE_PRIVATE)))
    }
    private var shareAppLink = "https://play.google.com/store/apps/details?id="

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPreferencesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        trackScreen("Preferences", binding.svContent)
        screenEvent("preferencias")
        // Appending the package name points the store link at this app's own listing.
        shareAppLink += packageName
        binding.btnBack.setOnClickListener { onBackPressed() }
        binding.btnEdit.setOnClickListener { showEditPref() }
        val settings: SharedPreferences = getSharedPreferences(packageName, MODE_PRIVATE)
        userInfo = settings.getUserData()
        // finish() only schedules closing, so the listeners and observers below are still set up
        // when no user is stored.
        if(userInfo != null) setUserInfo()
        else finish()
        setupObservers()
        binding.btnLogout.setOnClickListener { logOutPop() }
        binding.btnLogoutTalent.setOnClickListener { logOutPop() }
        binding.btnChangePassword.setOnClickListener { changePassword() }
        binding.btnDeleteAccount.setOnClickListener { deleteAccount() }
        binding.slNoConnectionFull.btnDrawer.setOnClickListener {
            binding.slNoConnectionFull.root.hide()
            onBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // onResume runs after this and reloads the user from preferences, so the stored copy is
        // what ends up on screen.
        userInfo = intent?.getParcelableExtra(KEY_USER_DATA)
        if(userInfo != null) setUserInfo()
        else finish()
    }

    private fun showEditPref(){
        val editPreferencesIntent = Intent(this@PreferencesActivity, EditPreferencesActivity::class.java)
        editPreferencesIntent.putExtra(KEY_USER_DATA, userInfo)
        startActivity(editPreferencesIntent)
    }

    private fun logOutPop() {
        val basicDialog = BasicDialog()
        basicDialog.title = getString(R.string.logout_dialog_title)
        // The labels are swapped against the callbacks: the cancel button fires onPositiveClick
        // and the accept button fires onNegativeClick, so logout is in the negative handler.
        basicDialog.positive = getString(R.string.cancel)
        basicDialog.negative = getString(R.string.accept)
        basicDialog.clickListener = object : BasicDialog.DialogClickListener {
            override fun onPositiveClick() {
                basicDialog.dismiss()
            }

            override fun onNegativeClick() {
                // Sends the stored token; the outcome arrives asynchronously through
                // onLogoutState, not here.
                val requestToken = basicDialog.requireContext().getSharedPreferences(basicDialog.requireContext().packageName, MODE_PRIVATE).getUserToken()
                sessionViewModel.logout(requestToken)
                basicDialog.dismiss()
            }

        }
        basicDialog.show(supportFragmentManager, null)
    }

    private fun setupObservers() {
        sessionViewModel.onLogoutState.observe(this){
            when(it){
                is ResourceState.Loading -> LoadingView.showDialog(this, false, "")
                is ResourceState.Success -> {
                    LoadingView.hideDialog()
                    // Clears the in-memory user and all three stored session entries, so a later
                    // onResume or onCreate finds no user and finishes.
                    userInfo = null
                    val settings: SharedPreferences = getSharedPreferences(packageName, MODE_PRIVATE)
                    settings.deleteUserData()
                    settings.deleteUserToken()
                    settings.deleteTokenData()
                    // Home and Profile clear the downloads on their own logout signal, which this
                    // screen's view model does not reach: the signed-out user's downloads go here.
                    CoroutineScope(Dispatchers.IO).launch {
                        DownloadsDatabase.getInstance(applicationContext).downloadsDao.deleteAllDownloads()
                        // The result is null when external storage is unavailable, and then the
                        // folder delete is skipped; this scope is not tied to the activity, so the
                        // work goes on after finish().
                        applicationContext.getExternalFilesDir(Environment.DIRECTORY_PODCASTS)?.deleteRecursively()
                    }


                    auth.signOut()
                    // Marks the marketing profile anonymous once the SDK instance is ready; the
                    // callback may run after this screen has closed.
                    SFMCSdk.requestSdk { sdk ->
                        sdk.identity.setProfileAttribute(
                            attrKey = "isAnonymous", attrValue = "1", moduleIdentifier = ModuleIdentifier.CDP
                        )
                    }
                    CompassTracking.getInstance().userType = UserType.Anonymous
                    goToLogin()
                }
                is ResourceState.Error -> {
                    LoadingView.hideDialog()
                    // An unauthorized reply means the session is already gone on the server, so it
                    // gets the same local cleanup as success, without the marketing and tracking
                    // updates.
                    it.netWorkCode?.let { code ->
                        if (code == NetworkCodes.UNAUTHORIZED) {
                            userInfo = null
                            val settings: SharedPreferences = getSharedPreferences(packageName, MODE_PRIVATE)
                            settings.deleteUserData()
                            settings.deleteUserToken()
                            settings.deleteTokenData()
                            CoroutineScope(Dispatchers.IO).launch {
                                DownloadsDatabase.getInstance(applicationContext).downloadsDao.deleteAllDownloads()
                                applicationContext.getExternalFilesDir(Environment.DIRECTORY_PODCASTS)?.deleteRecursively()
                            }
                            auth.signOut()
                            goToLogin()

                            // Returning here skips the error toast below.
                            return@observe
                        }
                    }
                    // Any other code, or a missing one, leaves the user signed in and shows a
                    // toast; a null code is shown as -1.
                    Toast.makeText(this@PreferencesActivity, "Lo sentimos, intente en otro momento. Error: ${it.netWorkCode?.code ?: -1}", Toast.LENGTH_SHORT).show()
                }
            }
        }
        // A separate error channel: an unauthorized code here asks the user to sign in again
        // instead of clearing stored data.
        sessionViewModel.errorLiveData.observe(this){
            it?.let {
                if(it == NetworkCodes.UNAUTHORIZED){
                   val basicDialog = BasicDialog()
                    basicDialog.title = getString(R.string.reauth_title)
                    basicDialog.message = getString(R.string.reauth_message)
                    basicDialog.positive = getString(R.string.reauth_agree)
                    basicDialog.clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            // Signs out of Firebase only, closes this screen, then opens social
                            // login through the dialog's activity; the stored user and token are
                            // left as they are.
                            Firebase.auth.signOut()
                            basicDialog.dismiss()
                            onBackPressed()
                            val intent = Intent(basicDialog.requireActivity(), LoginSocialActivity::class.java)
                            basicDialog.startActivity(intent)
                        }

                        override fun onNegativeClick() {

                        }

                    }
                    basicDialog.show(supportFragmentManager, null)
                }
            }
        }
    }

    private fun goToLogin(){
        val intent = Intent(this, LoginSocialActivity::class.java)
        // NEW_TASK with CLEAR_TASK makes login the only activity in a new task, so back cannot
        // return to the signed-out profile.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The value tells the login screen that it was opened from preferences.
        intent.putExtra(IS_FROM_PREFERENCES, preferencesName)
        startActivity(intent)
        finish()
    }

    private fun changePassword(){
        val intent = Intent(this@PreferencesActivity, ChangePasswordActivity::class.java)
        // This screen is not finished here, so it stays beneath the new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    private fun deleteAccount(){
        val intent = Intent(this@PreferencesActivity, DeleteAccountActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    private fun setUserInfo(){
        userInfo?.let {
            // Prefers the uploaded photo, then the social image, then an empty string; a failed
            // load shows the placeholder.
            val photo = if (it.userPhoto != null) it.userPhoto else if (it.socialImage != null) it.socialImage else ""
            Glide.with(this@PreferencesActivity)
                .load(photo)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .error(R.drawable.perfil_img_placeholder)
                .into(binding.ivProfile)
            binding.tvName.text = it.fullName
            binding.tvUserName.text = "@" + it.userName
            binding.tvEmail.text = it.email
            binding.tvPhone.text = it.phone
            // A null birthday is passed as an empty string rather than null.
            binding.tvBDay.text = dateFormatAgeFullMonth(it.birthday?:"")

            if(it.city != null)
                binding.tvCity.text = it.city
            else {
                binding.tvCity.text = ""
                // Writes the empty string back into the user object, so a later read of city is
                // never null.
                it.city = ""
            }
            binding.tvGender.text = getGenderName(it.genre)
            if(it.description != null)
                // Both null and empty descriptions show the prompt text.
                binding.tvDescription.text = if (it.description?.isNotEmpty() == true) it.description else "Agrega una breve descripción"
            else
                binding.tvDescription.text = "Agrega una breve descripción"
            // A null handle leaves just the site prefix, for example "Instagram.com/".
            binding.tvInsta.text = "Instagram.com/${it.instagram?:""}"
            binding.tvTwitter.text = "Twitter.com/${it.twitter?:""}"
            binding.tvFace.text = "Facebook.com/${it.facebook?:""}"
            binding.tvTiktok.text = "TikTok.com/${it.tiktok?:""}"
            binding.tvYoutube.text = "Youtube.com/${it.youtube?:""}"

            // Talent accounts get the delete button hidden and use their own logout button;
            // INVISIBLE keeps the layout space. Other roles leave the delete button as the layout
            // set it.
            if(it.userRole.equals("talent")){
                binding.btnDeleteAccount.visibility = View.INVISIBLE
                binding.btnLogoutTalent.visibility = View.VISIBLE
                binding.btnLogout.visibility = View.INVISIBLE
            }else{
                binding.btnLogoutTalent.visibility = View.INVISIBLE
                binding.btnLogout.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Maps the one-letter code to a display label: "H" gives "Hombre", "M" gives "Mujer" and "O"
     * gives "Otro". Null or any other code gives an empty string.
     */
    private fun getGenderName(genderCode:String?):String{
        when(genderCode){
            "H" ->{
                return "Hombre"
            }
            "M" ->{
                return "Mujer"
            }
            "O" ->{
                return "Otro"
            }
        }
        return ""
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the foreground, so changes written to preferences while this
        // screen was hidden are shown, and a user removed by another screen closes this one.
        val settings: SharedPreferences = getSharedPreferences(packageName, MODE_PRIVATE)
        userInfo = settings.getUserData()
        if(userInfo != null) setUserInfo()
        else finish()
    }

    companion object {
        // Intent extra key for the user passed to the edit screen
        val KEY_USER_DATA = "user_data"
    }
}
