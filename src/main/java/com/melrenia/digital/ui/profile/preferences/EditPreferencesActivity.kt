/*
 * Lets the user edit a profile that arrives through the intent. setUserInfo fills the form from
 * that User and copies it into an EditProfileData working object. From then on, text watchers
 * validate each field, write accepted values into that object and re-check whether Save may be
 * enabled. Saving runs as a chain: an optional username availability check, then an optional phone
 * availability check, then sendUserData, with each step continued from a LiveData observer in
 * setupObservers. The edit result decides the exit: a changed email signs the user out and
 * restarts at the social login screen, while otherwise the new user is stored locally, sent as
 * profile attributes to the Salesforce Marketing Cloud SDK, and the screen closes.
 */
package com.melrenia.digital.ui.profile.preferences

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.result.contract.ActivityResultContracts

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.firebase.auth.FirebaseAuth
import com.melrenia.digital.R
import com.melrenia.digital.databinding.ActivityEditPreferencesBinding
import com.melrenia.digital.model.apientities.profile.EditProfileData
import com.melrenia.digital.model.entities.session.User
import com.melrenia.digital.model.repository.SessionRepository
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.analytics.screenEvent
import com.melrenia.digital.utils.date.dateFormatAgeFullMonth
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.dialog.DatePickerDialog
import com.melrenia.digital.utils.dialog.DialogPictureSelection
import com.melrenia.digital.utils.dialog.DialogSocialHelp
import com.melrenia.digital.utils.files.getRealPathFromURI
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.mappers.toEditProfile
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.saveUserData
import com.melrenia.digital.utils.persistence.deleteUserData
import com.melrenia.digital.utils.persistence.deleteUserToken
import com.melrenia.digital.utils.persistence.deleteTokenData
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.utils.view_extensions.convertToStringArray
import com.melrenia.digital.utils.view_extensions.convertToStringArrayCodes
import com.melrenia.digital.utils.view_extensions.hideError
import com.melrenia.digital.utils.player.RadioPlayerManager
import com.melrenia.digital.utils.yopter.getAdvertisingId
import com.melrenia.digital.utils.yopter.getAndroidVersionNumericalName
import com.melrenia.digital.viewmodel.preferences.EditPreferencesViewModel
import com.melrenia.digital.viewmodel.preferences.EditPreferencesViewModelFactory
import com.melrenia.digital.viewmodel.register.RegisterViewModel
import com.melrenia.digital.viewmodel.register.RegisterViewModelFactory

import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleIdentifier

