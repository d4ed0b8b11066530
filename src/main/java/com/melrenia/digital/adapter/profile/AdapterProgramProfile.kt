/*
 * Shows programs in a RecyclerView through a ListAdapter that diffs by idProgram. Each row shows
 * an image, a schedule and a short label of the weekdays the program runs. The start and end times
 * are converted from UTC to the device's zone and printed in 12-hour form. Clicks go to the
 * optional onProgramClickListener with the program's id and name; it can be assigned at any time,
 * because it is read only when the click happens.
 */
package com.melrenia.digital.adapter.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melrenia.digital.R
import com.melrenia.digital.databinding.ProgramItemBinding
import com.melrenia.digital.model.entities.profile.ProgramProfile
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar

class AdapterProgramProfile() :
    ListAdapter<ProgramProfile, AdapterProgramProfile.ProgramsViewHolder>(ProgramDiffUtilCallback) {

    /**
     * Clicks do nothing while this stays null.
     */
    var onProgramClickListener: ((Int, String) -> Unit)? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.program_item, parent, false)
        return ProgramsViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProgramsViewHolder, position: Int) {
        val program = getItem(position)
        holder.bind(program)
    }

    object ProgramDiffUtilCallback : DiffUtil.ItemCallback<ProgramProfile>() {
        override fun areItemsTheSame(oldItem: ProgramProfile, newItem: ProgramProfile): Boolean {
            return oldItem.idProgram == newItem.idProgram
        }

        override fun areContentsTheSame(oldItem: ProgramProfile, newItem: ProgramProfile): Boolean {
            return oldItem == newItem
        }
    }

    inner class ProgramsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ProgramItemBinding.bind(itemView)

        init {
            // The handler is set once per holder and looks up the item at the current position, so
            // a recycled holder reports what it shows now. Clicks at NO_POSITION are skipped, and
            // a null name is passed as an empty string.
            binding.root.setOnClickListener {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) onProgramClickListener?.invoke(
                    getItem(bindingAdapterPosition).idProgram,
                    getItem(bindingAdapterPosition).name ?: ""
                )
            }
        }

        fun bind(program: ProgramProfile) {
            Glide.with(itemView)
                .load(program.image?.replace("\\", ""))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.gral_img_placeholder)
                .error(R.drawable.gral_img_placeholder)
                .into(binding.ivProgramLogo)
            // startTime and endTime are treated as UTC times of day and placed on today's local
            // date. For example, startTime 14:30 in a zone at UTC-5 gives ...T14:30+00:00, which
            // becomes 09:30 local.
            val calendar = Calendar.getInstance()
            val year = calendar[Calendar.YEAR]
            val month = String.format("%02d", calendar[Calendar.MONTH] + 1)
            val day = String.format("%02d", calendar[Calendar.DATE])
            val dateFormat = "$year-$month-${day}T"
            val initTimeUtc = dateFormat + program.startTime + "+00:00"
            val endTimeUtc = dateFormat + program.endTime + "+00:00"
            val initTimeLocal = OffsetDateTime.parse(initTimeUtc)
                .atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime().toString()
            val endTimeLocal = OffsetDateTime.parse(endTimeUtc)
                .atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime().toString()
            // The local value is turned into a string and parsed back, then its hour and minute
            // are rebuilt as HH:mm and parsed again, so only hour and minute reach the 12-hour
            // formatter.
            val itemInit = LocalDateTime.parse(initTimeLocal, DateTimeFormatter.ISO_DATE_TIME)
            val itemEnd = LocalDateTime.parse(endTimeLocal, DateTimeFormatter.ISO_DATE_TIME)
            val initFormat = "${String.format("%02d", itemInit.hour)}:${
                String.format(
                    "%02d",
                    itemInit.minute
                )
            }"
            val endFormat = "${String.format("%02d", itemEnd.hour)}:${
                String.format(
                    "%02d",
                    itemEnd.minute
                )
            }"
            val initTime = LocalTime.parse(initFormat, DateTimeFormatter.ofPattern("HH:mm"))
            val endTime = LocalTime.parse(endFormat, DateTimeFormatter.ofPattern("HH:mm"))
            val formatter = DateTimeFormatter.ofPattern("hh:mm a")
            // Some locales format the AM/PM marker with a non-breaking space and dots
            binding.tvSchedule.text = itemView.context.getString(
                R.string.program_time_holder,
                initTime.format(formatter).replace("\u00a0", "").replace(".", ""),
                endTime.format(formatter).replace("\u00a0", "").replace(".", "")
            )
            // This Monday-to-Sunday order must match the order of the days_of_week array, because
            // getStreamingDays pairs the two by index.
            val daysList =
                arrayListOf(
                    program.monday,
                    program.tuesday,
                    program.wednesday,
                    program.thursday,
                    program.friday,
                    program.saturday,
                    program.sunday
                )
            val week = itemView.context.resources.getStringArray(R.array.days_of_week)
            binding.tvDays.text = getStreamingDays(daysList, week)
        }

        // Runs of three or more consecutive days are shown as a range
        private fun getStreamingDays(
            daysList: ArrayList<Boolean>,
            daysOfWeek: Array<String>
        ): String {
            var realDaysCount = 0
            val consecutiveDays = ArrayList<String>()
            val days = ArrayList<String>()
            // True days gather into a run that is flushed at each false day and at the last index.
            // With English names, Monday to Friday true, Saturday false and Sunday true give Mon -
            // Fri from the first run and Sunday from the second.
            daysList.forEachIndexed { index, item ->
                if (item) {
                    consecutiveDays.add(daysOfWeek[index])
                    realDaysCount++
                }
                if (!item || index == daysList.lastIndex) {
                    if (consecutiveDays.size >= 3) {
                        days.add("${consecutiveDays.first().substring(0..2)} - ${consecutiveDays.last().substring(0..2)}")
                    } else if (consecutiveDays.size in 1..2) {
                        days.addAll(consecutiveDays)
                    }
                    consecutiveDays.clear()
                }
            }
            // Exactly two days are joined with " y " at full length. With three or more, each
            // single name is cut to three characters and entries are joined with commas, so the
            // example above becomes Mon - Fri, Sun. Otherwise the first entry is returned.
            return if (realDaysCount == 2) {
                days.joinToString(" y ")
            } else if (realDaysCount >= 3) {
                days.map {
                    if (it.contains("-")) it else it.substring(0..2)
                }.joinToString(", ")
            } else {
                days[0]
            }
        }
    }
}
