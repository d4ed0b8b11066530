/*
 * Asks the user to confirm deleting a downloaded episode, in a dialog that shares the activity's
 * UserContentViewModel. The URL to delete is not passed to the dialog: it is read from the view
 * model's contentUrl when accept is pressed. A coroutine then looks the episode up in storage and,
 * only if it is found, clears contentUrl and deletes the download. Cancel, back or a tap outside
 * only dismiss.
 */
package com.melrenia.digital.ui.pressandhold

import android.app.DownloadManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.melrenia.digital.R
import com.melrenia.digital.databinding.DialogBasicLayoutBinding
import com.melrenia.digital.model.repository.UserContentRepository
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.viewmodel.content.UserContentViewModel
import com.melrenia.digital.viewmodel.content.UserContentViewModelFactory
import kotlinx.coroutines.launch

class ConfirmDeleteDownload : DialogFragment() {

    private var _binding: DialogBasicLayoutBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroy has released the binding.
     */
    private val binding get() = _binding!!

    /**
     * The factory lambda runs only if the activity has no such view model yet; otherwise the
     * existing instance is reused, together with the contentUrl already set on it.
     */
    private val viewModel: UserContentViewModel by activityViewModels {
        val context = requireContext()
        val apiService = APIModule.getAPIService()
        val sharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val userContentRepository = UserContentRepository(apiService, sharedPreferences)
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        UserContentViewModelFactory(userContentRepository, downloadManager)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogBasicLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = true
        binding.apply {
            tvTitle.text = getString(R.string.download_delete_title)
            // The labels are crossed with the names: btnPositive shows cancel and only dismisses,
            // while btnNegative shows accept and deletes.
            btnPositive.text = getString(R.string.cancel)
            btnNegative.text = getString(R.string.accept)
            tvMessage.visibility = View.GONE
            btnNegative.visibility = View.VISIBLE
        }
        binding.btnPositive.setOnClickListener {
            dismiss()
        }

        binding.btnNegative.setOnClickListener {
            // With a null contentUrl nothing is deleted and the dialog just closes.
            viewModel.contentUrl?.also { deleteDownloadIfExist(it) }
            dismiss()
        }
    }

    private fun deleteDownloadIfExist(contentUrl: String) {
        // The activity's scope: the dialog is dismissed right after, which would cancel its own.
        requireActivity().lifecycleScope.launch {
            // A null result means no stored episode matches the URL, so nothing is deleted and
            // contentUrl keeps its value.
            val episode = viewModel.episodeExistInStorage(contentUrl)
            episode?.also {
                viewModel.contentUrl = null
                viewModel.deleteDownload(it)
            }
        }
    }

    override fun onDestroy() {
        // The binding is released in onDestroy rather than onDestroyView.
        _binding = null
        super.onDestroy()
    }

    companion object {
        const val TAG = "ConfirmDeleteDownload"
    }

    override fun getTheme(): Int {
        return R.style.Dialog
    }
}
