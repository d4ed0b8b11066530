/*
 * Shows notifications in a RecyclerView, each row giving a title, a message and a send time. The
 * adapter keeps the list it was given, and setNotificationList refills that list in place before
 * redrawing. The view holder reads each sendDate as UTC and shows either a 12-hour clock time or a
 * day/month/year label.
 */
package com.melrenia.digital.adapter.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.digital.R
import com.melrenia.digital.databinding.NotificationsItemBinding
import com.melrenia.digital.model.entities.user_profile.DataNotification
import java.util.Calendar
import java.util.TimeZone

class AdapterNotificationsProfile(private val notificationList: ArrayList<DataNotification>) :
    RecyclerView.Adapter<AdapterNotificationsProfile.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.notifications_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val notification = notificationList[position]
        holder.bindData(notification)
    }

    override fun getItemCount(): Int {
        return notificationList.size
    }

    /**
     * Clears and refills the list held by reference since construction, so a caller still holding
     * that list sees the new contents. Every row is then redrawn, because no per-item change is
     * worked out.
     */
    fun setNotificationList(notificationList: ArrayList<DataNotification>) {
        this.notificationList.clear()
        this.notificationList.addAll(notificationList)
        refreshList()

    }

    fun refreshList() {
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val notificationBinding = NotificationsItemBinding.bind(this.itemView)
        fun bindData(notification: DataNotification) {
            with(notificationBinding) {
                // sendDate is read by fixed positions as dd/MM/yyyy HH:mm. Characters 0-9 give the
                // date split on slashes, 11-12 the hour and 14-15 the minutes, so a shorter string
                // throws and a null one fails at the non-null assertion.
                val sendDateParts = notification.sendDate!!.substring(0, 10).split("/")
                val hourSend = notification.sendDate!!.substring(11, 13).toInt()
                val minutesSend = notification.sendDate!!.substring(14, 16).toInt()
                // The parsed fields are set on a UTC calendar, and its instant is then copied into
                // a default-zone calendar, so every field read below is in local time.
                val formatterCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                formatterCalendar.set(Calendar.DAY_OF_MONTH, sendDateParts[0].toInt())
                formatterCalendar.set(Calendar.MONTH, sendDateParts[1].toInt() - 1)
                formatterCalendar.set(Calendar.YEAR, sendDateParts[2].toInt())
                formatterCalendar.set(Calendar.HOUR_OF_DAY, hourSend)
                formatterCalendar.set(Calendar.MINUTE, minutesSend)
                val today = Calendar.getInstance()
                val sendDate = Calendar.getInstance()
                sendDate.timeInMillis = formatterCalendar.timeInMillis
                // Day, month and year are each compared on their own; the time is shown only when
                // all three of today's values are at or below the send date's.
                if (today[Calendar.DAY_OF_MONTH] <= sendDate[Calendar.DAY_OF_MONTH] && today[Calendar.MONTH] <= sendDate[Calendar.MONTH] && today[Calendar.YEAR] <= sendDate[Calendar.YEAR]
                ) {
                    val amPm = if (sendDate[Calendar.AM_PM] == Calendar.PM) "pm" else "am"
                    // Calendar.HOUR runs 0-11, so 0 is shown as 12; for example, a local 13:05
                    // gives HOUR 1, MINUTE 5 and PM, shown as 01:05 pm.
                    val hour =
                        if (sendDate[Calendar.HOUR] == 0) "12" else String.format(
                            "%02d",
                            sendDate[Calendar.HOUR]
                        )
                    // The minutes come from the converted calendar, like the hour.
                    val minutes = String.format("%02d", sendDate[Calendar.MINUTE])
                    textFechaHoraPortal.text = "$hour:$minutes $amPm"
                } else {
                    // This branch shows the local date parts, with the month index (0-11)
                    // shortened to a name.
                    textFechaHoraPortal.text =
                        "${String.format("%02d", sendDate[Calendar.DAY_OF_MONTH])}/${getMonthName(sendDate[Calendar.MONTH])}/${sendDate[Calendar.YEAR]}"
                }
                textTituloPortal.text = notification.title
                textDescripcionPortal.text = notification.message
            }
        }

        /**
         * Keeps the first three characters of the entry at this index in the months array, so each
         * entry must be at least three characters long.
         */
        private fun getMonthName(monthNumber: Int): String {
            val arr = itemView.context.resources.getStringArray(R.array.months)
            return arr[monthNumber].substring(0..2)
        }

    }
}
