package com.melrenia.digital.utils.network

import androidx.annotation.StringRes
import com.melrenia.digital.R

/**
 * Outcome of a call: the HTTP status it maps to and the message shown for it. UNKNOWN_ERROR,
 * NO_CONNECTION and REQ_ERROR_ERASING are not HTTP statuses, so their codes are never returned by
 * a server.
 */
enum class NetworkCodes(val code: Int, @StringRes val messageId: Int) {
    SUCCESS(200, R.string.ne_ok),
    CREATED(201, R.string.ne_crated),
    EMPTY(204, R.string.ne_not_found),
    REQUEST_ERROR(400, R.string.ne_try_later),
    UNAUTHORIZED(401, R.string.ne_invalid_token),
    NOT_FOUND(404, R.string.ne_not_found),
    PRECONDITION_FAILED(412, R.string.ne_try_later),
    REQ_ERROR_ERASING(-3, R.string.ne_try_later),
    UNKNOWN_ERROR(-1, R.string.ne_server_error),
    NO_CONNECTION(-2, R.string.ne_no_internet);

    companion object {
        /**
         * Any status without an entry of its own, such as 403 or 500, is UNKNOWN_ERROR.
         */
        fun getStatusByCode(code: Int): NetworkCodes =
            values().firstOrNull { it.code == code } ?: UNKNOWN_ERROR
    }
}
