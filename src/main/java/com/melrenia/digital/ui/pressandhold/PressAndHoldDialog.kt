/*
 * Shows a bottom sheet with follow, share and download actions for the content held in a
 * UserContentViewModel scoped to the activity. onViewCreated wires the click listeners,
 * prepareView sets which options are enabled and checks whether the episode is already stored or
 * downloading, and initObserver subscribes to the view model's follow, share and error LiveData.
 * Download state moves through checkEpisode or downloadEpisode, which set downloadId and
 * episodeInStorage, and then observeDownload, which maps each DownloadStatus onto the views
 * through setDownloadVisibility. Because the view model outlives the sheet, follow state is reset
 * to NONE when the view is destroyed and errors are cleared on dismiss.
 */
package com.melrenia.digital.ui.pressandhold

import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.R
import com.melrenia.digital.databinding.DialogPressAndHoldBinding
import com.melrenia.digital.model.repository.UserContentRepository
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.link.ContentResource
import com.melrenia.digital.utils.link.DownloadStatus
import com.melrenia.digital.utils.link.FavoriteContent
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.viewmodel.content.UserContentViewModel
import com.melrenia.digital.viewmodel.content.UserContentViewModelFactory
import kotlinx.coroutines.launch

class PressAndHoldDialog : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "PressAndHoldDialog"
    }

    private var _binding: DialogPressAndHoldBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws
     * a NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * activityViewModels shares one instance with the activity and its other fragments. The
     * factory lambda runs only when the activity's store has no instance yet. It builds the
     * repository from the API service and the shared preferences named after the package, and it
     * passes in the system DownloadManager.
     */
    private val viewModel: UserContentViewModel by activityViewModels {
        val apiService = APIModule.getAPIService()
        val sharedPreferences = requireContext().getSharedPreferences(
            requireContext().packageName,
            Context.MODE_PRIVATE
        )
        val userContentRepository = UserContentRepository(
            apiService,
            sharedPreferences
        )
        val downloadManager =
            requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        UserContentViewModelFactory(userContentRepository, downloadManager)
    }

    /**
     * True once the file is found in storage or a download completes. The download tap uses it to
     * choose between deleting the stored episode and starting a new download.
     */
    private var episodeInStorage = false
    /**
     * Id of the download that is running, taken from an existing download or a new one and used to
     * cancel it. While it is null, tapping during a download does nothing.
     */
    private var downloadId : Long? = null

    /**
     * When set, a finished follow or unfollow invokes it and closes the sheet. Without it the
     * sheet stays open and only the icon changes.
     */
    var listener: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = DialogPressAndHoldBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        listener = null
        // The shared view model keeps its last value after this view is gone. Without this reset,
        // the next sheet's observer would get the old IS_FAVORITE or NO_FAVORITE at once, fire its
        // listener and dismiss.
        viewModel.followIsReady.value = FavoriteContent.NONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /** Follow **/
        binding.addToFavorites.setOnClickListener {

            if (viewModel.mustBeLogin()) {
                goToLogin()
            } else {
                // The loading overlay shown here is hidden by setFollowState or by the error
                // observer.
                LoadingView.showDialog(requireContext(), false, "")
                viewModel.followContent()
            }
        }

        /** Share **/
        binding.shareContent.setOnClickListener {
            viewModel.shareContent()
        }

        /** Download **/
        binding.downloadContainer.setOnClickListener {

            // The download button's visibility encodes the state. When it is visible, the content
            // is idle or already downloaded. When it is hidden, a download is running and the
            // cancel button shows instead.
            if (binding.downloadButton.isVisible) {
                if (episodeInStorage) {
                    goToConfirmDeleteDownload()
                } else {
                    downloadEpisode()
                }
            } else {
                downloadId?.let {
                    // The views go back to idle before the cancel request, so they do not wait on
                    // the view model.
                    setDownloadVisibility(false)
                    viewModel.cancelDownload(it)
                }
            }
        }

        prepareView()

        initObserver()
    }

    private fun prepareView() {

        val canBeFollowed = viewModel.canBeFollowed()
        binding.addToFavorites.isEnabled = canBeFollowed

        // Greys out the icon and label when following is not allowed, which matches the disabled
        // click.
        setEnableOption(canBeFollowed, binding.addToFavoritesIcon, binding.addToFavoritesLabel)

        val canBeDownloaded = viewModel.canBeDownloaded()
        binding.downloadContainer.isVisible = canBeDownloaded

        viewModel.contentResource?.let { resource ->

            viewModel.contentUrl = null

            if (resource is ContentResource.EpisodeContent) {

                viewModel.contentUrl = resource.episode.clearMediaContent

                checkEpisode(resource.episode.clearMediaContent)
            }
        }
    }

    private fun initObserver() {
        val liveDataShare = viewModel.shareIsReady
        liveDataShare.observe(viewLifecycleOwner) {
            // The sheet closes once share data is ready, which the view model signals with a
            // non-empty string; an empty value is ignored.
            if (it.isNotEmpty()) dismiss()
        }

        val liveDataFollow = viewModel.followIsReady
        liveDataFollow.observe(viewLifecycleOwner) {

            when (it) {

                FavoriteContent.LOADING -> {
                    binding.addToFavorites.isEnabled = false
                }
                FavoriteContent.IS_FAVORITE -> {
                    listener?.let { callback ->
                        callback.invoke()
                        dismiss()
                    }
                    setFollowState(it)
                }
                FavoriteContent.NO_FAVORITE -> {
                    listener?.let { callback ->
                        callback.invoke()
                        dismiss()
                    }
                    setFollowState(it)
                }
                FavoriteContent.ERROR -> {
                    showFavoriteError()
                }
                else -> {
                    // Unknown, do none
                }
            }
        }

        val liveDataFollowResult = viewModel.followState
        liveDataFollowResult.observe(viewLifecycleOwner) {
            // Restores the icon from the current follow status. NONE is skipped so the default
            // icon stays.
            if (it != FavoriteContent.NONE) setFollowState(it)
        }

        val liveDataErrors = viewModel.errorLiveData
        liveDataErrors.observe(viewLifecycleOwner) { error ->

            LoadingView.hideDialog()

            when (error) {
                NetworkCodes.UNAUTHORIZED -> {

                    val dialog = BasicDialog()

                    dialog.title = getString(R.string.reauth_title)
                    dialog.message = getString(R.string.reauth_message)
                    dialog.positive = getString(R.string.reauth_agree)

                    dialog.clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            // Signs out of Firebase, closes both the re-auth dialog and this
                            // sheet, then opens the social login screen.
                            Firebase.auth.signOut()
                            dialog.dismiss()
                            dismiss()
                            dialog.startActivity(
                                Intent(
                                    dialog.requireActivity(),
                                    LoginSocialActivity::class.java
                                )
                            )
                        }

                        override fun onNegativeClick() {
                            //nothing
                        }

                    }

                    // Shown with childFragmentManager, so the dialog is tied to this sheet.
                    dialog.show(childFragmentManager, null)
                }
                else -> {

                }
            }
        }
    }

    /**
     * Checks for a stored file first, which means the episode is downloaded. If there is none, it
     * looks for a download in progress and starts tracking its progress. If neither exists, the
     * default download button stays.
     */
    private fun checkEpisode(contentUrl: String) {
        episodeInStorage = false
        lifecycleScope.launch {

            val storedEpisode = viewModel.episodeExistInStorage(contentUrl)
            if (storedEpisode != null) {
                episodeInStorage = true
                setDownloadVisibility(downloading = false, downloaded = true)

            } else {
                val downloadId = viewModel.checkIfDownloadExist(contentUrl)
                if (downloadId != null) {
                    this@PressAndHoldDialog.downloadId = downloadId
                    episodeInStorage = false
                    setDownloadVisibility(downloading = true)
                    observeDownload()
                }
            }
        }
    }

    private fun downloadEpisode() {
        // A user who is not signed in is sent to login, and the sheet stays open.
        if (Firebase.auth.currentUser == null) {
            startActivity(Intent(requireContext(), LoginSocialActivity::class.java))
            return
        }

        val resource = viewModel.contentResource

        if (resource is ContentResource.EpisodeContent) {
            // The callback receives the new download id. The views then switch to the downloading
            // state and start observing progress.
            viewModel.createDownload(
                resource.episode.clearMediaContent,
                resource.toDownload())
            { id ->
                this@PressAndHoldDialog.downloadId = id
                episodeInStorage = false
                setDownloadVisibility(downloading = true)
                observeDownload()
            }
        }
    }

    private fun observeDownload() {
        val downloadInfoLiveData = viewModel.downloadStatus
        // Removes earlier observers first, because checkEpisode and downloadEpisode can both call
        // this. Stacked observers would each update the views and show errors again.
        downloadInfoLiveData.removeObservers(viewLifecycleOwner)
        downloadInfoLiveData.observe(viewLifecycleOwner) {

            // Paused is treated like an unknown error: the views reset and an error dialog
            // appears. Any status not listed is ignored.
            when (it) {
                is DownloadStatus.Downloading -> {
                    // The progress value from Downloading is passed straight to the circular
                    // indicator, with animation.
                    binding.progressCircular.setProgress(it.progress, true)
                }

                is DownloadStatus.InsufficientSpace -> {
                    setDownloadVisibility(downloading = false)
                    showNoSpaceError()
                }

                is DownloadStatus.UnknownError,
                is DownloadStatus.Paused, -> {
                    setDownloadVisibility(downloading = false)
                    showDownloadError()
                }

                is DownloadStatus.Completed -> {
                    episodeInStorage = true
                    setDownloadVisibility(downloading = false, downloaded = true)
                }

                else -> {}
            }
        }
    }

    private fun goToConfirmDeleteDownload() {
        // Shown on the parent's manager because this sheet dismisses right after, and a child
        // fragment would be removed with it.
        ConfirmDeleteDownload().show(parentFragmentManager, "ConfirmDeleteDownload")
        dismiss()
    }

    private fun goToLogin() {
        startActivity(Intent(requireActivity(), LoginSocialActivity::class.java))
        this.dismiss()
    }

    private fun setEnableOption(isEnable: Boolean, imageView: ImageView, textView: TextView) {
        // A disabled option uses the filter_deactivated colour; an enabled one is white.
        val colorId = if (!isEnable) R.color.filter_deactivated else R.color.white
        val color = getColorResource(colorId)
        imageView.setColorFilter(color)
        textView.setTextColor(color)
    }

    /**
     * For example, downloading = true shows the cancel button and progress and hides the download
     * button and the indicator. downloading = false with downloaded = true shows both the download
     * button and the downloaded indicator.
     */
    private fun setDownloadVisibility(downloading: Boolean, downloaded: Boolean = false) {
        binding.downloadedIndicator.isVisible = downloaded
        binding.cancelButton.isVisible = downloading
        binding.progressCircular.isVisible = downloading
        binding.downloadButton.isVisible = !downloading
    }

    private fun setFollowState(state: FavoriteContent) {
        // Hides the overlay that was shown when the follow button was tapped.
        LoadingView.hideDialog()

        binding.apply {
            when (state) {
                FavoriteContent.LOADING -> {
                    // LOADING keeps the button disabled and tints the unfilled icon grey until a
                    // result arrives.
                    addToFavorites.isEnabled = false
                    addToFavoritesIcon.setImageResource(R.drawable.icon_fav_white)
                    addToFavoritesIcon.setColorFilter(
                        getColorResource(R.color.filter_deactivated)
                    )
                }
                FavoriteContent.IS_FAVORITE -> {
                    addToFavorites.isEnabled = true
                    addToFavoritesIcon.setImageResource(R.drawable.player_ic_favorite_checked)
                    addToFavoritesIcon.setColorFilter(Color.WHITE)
                }
                FavoriteContent.NO_FAVORITE -> {
                    addToFavorites.isEnabled = true
                    addToFavoritesIcon.setImageResource(R.drawable.icon_fav_white)
                    addToFavoritesIcon.setColorFilter(Color.WHITE)
                }
                else -> {
                    // Unknown, do none
                }
            }
        }
    }

    /**
     * Like the other error helpers, this requires the host activity to be MainActivity, since the
     * cast would fail otherwise. The sheet closes after the message is shown.
     */
    private fun showDownloadError() {

        (activity as MainActivity).showDialogMessage(
            dialogTitle = getString(R.string.download_failed_title),
            dialogMessage = getString(R.string.download_failed_message),
            positiveButton = getString(R.string.accept),
            positiveEvent = {},
            negativeEvent = {}
        )

        dismiss()
    }

    private fun showFavoriteError() {

        (activity as MainActivity).showDialogMessage(
            dialogTitle = getString(R.string.attention),
            dialogMessage = getString(R.string.ne_no_internet),
            positiveButton = getString(R.string.accept),
            positiveEvent = {},
            negativeEvent = {}
        )

        dismiss()
    }

    private fun showNoSpaceError() {

        (activity as MainActivity).showDialogMessage(
            dialogTitle = getString(R.string.download_no_space_title),
            dialogMessage = getString(R.string.download_no_space_message),
            positiveButton = getString(R.string.accept),
            positiveEvent = {},
            negativeEvent = {}
        )

        dismiss()
    }

    /**
     * Resolves a colour resource against the current context, so it needs the fragment to be
     * attached.
     */
    private fun getColorResource(colorResource: Int): Int {
        return ContextCompat.getColor(requireContext(), colorResource)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Clears the error before the sheet goes, so the next sheet's observer does not receive it
        // again.
        viewModel.clearError()
        super.onDismiss(dialog)
    }
}
