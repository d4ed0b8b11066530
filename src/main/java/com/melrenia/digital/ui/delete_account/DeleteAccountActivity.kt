/*
 * Screen where the user confirms account deletion by typing a confirmation word, optionally gives
 * reasons, and sends a delete request through the view model. onCreate reads the stored token,
 * disables the delete button, then registers the text watcher, the LiveData observers and the
 * click handlers. Each edit of the word field runs areFieldsCompleted, and a click shows the
 * loader and calls deleteAccount with the token and reasons. On success a dialog's positive action
 * signs out of Firebase, marks the tracker user as anonymous and opens MainActivity; on error the
 * loader closes and a message appears on the word field.
 */
package com.melrenia.digital.ui.delete_account

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.FirebaseAuth
import com.galrerel.compass.core.model.compass.UserType
import com.galrerel.compass.tracker.CompassTracking
import com.melrenia.digital.R
import com.melrenia.digital.databinding.ActivityDeleteAccountBinding
import com.melrenia.digital.model.apientities.deleteUser.DeleteUserData
import com.melrenia.digital.model.repository.UserAccountRepository
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.utils.analytics.screenEvent
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.viewmodel.userAccount.UserAccountViewModel
import com.melrenia.digital.viewmodel.userAccount.UserAccountViewModelFactory

class DeleteAccountActivity : AppCompatActivity() {

    private var _binding: ActivityDeleteAccountBinding? = null
    /**
     * Non-null accessor, usable only after onCreate has assigned _binding.
     */
    private val binding get() = _binding!!
    /**
     * Read once in onCreate and reused for every delete request, so a token changed later in
     * preferences is not picked up here.
     */
    private lateinit var token: String
    private lateinit var prefs: SharedPreferences
    lateinit var auth : FirebaseAuth

    /**
     * Created lazily on first access, which is the observer registration in setListeners; the
     * repository gets the API service and the same preferences file the token comes from.
     */
    private val sessionViewModel: UserAccountViewModel by viewModels {
        UserAccountViewModelFactory(
            UserAccountRepository(
                APIModule.getAPIService(),
                getSharedPreferences(packageName, Context.MODE_PRIVATE)
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityDeleteAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        trackScreen("DeleteUser")
        screenEvent("eliminar_cuenta", "Eliminar Cuenta")

        auth = FirebaseAuth.getInstance()

        val sharedPrefs = getSharedPreferences(packageName, MODE_PRIVATE)
        token = sharedPrefs.getUserToken()

        prefs = this.getSharedPreferences(packageName, Context.MODE_PRIVATE)

        // The button is disabled first, so only the text watcher registered next can enable it.
        blockElements()
        setListeners()
        setEvents()
    }

    private fun setEvents() {
        binding.clRoot.setOnClickListener {
            hideKeyboard()
        }

        binding.btnBack.setOnClickListener {
            finish()
        }

        binding.btnDeleteAccount.setOnClickListener{
            // The loader stays up until one of the two observers in setListeners hides it.
            LoadingView.showDialog(this, false, "")
            // The reasons text is sent as typed and may be empty.
            val payload = DeleteUserData(
                binding.edtReasons.text.toString()
            )
            sessionViewModel.deleteAccount(token, payload)
        }

    }

    private fun goToHome() {
        val intent = Intent(this, MainActivity::class.java)
        intent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Runs only from the success dialog, and the caller then finishes this activity.
        startActivity(intent)
    }

    private fun setListeners() {
        binding.etWord.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Runs after every edit, so removing one letter from a correct word disables the
            // button again.
            override fun afterTextChanged(s: Editable?) {
                areFieldsCompleted()
            }
        })

        // The response value itself is not read; any emission shows the success dialog.
        sessionViewModel.deletedUserLiveData.observe(this){ response->
            LoadingView.hideDialog()

            val dialog = BasicDialog()
            dialog.title = "CUENTA ELIMINADA"
            dialog.message = "Tu cuenta ha sido eliminada con éxito, recibirás un correo electrónico con la confirmación.\n\nTienes 24 horas para reingresar a tu cuenta, antes de que sea eliminada permanentemente."
            dialog.positive = "Aceptar"
            dialog.fontSizeMessage = 13
            dialog.clickListener = object : BasicDialog.DialogClickListener{
                // Order: close the dialog, sign out, reset the tracker user type, then leave for
                // MainActivity and finish this screen.
                override fun onPositiveClick() {
                    dialog.dismiss()
                    auth.signOut()
                    CompassTracking.getInstance().setUserType(UserType.Anonymous)
                    goToHome()
                    finish()
                }
                override fun onNegativeClick() {
                    dialog.dismiss()
                }
            }
            dialog.show(supportFragmentManager, null)
        }

        // The error code is ignored; the button keeps its current state, so the user can press it
        // again.
        sessionViewModel.errorLiveData.observe(this){code ->
            binding.etWord.error = "Ocurrió un error, reintenta más tarde."
            LoadingView.hideDialog()

        }
    }

    private fun blockElements() {
        binding.btnDeleteAccount.isClickable = false
        binding.btnDeleteAccount.isEnabled = false
    }

    private fun areFieldsCompleted() {
        // Exact, case-sensitive match: "Eliminar" enables the button, while "eliminar" or
        // "Eliminar " (trailing space) keep it disabled.
        if (binding.etWord.text.toString().isNotEmpty() &&
            binding.etWord.text.toString() == "Eliminar") {

            binding.btnDeleteAccount.isEnabled = true
            binding.btnDeleteAccount.isClickable = true
            binding.btnDeleteAccount.setBackgroundColor(getColor(R.color.primary))
            binding.btnDeleteAccount.setTextColor(getColor(R.color.white))
            binding.etWord.error = null

        } else {

            binding.btnDeleteAccount.isEnabled = false
            binding.btnDeleteAccount.isClickable = false
            // Grey background marks the disabled state; the text stays white in both branches.
            binding.btnDeleteAccount.setBackgroundColor(getColor(androidx.appcompat.R.color.dim_foreground_disabled_material_dark))
            binding.btnDeleteAccount.setTextColor(getColor(R.color.white))
            binding.etWord.error = null

        }
    }

    private fun hideKeyboard() {
        // currentFocus is null when no view holds focus, in which case there is no keyboard to
        // hide.
        val view = currentFocus
        if (view != null) {
            val inputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

}
