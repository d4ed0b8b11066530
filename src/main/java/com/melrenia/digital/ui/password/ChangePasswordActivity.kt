/*
 * Lets a signed-in user change their password. Three text watchers re-check the fields after every
 * edit and keep the button enabled only while all of them are filled and both new passwords are at
 * least six characters long. A click compares the new password with its confirmation. If they
 * match, the user signs in again with their email and current password, and only then is the new
 * password set. The outcome is shown in a dialog: success closes the screen, and failure leaves it
 * open. The view binding and the `passwordMatches` flag are shared by these steps.
 */
package com.melrenia.digital.ui.password

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.R
import com.melrenia.digital.databinding.ActivityChangePasswordBinding
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog

class ChangePasswordActivity : AppCompatActivity() {

    /**
     * Set in `onCreate`. Reading `binding` before inflation throws, because of the `!!`.
     */
    private var _binding: ActivityChangePasswordBinding? = null
    private val binding get() = _binding!!

    /**
     * Written on every click before it is read, so it never carries a stale value from an earlier
     * attempt.
     */
    private var passwordMatches = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        trackScreen("ChangePassword")

        // The button starts disabled here, but its colours change only when `isFieldsCompleted`
        // first runs, which happens after the first edit.
        blockElements()
        setEvents()
        setListeners()
    }

    private fun blockElements() {
        binding.btnChangePassword.isClickable = false
        binding.btnChangePassword.isEnabled = false
    }

    private fun setEvents(){
        binding.btnBack.setOnClickListener { this.finish() }
        binding.btnChangePassword.setOnClickListener {
            // Clears any earlier wrong-password message so that each attempt starts fresh.
            binding.tvPassCurrent.error = null
            // Exact, case-sensitive text match. For example, "abc123" and "Abc123" do not match,
            // so the error is shown and no Firebase call is made.
            if (binding.etNewPass.text.toString() == binding.etConfirmNewPass.text.toString()) {
                passwordMatches = true
                binding.tvConfirmNewPass.error = null
            } else {
                passwordMatches = false
                binding.tvConfirmNewPass.error = "Las contraseñas no coinciden."
            }
            if (passwordMatches) { updatePassword() }
        }
    }

    private fun setListeners(){

        // The button state is re-checked after edits to any of the three password fields.
        binding.etNewPass.addTextChangedListener ( object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { isFieldsCompleted() }
        })

        binding.etConfirmNewPass.addTextChangedListener ( object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { isFieldsCompleted() }
        })

        binding.etPassCurrent.addTextChangedListener ( object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { isFieldsCompleted() }
        })

    }


    /**
     * Runs only after the new password and its confirmation match. It chains two asynchronous
     * Firebase tasks, reauthentication and then the password update, and the second starts only
     * inside the first one's success callback.
     */
    private fun updatePassword() {

        val auth = FirebaseAuth.getInstance()
        val currentUser: FirebaseUser? = auth.currentUser

        val newPass: String = binding.etNewPass.text.toString()
        val credential: AuthCredential?

        Firebase.auth.currentUser?.let{ fbuser ->
            if (fbuser.email!=null){
                // The credential pairs the account's email with whatever the user typed as the
                // current password. Reauthentication checks this pair against the account.
                credential = EmailAuthProvider.getCredential(fbuser.email!!, binding.etPassCurrent.text.toString())
                if (credential!=null){

                    fbuser.reauthenticate(credential)
                        .addOnCompleteListener{
                            // The current password must be verified before the new one is set
                            if (!it.isSuccessful) {
                                // Every unsuccessful reauthentication ends here with this message,
                                // and the password is not changed.
                                binding.tvPassCurrent.error = "Contraseña incorrecta."
                                return@addOnCompleteListener
                            }
                            // Reached only after reauthentication succeeds. The user read at the
                            // start of the method is the one updated.
                            currentUser!!.updatePassword(newPass)
                                .addOnCompleteListener { task ->
                                    if (task.isSuccessful) {
                                        // This dialog has only a positive button. Pressing it
                                        // dismisses the dialog and finishes the activity, which
                                        // returns the user to the previous screen.
                                        val dialog = BasicDialog()
                                        dialog.title = "CONTRASEÑA ACTUALIZADA"
                                        dialog.message = "La próxima vez que inicies sesión utiliza tu nueva contraseña."
                                        dialog.positive = "Aceptar"
                                        dialog.negative = null
                                        dialog.clickListener = object: BasicDialog.DialogClickListener{
                                            override fun onPositiveClick() {
                                                dialog.dismiss()
                                                this@ChangePasswordActivity.finish()
                                            }
                                            override fun onNegativeClick() {dialog.dismiss()}
                                        }
                                        dialog.show(supportFragmentManager, null)
                                    }
                                    else{
                                        // A failed update after a successful reauthentication
                                        // shows the generic failure dialog instead.
                                        showNotUpdatedDialog()
                                    }
                                }
                        }
                }
            }
        } ?: run {
            // This dialog appears here only when no user is signed in. A signed-in user with no
            // email gets no dialog.
            showNotUpdatedDialog()
        }

    }

    /**
     * Both buttons only dismiss the dialog, so the screen and its fields stay as they were for
     * another try.
     */
    private fun showNotUpdatedDialog() {
        val dialog = BasicDialog()
        dialog.title = "CONTRASEÑA NO ACTUALIZADA"
        dialog.message = "Ocurrió un error al actualizar la contraseña, por favor inténtalo más tarde."
        dialog.positive = "Aceptar"
        dialog.negative = null
        dialog.clickListener = object: BasicDialog.DialogClickListener{
            override fun onPositiveClick() {dialog.dismiss()}
            override fun onNegativeClick() {dialog.dismiss()}
        }
        dialog.show(supportFragmentManager, null)
    }

    /**
     * Re-evaluated after any change to any of the three fields. For example, current "x", new
     * "abc12" and confirm "abc12" gives a length of 5, which is under 6, so the button stays
     * disabled. The `isNotEmpty` checks on the new-password fields are already covered by the
     * length checks.
     */
    private fun isFieldsCompleted(): Boolean {

        // All fields filled and both new passwords at least 6 characters long
        val enabled: Boolean =
            binding.etConfirmNewPass.text.toString().isNotEmpty() &&
                    binding.etNewPass.text.toString().isNotEmpty() &&
                    binding.etPassCurrent.text.toString().isNotEmpty() &&
                    binding.etNewPass.text?.toString()?.length!! >= 6 &&
                    binding.etConfirmNewPass.text?.toString()?.length!! >= 6

        // Enabling the button also switches it to the primary colour with white text, so its look
        // follows its state.
        if (enabled) {
            binding.btnChangePassword.isEnabled = true
            binding.btnChangePassword.isClickable = true

            binding.btnChangePassword.setBackgroundColor(getColor(R.color.primary))
            binding.btnChangePassword.setTextColor(getColor(R.color.white))

            return true

        }

        // Any field that fails the checks turns the button off and gives it the dimmed colour with
        // black text.
        binding.btnChangePassword.isEnabled = false
        binding.btnChangePassword.isClickable = false

        binding.btnChangePassword.setBackgroundColor(getColor(androidx.appcompat.R.color.dim_foreground_disabled_material_dark))
        binding.btnChangePassword.setTextColor(getColor(R.color.black))

        return false

    }

}
