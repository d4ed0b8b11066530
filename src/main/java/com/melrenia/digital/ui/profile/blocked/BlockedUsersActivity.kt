/*
 * Shows the signed-in user's blocked users in a list and lets them unblock one after a
 * confirmation dialog. onCreate builds the view, creates the adapter, attaches the LiveData
 * observers, then shows a loader and asks the view model for the list using the token stored in
 * preferences. Each observer hides that loader: the list observer fills the adapter, and the
 * unblock observer removes the returned user's row. The error observer shows a dialog; an
 * unauthorized code also signs the user out and opens the login screen.
 */
package com.melrenia.digital.ui.profile.blocked

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.R
import com.melrenia.digital.adapter.profile.BlockedUsersAdapter
import com.melrenia.digital.databinding.ActivityBlockedUsersBinding
import com.melrenia.digital.model.apientities.externalUser.ReportUserRequest
import com.melrenia.digital.model.repository.BlockedUsersRepository
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.analytics.screenEvent
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.viewmodel.profile.BlockedUsersViewModel
import com.melrenia.digital.viewmodel.profile.BlockedUsersViewModelFactory

class BlockedUsersActivity : AppCompatActivity() {
    private lateinit var binding: ActivityBlockedUsersBinding
    private lateinit var adapter: BlockedUsersAdapter
    lateinit var prefs: SharedPreferences

    /**
     * The factory runs only when the view model is first read. It builds the repository over the
     * API service and the same private preferences file that `prefs` reads.
     */
    private val viewModel: BlockedUsersViewModel by viewModels {
        BlockedUsersViewModelFactory(
            BlockedUsersRepository(
                APIModule.getAPIService(),
                getSharedPreferences(packageName, Context.MODE_PRIVATE)
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBlockedUsersBinding.inflate(layoutInflater)
        setContentView(binding.root)

        trackScreen("BlockedUsers", binding.rvBlocked)
        screenEvent("usuarios_bloqueados", "Usuarios Bloqueados")

        prefs = getSharedPreferences(packageName, MODE_PRIVATE)

        // The adapter must exist before the observers are attached, because every observer writes
        // to it. A view model kept across a configuration change can deliver its last value as
        // soon as observation starts.
        initAdapter()
        setupObservers()

        //REQUEST BLOCKED
        LoadingView.showDialog(this, false, "")
        // The loader shown just above stays up until the list observer or the error observer hides
        // it.
        viewModel.getBlockedUsers(prefs.getUserToken())

        binding.btnBack.setOnClickListener {
            onBackPressed()
        }
    }

    private fun setupObservers() {
        //GET BLOCKED RESPONSE
        viewModel.blockedUsers.observe(this) {
            LoadingView.hideDialog()

            // isNullOrEmpty is true when the data is null, the list is null or the list has no
            // items, so each of these cases shows the empty text.
            binding.tvEmpty.visibility = if (it.data?.usersBlocked.isNullOrEmpty()) View.VISIBLE else View.GONE
            // A null list becomes an empty one, so the adapter always holds a usable list.
            adapter.blockedUsers = it.data?.usersBlocked ?: arrayListOf()
            adapter.notifyDataSetChanged()
        }

        //UNBLOCK RESPONSE
        viewModel.unblockLiveData.observe(this) {
            LoadingView.hideDialog()

            // The code acts only when the response says the user is no longer blocked. If the data
            // is null or still blocked, it only hides the loader.
            if (it.data?.blocked == false) {
                // If no row matches, firstOrNull gives null and indexOf(null) gives -1, which the
                // check below skips. Example: the matching user is the third row, so index is 2
                // and row 2 is removed.
                val index = adapter.blockedUsers.indexOf(adapter.blockedUsers.firstOrNull { user ->
                    user.idUser == it.data.idUser
                })

                if (index >= 0) {
                    adapter.blockedUsers.remove(adapter.blockedUsers[index])
                    adapter.notifyItemRemoved(index)
                }

                binding.tvEmpty.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
            }
        }

        //ERROR REQUEST
        viewModel.errorLiveData.observe(this) {
            LoadingView.hideDialog()
            // UNAUTHORIZED is checked first. Any other non-null code shows its own message
            // resource, and null does nothing.
            when {
                (it == NetworkCodes.UNAUTHORIZED) -> {
                    val dialog = BasicDialog()
                    dialog.title = getString(R.string.reauth_title)
                    dialog.message = getString(R.string.reauth_message)
                    dialog.positive = getString(R.string.reauth_agree)
                    dialog.clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            // The user is signed out and this screen is closed before the login
                            // screen starts, launched from the dialog's activity.
                            Firebase.auth.signOut()
                            dialog.dismiss()
                            this@BlockedUsersActivity.onBackPressed()
                            val intent =
                                Intent(dialog.requireActivity(), LoginSocialActivity::class.java)
                            dialog.startActivity(intent)
                        }

                        override fun onNegativeClick() {}
                    }
                    dialog.show(supportFragmentManager, null)
                }
                (it != null) -> {
                    val dialog = BasicDialog()
                    dialog.title = getString(R.string.attention)
                    dialog.message = getString(it.messageId)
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
    }

    private fun initAdapter() {
        // The lambda receives the blocked user whose row was tapped.
        adapter = BlockedUsersAdapter { blockedUser ->

            val dialog = BasicDialog()
            dialog.title = getString(R.string.unblock)
            dialog.message = getString(R.string.unblock_user_message)
            // The positive button is labelled cancel and the negative one accept. So the unblock
            // request is sent from onNegativeClick.
            dialog.positive = getString(R.string.cancel)
            dialog.negative = getString(R.string.accept)
            dialog.clickListener = object : BasicDialog.DialogClickListener {
                override fun onPositiveClick() {
                    dialog.dismiss()
                }

                override fun onNegativeClick() {
                    // The request carries the user's id and the action string "unlock".
                    val request = ReportUserRequest(blockedUser.idUser, "unlock")
                    dialog.dismiss()
                    LoadingView.showDialog(this@BlockedUsersActivity, false, "")
                    // The result arrives through unblockLiveData or errorLiveData, and both hide
                    // this loader.
                    viewModel.unblockUser(prefs.getUserToken(), request)
                }
            }
            dialog.show(supportFragmentManager, null)
        }
        binding.rvBlocked.adapter = adapter
    }
}
