/*
 * Collects optional profile details (phone with a dialling code, city, birth date and gender) and
 * then creates the account through RegisterViewModel. Name, username, email, password and any
 * social provider arrive as intent extras in onCreate. When a provider is present, a
 * UserDataDialog first asks for the missing data. Text watchers and popup clicks run the check
 * methods, which set or clear errors on the TextInputLayouts, and checkBtnActive reads those
 * errors to enable Continue. A filled phone is first checked for availability, and that result's
 * observer calls setUserData. A registration success starts the login chain, stores the user data
 * and token, and opens MainActivity.
 */
package com.melrenia.digital.ui.register

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.ListPopupWindow
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.SignInMethodQueryResult
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.R
import com.melrenia.digital.databinding.ActivityRegisterConfirmBinding
import com.melrenia.digital.model.apientities.register.NewUser
import com.melrenia.digital.model.apientities.session.LoginRequest
import com.melrenia.digital.model.repository.SessionRepository
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.utils.analytics.screenEvent
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.date.dateFormatAge
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.dialog.DatePickerDialog
import com.melrenia.digital.utils.dialog.UserDataDialog
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.persistence.getFirebaseTokenNotifications
import com.melrenia.digital.utils.persistence.saveFirebaseLoginToken
import com.melrenia.digital.utils.persistence.saveUserData
import com.melrenia.digital.utils.persistence.saveUserToken
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.utils.view_extensions.convertToStringArray
import com.melrenia.digital.utils.view_extensions.convertToStringArrayCodes
import com.melrenia.digital.utils.view_extensions.hideError
import com.melrenia.digital.viewmodel.register.RegisterViewModel
import com.melrenia.digital.viewmodel.register.RegisterViewModelFactory
import com.melrenia.digital.viewmodel.session.SessionViewModel
import com.melrenia.digital.viewmodel.session.SessionViewModelFactory
import java.util.regex.Pattern

class RegisterConfirmActivity : AppCompatActivity() {

    /**
     * Used only to tag the log line written when the phone availability check fails.
     */
    private val TAG: String = "RegisterConfirmActivity"

    lateinit var binding: ActivityRegisterConfirmBinding
    /**
     * Day, month and year from the last accepted date, passed back into the picker as its starting
     * values so reopening it shows the previous choice.
     */
    private var selectedDate: Triple<Int, Int, Int>? = null
    /**
     * Filled by initGender; its indexes match the positions the gender popup reports.
     */
    lateinit var genderListVal : ArrayList<String>
    private var genderSelected : String? = null
    /**
     * Year-month-day text built in showDatePicker; stays null until a date is accepted and is sent
     * as the birthdate only when it is non-empty.
     */
    private var dateSelected : String? = null
    private var genderPopupWindow: ListPopupWindow? = null
    /**
     * Stays -1 until a gender is picked in the popup, then holds that row's index.
     */
    private var selectedIndexGender: Int = -1
    /**
     * Set to "+52" by initCountryCodes and replaced by the popup choice; sent with the phone
     * availability check and as the user's countryCode.
     */
    private var codeSelected : String = ""
    private var codesPopupWindow: ListPopupWindow? = null
    /**
     * Display rows for the code popup; codesOnly holds the bare code at the same position, so a
     * clicked row maps straight to its code.
     */
    lateinit var codesList : ArrayList<String>
    lateinit var codesOnly : ArrayList<String>
    lateinit var codesAdapter : ArrayAdapter<String>
    /**
     * Both view models get their own SessionRepository, built over the same API service and the
     * shared preferences file named after the package.
     */
    private val viewModel: RegisterViewModel by viewModels {
        val apiService = APIModule.getAPIService()
        val sharedPreferences = getSharedPreferences(packageName, Context.MODE_PRIVATE)
        val repository = SessionRepository(apiService, sharedPreferences)
        RegisterViewModelFactory(repository)
    }
    /**
     * Used here only for the login request that loginWithWS sends.
     */
    private val sessionViewModel: SessionViewModel by viewModels {
        val apiService = APIModule.getAPIService()
        val sharedPreferences = getSharedPreferences(packageName, Context.MODE_PRIVATE)
        val repository = SessionRepository(apiService, sharedPreferences)
        SessionViewModelFactory(repository)
    }

    private var fullname: String? = null
    private var username : String? = null
    private var email: String? = null

    private var password : String? = null
    /**
     * A non-null value switches registration to the social path; "GOOGLE" picks a Google
     * credential and any other value a Facebook one.
     */
    private var socialProvider : String? = null
    private var socialProviderToken: String? = null

