/*
 * Enum with exactly two outcomes for a stream result: success or failure.
 */
package com.melrenia.digital.utils.player

enum class TuneInStreamStatus {
    SUCCESS,
    FAILURE
}
