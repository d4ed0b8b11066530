package com.pelletix.blitz

import android.widget.TextView

// Only updates the text when it differs from the current one
var TextView.diffedValue: String
    get() = this.text.toString()
    set(value) {
        // Skipping an equal value avoids a text assignment, which would fire text watchers again.
        if (this.text.toString() == value) return
        this.text = value
    }