    private val auth: FirebaseAuth = Firebase.auth

    /**
     * Maps the popup label to a one-letter code, so "Mujer" gives "M"; null or any other text
     * gives null and leaves genre unset.
     */
    private fun genGenderCode(gender: String?): String?{
        return when(gender){
            "Hombre"-> "H"
            "Mujer" -> "M"
            "Otro"-> "O"
            else -> null
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a MainActivity already on the back stack and drops the
     * activities above it, and finish removes this screen as well.
     */
    private fun goToHome() {
        startActivity(Intent(this, MainActivity::class.java)
            .addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
        )
        finish()
    }

    /**
     * Starts from the identity fields and adds each optional value only when it is non-empty, so
     * blank inputs keep NewUser's own defaults. It is called from Continue when the phone is
     * blank, or from the availability observer once the phone is free.
     */
    private fun setUserData(){
        val phone = binding.etPhone.text.toString().trim()
        val city = binding.etCity.text.toString().trim()

        val newUser = NewUser(null, null, username, email, fullname)

        dateSelected?.let{
            if (it.isNotEmpty()) newUser.birthdate = it
        }

        genGenderCode(genderSelected)?.let { newUser.genre = it }

        if (phone.isNotEmpty()) newUser.phone = phone
        if (city.isNotEmpty()) newUser.city = city

        if (codeSelected.isNotEmpty()) newUser.countryCode = codeSelected

        // The provider token from the intent becomes a Firebase credential; for Google it is
        // passed as the ID token with no access token.
        if (socialProvider != null){
            val credential = if (socialProvider == "GOOGLE") {
                GoogleAuthProvider.getCredential(socialProviderToken, null)
            } else {
                // A null token is sent to Facebook's credential as an empty string.
                FacebookAuthProvider.getCredential(socialProviderToken ?: "")
            }

            // The notifications token kept in shared preferences travels with the registration
            // request.
            val sharedPref = getSharedPreferences(packageName, Context.MODE_PRIVATE)
            viewModel.registerNewUserSocialProvider(
                newUser,
                credential,
                sharedPref.getFirebaseTokenNotifications()
            )
        } else {
            // Without a password this path sends nothing, so the loading and result states never
            // appear.
            password?.let { psw ->
                val sharedPref = getSharedPreferences(packageName, Context.MODE_PRIVATE)
                viewModel.registerNewUser(
                    newUser,
                    psw,
                    sharedPref.getFirebaseTokenNotifications()
                )
            }
        }
    }

    /**
     * Uses the same social or password branching as setUserData but sends only username, email and
     * full name, ignoring every field on this screen.
     */
    private fun createUserWithoutData(){

        val newUser = NewUser(null, null, username, email, fullname)

        if (socialProvider != null){
            val credential = if (socialProvider == "GOOGLE") {
                GoogleAuthProvider.getCredential(socialProviderToken, null)
            } else {
                FacebookAuthProvider.getCredential(socialProviderToken ?: "")
            }

            val sharedPref = getSharedPreferences(packageName, Context.MODE_PRIVATE)
            viewModel.registerNewUserSocialProvider(
                newUser,
                credential,
                sharedPref.getFirebaseTokenNotifications()
            )
        } else {
            password?.let { psw ->
                val sharedPref = getSharedPreferences(packageName, Context.MODE_PRIVATE)
                viewModel.registerNewUser(
                    newUser,
                    psw,
                    sharedPref.getFirebaseTokenNotifications()
                )
            }
        }
    }

    /**
     * Only phone and city decide the button. A blank phone counts as valid, while "12" with its
     * error set disables Continue; date, gender and code never affect it.
     */
    private fun checkBtnActive(){
        binding.btnContinue.isEnabled = isOkAllFields(
            binding.tilPhone,
            binding.tilCity,
        )
    }

    /**
     * Marks the code field when it is empty and clears the mark otherwise.
     */
    private fun checkCode(){
        val codeInput = binding.etCode.text.toString().trim()
        if(codeInput.isEmpty())
            binding.tilCode.error = "Error. El dato es incorrecto."
        else binding.tilCode.hideError()
    }

    /**
     * An empty phone is allowed and only clears the error. Otherwise it needs at least six
     * characters and a match with Patterns.PHONE, so "55123" fails on length.
     */
    private fun checkPhone(){
        val phoneInput = binding.etPhone.text.toString().trim()
        val regex = Patterns.PHONE
        if(phoneInput.isEmpty())
            binding.tilPhone.hideError()
        else {
            if (phoneInput.length < 6 || !regex.matcher(phoneInput).matches()){
                // Disabling here and also setting the error keeps the button off even before
                // checkBtnActive runs.
                binding.btnContinue.isEnabled = false
                binding.tilPhone.error = "Error. El dato es incorrecto."
            }
            else binding.tilPhone.hideError()
        }
    }

    /**
     * Only an empty dateSelected sets the error; null, meaning no date picked yet, clears it.
     */
    private fun checkDate(){
        if (dateSelected == ""){
            binding.btnContinue.isEnabled = false
            binding.tilDate.error = "Error. El dato es incorrecto."
        }
        else binding.tilDate.hideError()
    }

    /**
     * Can only clear the gender error; no path here sets one.
     */
    private fun checkGender(){
        if (binding.etGender.text.toString().trim().isNotEmpty())
            binding.tilGender.hideError()
    }

    /**
     * An empty city is allowed and only clears the error.
     */
    private fun checkCity(){
        val cityInput = binding.etCity.text.toString().trim()
        if(cityInput.isEmpty())
            binding.tilCity.hideError()
        else {
            val pattern = "^[A-Za-z ñãâáàäéíõôóòúüÑÃÂÁÀÉÍÕÔÓÒÚÜ]+$"
            val cityPattern = Pattern.compile(pattern)
            // On invalid input the button is disabled here directly, and checkBtnActive then reads
            // this error. For example, "San José" matches, while "Cd. Juárez" fails
            // on the dot.
            if (!cityPattern.matcher(cityInput).matches()){
                binding.btnContinue.isEnabled = false
                binding.tilCity.error = "Error. El dato es incorrecto."
            }
            else binding.tilCity.hideError()
        }
    }

    /**
     * Runs from onCreate; the !! makes a null country list throw before the screen finishes
     * setting up.
     */
    private fun initCountryCodes(){
        codeSelected = "+52"
        val countryObj = viewModel.getCountryList(this)
        codesList = countryObj!!.countries.convertToStringArray()
        codesOnly = countryObj.countries.convertToStringArrayCodes()
        codesAdapter = ArrayAdapter(this, R.layout.custom_spinner_item, codesList)

        // Crear y configurar el ListPopupWindow
        codesPopupWindow = ListPopupWindow(this)
        codesPopupWindow?.setAdapter(codesAdapter)
        codesPopupWindow?.anchorView = binding.tilCode
        codesPopupWindow?.isModal = true
        codesPopupWindow?.setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.bg_menu_drowdown))
        // The clicked row's code is copied from codesOnly at the same position; passing false to
        // setText stops the field from filtering its own dropdown.
        codesPopupWindow?.setOnItemClickListener { _, _, position, _ ->
            codesPopupWindow?.dismiss()
            codeSelected = codesOnly[position]
            binding.etCode.setText(codesOnly[position], false)
            checkBtnActive()
            checkCode()
        }
    }

