/*
 * Shows day, month and year NumberPickers for choosing a date no later than today, starting by
 * default 18 years before today, and hands the chosen values to a listener with a 1-based month.
 * Title, button label and starting date are written to the saved-state bundle and read back in
 * onCreate. The listener is not saved, so the positive click falls back to a parent fragment or
 * activity that implements DialogClickListener. Listeners on the month and year pickers recompute
 * the day limit from month length, leap years and today's date.
 */
package com.melrenia.digital.utils.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melrenia.digital.R
import com.melrenia.digital.databinding.DialogDatePickerLayoutBinding
import java.util.Calendar

class DatePickerDialog : DialogFragment() {
    /**
     * Captured once at construction; every "not after today" limit compares against it.
     */
    private val today = Calendar.getInstance()

    private var _binding: DialogDatePickerLayoutBinding? = null
    private val binding get() = _binding!!

    var title: String = ""
    var positive: String = ""

    var startingDay = today.get(Calendar.DAY_OF_MONTH)
    /**
     * Calendar.MONTH is zero-based, so +1 gives the 1..12 range the pickers use.
     */
    var startingMonth = today.get(Calendar.MONTH) + 1
    /**
     * For example, if today is 15 March 2024, the picker starts at 15 / 3 / 2006.
     */
    var startingYear = today.get(Calendar.YEAR) -18

    lateinit var clickListener: DialogClickListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on recreation: saved values replace the defaults set during construction.
        savedInstanceState?.let {
            title = it.getString(KEY_TITLE, title)
            positive = it.getString(KEY_POSITIVE, positive)
            startingDay = it.getInt(KEY_DAY, startingDay)
            startingMonth = it.getInt(KEY_MONTH, startingMonth)
            startingYear = it.getInt(KEY_YEAR, startingYear)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_TITLE, title)
        outState.putString(KEY_POSITIVE, positive)
        outState.putInt(KEY_DAY, startingDay)
        outState.putInt(KEY_MONTH, startingMonth)
        outState.putInt(KEY_YEAR, startingYear)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogDatePickerLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {

            tvTitle.text = this@DatePickerDialog.title
            btnPositive.text = this@DatePickerDialog.positive

            // True only when the starting date is today; day and month maxima are then capped at
            // today's values.
            val isTodayBirthday = (startingDay == today.get(Calendar.DAY_OF_MONTH) && startingMonth == today.get(Calendar.MONTH)+1 && startingYear == today.get(Calendar.YEAR))

            npDay.apply {
                minValue = 1
                // Otherwise the limit is the month length; for example, month 2 in 2000 gives 29.
                maxValue = if(isTodayBirthday) startingDay else getMaxDay(startingMonth, startingYear)
                value = this@DatePickerDialog.startingDay
            }
            npMonth.apply {
                minValue = 1
                maxValue = if(isTodayBirthday) startingMonth else 12
                // The months array is shown in place of 1..12, so it needs at least 12 entries.
                displayedValues = resources.getStringArray(com.melrenia.digital.R.array.months)
                value = this@DatePickerDialog.startingMonth
            }
            npYear.apply {
                // Years run from 1922 to the current year.
                minValue = 1922
                maxValue = today.get(Calendar.YEAR)
                value = this@DatePickerDialog.startingYear
            }

            // Selecting the current month in the current year caps the day at today; any other
            // month uses its length in the picked year.
            npMonth.setOnValueChangedListener { _, _, newVal ->
                if(npYear.value == today.get(Calendar.YEAR) && newVal == today.get(Calendar.MONTH)+1){
                    npDay.maxValue = today.get(Calendar.DAY_OF_MONTH)
                }else{
                    npDay.maxValue = getMaxDay(newVal, npYear.value)
                }
            }

            npYear.setOnValueChangedListener { _, _, newVal ->
                if(npMonth.value == 2){
                    npDay.maxValue = if(isLeapYear(newVal)){ 29 } else { 28 }
                }
                if(newVal == today.get(Calendar.YEAR)){
                    // In the current year later months are cut off, and the day is capped only if
                    // the current month is selected.
                    npMonth.maxValue = today.get(Calendar.MONTH)+1
                    if(npMonth.value == today.get(Calendar.MONTH)+1){
                        npDay.maxValue = today.get(Calendar.DAY_OF_MONTH)
                    }
                }else{
                    // In any other year all months are allowed; for example, month 2 with 2023
                    // gives 28 days.
                    npMonth.maxValue = 12
                    npDay.maxValue = getMaxDay(npMonth.value, newVal)
                }
            }

            btnPositive.setOnClickListener {
                // An explicitly set listener wins, then the parent fragment, then the activity; if
                // none fits, the click does nothing, and the dialog never dismisses itself.
                val listener = if (this@DatePickerDialog::clickListener.isInitialized) clickListener
                    else (parentFragment as? DialogClickListener ?: activity as? DialogClickListener)
                listener?.onPositiveClick(
                    day = npDay.value,
                    month = npMonth.value,
                    year = npYear.value
                )
            }

        }
    }

    override fun onDestroy() {
        // The binding is released in onDestroy, after the view is gone.
        _binding = null
        super.onDestroy()
    }

    interface DialogClickListener{
        fun onPositiveClick(day:Int, month:Int, year:Int)
    }

    /**
     * Bundle keys shared by onSaveInstanceState and onCreate.
     */
    private companion object {
        const val KEY_TITLE = "date_picker_title"
        const val KEY_POSITIVE = "date_picker_positive"
        const val KEY_DAY = "date_picker_day"
        const val KEY_MONTH = "date_picker_month"
        const val KEY_YEAR = "date_picker_year"
    }

    /**
     * Expects a 1-based month; 2 and any value not listed fall through to the February rule.
     */
    private fun getMaxDay(month:Int, year:Int):Int{
        return when (month) {
            1, 3, 5, 7, 8, 10, 12 -> 31
            4, 6, 9, 11 -> 30
            else -> {
                if (isLeapYear(year)) {
                    29
                } else {
                    28
                }
            }
        }
    }

    private fun isLeapYear(year:Int): Boolean{
        // && binds tighter than ||, which gives the Gregorian rule: 2000 and 2024 are leap years,
        // but 1900 is not.
        return (year % 400 == 0) || (year % 4 == 0) && (year % 100 != 0)
    }

    override fun getTheme(): Int {
        return R.style.Dialog
    }

    @Suppress("unused")
    private fun dialogSample(){
        DatePickerDialog().apply {
            title = "Selecciona la fecha"
            positive = "Aceptar"
            startingDay = 8
            startingMonth = 8
            startingYear = 1997
            clickListener = object : DialogClickListener{
                override fun onPositiveClick(day: Int, month: Int, year: Int) {

                }
            }
        }
    }
}
