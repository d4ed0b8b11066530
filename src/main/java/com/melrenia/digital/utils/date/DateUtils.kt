/*
 * Formats and compares dates for display. Two functions turn a yyyy-MM-dd string into day,
 * three-letter month and two-digit year, two render epoch milliseconds in the system zone, one
 * checks whether a live end time is still ahead, and one builds a UTC timestamp a minute ahead.
 * The formatters catch any exception and return an empty string.
 */
package com.melrenia.digital.utils.date

import android.icu.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Gives the day without padding, the first three letters of the default-locale short month name
 * with a capital first letter, and the last two digits of the year.
 */
fun dateFormatAge(dataString:String) :String{
    var date = ""

    try {
        val dateEdited = LocalDate.parse(dataString)
        val monthName = dateEdited.month.getDisplayName(TextStyle.SHORT, Locale.getDefault())!!
        val eraMonth = monthName.substring(0, 1).uppercase(Locale.getDefault()) + monthName.substring(1)
        eraMonth.replace(".", "")

        // substring(0..2) needs a month name of at least three characters; a shorter one throws
        // and falls into the catch.
        date = "${dateEdited.dayOfMonth} ${eraMonth.substring(0..2)} ${dateEdited.year.toString().substring(2..3)}"

    }catch (e:Exception){
        date =""
    }


    return date
}

fun dateFormatAgeFullMonth(dataString:String) :String{
    var date = ""

    try {
        val dateEdited = LocalDate.parse(dataString)
        // Uses the full month name but keeps only its first three letters below.
        val monthName = dateEdited.month.getDisplayName(TextStyle.FULL, Locale.getDefault())!!
        val eraMonth = monthName.substring(0, 1).uppercase(Locale.getDefault()) + monthName.substring(1)
        eraMonth.replace(".", "")

        // Pads single-digit days: day 7 becomes "07", day 12 stays "12".
        val day = if (dateEdited.dayOfMonth.toString().length < 2){
            "0${dateEdited.dayOfMonth}"
        }else{
            dateEdited.dayOfMonth.toString()
        }

        date = "$day ${eraMonth.substring(0..2)} ${dateEdited.year.toString().substring(2..3)}"

    }catch (e:Exception){
        date =""
    }


    return date
}

fun formatMessageDateAfterToday(timestamp: Long): String {
    var formatDate=""
    try {
        val dateTime = Instant.ofEpochMilli(timestamp)
        val local = LocalDateTime.ofInstant(dateTime, ZoneId.systemDefault());
        var pattern= DateTimeFormatter.ofPattern("dd/MMM/yyyy hh:mm a");
        // The Spanish locale sets the month abbreviation and the AM/PM text.
        pattern = pattern.withLocale(Locale("es","ES"))
        formatDate = local.format(pattern)
        // Removes a period that ends the month abbreviation just before its slash.
        formatDate = formatDate.replace("./","/")
    }catch (e:Exception){
        formatDate=""
    }
    return formatDate
}

fun formatMessageDateToday(timestamp: Long): String {
    var formatDate=""
    try {
        val dateTime = Instant.ofEpochMilli(timestamp)
        val local = LocalDateTime.ofInstant(dateTime, ZoneId.systemDefault());
        // hh is the 12-hour clock and a the AM/PM marker, in the default locale.
        val pattern = DateTimeFormatter.ofPattern("hh:mm a");
        formatDate = local.format(pattern)
    }catch (e:Exception){
        formatDate=""
    }
    return formatDate
}

/**
 * Joins the date part of dateStr with the time part of endTimeStr and returns true while the
 * current moment is before that combined time.
 */
fun compareFinalLiveTime(dateStr:String, endTimeStr:String) :Boolean{
    var isTimeEnd= false
    val date1=dateStr.split(" ")
    val date2=endTimeStr.split(" ")

    var format = ""

    // Without a space in both inputs, format stays empty, nothing is parsed and the result is
    // false.
    if (date1.size>1 && date2.size>1){
        format = date1[0]+" "+date2[1]
    }

    val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS", Locale.getDefault())
    val strDate = if (format.isEmpty()) null else formatter.parse(format)

    val currentTime = Calendar.getInstance()
    val endTime = Calendar.getInstance()

    if(strDate != null){
        endTime.time = strDate
        isTimeEnd = currentTime.before(endTime)
    }else{
        isTimeEnd = false
    }

    return isTimeEnd
}


fun getUtcDate() :String{
    val utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    // Add 1 minute to the minute counter
    utcCalendar.add(Calendar.MINUTE, 1)
    // Format for output

    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
    // Calendar's zone does not affect formatting a Date, so the formatter needs UTC as well, or
    // the output would use the device zone.
    dateFormat.timeZone = android.icu.util.TimeZone.getTimeZone("UTC")

    // Return the formatted date
    return dateFormat.format(utcCalendar.time)
}
