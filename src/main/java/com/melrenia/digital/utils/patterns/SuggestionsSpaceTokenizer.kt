/*
 * Splits text at spaces so that each word is its own suggestion token. The token bounds are found
 * around the cursor. A chosen token gets one trailing space, and any spans it carries are kept.
 */
package com.melrenia.digital.utils.patterns

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.widget.MultiAutoCompleteTextView

object SuggestionsSpaceTokenizer : MultiAutoCompleteTextView.Tokenizer {
    /**
     * Walks back to just after the nearest space before the cursor, then skips forward over any
     * spaces up to the cursor. For example, "ab cd" with cursor 5 gives 3.
     */
    override fun findTokenStart(text: CharSequence?, cursor: Int): Int {
        var i = cursor

        if (i > 0)
            while (i > 0 && (text == null || text[i - 1] != ' ')) {
                i--
            }
        if (i < cursor && text != null)
            while (i < cursor && text[i] == ' ') {
                i++
            }
        return i
    }

    override fun terminateToken(text: CharSequence?): CharSequence? {
        var i = text?.length ?: 0
        while (i > 0 && text?.get(i - 1) == ' ') {
            i--
        }
        return if (i > 0 && text?.get(i - 1) == ' ') {
            text
        } else {
            // Spanned input is rebuilt as a SpannableString so that its spans are copied onto the
            // spaced text.
            if (text is Spanned) {
                val sp = SpannableString(text.toString() +
                        " ")
                TextUtils.copySpansFrom(text, 0, text.length,
                    Any::class.java, sp, 0)
                sp
            } else {
                text.toString() + " "
            }
        }
    }

    /**
     * Returns the index of the first space at or after the cursor, or the text length if there is
     * none.
     */
    override fun findTokenEnd(text: CharSequence?, cursor: Int): Int {
        val len = text?.length ?: 0
        var i = cursor
        while (i < len) {
            if (text?.get(i) == ' ') {
                return i
            } else {
                i++
            }
        }
        return len
    }
}
