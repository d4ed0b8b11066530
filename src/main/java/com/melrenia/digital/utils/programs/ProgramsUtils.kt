/*
 * Builds a slug from a web address's last two path segments, or returns an empty string.
 */
package com.melrenia.digital.utils.programs

import android.net.Uri

object ProgramsUtils {
    fun getProgramSlug(programWebSite: String?): String {
        return if (!programWebSite.isNullOrEmpty()) {
            val uri = Uri.parse(programWebSite)
            val paths = uri.pathSegments
            // For example, /a/b/c yields b/c, while a parent segment of programas or general
            // yields empty.
            if (paths.size >= 2 && (paths[paths.size - 2] != "programas" && paths[paths.size - 2] != "general"))
                paths[paths.size - 2] + "/" + paths.last()
            else ""
        } else {
            ""
        }
    }
}
