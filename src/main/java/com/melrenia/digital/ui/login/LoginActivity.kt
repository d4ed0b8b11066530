/*
 * Signs a user in with an e-mail or a user name plus a password. An entry that is not an e-mail is
 * first resolved to an e-mail through the view model, then Firebase e-mail/password sign-in runs,
 * its sign-in methods and current provider are mapped to "google", "facebook" or "email" labels,
 * and the Firebase ID token goes to the backend login through the view model. Observers registered
 * in onCreate handle the backend results. Success stores user data and the token in the
 * package-named shared preferences, sets the tracker identity and opens MainActivity. Errors sign
 * out of Firebase and show either a retry dialog or field errors. Password restore and the
 * disabled-user panel use the same loading overlay, which each result path hides.
 */
package com.melrenia.digital.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.util.Patterns
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.galrerel.compass.core.model.compass.UserType
import com.galrerel.compass.tracker.CompassTracking
import com.melrenia.digital.R
import com.melrenia.digital.databinding.ActivityLoginBinding
import com.melrenia.digital.model.apientities.session.LoginRequest
import com.melrenia.digital.model.repository.SessionRepository
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.register.RegisterActivity
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.dialog.InputDialog
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.getFirebaseTokenNotifications
import com.melrenia.digital.utils.persistence.saveFirebaseLoginToken
import com.melrenia.digital.utils.persistence.saveUserData
import com.melrenia.digital.utils.persistence.saveUserToken
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.utils.view_extensions.showError
import com.melrenia.digital.viewmodel.session.SessionViewModel
import com.melrenia.digital.viewmodel.session.SessionViewModelFactory

class LoginActivity : AppCompatActivity() {

    lateinit var binding: ActivityLoginBinding
    /**
     * Tracks whether each field holds any text, so the continue button is enabled only when both
     * do; the check uses untrimmed text, so a field of spaces counts as filled.
     */
    private var isNotEmptyEmail = false
    private var isNotEmptyPass = false
    /**
     * Non-null only when the launching intent carries the IS_FROM_PREF extra; it makes back
     * navigation go to MainActivity instead of the previous screen.
     */
    private var isFrom: String? = null

    private lateinit var auth: FirebaseAuth

