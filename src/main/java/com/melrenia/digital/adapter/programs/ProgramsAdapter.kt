/*
 * Feeds a RecyclerView with a mixed list in which Program objects become program rows and every
 * other element becomes an ad slot. Program rows show a logo loaded with Glide, a start–end time
 * converted from UTC to the device zone, and a short summary of broadcast days built by the
 * companion helpers. Ad slots carry no data of their own: each bind takes the next AdBanner from
 * adList in rotation. That rotation is tracked by lastAdIndex and adIndexHasOffset, which live on
 * the adapter and are shared by every view holder. Because the rotation advances on every ad bind,
 * resetAdapter puts it back to the start.
 */
package com.melrenia.digital.adapter.programs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.melrenia.digital.R
import com.melrenia.digital.databinding.AdItemBinding
import com.melrenia.digital.databinding.ProgramItemBinding
import com.melrenia.digital.model.entities.ads.AdBanner
import com.melrenia.digital.model.entities.programs.Program
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar

/**
 * Adaptador que controla los ítems que se deben presentar en el listado de los programas disponibles,
 * asimismo, administra la posición de los anuncios.
 * @property programList Lista de programas y anuncios, sirve para manejar la lógica de la posición
 * en la que se presentan los anuncios.
 * @property adList Lista que contiene los datos de los anuncios.
 */
class ProgramsAdapter(val onProgramClicked: (Program) -> Unit): RecyclerView.Adapter<ProgramsAdapter.ProgramsViewHolder>() {

    /**
     * Read by position: Program elements are program rows, and any other value is an ad slot whose
     * own content is never read. Replacing the list does not notify the RecyclerView; the caller
     * has to do that.
     */
    var programList: ArrayList<Any> = arrayListOf()
    /**
     * Ads are taken from here in rotation by bindItem, not by position. It must not be empty while
     * programList holds a non-Program element, or adList[0] throws.
     */
    var adList: ArrayList<AdBanner> = arrayListOf()

    /**
     * Index in adList of the ad bound last; -1 means the next ad bind uses adList[0].
     */
    private var lastAdIndex = -1
    /**
     * Flipped on each wrap of an odd-sized adList so that BANNER and LARGE_BANNER keep alternating
     * across the wrap; see bindAd.
     */
    private var adIndexHasOffset = false

    /**
     * The ordinals serve as the view type ints shared by getItemViewType, onCreateViewHolder and
     * the view holder.
     */
    enum class ProgramViewTypes {
        PROGRAM, AD_BANNER
    }

    companion object {
        /**
         * Takes today's date from the device calendar, reads startTime and endTime as UTC times of
         * that day and moves them to the system default zone. Only hour and minute are kept, in
         * 12-hour form with the locale's AM/PM marker. The date may change in the conversion but
         * is dropped: with a zone of UTC-5, "02:00" becomes 21:00 of the previous day and shows as
         * "09:00 PM" or its locale form. Inputs must be ISO local times such as "14:30" or
         * "14:30:00", or parsing throws DateTimeParseException.
         */
        fun getProgramHourFormat(startTime: String, endTime: String): String {
            val currentDate = Calendar.getInstance()
            val year = currentDate.get(Calendar.YEAR).toString()
            val month = String.format("%02d", (currentDate.get(Calendar.MONTH) + 1))
            val day = String.format("%02d", currentDate.get(Calendar.DAY_OF_MONTH))

            // The round trip through toString and ISO_DATE_TIME gives back the same LocalDateTime;
            // only its hour and minute are used below.
            val programStartTime = LocalDateTime.parse(
                OffsetDateTime.parse("$year-$month-${day}T${startTime}+00:00")
                .atZoneSameInstant(ZoneId.systemDefault())
                .toLocalDateTime()
                .toString(), DateTimeFormatter.ISO_DATE_TIME)

            val programEndTime = LocalDateTime.parse(
                OffsetDateTime.parse("$year-$month-${day}T${endTime}+00:00")
                .atZoneSameInstant(ZoneId.systemDefault())
                .toLocalDateTime()
                .toString(), DateTimeFormatter.ISO_DATE_TIME)

            val programStartTimeFormatted = LocalTime.parse(
                String.format("%02d", programStartTime.hour) + ":" + String.format("%02d", programStartTime.minute),
                DateTimeFormatter.ofPattern("HH:mm"))
                .format(DateTimeFormatter.ofPattern("hh:mm a"))
                .replace("\u00A0", "")
                .replace(".", "") //Borra espacio en blanco raro, generado al formatear la hora.

            val programEndTimeFormatted = LocalTime.parse(
                String.format("%02d", programEndTime.hour) + ":" + String.format("%02d", programEndTime.minute),
                DateTimeFormatter.ofPattern("HH:mm"))
                .format(DateTimeFormatter.ofPattern("hh:mm a"))
                .replace("\u00A0", "")
                .replace(".", "") //Borra espacio en blanco raro, generado al formatear la hora.

            return "$programStartTimeFormatted - $programEndTimeFormatted"
        }

        /**
         * Pairs daysList and daysOfWeek by index, so daysOfWeek needs at least daysList.size
         * entries. Every name that gets shortened needs at least three characters, or substring
         * throws.
         */
        fun getStreamingDays(daysList: ArrayList<Boolean>, daysOfWeek: Array<String>): String {
            val days: ArrayList<String> = arrayListOf()
            val groupDays: ArrayList<String> = arrayListOf()
            var realDaysCount = 0

            // Collects consecutive true days into days and flushes the run on a false day or at
            // the last index. A run of three or more becomes one "first - last" range of
            // three-letter prefixes, and a run of one or two adds its full names. For Monday,
            // Tuesday, Thursday and Friday both runs have two days, so four full names are added;
            // with realDaysCount 4 the result is "Mon, Tue, Thu, Fri".
            for((index, day) in daysList.withIndex()) {

                if(day) {
                    days.add(daysOfWeek[index])
                    realDaysCount++
                }

                if((!day) || index == daysList.lastIndex) {

                    if(days.size >= 3) {
                        val interval = days.first().substring(0..2) + " - " + days.last().substring(0..2)
                        groupDays.add(interval)
                    }else if(days.size in 1..2) {
                        groupDays.addAll(days)
                    }
                    days.clear()

                }
            }

            // realDaysCount counts all true days, not runs. Exactly 2 are joined with " y " at full
            // length. From 3 up, lone names are cut to three characters and joined with ", ":
            // Monday–Friday plus Sunday gives "Mon - Fri, Sun". With no true day groupDays is
            // empty and groupDays[0] throws.
            return  when {
                realDaysCount == 2 -> groupDays.joinToString(" y ")
                 realDaysCount >= 3 -> {
                         val shortDays: ArrayList<String> = arrayListOf()
                         for (item in groupDays) {
                             // Ranges are recognized by the hyphen they contain, so a day name
                             // that itself has a hyphen is also left uncut.
                             if (item.contains("-")) {
                                 shortDays.add(item)
                             } else {
                                 shortDays.add(item.substring(0..2))
                             }
                         }
                    shortDays.joinToString(", ")
                }
                else -> groupDays[0]
            }
        }

    }

