/*
 * Shows history programs as tiles, each sized to about a third of the screen width. Each tile
 * shows the program image, its start and end times moved from UTC to the device time zone in
 * 12-hour form, and a short label of the weekdays it airs. Clicking a tile passes its program to
 * the constructor callback. Callers fill or replace programList directly; the adapter never
 * notifies itself of changes.
 */
package com.melrenia.digital.adapter.player

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MarginLayoutParamsCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melrenia.digital.R
import com.melrenia.digital.databinding.ProgramItemBinding
import com.melrenia.digital.model.entities.player.HistoryProgram
import com.melrenia.digital.utils.general.DimensUtils
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar

class HistoryProgramsAdapter(private val onProgramClicked: (HistoryProgram) -> Unit) :
	RecyclerView.Adapter<HistoryProgramsAdapter.HistoryProgramsViewHolder>() {
	var programList = ArrayList<HistoryProgram>()

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryProgramsViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.program_item, parent, false)
		// Only the start margin is read, and it is doubled to stand for both sides; it is 0 when
		// the inflated layout params carry no margins.
		val margin = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
			MarginLayoutParamsCompat.getMarginStart(it)
		} ?: 0
		val marginsTotal = margin * 2
		val screenWidth = Resources.getSystem().displayMetrics.widthPixels
		// For example, on a 1080 px screen with a 16 px start margin, the width is 360 - 32 -
		// dpToPx(8).
		val adjustedWidth = (screenWidth / 3) - marginsTotal - DimensUtils.dpToPx(8) // Substract mp lateral
		view.layoutParams.width = adjustedWidth
		return HistoryProgramsViewHolder(view)
	}

	override fun onBindViewHolder(holder: HistoryProgramsViewHolder, position: Int) {
		holder.bindItem(programList[position])
	}

	override fun getItemCount() = programList.size

	inner class HistoryProgramsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		private val binding = ProgramItemBinding.bind(itemView)
		fun bindItem(program: HistoryProgram) {
			// Backslashes are stripped from the image URL before loading, and the same placeholder
			// is used while loading and on error.
			Glide.with(itemView).load(program.image.replace("\\", "")).diskCacheStrategy(DiskCacheStrategy.ALL)
				.centerCrop().placeholder(R.drawable.gral_img_placeholder).error(R.drawable.gral_img_placeholder)
				.into(binding.ivProgramLogo)

			// Today's date is built as a yyyy-MM-ddT prefix; Calendar months start at 0, hence the
			// plus 1.
			val cal = Calendar.getInstance()
			val date = "${cal.get(Calendar.YEAR)}-${
				"%02d".format(cal.get(Calendar.MONTH).plus(1))
			}-${"%02d".format(cal.get(Calendar.DAY_OF_MONTH))}T"

			val schedule = arrayOf(
				program.startTime, program.endTime
			).map {
				// Each time is appended to today's date with a +00:00 offset, so it is read as
				// UTC; for example, 14:30 on a UTC-5 device becomes 09:30, then "09:30 AM".
				val parsedDate = OffsetDateTime.parse("$date${it}+00:00")
				val zonedDateTime = parsedDate.atZoneSameInstant(ZoneId.systemDefault())
				zonedDateTime.toLocalDateTime().toString()
			}.map {
				val localDate = LocalDateTime.parse(
					it, DateTimeFormatter.ISO_DATE_TIME
				)

				"${"%02d".format(localDate.hour)}:${
					"%02d".format(
						localDate.minute
					)
				}"
			}.map { time ->
				LocalTime.parse(time, DateTimeFormatter.ofPattern("HH:mm")).format(
					DateTimeFormatter.ofPattern("hh:mm a")
				)
			}.map { time ->
				time.replace("\u00A0", "").replace(".", "")
			}

			// The start and end times fill the two format arguments in that order.
			binding.tvSchedule.text = itemView.context.getString(
				R.string.program_time_holder, *schedule.toTypedArray()
			)
			// This Monday-to-Sunday order must match the order of entries in the days_of_week
			// resource, since the two are matched by index.
			val daysOfProgram = arrayListOf(
				program.monday,
				program.tuesday,
				program.wednesday,
				program.thursday,
				program.friday,
				program.saturday,
				program.sunday
			)
			val daysOfWeek = itemView.context.resources.getStringArray(R.array.days_of_week)
			binding.tvDays.text = getStreamingDays(daysOfProgram, daysOfWeek)
			binding.root.setOnClickListener {
				onProgramClicked(program)
			}
		}

		/**
		 * Runs of consecutive aired days collect in the buffer, and a non-aired day or the end of
		 * the week flushes it. Runs of one or two days are added as single names; runs of three or
		 * more become "Mon - Wed" from the first three characters of each end. Runs do not wrap
		 * from Sunday to Monday.
		 */
		private fun getStreamingDays(daysList: ArrayList<Boolean>, daysOfWeek: Array<String>): String {
			val daysRange = mutableListOf<String>()
			val daysRangeBuffer = mutableListOf<String>()
			var realDaysCount = 0
			// Creating a array with days ranges ["Lun - Mie", "Jue", "Vie"]
			daysList.forEachIndexed { index, it ->
				if (it) {
					daysRangeBuffer.add(daysOfWeek[index])
					realDaysCount++
				}
				if (!it || index == daysList.lastIndex) {
					when {
						daysRangeBuffer.size < 3 -> {
							if (daysRangeBuffer.size in 1..2) daysRange.addAll(daysRangeBuffer)
						}

						else -> daysRange.add(
							daysRangeBuffer.first().substring(0..2) + " - " + daysRangeBuffer.last().substring(
								0..2
							)
						)
					}
					daysRangeBuffer.clear()
				}
			}
			// When days are "Monday and Wednesday" output is going to be "Monday y Wednesday"
			return when {
				// Two days give both full names, even when they are adjacent.
				realDaysCount == 2 -> daysRange.joinToString(" y ")
				// With three or more days, single names are cut to three characters: Mon–Wed plus
				// Fri gives "Mon - Wed, Fri". One day gives its full name, and none gives an empty
				// string.
				realDaysCount >= 3 -> {
					val stringDaysArray = mutableListOf<String>()
					daysRange.forEach {
						if (it.contains("-"))
							stringDaysArray.add(it)
						else stringDaysArray.add(it.substring(0..2))
					}
					stringDaysArray.joinToString(", ")
				}

				else -> daysRange.firstOrNull().orEmpty()
			}
		}
	}
}