    /**
     * Built lazily on first access, with a repository over the API service and the shared
     * preferences named after the package, the same file the login observers write to.
     */
    private val viewModel: SessionViewModel by viewModels {
        val service = APIModule.getAPIService()
        val preferences = getSharedPreferences(this.packageName, Context.MODE_PRIVATE)
        val repository = SessionRepository(service, preferences)
        SessionViewModelFactory(repository)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackScreen("LoginWithEmail")
        isFrom = intent.getStringExtra(IS_FROM_PREF)

        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupObservers()
        // Assigned after the observers are registered; their callbacks read auth only when
        // LiveData delivers a value, which happens once the activity is started, after this line
        // has run.
        auth = Firebase.auth

        setupRegisterText()
        binding.disabledUser.disabledContainer.visibility = View.GONE
        // Setting a listener makes the panel clickable, so while it is shown taps are consumed and
        // don't reach the login views beneath it.
        binding.disabledUser.disabledContainer.setOnClickListener { }
        binding.disabledUser.btnAceptar.setOnClickListener { finish() }

        binding.btnContinue.setOnClickListener {
            val email = binding.etEmail.text.toString().trim()
            val pass = binding.etPass.text.toString().trim()

            val validEmail = validateEmail(email)
            // Anything that is not an e-mail is treated as a user name
            val validUsername = !validEmail && email.isNotEmpty()
            val validPass = pass.isNotEmpty()

            binding.tilEmail.error = if (validEmail || validUsername) null else getString(R.string.ms08)
            binding.tilPass.error = if (validPass) null else getString(R.string.ms08)

            // An e-mail goes straight to Firebase. A user name is first resolved by getEmail, and
            // the emailLiveData observer then calls loginWithFirebase with the password re-read
            // from the field.
            if (validEmail && validPass) {
                LoadingView.showDialog(this, false, "")
                loginWithFirebase(email, pass)
            } else if (validUsername && validPass) {
                LoadingView.showDialog(this, false, "")
                viewModel.getEmail(email)

            }
        }

        binding.etEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.tilEmail.error = null
                isNotEmptyEmail = !s.isNullOrEmpty()
                binding.btnContinue.isEnabled = isNotEmptyEmail && isNotEmptyPass
            }
        })

        binding.etPass.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.tilPass.error = null
                isNotEmptyPass = !s.isNullOrEmpty()
                binding.btnContinue.isEnabled = isNotEmptyEmail && isNotEmptyPass
            }
        })

        binding.btnBack.setOnClickListener {
            onBackPressed()
        }

        binding.btnRestorePass.setOnClickListener {
            showRestoreDialog()
        }

        // Hides the keyboard on touch down or move; returning false leaves the event for normal
        // handling.
        binding.loginContainer.setOnTouchListener { _, event ->
            if (event != null && (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE)) hideKeyboard()
            false
        }

        // A restore error whose message is "_disabled_user_" shows the disabled-user panel; any
        // other error message still shows the "link sent" confirmation, and a null message only
        // hides the loader.
        viewModel.onSendEmailStatus.observe(this) { state ->
            when(state) {
                is ResourceState.Success -> {
                    LoadingView.hideDialog()
                    dialogConfirmRestore()
                }
                is ResourceState.Error -> {
                    LoadingView.hideDialog()
                    state.message?.apply {
                        if (this == "_disabled_user_") showDisableUserView()
                        else dialogConfirmRestore()
                    }
                }
                is ResourceState.Loading -> {
                    LoadingView.showDialog(this, false, "")
                }
            }
        }
    }

    private fun showRestoreDialog() {

        val inputDialog = InputDialog()
        inputDialog.title = "RECUPERAR CONTRASEÑA"
        inputDialog.message = getString(R.string.hint_restore_pass)
        inputDialog.extraLine1 = null
        inputDialog.extraLine2 = null
        inputDialog.inputHint = "Correo electrónico"
        inputDialog.inputType = EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        inputDialog.positive = "Continuar"
        inputDialog.negative = "Cancelar"
        inputDialog.isCancelable = true
        inputDialog.isPositiveActive = false
        // Runs on the dialog's input: the positive button is enabled only for a valid e-mail,
        // otherwise the layout shows an error.
        inputDialog.inputValidation = { text, btn, layout ->
            if (validateEmail(text))  {
                btn.isEnabled = true
            } else {
                btn.isEnabled = false
                layout.showError("Ingresa un correo válido.")
            }
        }
        inputDialog.clickListener = object : InputDialog.DialogClickListener {
            override fun onPositiveClick(value: String) {
                // An empty value is ignored and the dialog stays open.
                if (value.isNotEmpty()) {
                    viewModel.sendRestorePasswordMail(value)
                    inputDialog.dismiss()
                }
            }

            override fun onNegativeClick() {
                inputDialog.dismiss()
            }

        }
        inputDialog.show(supportFragmentManager, "S")
    }

    private fun dialogConfirmRestore() {
        val dialog = BasicDialog()
        dialog.title = "RECUPERAR CONTRASEÑA"
        dialog.message = "Se ha enviado el enlace para restablecer tu " +
                "contraseña a la dirección de correo electrónico registrada."
        dialog.positive = getString(R.string.accept)
        dialog.negative = null
        dialog.clickListener = object : BasicDialog.DialogClickListener {
            override fun onPositiveClick() {
                dialog.dismiss()
            }

            override fun onNegativeClick() {
                dialog.dismiss()
            }
        }
        dialog.show(supportFragmentManager, "dialog_sucess_restore_pass")
    }

    private fun setupObservers() {
        // Backend login success. User data is saved first; navigation happens only if a Firebase
        // user exists and its ID token is fetched, with a null token stored as "".
        viewModel.loginLiveData.observe(this) { response ->
            LoadingView.hideDialog()
            val preferences = getSharedPreferences(this.packageName, Context.MODE_PRIVATE)
            preferences.saveUserData(response.data)
            val currentUser = auth.currentUser
            currentUser?.getIdToken(false)?.addOnSuccessListener {
                val prefs = getSharedPreferences(this.packageName, Context.MODE_PRIVATE)
                prefs.saveUserToken(it.token ?: "")
                val compassTracker = CompassTracking.instance
                compassTracker.siteUserId = response.data.email
                compassTracker.userType = UserType.Logged
                val intent = Intent(this, MainActivity::class.java)
                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity instance on the back
                // stack instead of creating another; this activity is not finished here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra("GO_HOME", true)
                startActivity(intent)
            }
        }

        viewModel.emailLiveData.observe(this) {
            loginWithFirebase(it.data.email, binding.etPass.text.toString().trim())
        }

        // Backend login failure. Firebase is signed out so no session is left behind. The dialog
        // is skipped for UNAUTHORIZED, or for a user name with REQUEST_ERROR. For example, "ana"
        // with REQUEST_ERROR gives (false || false || false), so both fields get ms09. An e-mail
        // with REQUEST_ERROR gives true, so the retry dialog shows.
        viewModel.errorLiveData.observe(this) { codes ->
            LoadingView.hideDialog()
            auth.signOut()
            val email = binding.etEmail.text.toString().trim()
            val validEmail = if (email.isNotEmpty()) validateEmail(email) else false
            val validUsername = !validEmail && email.isNotEmpty()

            if ((validEmail || !validUsername || codes != NetworkCodes.REQUEST_ERROR) && codes != NetworkCodes.UNAUTHORIZED) {
                val dialog = BasicDialog()
                dialog.title = getString(R.string.attention)
                dialog.message = getString(codes.messageId)
                dialog.positive = getString(R.string.retry)
                dialog.negative = getString(R.string.cancel)
                dialog.clickListener = object : BasicDialog.DialogClickListener {
                    override fun onPositiveClick() {
                        val pass = binding.etPass.text.toString().trim()

                        // Retry reuses the e-mail and its classification captured when the error
                        // arrived, but reads the password from the field again.
                        binding.tilEmail.error = if (validEmail || validUsername) null else dialog.getString(R.string.ms08)

                        if (validEmail) {
                            LoadingView.showDialog(this@LoginActivity, false, "")
                            loginWithFirebase(email, pass)
                        } else if (validUsername) {
                            LoadingView.showDialog(this@LoginActivity, false, "")
                            viewModel.getEmail(email)
                        }
                        dialog.dismiss()
                        if (validEmail || validUsername) LoadingView.showDialog(dialog.requireContext(), false, "")
                    }

                    override fun onNegativeClick() {
                        dialog.dismiss()
                    }
                }
                dialog.show(supportFragmentManager, null)
            } else {
                binding.tilEmail.error = getString(R.string.ms09)
                binding.tilPass.error = getString(R.string.ms09)
            }
        }
    }

    /**
     * Starts Firebase e-mail/password sign-in and, on success, continues to the backend through
     * loginWithWS. If fetching sign-in methods fails, the loader is hidden, Firebase is signed out
     * and nothing further runs.
     */
    fun loginWithFirebase(email: String, pass: String) {
        auth.signInWithEmailAndPassword(email, pass).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                auth.fetchSignInMethodsForEmail(email).addOnCompleteListener {
                    val providers =
                        if (it.isSuccessful) it.result.signInMethods
                        else null
                    if (providers == null) {
                        LoadingView.hideDialog()
                        auth.signOut()
                        return@addOnCompleteListener
                    }
                    // Rewrites the provider list in place. For example, a list holding the Google
                    // method and the password method becomes ["google", "email"], because every
                    // method other than Google or Facebook maps to "email".
                    providers!!.forEachIndexed { index, s ->
                        providers[index] = when (s) {
                            GoogleAuthProvider.GOOGLE_SIGN_IN_METHOD -> "google"
                            FacebookAuthProvider.FACEBOOK_SIGN_IN_METHOD -> "facebook"
                            else -> "email"
                        }
                    }
                    // Reads the provider that produced the current token and maps it the same way;
                    // a null provider also yields "email".
                    val currentPovider: String = auth.currentUser!!.getIdToken(false).result.signInProvider?.let { provider ->
                        when (provider) {
                            GoogleAuthProvider.PROVIDER_ID -> "google"
                            FacebookAuthProvider.PROVIDER_ID -> "facebook"
                            else -> "email"
                        }
                    } ?: "email"
                    loginWithWS(providers, currentPovider)
                }
            } else {
                LoadingView.hideDialog()
                // Invalid credentials and a not-found user mark both fields with ms09. A disabled
                // user opens the panel. Other invalid-user codes only hide the loader. Any other
                // exception offers a retry dialog that reruns this method with the same
                // credentials.
                when (val exception = task.exception) {
                    is FirebaseAuthInvalidCredentialsException -> {
                        binding.tilEmail.error = getString(R.string.ms09)
                        binding.tilPass.error = getString(R.string.ms09)
                    }

                    is FirebaseAuthInvalidUserException -> {

                        if (exception.errorCode == "ERROR_USER_DISABLED") {
                            showDisableUserView()
                        } else if (exception.errorCode == "ERROR_USER_NOT_FOUND") {
                            binding.tilEmail.error = getString(R.string.ms09)
                            binding.tilPass.error = getString(R.string.ms09)
                        }
                    }

                    else -> {
                        val dialog = BasicDialog()
                        dialog.title = getString(R.string.attention)
                        dialog.message = getString(R.string.ne_try_later)
                        dialog.positive = getString(R.string.retry)
                        dialog.negative = getString(R.string.cancel)
                        dialog.clickListener = object : BasicDialog.DialogClickListener {
                            override fun onPositiveClick() {
                                loginWithFirebase(email, pass)
                                dialog.dismiss()
                                LoadingView.showDialog(dialog.requireContext(), false, "")
                            }

                            override fun onNegativeClick() {
                                dialog.dismiss()
                            }
                        }
                        dialog.show(supportFragmentManager, null)
                    }
                }

            }
        }
    }

    /**
     * Obtains the current user's ID token, stores it as the Firebase login token, and sends it
     * with the stored notification token, the provider labels and the current provider to the
     * backend login. The result then arrives at the login or error observers. If fetching the
     * token fails, the loader is hidden and Firebase is signed out.
     */
    private fun loginWithWS(providers: List<String>, currentProvider: String) {
        val currentUser = auth.currentUser
        currentUser?.getIdToken(false)?.addOnCompleteListener {
            if (it.isSuccessful) {
                val token: String = it.result.token ?: ""
                val shared = getSharedPreferences(this.packageName, Context.MODE_PRIVATE)
                val notificationToken = shared.getFirebaseTokenNotifications()
                val data = LoginRequest(notificationToken, providers, currentProvider)
                shared.saveFirebaseLoginToken(token)
                viewModel.login(data, token)
            } else {
                LoadingView.hideDialog()
                auth.signOut()
            }
        }
    }

    /**
     * Empty input and input longer than 320 characters are rejected without running the pattern.
     * For example, a 321-character string returns false even if it is shaped like an address.
     */
    private fun validateEmail(email: String): Boolean {
        return if (email.isEmpty()) false
        else if (email.length in 1..320) return Patterns.EMAIL_ADDRESS.matcher(email).matches()
        else false
    }

    /**
     * Styles the text from "REGÍSTRATE" to the end in bold, without underline. The span's own
     * onClick does nothing, so taps are handled by the TextView listener, which opens
     * registration.
     */
    private fun setupRegisterText() {
        val text = getString(R.string.register)
        val spannable = SpannableString(text)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {}
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.linkColor = getColor(R.color.primary)
                ds.typeface = Typeface.DEFAULT_BOLD
                ds.isUnderlineText = false
            }
        }, text.indexOf("REGÍSTRATE"), text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        binding.tvRegister.text = spannable
        binding.tvRegister.setOnClickListener { registerUser() }
    }

    private fun registerUser() {
        startActivity(Intent(this, RegisterActivity::class.java))
    }

    /**
     * When the screen was opened with IS_FROM_PREF, back goes to MainActivity and finishes;
     * otherwise it behaves as normal back.
     */
    override fun onBackPressed() {
        if (isFrom != null) goToHome()
        else super.onBackPressed()
    }

    /**
     * Unlike the login success path, this adds no intent flags and finishes this activity.
     */
    private fun goToHome() {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("GO_HOME", true)
        startActivity(intent)
        finish()
    }

    /**
     * Fills the contact text and shows the panel in place of the continue button; the panel's
     * accept button finishes the activity.
     */
    private fun showDisableUserView() {
        binding.disabledUser.textContacto.text = String.format(getString(R.string.comunicate_mensaje), getString(R.string.broadcaster))
        binding.disabledUser.disabledContainer.visibility = View.VISIBLE
        binding.btnContinue.visibility = View.GONE
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    private fun hideKeyboard() {
        val view = currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    companion object {
        /**
         * Intent extra key read in onCreate; only its presence matters, not its value.
         */
        const val IS_FROM_PREF = "is_from_pref"
    }
}