    /**
     * The holder gets the same viewType so it binds the matching layout; any type other than
     * PROGRAM gets ad_item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramsViewHolder {

        val view: View = if(viewType == ProgramViewTypes.PROGRAM.ordinal) {
            LayoutInflater.from(parent.context).inflate(R.layout.program_item, parent, false)
        }else {
            LayoutInflater.from(parent.context).inflate(R.layout.ad_item, parent, false)
        }

        return ProgramsViewHolder(view, viewType)

    }

    override fun onBindViewHolder(holder: ProgramsViewHolder, position: Int) {

        // For ad slots bindItem ignores this element and takes the next ad from adList instead.
        holder.bindItem(programList[position])

    }

    /**
     * Anything that is not a Program, null included, is reported as AD_BANNER.
     */
    override fun getItemViewType(position: Int): Int {
        return if(programList[position] is Program) {
            ProgramViewTypes.PROGRAM.ordinal
        }else ProgramViewTypes.AD_BANNER.ordinal
    }

    override fun getItemCount(): Int {

        return programList.size

    }

    /**
     * ViewHolder que enlaza el layout del programa o ítem para el anuncio, de acuerdo a la posición
     * que debe tener. También maneja los listener de eventos para cada programa.
     */
    inner class ProgramsViewHolder(itemView: View, private val viewType: Int) : RecyclerView.ViewHolder(itemView) {

        /**
         * Only the binding for this holder's view type is created. The other stays null and makes
         * the matching bind method return without doing anything.
         */
        private val programBinding = if(viewType == ProgramViewTypes.PROGRAM.ordinal) ProgramItemBinding.bind(itemView)
                                else null
        private val adBinding = if(viewType == ProgramViewTypes.AD_BANNER.ordinal) AdItemBinding.bind(itemView)
                            else null

        fun bindItem(item: Any) {
            if(viewType == ProgramViewTypes.PROGRAM.ordinal) bindProgram(item as Program) else {
                // At the end of adList, lastAdIndex returns to -1 and the increment below makes it
                // 0. With an odd size the offset flips: three ads bind as BANNER, LARGE_BANNER,
                // BANNER and, after the wrap, LARGE_BANNER, BANNER, LARGE_BANNER, so sizes keep
                // alternating. With an empty adList, -1 equals size - 1, the index becomes 0 and
                // adList[0] throws.
                if(lastAdIndex == adList.size - 1) {
                    lastAdIndex = -1
                    if(adList.size % 2 != 0) {
                        adIndexHasOffset = !adIndexHasOffset
                    }
                }
                // The rotation advances on every ad bind, including rebinds while scrolling back,
                // so the ad a slot shows depends on bind order rather than on its position.
                lastAdIndex++
                bindAd(adList[lastAdIndex])
            }
        }

        private fun bindProgram(program: Program) {

            with(programBinding ?: return) {

                // Backslashes are removed from the image URL before loading. The placeholder shows
                // while loading and on failure, and both the source and the transformed image are
                // cached on disk.
                Glide.with(itemView)
                    .load(program.image.replace("\\", ""))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(R.drawable.gral_img_placeholder)
                    .error(R.drawable.gral_img_placeholder)
                    .into(ivProgramLogo)

                // Same UTC-to-local conversion and 12-hour formatting as getProgramHourFormat; its
                // comment covers the input rules and the date-change case.
                val currentDate = Calendar.getInstance()
                val year = currentDate.get(Calendar.YEAR).toString()
                val month = String.format("%02d", (currentDate.get(Calendar.MONTH) + 1))
                val day = String.format("%02d", currentDate.get(Calendar.DAY_OF_MONTH))

                val programStartTime = LocalDateTime.parse(
                    OffsetDateTime.parse("$year-$month-${day}T${program.startTime}+00:00")
                    .atZoneSameInstant(ZoneId.systemDefault())
                    .toLocalDateTime()
                    .toString(), DateTimeFormatter.ISO_DATE_TIME)

                val programEndTime = LocalDateTime.parse(
                    OffsetDateTime.parse("$year-$month-${day}T${program.endTime}+00:00")
                    .atZoneSameInstant(ZoneId.systemDefault())
                    .toLocalDateTime()
                    .toString(), DateTimeFormatter.ISO_DATE_TIME)

                val programStartTimeFormatted = LocalTime.parse(
                    String.format("%02d", programStartTime.hour) + ":" + String.format("%02d", programStartTime.minute),
                    DateTimeFormatter.ofPattern("HH:mm"))
                    .format(DateTimeFormatter.ofPattern("hh:mm a"))
                    .replace("\u00A0", "")
                    .replace(".", "") //Borra espacio en blanco raro, generado al formatear la hora.

                val programEndTimeFormatted = LocalTime.parse(
                    String.format("%02d", programEndTime.hour) + ":" + String.format("%02d", programEndTime.minute),
                    DateTimeFormatter.ofPattern("HH:mm"))
                    .format(DateTimeFormatter.ofPattern("hh:mm a"))
                    .replace("\u00A0", "")
                    .replace(".", "") //Borra espacio en blanco raro, generado al formatear la hora.

                tvSchedule.text = itemView.context.getString(R.string
                    .program_time_holder, programStartTimeFormatted, programEndTimeFormatted)

                // The booleans are passed Monday first, and getStreamingDays pairs them by index
                // with days_of_week, so that array has to list names in the same order.
                tvDays.text = getStreamingDays(arrayListOf(
                        program.monday,
                        program.tuesday,
                        program.wednesday,
                        program.thursday,
                        program.friday,
                        program.saturday,
                        program.sunday
                    ), itemView.context.resources.getStringArray(R.array.days_of_week))

                // Set on every bind, replacing the listener of the previous item, so a recycled
                // row reports the program it now shows.
                root.setOnClickListener {
                    onProgramClicked(program)
                }
            }

        }

        private fun bindAd(adBanner: AdBanner) {

            with(adBinding ?: return) {

                // A new AdView is created on every bind. Its unit ID and size are set before
                // loadAd, as the Mobile Ads SDK requires.
                val adView = AdView(itemView.context)
                adView.adUnitId = adBanner.adUnitID

                // Size follows the parity of lastAdIndex: an even index gives BANNER and an odd
                // one gives LARGE_BANNER, and adIndexHasOffset swaps the two.
                adView.adSize = when {
                    (lastAdIndex % 2 == 0 && !adIndexHasOffset) -> {
                        AdSize.BANNER
                    }
                    (lastAdIndex % 2 == 0 && adIndexHasOffset) -> {
                        AdSize.LARGE_BANNER
                    }
                    (lastAdIndex % 2 != 0 && !adIndexHasOffset) -> {
                        AdSize.LARGE_BANNER
                    }
                    else -> AdSize.BANNER
                }

                adView.addDataCloudClickListener()
                adView.loadAd(AdRequest.Builder().build())

                // Views left in root by an earlier bind of this recycled holder are destroyed and
                // removed before the new ad goes in, so the slot holds one AdView.
                if(root.childCount > 0) {
                    for (i in 0 until root.childCount) (root.getChildAt(i) as? AdView)?.destroy()
                    root.removeAllViews()
                }

                if (adView.parent != null) {
                    val parent = adView.parent as ViewGroup
                    parent.removeView(adView)
                }

                root.addView(adView)

            }

        }

    }

    /**
     * Puts the ad rotation back to its start so the next ad bind uses adList[0] with BANNER size.
     * It does not notify or rebind anything itself.
     */
    fun resetAdapter() {
        lastAdIndex = -1
        adIndexHasOffset = false
    }

}
