/*
 * Names five trigger kinds for TuneIn reporting.
 */
package com.melrenia.digital.utils.player

enum class TuneInReportTriggers {
    END,
    FAIL,
    PAUSE,
    PERIODIC,
    STOP
}
