/*
 * Shows a notice about one of three moderation outcomes carried in an Intent: a reported chat
 * message, a disabled account or a reported user. onCreate and onNewIntent read the same string
 * extras, turning missing ones into empty strings, and pass them to manageExtraData, which uses
 * the click action to pick one bind method. Each bind method switches which panel is visible (the
 * message report views, disabledUser or slReportedUser) and fills in its texts. Every accept
 * button just finishes the activity. The binding is inflated in onCreate, so it must exist before
 * any bind method runs.
 */
package com.melrenia.digital.ui.messages

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.melrenia.digital.R
import com.melrenia.digital.databinding.ActivityMessageNotificationBinding
import com.melrenia.digital.ui.chatroom.UserIdentifier
import com.melrenia.digital.utils.date.formatMessageDateAfterToday

class MessageNotificationActivity : AppCompatActivity() {
    private var _binding: ActivityMessageNotificationBinding? = null
    /**
     * Throws if read before onCreate assigns _binding; nothing here sets it back to null.
     */
    private val binding get() = _binding!!

    /**
     * Keys for the Intent extras, plus the BY_* values that the click action is matched against.
     */
    companion object {
        const val MESSAGE = "message"
        const val ATTACHMENT = "attachment"
        const val CLICK_ACTION = "click_action"
        const val DATE = "date"
        const val BY_MESSAGE = "chat_report_intent"
        const val BY_ACCOUNT = "disabled_account_intent"
        const val BY_USER = "user_report_intent"
        const val MESSAGE_TYPE = "messageType"
        const val FIREBASE_ID = "firebaseIdMesage"
        const val REPORT_TYPE = "reportType"
        const val REASON = "reason"
        const val USER_TYPE = "userRole"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityMessageNotificationBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Prefers the extra and falls back to the Intent action; if both are null, manageExtraData
        // is skipped and the layout stays in its default state.
        val clickAction = intent.getStringExtra(CLICK_ACTION) ?: intent.action
        val attachment = intent.getStringExtra(ATTACHMENT) ?: ""
        val messageType = intent.getStringExtra(MESSAGE_TYPE) ?: ""
        val message = intent.getStringExtra(MESSAGE) ?: ""
        val firebaseId = intent.getStringExtra(FIREBASE_ID) ?: ""
        val reportType = intent.getStringExtra(REPORT_TYPE) ?: ""
        val reason = intent.getStringExtra(REASON) ?: ""
        val userType = intent.getStringExtra(USER_TYPE) ?: ""

        // Starts with the disabled panel hidden, so only bindByAccount shows it.
        binding.disabledUser.disabledContainer.isGone = true

        // An empty listener still makes the container clickable, so taps on it stop there and do
        // not reach views behind it.
        binding.disabledUser.disabledContainer.setOnClickListener {
        }

        binding.disabledUser.btnAceptar.setOnClickListener {
            finish()
        }

        binding.btnAcceptReport.setOnClickListener {
            finish()
        }

        binding.slReportedUser.btnAceptar.setOnClickListener {
            finish()
        }

        clickAction?.let {
            manageExtraData(it, attachment, messageType, message, firebaseId, reportType, reason, userType)
        }
    }

    private fun manageExtraData(clickAction: String, attachment: String, messageType: String,
                                message: String, firebaseId: String, reportType: String,
                                reason: String, userType: String){
        // A click action matching none of the BY_* values leaves the screen unchanged.
        when (clickAction) {
            BY_MESSAGE -> {
                bindByMessage(attachment, messageType, message, firebaseId, reportType, reason, userType)
            }

            BY_ACCOUNT -> {
                bindByAccount()
            }

            BY_USER -> {
                bindByUser(reportType, reason)
            }
        }
    }

