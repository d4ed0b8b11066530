package com.melrenia.digital.utils.video

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.melrenia.digital.R
import com.melrenia.digital.utils.html.YouTubeUtils

/**
 * Plays the YouTube video given as the "VIDEO_URL" extra in YouTube's embedded player.
 */
class CustomViewYoutubeActivity : AppCompatActivity() {

    private lateinit var playerView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_view_youtube)

        val videoUrl = intent.getStringExtra(VIDEO_URL)
        if (videoUrl.isNullOrBlank()) {
            finish()
            return
        }

        playerView = findViewById<WebView>(R.id.youtube_player_view)!!
        playerView.settings.javaScriptEnabled = true
        playerView.settings.mediaPlaybackRequiresUserGesture = false
        playerView.webChromeClient = WebChromeClient()
        playerView.webViewClient = WebViewClient()
        // A link that is not a video link is opened as it is.
        val videoId = YouTubeUtils.getVideoId(videoUrl)
        playerView.loadUrl(videoId?.let { "https://www.youtube.com/embed/$it?autoplay=1" } ?: videoUrl)
    }

    override fun onPause() {
        if (::playerView.isInitialized) playerView.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (::playerView.isInitialized) playerView.onResume()
    }

    override fun onDestroy() {
        if (::playerView.isInitialized) playerView.destroy()
        super.onDestroy()
    }

    companion object {
        private const val VIDEO_URL = "VIDEO_URL"
    }
}
