package com.melrenia.digital.utils.html

import java.util.regex.Pattern

/**
 * Video ids and thumbnail URLs from YouTube video links (watch?v=, youtu.be/, embed/, /videos/).
 */
object YouTubeUtils {

    private val videoIdPattern = Pattern.compile("(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*")

    /**
     * Null when the text holds no video link.
     */
    fun getVideoId(url: String?): String? {
        if (url == null) return null
        val matcher = videoIdPattern.matcher(url)
        return if (matcher.find()) matcher.group() else null
    }

    fun getMaxResImageFromVideo(url: String?): String = getImageFromVideo(url, "maxresdefault.jpg")

    fun getHqImageFromVideo(url: String?): String = getImageFromVideo(url, "hqdefault.jpg")

    fun getMQImageFromVideo(url: String?): String = getImageFromVideo(url, "mqdefault.jpg")

    /**
     * "" when there is no video id, so the image request fails to its placeholder.
     */
    private fun getImageFromVideo(url: String?, image: String): String {
        val videoId = getVideoId(url) ?: return ""
        return "https://img.youtube.com/vi/$videoId/$image"
    }
}
