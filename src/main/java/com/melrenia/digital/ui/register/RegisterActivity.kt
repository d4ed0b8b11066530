/*
 * Registration screen that collects full name, username, email and password, checks each field as
 * the user types, and asks the server whether the username and then the email are free; when both
 * are, the four stored values go to RegisterConfirmActivity. It also offers Google and Facebook
 * sign-in. There, the provider token becomes a Firebase credential, and the backend's answer about
 * the Firebase uid decides the next step: a new user goes to RegisterConfirmActivity, an existing
 * user is either linked to another credential or logged in through sessionViewModel and sent to
 * MainActivity. Async listeners share state through fields: the underscore fields, fullName,
 * newProvider and shouldLink. That is why the social buttons set shouldLink and newProvider before
 * they start a login. A Firebase account collision opens SecondaryAuthDialog, which sets
 * shouldLink so that the next sign-in links a credential instead of logging in.
 */
package com.melrenia.digital.ui.register

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Patterns
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.R
import com.melrenia.digital.databinding.ActivityRegisterBinding
import com.melrenia.digital.model.apientities.session.LoginRequest
import com.melrenia.digital.model.repository.SessionRepository
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.legal.LegalActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.dialog.SecondaryAuthDialog
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.getFirebaseTokenNotifications
import com.melrenia.digital.utils.persistence.saveFirebaseLoginToken
import com.melrenia.digital.utils.persistence.saveUserData
import com.melrenia.digital.utils.persistence.saveUserToken
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.utils.view_extensions.hideError
import com.melrenia.digital.viewmodel.register.RegisterViewModel
import com.melrenia.digital.viewmodel.register.RegisterViewModelFactory
import com.melrenia.digital.viewmodel.session.SessionViewModel
import com.melrenia.digital.viewmodel.session.SessionViewModelFactory

