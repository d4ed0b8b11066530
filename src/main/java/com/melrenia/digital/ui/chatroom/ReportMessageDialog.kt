/*
 * A dialog that lets the user pick a reason for reporting a chat message and passes it to a view
 * model shared with the host activity. The reportType field holds the chosen reason, and every
 * listener reads it. An empty reportType means no reason is chosen yet. OK checks the choice
 * through checkOptionSelected. The last reason in the list takes two steps: the first OK swaps the
 * radio options for a text field, and a second OK needs non-empty text. While that field is
 * showing, Cancel returns to the options instead of closing.
 */
package com.melrenia.digital.ui.chatroom

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.melrenia.digital.R
import com.melrenia.digital.databinding.DialogReportMessageBinding
import com.melrenia.digital.ui.chatroom.helper.ReportMessageViewModel

class ReportMessageDialog : DialogFragment() {

    private var _binding: DialogReportMessageBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    /**
     * activityViewModels gives the same instance the host activity and its other fragments see.
     */
    private val reportViewModel: ReportMessageViewModel by activityViewModels()

    /**
     * Empty until a radio option is checked; checkOptionSelected shows the error while it stays
     * empty.
     */
    private var reportType = ""

    companion object {
        const val TAG = "ReportMessageDialog"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogReportMessageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside touches no longer dismiss, so the dialog only closes through
        // the buttons.
        isCancelable = false

        binding.tvMessage.text = getString(R.string.chatroom_report_message, getString(R.string.broadcaster).uppercase())

        // Report types are looked up by their position in the view model's list
        binding.reportOptions.setOnCheckedChangeListener { _, id ->
            reportType = when(id){
                R.id.report_spam -> ReportMessageViewModel.reportType[0]
                R.id.report_violence -> ReportMessageViewModel.reportType[1]
                R.id.report_fake_info -> ReportMessageViewModel.reportType[2]
                R.id.report_bullying -> ReportMessageViewModel.reportType[3]
                // Any id not matched above falls through to index 5, which the OK and Cancel
                // handlers treat as the free-text option.
                R.id.report_explicit_content -> ReportMessageViewModel.reportType[4]
                else -> ReportMessageViewModel.reportType[5]
            }
            // Choosing an option clears an error shown for an earlier OK without a choice.
            makeVisibleError(false)
        }

        binding.btnOk.setOnClickListener {
            checkOptionSelected()
        }

        binding.btnCancel.setOnClickListener {
            // On the free-text step, Cancel hides the keyboard and shows the options again.
            // reportType is kept, so the next OK reopens the field.
            if(reportType == ReportMessageViewModel.reportType[5] && binding
                    .reportOtherDescription.isVisible){
                val description = binding.reportOtherDescription
                val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(description.windowToken, 0)

                makeVisibleError(false)
                makeOtherOptionSelected(false)
            }else{
                this.dismiss()
            }
        }

        binding.reportOtherDescription.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                makeVisibleError(false)
            }

        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference; binding access after this point throws.
        _binding = null
    }


    /**
     * true hides the radio options and shows the text field; false does the reverse.
     */
    private fun makeOtherOptionSelected(visible: Boolean){
        binding.reportOptions.visibility = if(!visible) View.VISIBLE else View.GONE
        binding.reportOtherDescription.visibility = if(!visible) View.GONE else View.VISIBLE
    }

    private fun goToReportMessage(){
        val message = getReportMessage()
        // The field's text is sent with every reason, not only the free-text one.
        reportViewModel.reportMessage(reportType, message)
        this.dismiss()
    }

    private fun makeVisibleError(isVisible: Boolean){
        // INVISIBLE rather than GONE keeps the error's layout space, so the dialog does not resize
        // when the error toggles.
        binding.optionNoSelected.visibility = if(isVisible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Example with reportType at index 5: the first OK shows the field. A second OK with empty
     * text shows the error. A second OK with text such as "abc" reports it and dismisses.
     */
    private fun checkOptionSelected(){
        if(reportType.isEmpty()){
            makeVisibleError(true)
        }else{
            if(reportType == ReportMessageViewModel.reportType[5]){
                if(!binding.reportOtherDescription.isVisible){
                    makeOtherOptionSelected(true)
                }else{
                    val message = getReportMessage()
                    if(message.isEmpty()){
                        makeVisibleError(true)
                    }else{
                        goToReportMessage()
                    }
                }
            }else{
                goToReportMessage()
            }
        }
    }

    private fun getReportMessage(): String{
        return binding.reportOtherDescription.text.toString()
    }

    override fun getTheme(): Int {
        return R.style.Dialog
    }

}
