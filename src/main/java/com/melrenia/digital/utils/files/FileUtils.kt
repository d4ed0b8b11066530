package com.melrenia.digital.utils.files

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * A file path for the picked file: its own path for a file Uri, the media store's path for a
 * content Uri that has one, else a copy in the cache directory. Null if it cannot be read.
 */
fun getRealPathFromURI(context: Context, uri: Uri): String? {
    if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
    val mediaPath = runCatching {
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
            val column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
            if (column >= 0 && cursor.moveToFirst()) cursor.getString(column) else null
        }
    }.getOrNull()
    if (mediaPath != null && File(mediaPath).canRead()) return mediaPath
    return runCatching {
        val copy = File(context.cacheDir, "picked_${System.currentTimeMillis()}")
        context.contentResolver.openInputStream(uri)?.use { input ->
            copy.outputStream().use { input.copyTo(it) }
            copy.absolutePath
        }
    }.getOrNull()
}
