/*
 * Runs one screen in two modes, chosen in onCreate from intent extras. In send mode, the picked
 * image is uploaded to Firebase Storage and its download URL goes to ChatRoomViewModel.sendImage.
 * The view model's LiveData then sets the outcome: success finishes with RESULT_OK, an error
 * re-enables sending, and status or auth failures finish with RESULT_CHECK_STATUS. In download
 * mode, the same URI is queued with DownloadManager and its string is recorded through the view
 * model. The send button and the loading dialog are shared by these paths: each path that ends a
 * send hides the dialog, then either finishes or re-enables the button.
 */
package com.melrenia.digital.ui.chatroom

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.databinding.FragmentChatroomImagenSendBinding
import com.melrenia.digital.model.repository.ChatRoomRepository
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.getUserData
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.utils.view_extensions.hide
import com.melrenia.digital.viewmodel.chatroom.ChatRoomViewModel
import com.melrenia.digital.viewmodel.chatroom.ChatRoomViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shows a chat image. With download_image false it sends the picked image, with an optional text,
 * to the chat of id_station and answers RESULT_OK once the message is stored. With download_image
 * true it shows a received image and saves it to the pictures folder. RESULT_CHECK_STATUS tells the
 * chat to check its status again (closed chatroom or rejected session).
 */
class ChatroomImageActivity : AppCompatActivity() {

    companion object {
        /**
         * Negative and distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can
         * tell the three outcomes apart.
         */
        const val RESULT_CHECK_STATUS = -8
    }

    private lateinit var binding: FragmentChatroomImagenSendBinding
    /**
     * A private preferences file named after the package. The repository gets this same object,
     * and sendImage reads the user and the token from it.
     */
    private val prefs by lazy { getSharedPreferences(packageName, Context.MODE_PRIVATE) }

    /**
     * viewModels keeps one view model across configuration changes; the factory is used only when
     * that view model is first created.
     */
    private val viewModel: ChatRoomViewModel by viewModels {
        ChatRoomViewModelFactory(ChatRoomRepository(APIModule.getAPIService(), prefs))
    }

    private var uriImage: Uri? = null
    /**
     * Stays -1 when the extra is absent, and that value then appears in the upload and download
     * file names.
     */
    private var stationId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentChatroomImagenSendBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A null URI leaves the picture empty; sendImage and downloadImage then return without
        // doing anything.
        uriImage = intent.getParcelableExtra(URI_IMAGE)
        stationId = intent.getIntExtra(STATION_ID, -1)
        val downloadImage = intent.getBooleanExtra(DOWNLOAD_IMAGE, false)

        Glide.with(this).load(uriImage).into(binding.imgPic)

        binding.btnBack.setOnClickListener { onBackPressed() }

        if (downloadImage) {
            binding.msgLayout.hide()
            binding.btnDownloadImage.setOnClickListener { downloadImage() }
        } else {
            binding.btnDownloadImage.hide()
            binding.btnSend.setOnClickListener { sendImage() }
            // The observers are set up only in send mode, so download mode never finishes with a
            // result code.
            setupObservers()
        }
    }

    private fun setupObservers() {
        // The view model calls this hook when it checks the chatroom's status, so the loading
        // dialog covers that check too.
        viewModel.onChatroomStatusCheck = { LoadingView.showDialog(this, false, "") }

        viewModel.onMessageSendListener.observe(this) {
            // Loading and other states are ignored; the dialog shown in sendImage already covers
            // them.
            when (it) {
                is ResourceState.Success -> {
                    LoadingView.hideDialog()
                    setResult(RESULT_OK)
                    finish()
                }
                is ResourceState.Error -> {
                    LoadingView.hideDialog()
                    binding.btnSend.isEnabled = true
                    Toast.makeText(this, "No se pudo enviar la imagen.", Toast.LENGTH_LONG).show()
                }
                else -> {}
            }
        }

        // A closed chatroom or a rejected session goes back to the chat, which checks its status.
        viewModel.chatroomStatus.observe(this) { active ->
            if (!active) backToCheckStatus()
        }
        // Only these two codes leave the screen; other error codes are handled through
        // onMessageSendListener.
        viewModel.errorLiveData.observe(this) {
            if (it == NetworkCodes.UNAUTHORIZED || it == NetworkCodes.NOT_FOUND) backToCheckStatus()
        }
    }

    private fun backToCheckStatus() {
        // The dialog may be open from a send or a status check, so it is hidden before finishing.
        LoadingView.hideDialog()
        setResult(RESULT_CHECK_STATUS)
        finish()
    }

    /**
     * Uploads the image to "images/<station>-<user>-<timestamp>.jpg", then sends its download URL
     * with the typed text.
     */
    private fun sendImage() {
        val user = prefs.getUserData()
        val image = uriImage
        // Returns silently when there is no stored user or no image.
        if (user == null || image == null) return
        if (!MVSApp.isNetworkAvailable()) {
            Toast.makeText(this, "Sin conexión. Intenta más tarde.", Toast.LENGTH_LONG).show()
            return
        }
        // Blocks a second upload while one is running. Each failure path turns the button back on;
        // success finishes the activity instead.
        binding.btnSend.isEnabled = false
        LoadingView.showDialog(this, false, "")

        // One timestamp is used for both the file name and the message, so they match. For
        // example, station 12, user 34 and t=5000 give images/12-34-5000.jpg.
        val timestamp = System.currentTimeMillis()
        val message = binding.etMessage.text.toString().trim()
        val reference = Firebase.storage.reference.child("images/$stationId-${user.idUser}-$timestamp.jpg")
        // Two steps, each able to fail: the upload, then the lookup of the uploaded file's
        // download URL. Either failure ends in uploadFailed.
        reference.putFile(image).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                reference.downloadUrl.addOnCompleteListener { urlTask ->
                    if (urlTask.isSuccessful) {
                        viewModel.sendImage(stationId, urlTask.result.toString(), message, user, timestamp.toString(), prefs.getUserToken())
                    } else uploadFailed()
                }
            } else uploadFailed()
        }
    }

    private fun uploadFailed() {
        // Undoes the send state set in sendImage, so the user can try again.
        LoadingView.hideDialog()
        binding.btnSend.isEnabled = true
        Toast.makeText(this, "No se pudo subir la imagen.", Toast.LENGTH_LONG).show()
    }

    /**
     * Saves the image in Pictures/<app name> through DownloadManager and records it as downloaded.
     */
    private fun downloadImage() {
        // Before Android R, writing to the public Pictures folder needs WRITE_EXTERNAL_STORAGE.
        // Without it, the permission is requested with request code 0 and nothing is downloaded on
        // this tap.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), 0)
            return
        }
        val image = uriImage ?: return
        // The file goes to Pictures/<app name>/<station>-<millis>.png, and the notification stays
        // after the download completes.
        val request = DownloadManager.Request(image)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(
                Environment.DIRECTORY_PICTURES,
                "/" + getString(R.string.app_name) + "/" + "$stationId-${System.currentTimeMillis()}.png"
            )
            .setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension("PNG"))
        (getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        // Runs on the IO dispatcher in lifecycleScope, so it is cancelled if the activity is
        // destroyed first. It records the URI string right away, while DownloadManager is still
        // downloading.
        lifecycleScope.launch(Dispatchers.IO) { viewModel.saveImage(image.toString()) }
        Toast.makeText(this, "Descargando imagen.", Toast.LENGTH_SHORT).show()
    }
}
