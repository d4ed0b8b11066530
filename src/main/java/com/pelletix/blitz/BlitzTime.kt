/*
 * Millisecond lengths of common time units. A month is fixed at 28 days, so a year comes to 336
 * days.
 */
package com.pelletix.blitz

private const val SECOND_MILLIS = 1_000L
private const val MINUTE_MILLIS = 60 * SECOND_MILLIS
private const val HOUR_MILLIS = 60 * MINUTE_MILLIS
private const val DAY_MILLIS = 24 * HOUR_MILLIS
private const val WEEK_MILLIS = 7 * DAY_MILLIS
private const val MONTH_MILLIS = 28 * DAY_MILLIS
private const val YEAR_MILLIS = 12 * MONTH_MILLIS
