/*
 * Signs a user in with Google or Facebook through Firebase, then completes a backend login through
 * the session view model and opens the main screen. Google results arrive in onActivityResult
 * under RC_GOOGLE, and Facebook results reach their callback because onActivityResult forwards
 * every result to the callback manager. Both paths first look up the email's existing Firebase
 * sign-in methods: an unknown email goes to the registration confirm screen, a known one is signed
 * in by firebaseLoginWithProvider, and a mismatched provider opens a SecondaryAuthDialog. Choosing
 * a provider in that dialog sets shouldLink, so the pending credential is linked after signing in
 * with the existing one. loginWithWS builds the backend request, and the LiveData observers
 * registered in onCreate finish the flow or sign everything out; newProvider, shouldLink and
 * fullName are shared between click handlers and later async callbacks.
 */
package com.melrenia.digital.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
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
import com.galrerel.compass.core.model.compass.UserType
import com.galrerel.compass.tracker.CompassTracking
import com.melrenia.digital.R
import com.melrenia.digital.databinding.ActivityLoginSocialBinding
import com.melrenia.digital.model.apientities.session.LoginRequest
import com.melrenia.digital.model.repository.SessionRepository
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.register.RegisterConfirmActivity
import com.melrenia.digital.utils.analytics.screenEvent
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.dialog.SecondaryAuthDialog
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.persistence.getFirebaseTokenNotifications
import com.melrenia.digital.utils.persistence.saveFirebaseLoginToken
import com.melrenia.digital.utils.persistence.saveUserData
import com.melrenia.digital.utils.persistence.saveUserToken
import com.melrenia.digital.viewmodel.session.SessionViewModel
import com.melrenia.digital.viewmodel.session.SessionViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginSocialActivity : AppCompatActivity() {

    /**
     * Built in onCreate with an options object that requests an ID token and the email, and signed
     * out before each sign-in and after failures.
     */
    private lateinit var googleClient: GoogleSignInClient

    private lateinit var binding: ActivityLoginSocialBinding

    /**
     * Created in onCreate before any facebookLogin call registers its callback on it; it only sees
     * results because onActivityResult passes every result to it.
     */
    private lateinit var facebookCallbackManager: CallbackManager

    lateinit var auth: FirebaseAuth

    /**
     * Non-null only when the launching intent carried "is_from_pref"; in that case back navigation
     * opens MainActivity instead of finishing.
     */
    private var isFrom: String? = null

    /**
     * Set to true only inside SecondaryAuthDialog callbacks, and reset by each login button. While
     * true, a successful Firebase sign-in of an existing user links the pending credential instead
     * of calling loginWithWS.
     */
    var shouldLink: Boolean = false

    /**
     * The repository gets the API service and the app-private preferences file named after the
     * package, the same file this screen uses to store user data and tokens.
     */
    private val viewModel: SessionViewModel by viewModels {
        SessionViewModelFactory(SessionRepository(APIModule.getAPIService(), getSharedPreferences(packageName, Context.MODE_PRIVATE)))
    }

    /**
     * Request code that onActivityResult uses to recognise the Google sign-in result; the Facebook
     * SDK's results are handled by the callback manager whatever their code.
     */
    private val RC_GOOGLE = 208

    /**
     * Filled from the Graph "name" field or the Google display name, and passed to the
     * registration screen as FULLNAME_KEY.
     */
    var fullName = ""

    /**
     * Label of the button pressed, "Google" or "Facebook", passed to SecondaryAuthDialog as the
     * provider being added. It uses a different casing from the "GOOGLE"/"FACEBOOK" values that
     * dialog callbacks compare against.
     */
    private var newProvider: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginSocialBinding.inflate(layoutInflater)
        setContentView(binding.root)
        trackScreen("SignUpOptions")
        screenEvent("inicio_sesion", "Inicio de sesi\u00f3n")

        // Configure Google Sign-In
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        // The ID token requested here is what GoogleAuthProvider.getCredential later turns into a
        // Firebase credential.
        googleClient = GoogleSignIn.getClient(this, gso)

        // Initialize Firebase Auth
        auth = Firebase.auth

        //Facebook Init
        facebookCallbackManager = CallbackManager.Factory.create()

        isFrom = intent.getStringExtra("is_from_pref")

        // The disabled-account overlay starts hidden; only showDisableUserView makes it visible.
        binding.disabledUser.disabledContainer.visibility = View.GONE


        // An empty listener makes the overlay clickable, so it consumes taps instead of letting
        // them reach the buttons underneath.
        binding.disabledUser.disabledContainer.setOnClickListener { }

        binding.disabledUser.btnAceptar.setOnClickListener { finish() }

        // Clearing shouldLink keeps an abandoned link attempt from turning this fresh sign-in into
        // a link.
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

        binding.btnEmailLogin.setOnClickListener {
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
        }

        binding.btnBack.setOnClickListener {
           onBackPressed()
        }

        // Observers are bound to this activity's lifecycle and receive the results of
        // viewModel.login calls made from loginWithWS.
        setupObservers()
    }

    private fun setupObservers() {
        // The backend user data is saved first. The Firebase ID token is then read without forcing
        // a refresh, and only when that read succeeds is the token stored, the tracking user set
        // and MainActivity opened over a cleared task. With no current Firebase user nothing
        // happens after the data is saved.
        viewModel.loginLiveData.observe(this) { response ->
            LoadingView.hideDialog()

            getSharedPreferences(packageName, Context.MODE_PRIVATE).saveUserData(response.data)

            auth.currentUser?.getIdToken(false)
                ?.addOnSuccessListener {
                    getSharedPreferences(packageName, Context.MODE_PRIVATE).saveUserToken(it.token ?: "")
                    val instance = CompassTracking.getInstance()
                    instance.setSiteUserId(response.data.email)
                    instance.setUserType(UserType.Logged)

                    val intent = Intent(this, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("GO_HOME", true)
                    startActivity(intent)
                }
        }

        // A backend error signs out of both Firebase and Google, so the next button press starts
        // from a clean session. The dialog text comes from the error's message id.
        viewModel.errorLiveData.observe(this) { error ->
            LoadingView.hideDialog()
            auth.signOut()
            googleClient.signOut()

            val dialog = BasicDialog()
            dialog.title = getString(R.string.attention)
            dialog.message = getString(error.messageId)
            dialog.positive = getString(R.string.accept)
            dialog.clickListener = object : BasicDialog.DialogClickListener {
                override fun onPositiveClick() {
                    dialog.dismiss()
                }

                override fun onNegativeClick() {

                }
            }
            dialog.show(supportFragmentManager, null)
        }
    }

    private fun googleLogin() {
        // Signing out first makes Google Sign-In show the account chooser instead of silently
        // reusing the last account.
        googleClient.signOut()
        val signInIntent = googleClient.signInIntent
        startActivityForResult(signInIntent, RC_GOOGLE)
    }

    /**
     * With default arguments this is a plain Facebook sign-in. SecondaryAuthDialog calls it with
     * isFirstFacebookLogin false to skip the Graph email lookup and go straight to Firebase,
     * carrying the Google ID token so it can be linked after the Facebook sign-in.
     */
    private fun facebookLogin(isFirstFacebookLogin: Boolean = true, googleIdToken: String? = null) {
        // Captured by the callback and by the timeout coroutine below; any callback clears it, so
        // the timeout only hides a loader that no callback has dealt with.
        var isInFacebookLogin: Boolean = true
        LoadingView.showDialog(this, false, "")
        val permisos = listOf(("email"))
        LoginManager.getInstance().registerCallback(facebookCallbackManager, object :
            FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                isInFacebookLogin = false
                // The Graph lookup runs only when this login's recently granted permissions
                // include email and this is a first login. Otherwise the access token goes
                // straight to Firebase.
                if (result.recentlyGrantedPermissions.contains("email") && isFirstFacebookLogin) {
                    val request = GraphRequest.newMeRequest(result.accessToken) { `object`, response ->
                        if (response?.error == null && `object` != null) {
                            try {
                                val email = `object`.optString("email")
                                fullName = `object`.optString("name")

                                auth.fetchSignInMethodsForEmail(email)
                                    .addOnCompleteListener { task ->
                                        LoadingView.hideDialog()

                                        // When the method lookup itself fails, the loader is
                                        // hidden and no message is shown.
                                        if (task.isSuccessful) {
                                            val methods = task.result.signInMethods
                                            // Any existing method for the email leads to a
                                            // Facebook sign-in; the Google path's check for its
                                            // own provider is absent here. A conflicting account
                                            // therefore surfaces as a collision in
                                            // handleFirebaseException. An email with no methods
                                            // goes to registration with the Facebook access token.
                                            if ((methods?.size ?: 0) > 0) {
                                                firebaseLoginWithProvider("FACEBOOK", result.accessToken.token, null)
                                            } else {
                                                val intent = Intent(this@LoginSocialActivity, RegisterConfirmActivity::class.java)
                                                intent.putExtra("EMAIL_KEY", email)
                                                intent.putExtra("FULLNAME_KEY", fullName)
                                                intent.putExtra("IS_SOCIAL_PROVIDER", "FACEBOOK")
                                                intent.putExtra("PROVIDER_TOKEN", result.accessToken.token)
                                                LoadingView.hideDialog()
                                                startActivity(intent)
                                            }
                                        }
                                    }
                            } catch (e: Exception) {
                                // If reading the Graph response throws, the flow falls back to a
                                // direct Firebase sign-in with the same access token.
                                firebaseLoginWithProvider("FACEBOOK", result.accessToken.token, googleIdToken)
                            }
                        } else {
                            LoadingView.hideDialog()
                        }
                    }
                    val parameters = Bundle()
                    // Limits the Graph response to the two fields read above.
                    parameters.putString("fields", "email,name")
                    request.parameters = parameters
                    request.executeAsync()
                } else {
                    firebaseLoginWithProvider("FACEBOOK", result.accessToken.token, googleIdToken)
                }
            }

            override fun onCancel() {
                LoadingView.hideDialog()
                isInFacebookLogin = false
            }

            override fun onError(error: FacebookException) {
                isInFacebookLogin = false
                LoadingView.hideDialog()
                if (error is FacebookAuthorizationException) {
                    // On an authorization error with a token still cached, logging out drops that
                    // token, so the next attempt authorises again.
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut()
                    }
                }
                Toast.makeText(this@LoginSocialActivity, error.message, Toast.LENGTH_LONG).show()
            }
        })
        // Starts the Facebook login; its result comes back through onActivityResult, then the
        // callback manager, then the callback registered above.
        LoginManager.getInstance().logInWithReadPermissions(this, permisos)
        // Hide the loader if the Facebook login hasn't answered after 70 seconds
        this.lifecycleScope.launch (Dispatchers.IO) {
            delay(70000)
            withContext (Dispatchers.Main) {
                if (isInFacebookLogin) LoadingView.hideDialog()
            }
        }
    }

    override fun onBackPressed() {
        // isFrom is set once in onCreate, so this choice is the same for the screen's whole life.
        if (isFrom != null) {
            goToHome()
        } else {
            super.onBackPressed()
        }
    }

    private fun goToHome() {
        // Clearing the task makes MainActivity the only screen left, with GO_HOME asking it to
        // show its home content.
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("GO_HOME", true)
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Facebook results are forwarded before the request code is checked, because they never
        // use RC_GOOGLE.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_GOOGLE) {
            // The loader is shown for Google results only; each branch below hides it again or
            // hands it to the next step.
            LoadingView.showDialog(this, false, "")
            try {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                // getResult throws ApiException when the user cancels or sign-in fails; the catch
                // below only hides the loader.
                val account = task.getResult(ApiException::class.java)
                if (account != null) {
                    val email = account.email!!
                    fullName = account.displayName ?: ""
                    auth.fetchSignInMethodsForEmail(email)
                        .addOnCompleteListener {
                            if (it.isSuccessful) {
                                val methods = it.result.signInMethods
                                // Three cases: no methods means registration; methods without
                                // "google.com" open the secondary-auth dialog; methods including
                                // it sign in directly. For example, ["password"] opens the dialog,
                                // while ["google.com"] signs in with the account's ID token.
                                if ((methods?.size ?: 0) > 0) {
                                    if (methods?.contains(GoogleAuthProvider.PROVIDER_ID) != true) {
                                        // On "FACEBOOK" the Facebook flow runs with the Google ID
                                        // token attached for linking. On a successful "PASS" the
                                        // Google credential is linked to whatever Firebase user is
                                        // then current. Any other outcome just hides the loader.
                                        SecondaryAuthDialog(email, newProvider, it.result.signInMethods ?: listOf()) { provider, isSuccessful ->
                                            shouldLink = true
                                            LoadingView.showDialog(this, false, "")
                                            if (provider == "FACEBOOK") {
                                                facebookLogin(false, account.idToken)
                                            } else if (provider == "PASS" && isSuccessful == true) {
                                                if (account.idToken != null) {
                                                    linkGoogle(account.idToken!!)
                                                } else {
                                                    // With no Google ID token, the Facebook SDK's
                                                    // current access token is linked instead.
                                                    linkFacebook()
                                                }
                                            } else {
                                                LoadingView.hideDialog()
                                            }
                                        }
                                            .show(supportFragmentManager, null)
                                    } else {
                                        firebaseLoginWithProvider("GOOGLE", account.idToken ?: "", null)
                                    }
                                } else {
                                    // The Google ID token goes along as PROVIDER_TOKEN, so
                                    // registration can create the Firebase account with it.
                                    val intent = Intent(this, RegisterConfirmActivity::class.java)
                                    intent.putExtra("EMAIL_KEY", email)
                                    intent.putExtra("FULLNAME_KEY", fullName)
                                    intent.putExtra("IS_SOCIAL_PROVIDER", "GOOGLE")
                                    intent.putExtra("PROVIDER_TOKEN", account.idToken)
                                    LoadingView.hideDialog()
                                    startActivity(intent)
                                }
                            } else {
                                // A failed method lookup shows a generic try-later toast.
                                LoadingView.hideDialog()
                                Toast.makeText(this, getString(R.string.ne_try_later), Toast.LENGTH_LONG).show()
                            }
                        }
                }
            } catch (e: ApiException) {
                LoadingView.hideDialog()
            }
        }
    }

    /**
     * token is the Google ID token or the Facebook access token, depending on provider.
     * googleIdToken is used only after sign-in, to link a Google credential when shouldLink is
     * true.
     */
    private fun firebaseLoginWithProvider(provider: String, token: String, googleIdToken: String? = null) {
        val credential = if (provider == "GOOGLE"){
            GoogleAuthProvider.getCredential(token, null)
        } else {
            FacebookAuthProvider.getCredential(token)
        }
        auth.signInWithCredential(credential)
            .addOnCompleteListener { authTask ->
                if (authTask.isSuccessful) {
                    this.lifecycleScope.launch(Dispatchers.IO) {
                        // checkUidExists runs on the IO dispatcher, and its answer is negated. A
                        // null result, meaning the lookup failed, stays null and leads to the
                        // retry dialog; false becomes true, meaning the backend does not know this
                        // uid.
                        val isNewUser =
                            viewModel.checkUidExists(authTask.result.user?.uid ?: "")?.not()
                        withContext (Dispatchers.Main) {
                            if (isNewUser == null) {
                                LoadingView.hideDialog()
                                val dialog = BasicDialog()
                                dialog.title = getString(R.string.attention)
                                dialog.message = getString(R.string.ne_try_later)
                                dialog.positive = getString(R.string.retry)
                                dialog.negative = getString(R.string.cancel)
                                dialog.clickListener = object :
                                    BasicDialog.DialogClickListener {
                                    override fun onPositiveClick() {
                                        dialog.dismiss()
                                        LoadingView.showDialog(this@LoginSocialActivity, false, "")
                                        // Retry repeats the whole Firebase sign-in with the same
                                        // arguments, not just the uid check.
                                        firebaseLoginWithProvider(provider, token, googleIdToken)
                                    }

                                    override fun onNegativeClick() {
                                        dialog.dismiss()
                                    }
                                }
                                dialog.show(supportFragmentManager, null)
                            } else {
                                // The Firebase sign-in succeeded but the backend has no user, so
                                // registration gets the Firebase user's email and name plus the
                                // provider token.
                                if (isNewUser) {
                                    val intent = Intent(
                                        this@LoginSocialActivity,
                                        RegisterConfirmActivity::class.java
                                    )
                                    intent.putExtra(
                                        "EMAIL_KEY",
                                        authTask.result.user?.email
                                    )
                                    intent.putExtra(
                                        "FULLNAME_KEY",
                                        authTask.result.user?.displayName
                                    )
                                    intent.putExtra("IS_SOCIAL_PROVIDER", provider)
                                    intent.putExtra("PROVIDER_TOKEN", token)
                                    LoadingView.hideDialog()
                                    startActivity(intent)
                                } else if (shouldLink) {
                                    // A carried Google ID token takes priority; without one, the
                                    // current Facebook access token is linked.
                                    if (googleIdToken != null) {
                                        linkGoogle(googleIdToken)
                                    } else {
                                        linkFacebook()
                                    }
                                } else {
                                    // This is the normal path for an existing user with no pending
                                    // link.
                                    loginWithWS()
                                }
                            }
                        }
                    }
                } else {
                    // Every Firebase sign-in failure is routed here, including collisions that
                    // start a linking flow.
                    handleFirebaseException(authTask)
                }
            }
    }

    /**
     * Chains four steps before calling the view model: the cached Firebase ID token, the stored
     * notification key, the email's sign-in methods, and the current sign-in provider. The outcome
     * arrives through loginLiveData or errorLiveData.
     */
    private fun loginWithWS() {
        auth.currentUser?.getIdToken(false)?.addOnCompleteListener { accessData ->
            if (accessData.isSuccessful) {
                val access = accessData.result.token ?: ""
                val notifKey = getSharedPreferences(packageName, Context.MODE_PRIVATE).getFirebaseTokenNotifications()
                // Without a current user the email is empty and the method lookup below runs with
                // it.
                val email = auth.currentUser?.email ?: ""
                auth.fetchSignInMethodsForEmail(email)
                    .addOnCompleteListener {
                        val methods = if (it.isSuccessful) it.result.signInMethods else null
                        // A failed lookup or null list stops here with a toast; the backend login
                        // is not attempted.
                        if (methods == null) {
                            LoadingView.hideDialog()
                            Toast.makeText(this, getString(R.string.ne_try_later), Toast.LENGTH_LONG).show()
                            return@addOnCompleteListener
                        }
                        // Provider ids are replaced in place by the names the backend expects
                        methods.forEachIndexed { index, s ->
                            methods[index] = when {
                                s == GoogleAuthProvider.PROVIDER_ID -> "google"
                                s == FacebookAuthProvider.PROVIDER_ID -> "facebook"
                                else -> "email"
                            }
                        }
                        // The token's sign-in provider names the method used for this session,
                        // mapped with the same rule as the list above.
                        val currentProvider = auth.currentUser!!.getIdToken(false).result.signInProvider

                        val provider = when {
                            currentProvider == "google.com" -> "google"
                            currentProvider == "facebook.com" -> "facebook"
                            else -> "email"
                        }
                        val loginParams = LoginRequest(notifKey, methods, provider)
                        // The Firebase token is stored before the request, independently of the
                        // backend's answer.
                        getSharedPreferences(packageName, Context.MODE_PRIVATE).saveFirebaseLoginToken(access)
                        viewModel.login(loginParams, access)
                    }
            }
        }
    }

    private fun handleFirebaseException(authTask: Task<AuthResult>) {
        LoadingView.hideDialog()
        val exception = authTask.exception
        // Only the disabled-account code shows the overlay; other invalid-user codes just sign
        // Google out without a message.
        if (exception is FirebaseAuthInvalidUserException) {
            if (exception.errorCode == "ERROR_USER_DISABLED") {
                showDisableUserView()
            }
            googleClient.signOut()
        } else if (exception is FirebaseAuthUserCollisionException) {
            // A Facebook credential whose email already belongs to another provider lands here.
            // Choosing "GOOGLE" starts Google sign-in with shouldLink set. When that sign-in
            // succeeds with no googleIdToken, firebaseLoginWithProvider links the current Facebook
            // access token. A successful "PASS" links Facebook right away.
            if (exception.errorCode == "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL") {
                val email = exception.email
                auth.fetchSignInMethodsForEmail(email ?: "")
                    .addOnCompleteListener {
                        if (it.isSuccessful) {
                            val methods = it.result.signInMethods
                            SecondaryAuthDialog(
                                email ?: "",
                                newProvider,
                                methods ?: listOf()
                            ) { provider, isSuccessful ->
                                shouldLink = true
                                LoadingView.showDialog(this, false, "")
                                if (provider == "GOOGLE") {
                                    googleLogin()
                                } else if (provider == "PASS" && isSuccessful == true) {
                                    linkFacebook()
                                } else {
                                    LoadingView.hideDialog()
                                }
                            }
                                .show(supportFragmentManager, null)
                        }
                    }
            }
        } else {
            // Any other failure gets a generic dialog whose two buttons both only dismiss it, and
            // the Google session is cleared.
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
     * Attaches the Google credential to the signed-in Firebase user and, on success, continues
     * with the backend login. It does nothing when no Firebase user is signed in.
     */
    private fun linkGoogle(token: String) {
        val credential = GoogleAuthProvider.getCredential(token, null)
        auth.currentUser?.linkWithCredential(credential)?.addOnCompleteListener {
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

                    override fun onNegativeClick() {

                    }
                }
                dialog.show(supportFragmentManager, null)
            }
        }
    }

    private fun linkFacebook() {
        // Takes the Facebook SDK's cached access token, falling back to an empty string when none
        // is present.
        val accessToken = AccessToken.getCurrentAccessToken()?.token ?: ""
        val credentials = FacebookAuthProvider.getCredential(accessToken)
        auth.currentUser?.linkWithCredential(credentials)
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

                        override fun onNegativeClick() {

                        }
                    }
                    dialog.show(supportFragmentManager, null)
                }
            }
    }

    /**
     * Fills the contact text from a format resource and shows the overlay. All three login buttons
     * are hidden, so only Accept, which finishes the screen, remains.
     */
    private fun showDisableUserView() {
        binding.disabledUser.textContacto.text = String.format(getString(R.string.comunicate_mensaje), getString(R.string.broadcaster))
        binding.disabledUser.disabledContainer.visibility = View.VISIBLE
        binding.btnFacebookLogin.visibility = View.GONE
        binding.btnGoogleLogin.visibility = View.GONE
        binding.btnEmailLogin.visibility = View.GONE
    }
}