    private fun bindByMessage(
        attachment: String,
        messageType: String,
        message: String,
        firebaseId: String,
        reportType: String,
        reason: String,
        userType: String
    ) {
        // Hides the other two panels and shows the accept button, because a later intent may
        // switch the activity here from another mode.
        binding.disabledUser.disabledContainer.isGone = true
        binding.slReportedUser.root.isVisible = false
        binding.btnAcceptReport.isVisible = true
        binding.textTituloMessage.text = getString(R.string.titulo_mensaje_reportado)
        val descriptionText = String.format(getString(R.string.descripcion_mensaje_reportado), getString(R.string.broadcaster))

        // Talent users get only the first sentence, so the joined text then ends in a trailing
        // space.
        val descripcionText2 = if (UserIdentifier.isTalent(userType)) {
            ""
        } else {
            getString(R.string.descripcion_mensaje_reportado_2)
        }

        val finalDescripcion = "$descriptionText $descripcionText2"
        binding.textDescripcion.text = finalDescripcion
        // A report type of "other" shows the free-text reason; any other type shows its mapped
        // label.
        binding.textMotivo.text = String.format(getString(R.string.motivo_mensaje), if (reportType != "other") getReportReasonForType(reportType) else reason)

        // An unknown message type leaves the media views as they were. Audio shows both icons but
        // loads nothing.
        when (messageType) {
            "text" -> {
                binding.imageMic.isVisible = false
                binding.imageIcon.isVisible = false
                binding.textMensajeTexto.text = message
                binding.textMensajeTexto.isVisible = true
            }
            "audio" -> {
                binding.imageMic.isVisible = true
                binding.imageIcon.isVisible = true
            }
            "image" -> {
                binding.imageMic.isVisible = false
                binding.imageIcon.isVisible = true
                Glide.with(binding.imageIcon)
                    .load(attachment)
                    .centerCrop()
                    .into(binding.imageIcon)
            }
        }

        // Only an id with exactly three dash-separated parts sets the date: "x-y-1234" gives 1234
        // as the timestamp passed to the formatter. Other ids leave textFecha untouched, and
        // toLong needs the third part to be digits.
        val resultMessageDate = firebaseId.split("-")
        if (resultMessageDate.size == 3) {
            val date = resultMessageDate[2].toLong()
            val messageDate = formatMessageDateAfterToday(date)
            binding.textFecha.text = String.format(getString(R.string.fecha_mensaje), messageDate)
        }

        binding.contactInfo.text = String.format(getString(R.string.comunicate_mensaje), getString(R.string.broadcaster))
    }

    /**
     * Shows the disabled panel and hides the accept button; the reported-user panel's visibility
     * is not changed here.
     */
    private fun bindByAccount(){
        binding.disabledUser.textContacto.text = String.format(getString(R.string.comunicate_mensaje), getString(R.string.broadcaster))
        binding.disabledUser.disabledContainer.isVisible = true
        binding.btnAcceptReport.isVisible = false
    }

    /**
     * Shows the reported-user panel and hides the accept button, using the same "other" rule as
     * bindByMessage; the disabled panel is not changed here.
     */
    private fun bindByUser(reportType: String, reason: String){
        binding.slReportedUser.textDescripcion.text = String.format(getString(R.string.reported_user_message), getString(R.string.broadcaster))
        binding.slReportedUser.tvReason.text = String.format(getString(R.string.motivo_mensaje), if (reportType != "other") getReportReasonForType(reportType) else reason)
        binding.slReportedUser.root.isVisible = true
        binding.btnAcceptReport.isVisible = false
    }

    /**
     * Runs when an existing instance receives a new intent and rebinds from that intent's extras.
     * setIntent is not called, so getIntent still returns the first intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            // Unlike onCreate, a missing action becomes "", which matches no branch, so the
            // current screen stays as it is.
            val clickAction = intent.getStringExtra(CLICK_ACTION) ?: intent.action ?: ""
            val attachment = intent.getStringExtra(ATTACHMENT) ?: ""
            val messageType = intent.getStringExtra(MESSAGE_TYPE) ?: ""
            val message = intent.getStringExtra(MESSAGE) ?: ""
            val firebaseId = intent.getStringExtra(FIREBASE_ID) ?: ""
            val reportType = intent.getStringExtra(REPORT_TYPE) ?: ""
            val reason = intent.getStringExtra(REASON) ?: ""
            val userType = intent.getStringExtra(USER_TYPE) ?: ""
            manageExtraData(clickAction, attachment, messageType, message, firebaseId, reportType, reason, userType)
        }
    }

    /**
     * Maps report type codes to their labels; any unknown code, including an empty one, gets the
     * chatroom_report_message_6 label.
     */
    private fun getReportReasonForType(reportType: String): String {
        return when (reportType) {
            "bullying" -> getString(R.string.chatroom_report_message_4)
            "spam" -> getString(R.string.chatroom_report_message_1)
            "fake_info" -> getString(R.string.chatroom_report_message_3)
            "violence" -> getString(R.string.chatroom_report_message_2)
            "explicit_content" -> getString(R.string.chatroom_report_message_5)
            else -> getString(R.string.chatroom_report_message_6)
        }
    }
}