    private fun openCodesPopup() {
        codesPopupWindow?.show()
    }

    /**
     * Builds the gender popup from getGenderList, anchored under tilGender, with the same row
     * layout and background as the code popup.
     */
    private fun initGender(){
        genderListVal = getGenderList()
        val genderAdapter = ArrayAdapter(this, R.layout.custom_spinner_item, genderListVal)

        // Crear y configurar el ListPopupWindow
        genderPopupWindow = ListPopupWindow(this)
        genderPopupWindow?.setAdapter(genderAdapter)
        genderPopupWindow?.anchorView = binding.tilGender
        genderPopupWindow?.isModal = true
        genderPopupWindow?.setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.bg_menu_drowdown))
        genderPopupWindow?.setOnItemClickListener { _, _, position, _ ->
            genderPopupWindow?.dismiss()
            binding.etGender.setText(genderListVal[position], false)
            // The stored label is what genGenderCode later turns into the letter sent to the API.
            genderSelected = genderListVal[position]
            selectedIndexGender = position
            checkBtnActive()
            checkGender()
        }
    }

    private fun openGenderPopup() {
        genderPopupWindow?.show()
    }

    private fun getGenderList(): ArrayList<String> {
        val genderList = ArrayList<String>()
        genderList.add("Mujer")
        genderList.add("Hombre")
        genderList.add("Otro")
        return genderList
    }

    /**
     * The accepted date is stored both as a Triple and as text; for example day 5, month 3 and
     * year 1990 give "1990-03-05".
     */
    private fun showDatePicker() {
        val datePicker = DatePickerDialog().apply {
            setTitle("Selecciona la fecha")
            positive = "Aceptar"
            selectedDate?.let {
                startingDay = it.first
                startingMonth = it.second
                startingYear = it.third
            }
            clickListener = object : DatePickerDialog.DialogClickListener{
                override fun onPositiveClick(day: Int, month: Int, year: Int) {
                    selectedDate = Triple(day, month, year)
                    dateSelected = String.format("%d-%02d-%02d", year, month, day)
                    // Actualizar el TextView con la fecha seleccionada
                    binding.etDate.setText(dateFormatAge(dateSelected!!))
                    dismiss()
                }
            }
        }
        datePicker.show(supportFragmentManager, "date_selection")
    }

    // A field counts as valid when it is blank or shows no error
    private fun isOkAllFields(vararg textInputs: TextInputLayout): Boolean {
        return textInputs.all {
            // A layout with no EditText yields the text "null", which is not blank, so only its
            // error decides.
            it.editText?.text.toString().trim().isBlank() || it.error == null
        }
    }

    private fun hideKeyboard() {
        // Does nothing when no view has focus.
        this.currentFocus?.let {
            val inputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    /**
     * The login chain reads the current user's ID token without forcing a refresh, looks up the
     * sign-in methods for the user's email, renames them, and reads the token's provider. It then
     * saves the token and sends the login. With no signed-in user, or when the token or method
     * lookup fails, it stops without any message.
     */
    private fun loginWithWS() {
        //Firebase login
        auth.currentUser?.getIdToken(false)?.addOnCompleteListener { tokenResult ->
            if (tokenResult.isSuccessful) {
                val loginToken = tokenResult.result.token ?: ""
                val sharedPref = getSharedPreferences(packageName, Context.MODE_PRIVATE)
                val fcmToken = sharedPref.getFirebaseTokenNotifications()
                val currentEmail = auth.currentUser?.email ?: ""
                auth.fetchSignInMethodsForEmail(currentEmail).addOnCompleteListener { task: Task<SignInMethodQueryResult> ->
                    val signInMethods = if (task.isSuccessful) {
                        task.result.signInMethods
                    } else {
                        null
                    } ?: return@addOnCompleteListener
                    // Renames the methods in place, so ["google.com", "password"] becomes
                    // ["google", "email"].
                    for ((index, method) in signInMethods!!.withIndex()) {
                        signInMethods[index] = when (method) {
                            "google.com" -> "google"
                            "facebook.com" -> "facebook"
                            else -> "email"
                        }
                    }
                    val user = auth.currentUser!!
                    // The provider is taken from the token task's result, then mapped with the
                    // same renaming as the methods list.
                    val signInProvider = user.getIdToken(false).result.signInProvider
                    val finalProvider = when (signInProvider) {
                        "google.com" -> "google"
                        "facebook.com" -> "facebook"
                        else -> "email"
                    }
                    val loginRequest = LoginRequest(fcmToken, signInMethods, finalProvider)
                    // The Firebase token is stored before the login request is sent.
                    sharedPref.saveFirebaseLoginToken(loginToken)
                    sessionViewModel.login(loginRequest, loginToken)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.trackScreen("CompleteProfile")
        binding = ActivityRegisterConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)
        screenEvent("registro")
        binding.btnBack.setOnClickListener {
            onBackPressed()
        }

        fullname = intent.getStringExtra("FULLNAME_KEY")
        username = intent.getStringExtra("USERNAME_KEY")
        email = intent.getStringExtra("EMAIL_KEY")

        password = intent.getStringExtra("PASSWORD_KEY")
        socialProvider = intent.getStringExtra("IS_SOCIAL_PROVIDER")
        socialProviderToken = intent.getStringExtra("PROVIDER_TOKEN")

        // For social sign-up, the dialog gets the current name and a flag telling it whether an
        // email is still needed.
        if(socialProvider != null){
            val verifyDialog = UserDataDialog(fullname, email.isNullOrEmpty(),
                { name, username, email ->
                    fullname = name
                    this.username = username
                    // An email from the intent is kept; the dialog's email only fills an empty
                    // one.
                    if (this.email.isNullOrEmpty()) this.email = email
                    // With no email returned by the dialog, the Firebase account is left as it is.
                    if (this.email == null || email == null || email.isEmpty()) return@UserDataDialog

                    LoadingView.showDialog(this, false, "")

                    // Writes the email to the Firebase user. On failure both dialog buttons sign
                    // out and go back, so the user cannot continue with the email unsaved.
                    auth.currentUser?.updateEmail(this.email!!)?.addOnCompleteListener {
                        LoadingView.hideDialog()
                        if (it.isSuccessful) return@addOnCompleteListener
                        val dialogError = BasicDialog().apply {
                            setTitle(this@RegisterConfirmActivity.getString(R.string.attention))
                            message = this@RegisterConfirmActivity.getString(R.string.ne_try_later)
                            positive = this@RegisterConfirmActivity.getString(R.string.retry)
                            negative = this@RegisterConfirmActivity.getString(R.string.cancel)
                            clickListener = object : BasicDialog.DialogClickListener {
                                override fun onPositiveClick() {
                                    auth.signOut()
                                    this@apply.dismiss()
                                    onBackPressed()
                                }

                                override fun onNegativeClick() {
                                    auth.signOut()
                                    this@apply.dismiss()
                                    onBackPressed()
                                }

                            }
                        }
                        dialogError.show(supportFragmentManager, null)
                    }
                }) { // OnCancelListener
                // Cancelling the data dialog signs out the provider session and leaves the screen.
                auth.signOut()
                onBackPressed()
            }
            verifyDialog.show(supportFragmentManager, null)
        }

        // The popups are built before the listeners that open them are attached.
        initCountryCodes()
        initGender()

        // Watcher para el EditText
        binding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                checkPhone()
                checkBtnActive()
            }
        })
        binding.etDate.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                checkBtnActive()
                checkDate()
            }
        })
        binding.etCity.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                checkCity()
                checkBtnActive()
            }
        })

        // Manejar el clic del EditText
        binding.etDate.setOnClickListener {
            showDatePicker()
        }

        // A filled phone is first checked for availability with the selected code, and the
        // observer below finishes registration. A blank phone registers at once.
        binding.btnContinue.setOnClickListener { _ ->
            val testPhone = binding.etPhone.text.toString().trim()
            if(testPhone.isEmpty()) setUserData()
            else viewModel.checkPhone(testPhone, codeSelected)
        }

        binding.btnNotNow.setOnClickListener {
            createUserWithoutData()
        }

        binding.tilCode.setEndIconOnClickListener { openCodesPopup() }
        binding.etCode.setOnClickListener { openCodesPopup() }

        binding.tilGender.setEndIconOnClickListener { openGenderPopup() }
        binding.etGender.setOnClickListener { openGenderPopup() }

        // Touching or dragging the background hides the keyboard; returning false lets the event
        // go on to the views.
        binding.registerContainer.setOnTouchListener { _, motionEvent ->
            when (motionEvent?.action) {
                MotionEvent.ACTION_DOWN  -> {
                    hideKeyboard()
                }
                MotionEvent.ACTION_MOVE  -> {
                    hideKeyboard()
                }
            }
            false
        }

        // Shows the loader while registration runs; errors only hide it and show a toast, leaving
        // the form as it was.
        viewModel.userRegisterStatus.observe(this) { resourceState ->
            when (resourceState) {
                is ResourceState.Loading -> {
                    //Show loading
                    LoadingView.showDialog(this, false, "")
                }

                is ResourceState.Success -> {
                    // loginWithWS and the token save below finish through async callbacks, while
                    // goToHome runs straight after in this same branch.
                    loginWithWS()
                    LoadingView.hideDialog()
                    resourceState.data?.let {
                        getSharedPreferences(packageName, Context.MODE_PRIVATE).saveUserData(it)
                    }
                    // Stores the current user's ID token once Firebase returns it, or an empty
                    // string if it holds none.
                    auth.currentUser?.getIdToken(false)?.addOnSuccessListener { result ->
                        val sharedPref = getSharedPreferences(packageName, Context.MODE_PRIVATE)
                        sharedPref.saveUserToken(result.token ?: "")
                    }
                    goToHome()
                }

                is ResourceState.Error -> {
                    LoadingView.hideDialog()
                    Toast.makeText(this, R.string.ne_try_later, Toast.LENGTH_LONG).show()
                }
            }
        }

        // Handles the availability check: true continues to setUserData, while false or an error
        // puts message ms15 on the phone field.
        viewModel.phoneAvailableCheckStatus.observe(this) { resourceState ->
            when (resourceState) {
                is ResourceState.Loading -> {
                    //Show loading
                    LoadingView.showDialog(this, false, "")
                }

                is ResourceState.Success -> {
                    LoadingView.hideDialog()
                    // The !! means a success that carries no data throws here.
                    if (resourceState.data!!){
                        setUserData()
                    } else {
                        binding.tilPhone.error = getString(R.string.ms15)
                    }
                }
                is ResourceState.Error -> {
                    LoadingView.hideDialog()
                    binding.tilPhone.error = getString(R.string.ms15)
                    resourceState.message?.let { Log.e(TAG, it) }
                }
            }
        }
    }
}