import java.util.regex.Pattern

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RegisterActivity : AppCompatActivity() {
    /**
     * Inflated in onCreate; being lateinit, every listener and observer that touches it relies on
     * onCreate having run first.
     */
    lateinit var binding: ActivityRegisterBinding
    private lateinit var auth: FirebaseAuth
    private lateinit var googleClient: GoogleSignInClient
    private lateinit var facebookCallbackManager: CallbackManager
    /**
     * These four are set only by checkFullname, checkUserName, checkEmail and checkPassword when
     * the current text passes, and are never reset when it later fails; goToConfirmRegister sends
     * these values, not the live EditText contents.
     */
    private var _fullName: String? = null
    private var _username: String? = null
    private var _email: String? = null
    private var _password: String? = null
    /**
     * Read in firebaseLoginWithProvider for an existing user: true links a credential, false logs
     * in through loginWithWS. Both social buttons reset it to false; only the SecondaryAuthDialog
     * callback sets it to true.
     */
    internal var shouldLink = false
    /**
     * Both view models build their own SessionRepository over the same API service and the private
     * SharedPreferences file named after the package; this one drives the username and email
     * availability checks.
     */
    private val viewModel: RegisterViewModel by viewModels {
        RegisterViewModelFactory(
            SessionRepository(
            APIModule.getAPIService(),
                getSharedPreferences(packageName, Context.MODE_PRIVATE)
            )
        )
    }
    /**
     * Handles the uid lookup in firebaseLoginWithProvider and the backend login in loginWithWS;
     * its loginLiveData and errorLiveData observers finish the social flow.
     */
    internal val sessionViewModel: SessionViewModel by viewModels {
        SessionViewModelFactory(SessionRepository(
            APIModule.getAPIService(),
                getSharedPreferences(packageName, Context.MODE_PRIVATE)
            ))
    }
    /**
     * Request code sent with the Google sign-in intent; onActivityResult handles a Google result
     * only when the returned code equals it.
     */
    private val RC_GOOGLE = 208
    /**
     * Display name from the last Facebook Graph reply or Google account, kept apart from
     * _fullName, which comes from the form.
     */
    private var fullName = ""
    /**
     * Set by the social buttons and handed to SecondaryAuthDialog when a collision happens, so the
     * dialog receives the provider that was just tried.
     */
    private var newProvider = ""

    /**
     * Extra keys shared with RegisterConfirmActivity. The email flow sends full name, username,
     * email and password; the social flows send email, full name, provider and provider token
     * instead.
     */
    companion object {
        const val KEY_FULLNAME = "FULLNAME_KEY"
        const val KEY_USERNAME = "USERNAME_KEY"
        const val KEY_EMAIL = "EMAIL_KEY"
        const val KEY_PASSWORD = "PASSWORD_KEY"
        const val KEY_PROVIDER_TOKEN = "PROVIDER_TOKEN"
        const val KEY_PROVIDER = "IS_SOCIAL_PROVIDER"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        this.trackScreen("SignUpWithEmail")
        auth = Firebase.auth
        facebookCallbackManager = CallbackManager.Factory.create()
        // requestIdToken is what makes account.idToken available in onActivityResult;
        // GoogleAuthProvider.getCredential consumes that ID token.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        googleClient = GoogleSignIn.getClient(this, gso)
        binding.btnBack.setOnClickListener { onBackPressed() }

        setupTermsText()
        setupLoginText()

        // All four inputs get the same pair of listeners. After each edit, checkButtonActive
        // re-evaluates the whole form and the field's own check stores the value or shows an
        // error. When focus leaves, an empty field gets the ms07 error.
        binding.etFullname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                checkButtonActive()
                checkFullname()
            }
        })
        binding.etFullname.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                // isBlank is also true for empty text, so together these catch text that is empty
                // or only whitespace; a null text matches neither and sets no error.
                if (binding.etFullname.text?.length == 0 || binding.etFullname.text?.isBlank() == true)
                    binding.tilFullname.error = getString(R.string.ms07)
            }
        }
        binding.etUsername.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                checkButtonActive()
                checkUserName()
            }
        })
        binding.etUsername.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                if (binding.etUsername.text?.length == 0 || binding.etUsername.text?.isBlank() == true)
                    binding.tilUsername.error = getString(R.string.ms07)
            }
        }
        binding.etEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                checkButtonActive()
                checkEmail()
            }
        })
        binding.etEmail.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                if (binding.etEmail.text?.length == 0 || binding.etEmail.text?.isBlank() == true)
                    binding.tilEmail.error = getString(R.string.ms07)
            }
        }
        binding.etPass.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                checkButtonActive()
                checkPassword()
            }
        })
        binding.etPass.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                if (binding.etPass.text?.length == 0 || binding.etPass.text?.isBlank() == true)
                    binding.tilPass.error = getString(R.string.ms07)
            }
        }
        binding.btnContinue.setOnClickListener {
            onNextClick()
        }
        // Touching or dragging on the container closes the keyboard; returning false leaves the
        // event unconsumed so child views still receive it.
        binding.container.setOnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_DOWN || event?.action == MotionEvent.ACTION_MOVE) {
                hideKeyboard()
            }
            return@setOnTouchListener false
        }
        // Unchecking disables Continue at once, while checking re-runs the full form check, so the
        // button only turns on if every field is valid as well.
        binding.checkTerms.setOnClickListener {
            if (binding.checkTerms.isChecked) {
                checkButtonActive()
            } else {
                binding.btnContinue.isEnabled = false
            }
        }
        // Clearing shouldLink makes a sign-in started here register or log in rather than link a
        // credential.
        binding.btnGoogleLogin.setOnClickListener {
            shouldLink = false
            newProvider = "Google"
            googleLogin()
        }
        binding.btnFacebookLogin.setOnClickListener {
            shouldLink = false
            newProvider = "Facebook"
            facebookLogin()
        }
        // The accept button of the disabled-user panel shown by showDisableUserView closes this
        // screen.
        binding.disabledUser.btnAceptar.setOnClickListener { finish() }
        setupObservers()
    }

    /**
     * The availability checks form a chain: a true username result calls checkEmailStatus, and a
     * true email result opens RegisterConfirmActivity. A false result puts an error on the
     * matching field. Loading shows the modal loader, and both Success and Error hide it.
     */
    private fun setupObservers() {
        viewModel.userNameCheckStatus.observe(this) { result ->
            if (result is ResourceState.Success) {
                LoadingView.hideDialog()
                // A Success carrying null data only hides the loader; the chain stops there.
                if (result.data != null) {
                    if (result.data == true) {
                        checkEmailStatus()
                    } else {
                        binding.tilUsername.error = getString(R.string.username_exists)
                    }
                }
            } else if (result is ResourceState.Error) {
                LoadingView.hideDialog()
                showErrorDialog(result.netWorkCode)
            } else if (result is ResourceState.Loading) {
                LoadingView.showDialog(this, false, "")
            }
        }
        viewModel.emailAvailableCheckStatus.observe(this) { result ->
            if (result is ResourceState.Success) {
                LoadingView.hideDialog()
                if (result.data != null) {
                    if (result.data == true) {
                        goToConfirmRegister()
                    } else {
                        binding.tilEmail.error =
                            "El email ya está registrado. Por favor, ingresa uno nuevo."
                    }
                }
            } else if (result is ResourceState.Error) {
                LoadingView.hideDialog()
                showErrorDialog(result.netWorkCode)
            } else if (result is ResourceState.Loading) {
                LoadingView.showDialog(this, false, "")
            }
        }
        // After backend login, the returned user data is saved. Then the Firebase ID token (a
        // cached one is allowed, since the argument is false) is stored as the user token before
        // MainActivity opens with CLEAR_TOP and SINGLE_TOP. With no current Firebase user, nothing
        // navigates.
        sessionViewModel.loginLiveData.observe(this) {
            LoadingView.hideDialog()
            getSharedPreferences(
                packageName, Context.MODE_PRIVATE
            ).saveUserData(it.data)
            if (auth.currentUser != null) {
                auth.currentUser!!.getIdToken(false)?.addOnSuccessListener {
                    getSharedPreferences(packageName, Context.MODE_PRIVATE).saveUserToken(it.token ?: "")
                    val intent = Intent(this, MainActivity::class.java)
                    intent.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    startActivity(intent)
                }
            }
        }
        // A backend login failure signs out of Firebase and the Google client so the next attempt
        // starts signed out; the Facebook session is not touched here.
        sessionViewModel.errorLiveData.observe(this){
            LoadingView.hideDialog()
            auth.signOut()
            googleClient.signOut()
            val dialog = BasicDialog()
            dialog.title = getString(R.string.attention)
            dialog.message = getString(it.messageId)
            dialog.positive = getString(R.string.retry)
            dialog.clickListener = object : BasicDialog.DialogClickListener {
                override fun onPositiveClick() {
                    dialog.dismiss()
                }

                override fun onNegativeClick() {}
            }
            dialog.show(supportFragmentManager, null)
        }
    }

    /** The error dialog of a failed request, with its network code's message. */
    private fun showErrorDialog(netWorkCode: NetworkCodes?) {
        val dialog = BasicDialog()
        dialog.title = getString(R.string.attention)
        // A null code falls back to the ne_not_found message.
        dialog.message = getString(netWorkCode?.messageId ?: R.string.ne_not_found)
        dialog.positive = getString(R.string.accept)
        dialog.clickListener = object : BasicDialog.DialogClickListener {
            override fun onPositiveClick() {
                dialog.dismiss()
            }

            override fun onNegativeClick() {}
        }
        dialog.show(supportFragmentManager, null)
    }

    /**
     * Runs only after the username check returns true. If no valid email was ever typed, _email is
     * null and the chain ends with the loader already hidden.
     */
    private fun checkEmailStatus() {
        if (_email != null) {
            viewModel.checkEmail(_email!!)
        }
    }

    /**
     * Only emptiness is checked here; the stricter rules in checkButtonActive are what keep
     * Continue disabled until they hold. The username request starts the username, then email,
     * then confirm chain handled in setupObservers.
     */
    private fun onNextClick() {
        val fullname = binding.etFullname.text.toString().trim()
        val username = binding.etUsername.text.toString().trim()
        val email = binding.etEmail.text.toString().trim()
        val password = binding.etPass.text.toString().trim()

        if (fullname.isEmpty()) return
        if (username.isEmpty()) return
        if (email.isEmpty()) return
        if (password.isEmpty()) return

        viewModel.checkUserName(username)
    }

    /**
     * Takes the values from the underscore fields set by the check functions, not from the
     * EditTexts.
     */
    private fun goToConfirmRegister() {
        val intent = Intent(this, RegisterConfirmActivity::class.java)
        intent.putExtra(KEY_FULLNAME, _fullName)
        intent.putExtra(KEY_USERNAME, _username)
        intent.putExtra(KEY_EMAIL, _email)
        intent.putExtra(KEY_PASSWORD, _password)
        startActivity(intent)
    }

    /**
     * The button is switched off first and turned back on only when all five conditions pass, so
     * any early return leaves it disabled. For example, a username "ana" stops at the length check
     * because 3 < 4.
     */
    private fun checkButtonActive() {
        binding.btnContinue.isEnabled = false
        val fullname = binding.etFullname.text.toString().trim()
        val username = binding.etUsername.text.toString().trim()
        val email = binding.etEmail.text.toString().trim()
        val password = binding.etPass.text.toString().trim()

        if (fullname.isEmpty()) return
        if (username.length < 4) return
        if (!validateEmail(email)) return
        if (!validatePassword(password)) return
        if (!binding.checkTerms.isChecked) return
        binding.btnContinue.isEnabled = true
    }

    /**
     * The text is trimmed first, so whitespace-only input counts as empty and gets the ms08 error.
     */
    fun checkFullname() {
        val fullname = binding.etFullname.text.toString().trim()
        if (fullname.isNotEmpty()) {
            _fullName = fullname
            binding.tilFullname.hideError()
        } else
            binding.tilFullname.error = getString(R.string.ms08)
    }

    /**
     * length > 3 gives the same minimum of 4 as checkButtonActive, so "juan" passes both and "ana"
     * fails both.
     */
    fun checkUserName() {
        val username = binding.etUsername.text.toString().trim()
        if (username.isNotEmpty() && username.length > 3) {
            _username = username
            binding.tilUsername.hideError()
        } else
            binding.tilUsername.error = getString(R.string.ms08)
    }

    fun checkEmail() {
        val email = binding.etEmail.text.toString().trim()
        if (validateEmail(email)) {
            _email = email
            binding.tilEmail.hideError()
        } else {
            binding.tilEmail.error = "Error. El dato es incorrecto."
        }
    }

    fun checkPassword() {
        val password = binding.etPass.text.toString().trim()
        if (validatePassword(password)) {
            _password = password
            binding.tilPass.hideError()
        } else {
            binding.tilPass.error = "Ingrese una contraseña válida."
        }
    }

    /**
     * Uses Android's built-in email address pattern; matches() requires the whole trimmed string
     * to fit it.
     */
    private fun validateEmail(email: String): Boolean {
        val pattern = Patterns.EMAIL_ADDRESS
        return pattern.matcher(email).matches()
    }

    /**
     * Accepts 6 to 10 ASCII letters or digits. "abc123" passes, "abc12" fails on length 5,
     * "abcdef12345" fails on length 11, and "abc_12" fails on the underscore. Callers trim first,
     * so outer spaces never reach this check.
     */
    private fun validatePassword(pass: String): Boolean {
        if (pass.length < 6) return false
        if (pass.length >= 11) return false
        val pattern = Pattern.compile("^[A-Za-z0-9]+$")

        return pattern.matcher(pass).matches()
    }

    /**
     * Two clickable spans open LegalActivity, one with action_legal_type "terms" and one with
     * "aviso". The first span starts where its phrase begins and ends at fixed offset 43; the
     * second runs from its phrase to the end of the text. If a phrase is absent from the string
     * resource, indexOf gives -1 and setSpan throws IndexOutOfBoundsException.
     */
    private fun setupTermsText() {
        val text = getString(R.string.terms_text_register)
        val spannable: Spannable = SpannableString(text)
        val termsAndConditionsSpanned: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@RegisterActivity, LegalActivity::class.java)
                intent.putExtra("action_legal_type", "terms")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.linkColor = getColor(R.color.primary)
                ds.typeface = Typeface.DEFAULT_BOLD
                ds.isUnderlineText = false
            }
        }
        val privacyNoticeSpanned: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@RegisterActivity, LegalActivity::class.java)
                intent.putExtra("action_legal_type", "aviso")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.linkColor = getColor(R.color.primary)
                ds.typeface = Typeface.DEFAULT_BOLD
                ds.isUnderlineText = false
            }
        }
        spannable.setSpan(
            termsAndConditionsSpanned,
            text.indexOf("Términos y condiciones; así como"),
            43,
            0
        )
        spannable.setSpan(
            privacyNoticeSpanned,
            text.indexOf(" el contenido del Aviso de Privacidad Integral"),
            text.length,
            0
        )
        // LinkMovementMethod routes taps to the spans' onClick; without it the spans would only be
        // drawn as links.
        binding.tvTermsBtn.movementMethod = LinkMovementMethod.getInstance()
        binding.tvTermsBtn.setText(spannable, TextView.BufferType.SPANNABLE)
    }

    /**
     * This span only styles the "INICIA SESIÓN" part; its onClick is empty, and the click listener
     * on the whole TextView performs the navigation.
     */
    private fun setupLoginText() {
        val text = getString(R.string.login_hint)
        val spannable: Spannable = SpannableString(text)
        val loginSpanned: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.linkColor = getColor(R.color.primary)
                ds.typeface = Typeface.DEFAULT_BOLD
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {}
        }
        spannable.setSpan(
            loginSpanned,
            text.indexOf("INICIA SESIÓN"),
            text.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        binding.tvLoginBtn.text = spannable
        binding.tvLoginBtn.setOnClickListener {
            goToLogin()
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a LoginSocialActivity already in the back stack, and finish
     * removes this screen.
     */
    private fun goToLogin() {
        val intent = Intent(this, LoginSocialActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
        finish()
    }

    /**
     * Acts only when some view has focus; that view's window token tells the input method which
     * window's keyboard to hide.
     */
    private fun hideKeyboard() {
        val view = currentFocus
        view?.let { v ->
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    /**
     * Signing out first makes Google show the account chooser again instead of silently reusing
     * the last account; the result comes back through onActivityResult with RC_GOOGLE.
     */
    private fun googleLogin() {
        googleClient.signOut()
        val signInIntent = googleClient.signInIntent
        startActivityForResult(signInIntent, RC_GOOGLE)
    }

    /**
     * Registers a callback on facebookCallbackManager and starts a login that asks only for
     * "email". On success, if email was just granted and shouldCheckExistingAccounts is true, a
     * Graph "me" request fetches email and name, and Firebase lists the sign-in methods for that
     * email. Any existing method means a Firebase sign-in with the Facebook token; none means
     * RegisterConfirmActivity with that token. Every other branch falls back to
     * firebaseLoginWithProvider with linkToken.
     */
    private fun facebookLogin(shouldCheckExistingAccounts: Boolean = true, linkToken: String? = null) {
        LoadingView.showDialog(this, false, "")
        val callback = object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                if (result.recentlyGrantedPermissions.contains("email") && shouldCheckExistingAccounts) {
                    val request = GraphRequest.newMeRequest(result.accessToken) { obj, response ->
                        if (response?.error == null && obj != null) {
                            try {
                                val email = obj.optString("email")
                                fullName = obj.optString("name")
                                auth.fetchSignInMethodsForEmail(email)
                                    .addOnCompleteListener { task ->
                                        if (task.isSuccessful) {
                                            LoadingView.hideDialog()
                                            // A null result or null method list counts as 0, so
                                            // the email is treated as unregistered.
                                            val providerCount = task.result?.signInMethods?.size ?: 0
                                            if (providerCount > 0) {
                                                firebaseLoginWithProvider(
                                                    "FACEBOOK", result.accessToken.token
                                                )
                                            } else {
                                                val intent = Intent(
                                                    this@RegisterActivity,
                                                    RegisterConfirmActivity::class.java
                                                )
                                                intent.putExtra(KEY_EMAIL, email)
                                                intent.putExtra(KEY_FULLNAME, fullName)
                                                intent.putExtra(KEY_PROVIDER, "FACEBOOK")
                                                intent.putExtra(
                                                    KEY_PROVIDER_TOKEN, result.accessToken.token
                                                )
                                                LoadingView.hideDialog()
                                                startActivity(intent)
                                            }
                                        } else {
                                            firebaseLoginWithProvider(
                                                "FACEBOOK", result.accessToken.token, linkToken
                                            )
                                        }
                                    }
                            } catch (ex: Exception) {
                                firebaseLoginWithProvider("FACEBOOK", result.accessToken.token, linkToken)
                            }
                        } else {
                            firebaseLoginWithProvider("FACEBOOK", result.accessToken.token, linkToken)
                        }
                    }
                    val parameters = Bundle()
                    parameters.putString("fields", "email,name")
                    request.parameters = parameters
                    request.executeAsync()
                } else {
                    firebaseLoginWithProvider("FACEBOOK", result.accessToken.token, linkToken)
                }
            }

            override fun onCancel() {
                LoadingView.hideDialog()
            }

            // On an authorization error, an existing Facebook token is logged out so the next
            // attempt starts without it; the exception message is shown as a toast.
            override fun onError(exception: FacebookException) {
                LoadingView.hideDialog()
                if (exception is FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut()
                    }
                }
                Toast.makeText(this@RegisterActivity, exception.message, Toast.LENGTH_LONG).show()
            }
        }
        val permissions = listOf("email")
        val manager = LoginManager.getInstance()
        // The callback receives results only because onActivityResult forwards them to
        // facebookCallbackManager.
        manager.registerCallback(facebookCallbackManager, callback)
        LoginManager.getInstance().logInWithReadPermissions(this, permissions)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to the Facebook manager first, which delivers Facebook login results
        // to the callback set in facebookLogin; Google results are picked out by their request
        // code below.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_GOOGLE) {
            LoadingView.showDialog(this, false, "")
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // The account's display name is kept in fullName and its ID token becomes the
                // Firebase credential. An ApiException, for example when the user cancels the
                // chooser, only hides the loader.
                val account = task.getResult(ApiException::class.java) ?: return
                fullName = account.displayName ?: ""
                firebaseLoginWithProvider("GOOGLE", account.idToken ?: "")
            } catch (e: ApiException) {
                LoadingView.hideDialog()
            }
        }
    }

    /**
     * For "GOOGLE" the token is used as an ID token with no access token; any other provider
     * string takes the Facebook path. After a successful Firebase sign-in, the backend uid lookup
     * runs on IO. A null answer opens a retry dialog that repeats this same call; a new user goes
     * to RegisterConfirmActivity; an existing user is linked when shouldLink is set, otherwise
     * logged in through loginWithWS.
     */
    private fun firebaseLoginWithProvider(provider: String, token: String, linkToken: String? = null) {
        val credential = if (provider == "GOOGLE") {
            GoogleAuthProvider.getCredential(token, null)
        } else {
            FacebookAuthProvider.getCredential(token)
        }
        auth.signInWithCredential(credential).addOnCompleteListener { firebaseTask ->
            if (firebaseTask.isSuccessful) {
                lifecycleScope.launch(Dispatchers.IO) {
                    // checkUidExists is inverted so that true means the backend has no record of
                    // the uid, while a null answer stays null and means the lookup failed. A
                    // missing Firebase user sends an empty uid.
                    val isNewUser = sessionViewModel.checkUidExists(firebaseTask.result.user?.uid ?: "")?.let { !it }
                    withContext(Dispatchers.Main) {
                        if (isNewUser == null) {
                            LoadingView.hideDialog()
                            val dialog = BasicDialog()
                            dialog.title = getString(R.string.attention)
                            dialog.message = getString(R.string.ne_try_later)
                            dialog.positive = getString(R.string.retry)
                            dialog.negative = getString(R.string.cancel)
                            dialog.clickListener = object : BasicDialog.DialogClickListener {
                                override fun onPositiveClick() {
                                    dialog.dismiss()
                                    LoadingView.showDialog(this@RegisterActivity, false, "")
                                    firebaseLoginWithProvider(provider, token, linkToken)
                                }
                                override fun onNegativeClick() {
                                    dialog.dismiss()
                                }
                            }
                            dialog.show(supportFragmentManager, null)
                        } else if (isNewUser) {
                            val intent = Intent(
                                this@RegisterActivity,
                                RegisterConfirmActivity::class.java
                            )
                            intent.putExtra(KEY_EMAIL, firebaseTask.result?.user?.email)
                            intent.putExtra(KEY_FULLNAME, firebaseTask.result?.user?.displayName)
                            intent.putExtra(KEY_PROVIDER, provider)
                            intent.putExtra(KEY_PROVIDER_TOKEN, token)
                            LoadingView.hideDialog()
                            startActivity(intent)
                        } else if (shouldLink) {
                            if (linkToken != null) {
                                linkGoogle(linkToken)
                            } else {
                                linkFacebook()
                            }
                        } else {
                            loginWithWS()
                        }
                    }
                }
            } else {
                handleFirebaseException(firebaseTask)
            }
        }
    }

    /**
     * Gets the Firebase ID token, reads the stored notification token, and lists the current
     * email's sign-in methods. Each method is mapped to "google", "facebook" or "email", then a
     * LoginRequest is sent through sessionViewModel.login. The outcome arrives in the
     * loginLiveData and errorLiveData observers. With no current user or a failed token task,
     * nothing happens.
     */
    internal fun loginWithWS() {
        if (auth.currentUser != null) {
            auth.currentUser!!.getIdToken(false)?.addOnCompleteListener { tknTask ->
                if (tknTask.isSuccessful) {
                    val firebaseToken = tknTask.result.token ?: ""
                    val notificationToken =
                        getSharedPreferences(packageName, Context.MODE_PRIVATE).getFirebaseTokenNotifications()
                    val email = auth.currentUser?.email ?: ""
                    auth.fetchSignInMethodsForEmail(email).addOnCompleteListener { task ->
                        val providers = if (task.isSuccessful) {
                            task.result.signInMethods
                        } else null
                        if (providers == null) {
                            LoadingView.hideDialog()
                            Toast.makeText(this, getString(R.string.ne_try_later), Toast.LENGTH_LONG).show()
                            return@addOnCompleteListener
                        }
                        // Maps provider ids in place; for example ["google.com", "password"]
                        // becomes ["google", "email"], since every id other than the two social
                        // ones maps to "email".
                        providers!!.forEachIndexed { index, _ ->
                            providers[index] = when (providers[index]) {
                                "google.com" -> {
                                    "google"
                                }

                                "facebook.com" -> {
                                    "facebook"
                                }

                                else -> {
                                    "email"
                                }
                            }
                        }
                        // The third argument is the provider of the current sign-in, mapped the
                        // same way as the list.
                        val request = LoginRequest(
                            notificationToken, providers, when (auth.currentUser!!.getIdToken(false).result!!.signInProvider) {
                                "google.com" -> "google"
                                "facebook.com" -> "facebook"
                                else -> "email"
                            }
                        )
                        // The Firebase token is stored before the login request starts.
                        getSharedPreferences(packageName, Context.MODE_PRIVATE).saveFirebaseLoginToken(firebaseToken)
                        sessionViewModel.login(request, firebaseToken)
                    }
                }
            }
        }
    }

    /**
     * Three outcomes. An invalid user always signs out of Google and shows the disabled panel only
     * for ERROR_USER_DISABLED. A different-credential collision opens SecondaryAuthDialog with the
     * methods already on that email. Anything else shows a try-later dialog, whose buttons both
     * just dismiss, and signs out of Google. Other collision codes, or a failed method lookup,
     * show nothing beyond hiding the loader.
     */
    private fun handleFirebaseException(task: Task<AuthResult>){
        LoadingView.hideDialog()
        val exception = task.exception
        if (exception is FirebaseAuthInvalidUserException) {
            if (exception.errorCode == "ERROR_USER_DISABLED") {
                showDisableUserView()
            }
            googleClient.signOut()
        } else if (exception is FirebaseAuthUserCollisionException) {
            if (exception.errorCode == "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL") {
                auth.fetchSignInMethodsForEmail(exception.email ?: "")
                    .addOnCompleteListener {
                        if (it.isSuccessful) {
                            val dialog = SecondaryAuthDialog(
                                exception.email ?: "",
                                newProvider,
                                it.result.signInMethods ?: emptyList(),
                                onOptionSelected = { type, isSuccessful ->
                                    this.shouldLink = true
                                    LoadingView.showDialog(this, false, "")
                                    if (type == "GOOGLE") {
                                        googleLogin()
                                    } else if (type == "PASS" && isSuccessful == true) {
                                        linkFacebook()
                                    } else LoadingView.hideDialog()
                                }
                            )
                            dialog.show(supportFragmentManager, null)
                        }
                    }
            }
        } else {
            val dialog = BasicDialog()
            dialog.title = getString(R.string.attention)
            dialog.message = getString(R.string.ne_try_later)
            dialog.positive = getString(R.string.retry)
            dialog.negative = getString(R.string.cancel)
            dialog.clickListener = object : BasicDialog.DialogClickListener {
                override fun onPositiveClick() {
                    dialog.dismiss()
                }
                override fun onNegativeClick() {
                    dialog.dismiss()
                }
            }
            dialog.show(supportFragmentManager, null)
            googleClient.signOut()
        }
    }

    /**
     * Attaches the Google ID token credential to the current Firebase user; success continues to
     * backend login through loginWithWS, failure shows the google_error_linking dialog. With no
     * current user, no request is made.
     */
    internal fun linkGoogle(token: String) {
        val credential = GoogleAuthProvider.getCredential(token, null)
        auth.currentUser?.linkWithCredential(credential)
            ?.addOnCompleteListener {
                if (it.isSuccessful) {
                    loginWithWS()
                } else {
                    LoadingView.hideDialog()
                    val dialog = BasicDialog()
                    dialog.title = getString(R.string.were_sorry)
                    dialog.message = getString(R.string.google_error_linking)
                    dialog.positive = getString(R.string.accept)
                    dialog.clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            dialog.dismiss()
                        }
                        override fun onNegativeClick() {}
                    }
                    dialog.show(supportFragmentManager, null)
                }
            }
    }

    /**
     * Uses whichever Facebook access token is current, passing an empty string when none exists;
     * success continues to loginWithWS, failure shows the fb_error_linking dialog.
     */
    internal fun linkFacebook() {
        val accessToken = AccessToken.getCurrentAccessToken()
        val credential = FacebookAuthProvider.getCredential(accessToken?.token ?: "")
        auth.currentUser?.linkWithCredential(credential)
            ?.addOnCompleteListener {
                if (it.isSuccessful) {
                    loginWithWS()
                } else {
                    LoadingView.hideDialog()
                    val dialog = BasicDialog()
                    dialog.title = getString(R.string.were_sorry)
                    dialog.message = getString(R.string.fb_error_linking)
                    dialog.positive = getString(R.string.accept)
                    dialog.clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            dialog.dismiss()
                        }
                        override fun onNegativeClick() {}
                    }
                    dialog.show(supportFragmentManager, null)
                }
            }
    }

    /**
     * Formats comunicate_mensaje with the broadcaster string, shows the panel and hides both
     * social buttons, so no more social attempts start from this screen; the panel's accept
     * button, wired in onCreate, finishes the activity.
     */
    private fun showDisableUserView() {
        binding.disabledUser.textContacto.text =
            String.format(getString(R.string.comunicate_mensaje), getString(R.string.broadcaster))
        binding.disabledUser.disabledContainer.visibility = View.VISIBLE
        binding.btnFacebookLogin.visibility = View.GONE
        binding.btnGoogleLogin.visibility = View.GONE
    }
}