import java.time.LocalDate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditPreferencesActivity : AppCompatActivity() {
    lateinit var binding: ActivityEditPreferencesBinding
    /**
     * User as received from the intent; it is only assigned once in onCreate and serves as the
     * baseline for spotting changes in onBackPressed, clickSaveBtn and the username observer.
     */
    private var userCurrent : User? = null
    /**
     * Filesystem path of the picked image, resolved by getRealPathFromURI. It is null when no new
     * image was picked or after the photo is deleted, and it goes to editUserInfo together with
     * photoChange.
     */
    private var uriSelectedImage: String? = null
    /**
     * Set to true once a photo is picked or deleted and never reset. It makes onBackPressed ask
     * before leaving and tells editUserInfo that the photo changed.
     */
    private var photoChange = false
    /**
     * Controls whether DialogPictureSelection offers the delete entry. It is true when the loaded
     * user has a photo or social image or a new image was picked, and false after deletion or a
     * picker error.
     */
    private var showDeleteOption = false
    private val TAG = "EditPreferencesActivity"
    private lateinit var prefs : SharedPreferences
    /**
     * Email as loaded. Comparing it with editedUser.email selects both the confirmation path in
     * sendUserData and the sign-out path after a successful edit.
     */
    private var emailCurrent : String? = ""
    /**
     * Dialling code with spaces removed, defaulting to "+52" when the user has none; it is updated
     * from the drop-down and sent with phone availability checks.
     */
    var codeSelected: String = ""
    /**
     * Raw birthday value; the date picker writes it as year-month-day. checkDate copies it into
     * editedUser, because the date field only shows a formatted text.
     */
    private var dateSelected: String? = null
    private var genderSelected: String? = null
    lateinit var genderListVal: ArrayList<String>
    /**
     * Working copy that the field checks update; it is what gets compared and sent, and it stays
     * null until setUserInfo has run.
     */
    private var editedUser : EditProfileData? = null
    lateinit var codesAdapter : ArrayAdapter<String>
    /**
     * Display entries for the country drop-down; codesOnly holds the bare codes at the same
     * indexes, and a selection maps from one list to the other by position.
     */
    lateinit var codesList : ArrayList<String>
    lateinit var codesOnly : ArrayList<String>
    private var userNameEdited = false

    /**
     * Firebase instance used only to sign out, either after an email change or when the user
     * agrees to re-authenticate.
     */
    val auth: FirebaseAuth = FirebaseAuth.getInstance()

    /**
     * Used for the username and phone availability checks and to load the country list. Each of
     * the two view models gets its own SessionRepository over the same private preferences file
     * named after the package.
     */
    private val viewModel: RegisterViewModel by viewModels {
        val preferences = getSharedPreferences(packageName, Context.MODE_PRIVATE)
        RegisterViewModelFactory(
            SessionRepository(
                APIModule.getAPIService(),
                preferences
            )
        )
    }

    /**
     * Performs the profile update and reports its progress states and network error codes.
     */
    private val viewModelEdit: EditPreferencesViewModel by viewModels {
        val preferences = getSharedPreferences(packageName, Context.MODE_PRIVATE)
        EditPreferencesViewModelFactory(
            SessionRepository(
                APIModule.getAPIService(),
                preferences
            )
        )
    }

    /**
     * Handles the image picker result. On success the content Uri is shown directly, while its
     * resolved file path is kept for the upload. A picker error only hides the delete option, and
     * any other code, such as a cancel, changes nothing.
     */
    private val startForProfileImageResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val resultCode = result.resultCode
        val data = result.data
        when (resultCode) {
            Activity.RESULT_OK -> {
                chechBtnActive()
                val selectedImage: Uri = data?.data!!
                uriSelectedImage = getRealPathFromURI(this, selectedImage)
                Glide.with(this)
                    .load(selectedImage)
                    .into(binding.ivProfile)

                showDeleteOption = true
                photoChange = true

            }

            ImagePicker.RESULT_ERROR -> {
                showDeleteOption = false
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditPreferencesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        trackScreen("EditProfile", binding.container)
        screenEvent("editar_perfil", "Editar Perfil")
        prefs = getSharedPreferences(packageName, Context.MODE_PRIVATE)

        binding.btnBack.setOnClickListener { onBackPressed() }

        // The country code adapter is set up before setUserInfo writes the user's code into
        // etCode.
        initCountryCodes()

        // Without a user the screen closes, since the save flow dereferences userCurrent.
        userCurrent = intent.getParcelableExtra(PreferencesActivity.KEY_USER_DATA)

        if (userCurrent != null) {
            setUserInfo()
        } else {
            this.finish()
        }

        initGender()
        // Watchers are attached only after setUserInfo has filled the form, so populating the
        // fields does not run the checks or rewrite editedUser.
        setTextChangeListener()

        binding.etDate.setOnClickListener { showDatePicker() }

        binding.btnAddProfilePic.setOnClickListener {
            showProfilePicDialog()
        }

        binding.ivProfile.setOnClickListener {
            showProfilePicDialog()
        }

        binding.btnSave.setOnClickListener {
            clickSaveBtn()
        }

        binding.btnHelpSocial.setOnClickListener {
            DialogSocialHelp().show(supportFragmentManager, "dialog_help_social")
        }

        binding.tilCode.setOnClickListener {}
        binding.etCode.setOnClickListener {  }

        // The placeholder hint is cleared while the description has focus and restored when focus
        // leaves.
        binding.etDescription.setOnFocusChangeListener { _, focused ->
            binding.etDescription.setHint(if (focused) "" else getString(R.string.profile_description_holder))
        }

        setupObservers()
    }

    /**
     * The country drop-down background is applied again on every resume, in addition to the call
     * in initCountryCodes.
     */
    override fun onResume() {
        super.onResume()
        binding.etCode.setDropDownBackgroundResource(R.drawable.bg_menu_drowdown);
    }

    /**
     * Leaves directly only when the edited data equals the loaded user according to
     * equalToLocalUser and no photo was picked or deleted; otherwise it asks whether to discard.
     * Note the button roles: the positive button, labelled "Cancelar", just closes the dialog,
     * while the negative one, labelled "Aceptar", finishes the activity without saving.
     */
    override fun onBackPressed() {
        if (userCurrent != null && editedUser != null && editedUser!!.equalToLocalUser(userCurrent!!) && !photoChange) {
            super.onBackPressed()
        } else {
            val dialog = BasicDialog()
            dialog.title = "¿QUIERES DESCARTAR LOS CAMBIOS?"
            dialog.positive = "Cancelar"
            dialog.negative = "Aceptar"
            dialog.clickListener = object: BasicDialog.DialogClickListener{
                override fun onPositiveClick() {
                    dialog.dismiss()
                }

                override fun onNegativeClick() {
                    dialog.dismiss()
                    this@EditPreferencesActivity.finish()
                }

            }
            dialog.show(supportFragmentManager, "edit_dismiss")
        }
    }

    /**
     * Offers camera, gallery and, when showDeleteOption is true, delete. Each choice starts its
     * action and then closes this dialog.
     */
    private fun showProfilePicDialog() {
        val dialog = DialogPictureSelection()
        dialog.showDelete = showDeleteOption
        dialog.clickListener = object: DialogPictureSelection.DialogClickListener{
            override fun onDeleteClick() {
                showDeleteConfirm()
                dialog.dismiss()
            }

            override fun onCameraClick() {
                cameraSelection()
                dialog.dismiss()
            }

            override fun onGalleryClick() {
                gallerySelection()
                dialog.dismiss()
            }

        }
        dialog.show(supportFragmentManager, "choose_pic_type")
    }

    /**
     * Asks before removing the photo; only the positive button calls deleteSelectedProfile.
     */
    private fun showDeleteConfirm() {
        val dialog = BasicDialog()
        dialog.title = ""
        dialog.message = "¿Eliminar foto de perfil?"
        dialog.positive = "Aceptar"
        dialog.negative = "Cancelar"
        dialog.clickListener = object: BasicDialog.DialogClickListener{
            override fun onPositiveClick() {
                deleteSelectedProfile()
                dialog.dismiss()
            }

            override fun onNegativeClick() { dialog.dismiss() }

        }
        dialog.show(supportFragmentManager, "delete_pic_confirm")
    }


    /**
     * Wires the LiveData streams that carry on the save chain started by clickSaveBtn, plus the
     * re-authentication prompt. Each Loading state shows the loading dialog, and each Success or
     * Error hides it before acting on the result.
     */
    private fun setupObservers(){

        viewModelEdit.onUserEditStatus.observe(this) { result ->
            when (result) {
                is ResourceState.Loading -> {
                    LoadingView.showDialog(this, false, "")
                }

                is ResourceState.Success -> {
                    LoadingView.hideDialog()
                    // After a successful edit, the same email comparison used in sendUserData
                    // picks the exit: a changed email goes to goToLogin, otherwise goToPreferences
                    // stores the returned user.
                    if (emailCurrent != editedUser?.email) {
                        result.data?.let {
                            goToLogin(it)
                        }
                    } else {
                        result.data?.let {
                            goToPreferences(it)
                        }
                    }
                }

                is ResourceState.Error -> {
                    LoadingView.hideDialog()
                    // Server errors are matched by a substring of their message. The email-taken
                    // text puts ms14 on the email field, which the email watcher clears on the
                    // next edit. The invalid-description text puts ms08 on the description field,
                    // which any description edit clears. Anything else is shown as a toast.
                    if (result.message?.contains("Email no disponible") == true){
                        binding.tilEmail.error = getString(R.string.ms14)
                    } else if (result.message?.contains("El campo descripcion es Inválido") == true) {
                        binding.tilDescription.error = getString(R.string.ms08)
                    } else {
                        Toast.makeText(this, result.message.toString(), Toast.LENGTH_LONG)
                            .show()
                    }
                }
            }
        }

        // Observa los LiveData del ViewModel para obtener los errores de username de la API
        viewModel.userNameCheckStatus.observe(this) { result ->
            when (result) {
                is ResourceState.Loading -> {
                    LoadingView.showDialog(this, false, "")
                }
                is ResourceState.Success -> {
                    LoadingView.hideDialog()
                    // A free username continues the chain: the phone check runs only if
                    // editedUser.phone differs from the loaded phone, and otherwise the data is
                    // sent.
                    result.data?.let { userNameFree ->
                        if (userNameFree){
                            val phoneReq = binding.etPhone.text.toString().trim()
                            if (userCurrent!!.phone != editedUser!!.phone){
                                viewModel.checkPhone(phoneReq, codeSelected)
                            } else {
                                sendUserData()
                            }
                        } else {
                            // Save stays disabled while tilUsername holds this error, until the
                            // username is edited again.
                            binding.btnSave.isEnabled = false
                            binding.tilUsername.error =
                                "El nombre de usuario ya está ocupado. Por favor, ingresa uno nuevo."
                        }
                    }
                }
                is ResourceState.Error -> {
                    LoadingView.hideDialog()
                    Toast.makeText(this, result.message.toString(), Toast.LENGTH_LONG)
                        .show()
                }
            }
        }

        // Observa los LiveData del ViewModel para el estado de teléfono
        viewModel.phoneAvailableCheckStatus.observe(this) { result ->
            when (result) {
                is ResourceState.Loading -> {
                    LoadingView.showDialog(this, false, "")
                }
                is ResourceState.Success -> {
                    LoadingView.hideDialog()
                    // A free phone sends the data. A taken phone disables Save and puts ms15 on
                    // the phone field. chechBtnActive does not read tilPhone, so the next field
                    // edit that calls it can enable Save again, while checkPhone clears the error
                    // once the phone text is valid.
                    val phoneFree: Boolean = result.data!!
                    if (phoneFree) {
                        sendUserData()
                    } else {
                        binding.btnSave.isEnabled = false
                        binding.tilPhone.error = getString(R.string.ms15)
                    }
                } is ResourceState.Error -> {
                LoadingView.hideDialog()
                Toast.makeText(this, result.message.toString(), Toast.LENGTH_LONG)
                    .show()
            }
            }
        }

        // An UNAUTHORIZED code offers re-authentication through a single-button dialog, and other
        // codes are ignored. Agreeing signs out of Firebase and starts LoginSocialActivity from
        // the dialog's host activity, without clearing the task or finishing this screen.
        viewModelEdit.errorLiveData.observe(this) { event ->
            when(event) {
                NetworkCodes.UNAUTHORIZED -> {
                    val dialog = BasicDialog()
                    dialog.title = getString(R.string.reauth_title)
                    dialog.message = getString(R.string.reauth_message)
                    dialog.positive = getString(R.string.reauth_agree)

                    dialog.clickListener = object: BasicDialog.DialogClickListener{
                        override fun onPositiveClick() {
                            auth.signOut()
                            dialog.dismiss()
                            dialog.startActivity(Intent(dialog.requireActivity(), LoginSocialActivity::class.java))
                        }

                        override fun onNegativeClick() { }

                    }
                    dialog.show(supportFragmentManager, null)
                }
                else -> { }
            }
        }
    }

    /**
     * Used after an email change. It signs out of Firebase and removes the stored user, token and
     * token data. It then starts LoginSocialActivity as the root of a fresh task (CLEAR_TASK with
     * NEW_TASK), so Back cannot return to the profile screens. The extra marks that login was
     * reached from preferences.
     */
    private fun goToLogin(userData: User) {
        auth.signOut()

        val sharedPreferences = getSharedPreferences(packageName, Context.MODE_PRIVATE)
        sharedPreferences.deleteUserData()
        sharedPreferences.deleteUserToken()
        sharedPreferences.deleteTokenData()

        val intent = Intent(this, LoginSocialActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("is_from_pref", "PreferencesActivity")
        startActivity(intent)
        finish()
    }

    /**
     * Starts the save chain. A changed username is checked first, and its observer decides what
     * follows. Otherwise the trimmed phone from the field is compared with the loaded phone, where
     * null counts as empty, and it is either checked together with codeSelected or the data is
     * sent at once. Example: a null loaded phone and an empty field compare equal, so no check
     * runs.
     */
    private fun clickSaveBtn() {
        if (userCurrent!!.userName != editedUser!!.userName) {
            viewModel.checkUserName(editedUser!!.userName!!)
        } else {
            val phoneReq = binding.etPhone.text.toString().trim()
            if (userCurrent?.phone ?: "" != phoneReq) {
                viewModel.checkPhone(phoneReq, codeSelected)
            } else {
                sendUserData()
            }
        }
    }

    /**
     * Copies the trimmed description into editedUser, since no watcher does that, and calls
     * editUserInfo with the image path, photoChange and the stored token. With a changed email
     * this only happens after the user confirms the warning, and the full editedUser is sent.
     * Without an email change, the copy from createModifiedObject is sent instead, which leaves
     * out empty optional fields.
     */
    private fun sendUserData() {
        if (emailCurrent != editedUser?.email) {
            val dialog = BasicDialog()
            dialog.title = getString(R.string.profile_edit_mail_warning)
            dialog.positive = "Sí"
            dialog.negative = "No"

            dialog.clickListener = object: BasicDialog.DialogClickListener{
                override fun onPositiveClick() {
                    val descriptionRequest = binding.etDescription.text.toString().trim()
                    editedUser?.description = descriptionRequest
                    editedUser?.let {
                        viewModelEdit.editUserInfo(
                            it,
                            uriSelectedImage,
                            photoChange,
                            prefs.getUserToken()
                        )
                    }

                    dialog.dismiss()
                }

                override fun onNegativeClick() { dialog.dismiss() }

            }
            dialog.show(supportFragmentManager, "email_change_nessage")
        } else {
            val descriptionRequest = binding.etDescription.text.toString().trim()
            editedUser?.description = descriptionRequest

            editedUser?.let {
                viewModelEdit.editUserInfo(
                    createModifiedObject(it),
                    uriSelectedImage,
                    photoChange,
                    prefs.getUserToken()
                )
            }
        }
    }
    /**
     * Builds the request body. Name, username, email, description and social links are always
     * copied. Birthday, city, phone, gender and country code are set only when non-empty, so an
     * empty value keeps whatever the EditProfileData constructor gives it. Example: with city ""
     * and phone "5512345678", only the phone is assigned on the copy.
     */
    private fun createModifiedObject(userObject: EditProfileData): EditProfileData {
        val modifiedObject = EditProfileData(
            fullName = userObject.fullName,
            userName = userObject.userName,
            email = userObject.email,
            description = userObject.description,
            instagram= userObject.instagram,
            twitter= userObject.twitter,
            facebook= userObject.facebook,
            tiktok= userObject.tiktok,
            youtube= userObject.youtube
        )

        if (userObject.birthday!!.isNotEmpty()) {
            modifiedObject.birthday = userObject.birthday
        }
        if (userObject.city!!.isNotEmpty()) {
            modifiedObject.city = userObject.city
        }
        if (userObject.phone!!.isNotEmpty()) {
            modifiedObject.phone = userObject.phone
        }
        if (userObject.genre!!.isNotEmpty()) {
            modifiedObject.genre = userObject.genre
        }
        if (userObject.countryCode!!.isNotEmpty()){
            modifiedObject.countryCode = userObject.countryCode
        }
        return modifiedObject
    }

    /**
     * Marks the photo as removed rather than replaced: editUserInfo receives a null path with
     * photoChange true. The placeholder drawable is shown and Save is re-evaluated.
     */
    private fun deleteSelectedProfile() {
        showDeleteOption = false
        uriSelectedImage = null
        photoChange = true
        Glide.with(this).load(R.drawable.home_img_profile_holder).into(binding.ivProfile)
        chechBtnActive()
    }

    /**
     * Produces a square crop no larger than 200 by 200 pixels, compressed to at most 1024 KB, and
     * returns it through startForProfileImageResult.
     */
    private fun cameraSelection() {
        ImagePicker.with(this)
            .compress(1024)
            .cameraOnly()
            .cropSquare()
            .maxResultSize(200, 200)
            .createIntent {
                startForProfileImageResult.launch(it)
            }
    }

    /**
     * Uses the same settings as cameraSelection, with the gallery as the only source.
     */
    private fun gallerySelection() {
        ImagePicker.with(this)
            .compress(1024)
            .galleryOnly()
            .cropSquare()
            .maxResultSize(200, 200)
            .createIntent {
                startForProfileImageResult.launch(it)
            }
    }

    /**
     * Stores the returned user in preferences and finishes right away. The profile sync runs in a
     * standalone IO coroutine that is not tied to this activity's lifecycle, so it continues after
     * finish.
     */
    private fun goToPreferences(userData: User){
        val sharedPreferences = getSharedPreferences(packageName, Context.MODE_PRIVATE)
        sharedPreferences.saveUserData(userData)

        // Launch on the IO dispatcher for asynchronous work
        CoroutineScope(Dispatchers.IO).launch {
            // 1. Create a mutable map to hold the profile attributes
            val profileAttributes = mutableMapOf<String, String?>(
                "email" to userData.email,
                "username" to userData.userName,
                "isAnonymous" to "0",
                "osName" to "android",
                "osVersion" to getAndroidVersionNumericalName()
            )

            // 2. Add the remaining attributes, the optional ones only if they are not null
            profileAttributes["firstName"] = userData.fullName
            userData.phone?.let { profileAttributes["phoneNumber"] = it }
            userData.city?.let { profileAttributes["city"] = it }
            profileAttributes["idName"] = userData.userName
            userData.userRole?.let { profileAttributes["idType"] = it }
            profileAttributes["userId"] = userData.idUser.toString()

            // 3. Get the advertising ID in the background
            val advertisingId = this@EditPreferencesActivity.getAdvertisingId()
            if (advertisingId != "000") {
                profileAttributes["advertiserId"] = advertisingId
            }

            // 4. Add country based on radio location
            if (RadioPlayerManager.radioLocation != RadioPlayerManager.RadioLocations.NONE) {
                // The NONE location adds no country; USA maps to "us" and every other location to
                // "mx".
                val country = when (RadioPlayerManager.radioLocation) {
                    RadioPlayerManager.RadioLocations.USA -> "us"
                    else -> "mx"
                }
                profileAttributes["country"] = country
            }

            // 5. Switch to the Main thread to make the final SDK call
            withContext(Dispatchers.Main) {
                // requestSdk hands the SDK instance to the callback. The profile ID is the numeric
                // user id as text, and the attributes go to the CDP module. Entries that are null
                // in the map, such as a null email or full name, are passed along as they are.
                SFMCSdk.requestSdk { sdk ->
                    sdk.identity.setProfileId(userData.idUser.toString())
                    sdk.identity.setProfileAttributes(profileAttributes, ModuleIdentifier.CDP)
                }
            }
        }

        this.finish()
    }

    /**
     * Each watcher acts after the text has changed. Name, username, email and country code run
     * their check first, which writes valid values into editedUser and sets or clears the field
     * error, and then chechBtnActive. For phone, date, city and gender, the button is evaluated
     * before the check. Description only clears its server error and re-evaluates Save, while the
     * five social fields share checkSocialLinks.
     */
    private fun setTextChangeListener() {
        binding.etFullname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                checkFullname()
                chechBtnActive()
            }
        })

        binding.etUsername.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                checkUserName()
                chechBtnActive()
            }
        })

        binding.etEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The server's email-taken message is removed as soon as the email is edited,
                // before checkEmail validates the new text.
                if (binding.tilEmail.error != null && binding.tilEmail.error!!.contains(getString(R.string.ms14))) {
                    binding.tilEmail.error = null
                }
                checkEmail()
                chechBtnActive()
            }
        })

        binding.etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                checkPhoneCode()
                chechBtnActive()
            }
        })

        binding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                chechBtnActive()
                checkPhone()
            }
        })

        binding.etDate.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                chechBtnActive()
                checkDate()
            }
        })

        binding.etCity.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                chechBtnActive()
                checkCity()
            }
        })

        binding.etGender.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                chechBtnActive()
                checkGender()
            }
        })

        binding.etDescription.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                binding.tilDescription.error = null
                chechBtnActive()
            }
        })

        binding.etInstagram.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                checkSocialLinks()
            }
        })

        binding.etTwitter.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                checkSocialLinks()
            }
        })

        binding.etFace.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                checkSocialLinks()
            }
        })

        binding.etTikTok.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                checkSocialLinks()
            }
        })

        binding.etYoutube.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                checkSocialLinks()
            }
        })
    }

    /**
     * Fills the form from userCurrent and then builds editedUser from it with toEditProfile.
     * Country code and phone lose their spaces, and a null city and null social links become empty
     * text. The birthday is shown through dateFormatAgeFullMonth, while the raw value stays in
     * dateSelected. Example: a countryCode of "+12 3" is shown and kept as "+123", and a null code
     * becomes "+52".
     */
    private fun setUserInfo() {
        userCurrent?.let { user ->

            if (user.userPhoto != null || user.socialImage != null)
                showDeleteOption = true

            // Both Glide caches are bypassed, so the image is loaded from its source each time.
            // With neither a photo nor a social image, an empty model is loaded and the error
            // placeholder covers the failed load.
            Glide.with(this)
                .load(user.userPhoto ?: user.socialImage ?: "")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .error(R.drawable.perfil_img_placeholder)
                .into(binding.ivProfile)

            emailCurrent = user.email
            binding.etEmail.setText(user.email)
            binding.etUsername.setText(user.userName)
            binding.etFullname.setText(user.fullName)
            codeSelected = user.countryCode?.replace(" ", "") ?: "+52"
            // Passing false as the filter argument sets the text without filtering the list, so
            // the drop-down does not open.
            binding.etCode.setText(user.countryCode?.replace(" ", "") ?: "+52", false)
            binding.etPhone.setText(user.phone?.replace(" " , ""))
            binding.etCity.setText(user.city ?: "")
            binding.etDescription.setText(user.description)
            genderSelected = user.genre ?: ""
            binding.etGender.setText(getGenderByCode(user.genre))
            dateSelected = user.birthday
            binding.etDate.setText(dateFormatAgeFullMonth(user.birthday ?: ""))
            binding.etInstagram.setText(user.instagram ?: "")
            binding.etTwitter.setText(user.twitter ?: "")
            binding.etFace.setText(user.facebook ?: "")
            binding.etTikTok.setText(user.tiktok ?: "")
            binding.etYoutube.setText(user.youtube ?: "")
            editedUser = user.toEditProfile()
        }
    }

    /**
     * The gender drop-down holds display names, and a pick stores the name in genderSelected.
     * editedUser.genre is set by checkGender from the field text through getGenderCodeByName.
     * After setUserInfo, genderSelected holds the code instead, for example "M".
     */
    private fun initGender() {
        binding.etGender.setDropDownBackgroundResource(R.drawable.bg_menu_drowdown)
        genderListVal= getGenderList()

        val arrayAdapter = ArrayAdapter(this, R.layout.custom_spinner_item, genderListVal)
        binding.etGender.setAdapter(arrayAdapter)

        binding.etGender.setOnItemClickListener { parent, _, position, id ->
            genderSelected = genderListVal.get(position)
        }
    }

    /**
     * Loads the countries through the view model and builds the display list and the code list in
     * matching order. A pick at position 3 stores codesOnly[3] as codeSelected and replaces the
     * field text with it, so both lists must keep the same order and length.
     */
    private fun initCountryCodes() {
        val list = viewModel.getCountryList(this)
        codesList = list.countries.convertToStringArray()
        codesOnly = list.countries.convertToStringArrayCodes()

        binding.etCode.setDropDownBackgroundResource(R.drawable.bg_menu_drowdown);
        codesAdapter = ArrayAdapter<String>(this, R.layout.custom_spinner_item, codesList)
        binding.etCode.setAdapter(codesAdapter)
        binding.etCode.setOnItemClickListener { parent, _, position, id ->
            codeSelected = codesOnly.get(position)
            binding.etCode.setText(codesOnly.get(position), false)
        }
    }

    /**
     * Disables Save first and enables it only if three gates pass, each with no error on its
     * field: a non-empty full name, a username of at least 4 characters, and an address matching
     * Patterns.EMAIL_ADDRESS. Example: "abc" as username fails the length gate, and Save stays
     * off. Phone, date, city, gender and description are not consulted, and neither is whether
     * anything changed.
     */
    private fun chechBtnActive() {
        binding.btnSave.isEnabled = false
        val fullName = binding.etFullname.text.toString().trim()
        val userName = binding.etUsername.text.toString().trim()
        val email = binding.etEmail.text.toString().trim()
        if (fullName.isEmpty() || binding.tilFullname.error != null) {
            return
        }
        if (userName.length < 4 || binding.tilUsername.error != null) {
            return
        }
        if (!validateEmail(email) || binding.tilEmail.error != null) {
            return
        }
        binding.btnSave.isEnabled = true
    }

    /**
     * Only non-empty text reaches editedUser, so an emptied field keeps the previous name there
     * while the error blocks Save.
     */
    private fun checkFullname() {
        val fullName = binding.etFullname.text.toString().trim()
        if (fullName.isNotEmpty()) {
            editedUser?.fullName = fullName
            binding.tilFullname.hideError()
        } else {
            binding.tilFullname.error = "Error. El dato es incorrecto."
        }
    }

    /**
     * Accepts 4 or more characters, the same limit chechBtnActive uses. Only accepted text reaches
     * editedUser, so a rejected username leaves the previous valid value there.
     */
    private fun checkUserName() {
        val username = binding.etUsername.text.toString().trim()
        userNameEdited = true
        if (username.isNotEmpty() && username.length > 3) {
            editedUser?.userName = username
            binding.tilUsername.hideError()
        } else {
            binding.tilUsername.error = "Error. El dato es incorrecto."
        }
    }

    /**
     * A rejected address is not written, so editedUser keeps the last valid email, and the
     * email-change comparison uses that value.
     */
    private fun checkEmail() {
        val email = binding.etEmail.text.toString().trim()
        if (validateEmail(email)) {
            editedUser?.email = email
            binding.tilEmail.hideError()
        } else {
            binding.tilEmail.error = "Error. El dato es incorrecto."
        }
    }

    /**
     * An empty phone is accepted and stored as empty. Otherwise the text needs at least 6
     * characters and a full match of Patterns.PHONE. Example: "12345" is rejected for length,
     * while "55 1234 5678" passes and is stored as "5512345678".
     */
    private fun checkPhone() {
        val phone = binding.etPhone.text.toString().trim()
        if (phone.isNotEmpty() && (phone.length < 6 || !Patterns.PHONE.matcher(phone).matches())) {
            binding.tilPhone.error = "Error. El dato es incorrecto."
        } else {
            editedUser?.phone = phone.replace(" ","")
            binding.tilPhone.hideError()
        }
    }

    /**
     * Empty text is ignored, leaving the previous code in editedUser. This writes the field text
     * into editedUser.countryCode, while the availability check uses codeSelected.
     */
    private fun checkPhoneCode() {
        val phoneCode = binding.etCode.text.toString().trim()
        if (phoneCode.isNotEmpty()){
            editedUser?.countryCode = phoneCode
            binding.tilCode.hideError()
        }
    }

    /**
     * Reads dateSelected rather than the field, whose text is only the formatted display. The date
     * picker sets dateSelected before setting the text, so this watcher sees the new value.
     */
    private fun checkDate() {
        if (dateSelected?.isNotEmpty() == true) {
            editedUser?.birthday = dateSelected!!
            binding.tilDate.hideError()
        }
    }

    /**
     * An empty field leaves the gender in editedUser untouched.
     */
    private fun checkGender() {
        val genderString = binding.etGender.text.toString().trim()
        if (genderString.isNotEmpty()) {
            editedUser?.genre = getGenderCodeByName(genderString)
            binding.tilGender.hideError()
        }
    }

    /**
     * An empty city is not written, so clearing the field keeps the previous city in editedUser.
     */
    private fun checkCity() {
        val city = binding.etCity.text.toString().trim()
        if (city.isNotEmpty()) {
            editedUser?.city = city
            binding.tilCity.hideError()
        }
    }

    /**
     * All five links are written on every edit, empty strings included, so clearing a link does
     * reach editedUser, unlike city or gender.
     */
    private fun checkSocialLinks() {
        val instagram = binding.etInstagram.text.toString().trim()
        val twitter = binding.etTwitter.text.toString().trim()
        val facebook = binding.etFace.text.toString().trim()
        val tiktok = binding.etTikTok.text.toString().trim()
        val youtube = binding.etYoutube.text.toString().trim()

        editedUser?.instagram = instagram
        editedUser?.twitter = twitter
        editedUser?.facebook = facebook
        editedUser?.tiktok = tiktok
        editedUser?.youtube = youtube

        chechBtnActive()
    }

    /**
     * Null or unknown codes give empty text, which checkGender later skips.
     */
    private fun getGenderByCode(genderCode : String?) : String {
        return when (genderCode){
            "H" -> "Hombre"
            "M" -> "Mujer"
            "O" -> "Otro"
            else -> ""
        }
    }

    private fun getGenderList() : ArrayList<String> {
        var gList = ArrayList<String>()
        gList.add("Hombre")
        gList.add("Mujer")
        gList.add("Otro")
        return gList
    }

    /**
     * Any name other than "Hombre" or "Mujer", including unexpected text, maps to "O".
     */
    private fun getGenderCodeByName(genderName : String?): String {
        return when (genderName){
            "Hombre" -> "H"
            "Mujer" -> "M"
            else -> "O"
        }
    }

    /**
     * Starts the picker at the stored birthday, parsed as an ISO date, or at today when it is
     * empty. The chosen date is written as year-month-day with zero padding: for example 1990, 3
     * and 7 give "1990-03-07", which LocalDate.parse reads back next time. Setting the field text
     * then triggers checkDate.
     */
    private fun showDatePicker() {
        val date = editedUser?.birthday?.let {
            if (it != "") LocalDate.parse(editedUser?.birthday) else LocalDate.now()
        }

        val dialog = DatePickerDialog()
        dialog.title = "Selecciona la fecha"
        dialog.positive = "Aceptar"
        dialog.startingDay = date!!.dayOfMonth
        dialog.startingMonth = date.monthValue
        dialog.startingYear = date.year
        dialog.setCancelable(true)
        dialog.clickListener = object : DatePickerDialog.DialogClickListener{
            override fun onPositiveClick(day: Int, month: Int, year: Int) {
                dateSelected = String.format("%d-%02d-%02d", year, month, day)
                binding.etDate.setText(dateFormatAgeFullMonth(dateSelected!!))
                dialog.dismiss()
            }
        }
        dialog.show(supportFragmentManager, "date_selection")
    }

    /**
     * Shared by checkEmail and chechBtnActive, so the field check and the Save gate accept the
     * same addresses.
     */
    private fun validateEmail(email: String?): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}
