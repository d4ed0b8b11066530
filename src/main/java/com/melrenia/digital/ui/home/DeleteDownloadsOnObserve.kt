/*
 * Suspending HomeFragment extension that only delegates to the fragment's deleteAllDownloads.
 */
package com.melrenia.digital.ui.home

suspend fun HomeFragment.deleteDownloadsOnObserve() { deleteAllDownloads() }
