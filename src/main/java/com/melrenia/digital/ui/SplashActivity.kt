/*
 * Shows a splash screen with a random background and an audio stamp for three seconds, then starts
 * MainActivity and finishes. Push extras for chat rooms and live stations are copied into the
 * MainActivity intent under the keys it reads, and a link URI is passed under INTENT_KEY_LINK.
 * When MainActivity has already run in this process and the intent carries a link, the splash is
 * skipped and the link forwarded at once. The delay job is cancelled in onPause and restarted in
 * onResume, so the three seconds start over when the screen returns.
 */
package com.melrenia.digital.ui

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.messaging.FirebaseMessaging
import com.melrenia.digital.R
import com.melrenia.digital.databinding.ActivitySplashBinding
import com.melrenia.digital.utils.general.AppState
import com.melrenia.digital.utils.persistence.saveFirebaseTokenNotifications
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.random.Random

class SplashActivity : AppCompatActivity() {
    /**
     * Main-thread scope that runs the delay job; it is cancelled in onDestroy.
     */
    val scope = CoroutineScope(Dispatchers.Main)
    private lateinit var binding: ActivitySplashBinding
    private lateinit var audioPlayer: MediaPlayer
    private var splashJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the token arrives, it goes both to the push SDK and to shared prefs; a failed task
        // is ignored.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                SFMCSdk.requestSdk { sdk ->
                    sdk.mp {
                        it.pushMessageManager.setPushToken(task.result)
                    }
                }
                val prefs = getSharedPreferences(packageName, Context.MODE_PRIVATE)
                prefs.saveFirebaseTokenNotifications(task.result.toString())
            }
        }
        FirebaseMessaging.getInstance().subscribeToTopic("general")
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val link = intent.data
        // AppState.isActive is set in MainActivity.onCreate, so a link that arrives while it runs
        // skips the splash.
        if (AppState.isActive && link != null) {
            sendLinkIntent(link)
        } else {
            splashJob = scope.launch {
                delaySplash()
            }
            loadBackground()
            loadAudioStamp()
        }
    }

    override fun onBackPressed() {
        // Back navigation is disabled on the splash screen
    }

    /**
     * Finishing the splash means back from MainActivity does not return here.
     */
    private fun sendLinkIntent(link: Uri) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra(INTENT_KEY_LINK, link)
        startActivity(intent)
        finish()
    }

    private fun loadBackground() {
        val prefs = getSharedPreferences(packageName, Context.MODE_PRIVATE)
        val oldIndex = prefs.getInt("SPLASH_INDEX", -1)
        val array = resources.obtainTypedArray(R.array.images)

        // Pick a background different from the one shown last time
        var index = -1
        // Loops until the pick differs from the stored one; with oldIndex 2, any of 0, 1, 3 or 4
        // can result. The range assumes the images array holds at least five entries.
        while (index == -1 || index == oldIndex) {
            index = Random(System.currentTimeMillis()).nextInt(0, 5)
        }

        val resId = array.getResourceId(index, 0)
        array.recycle()

        binding.ivBackground.setImageResource(resId)
        // Saved so that the next launch avoids this image.
        prefs.edit().putInt("SPLASH_INDEX", index).apply()
    }
    private fun loadAudioStamp() {
        audioPlayer = MediaPlayer.create(this, R.raw.splash_audio_stamp)
        audioPlayer.setOnPreparedListener {
            audioPlayer.start()
        }
        // The player releases itself after playing once.
        audioPlayer.setOnCompletionListener {
            it.release()
        }
    }
    private suspend fun delaySplash() {
        delay(3000L)
        // A link still present after the delay goes to MainActivity as a deep link in place of the
        // push extras.
        intent.data?.let {
            sendLinkIntent(it)
            return
        }

        val intentMain = Intent(this@SplashActivity, MainActivity::class.java)
        // Chat pushes are passed on under click_action and idElementMsg, with idElement as the
        // fallback.
        if (intent.getStringExtra("click_action").equals("chatroom_intent") || intent.getStringExtra("gcm.n.click_action").equals(
                "chatroom_intent") || intent.action == "chatroom_intent") {
            var idElementMsg = intent.getStringExtra("idElementMsg")
            if (idElementMsg == null) {
                idElementMsg = intent.getStringExtra("idElement")
            }
            intentMain.putExtra("click_action", "chatroom_intent")
            intentMain.putExtra("idElementMsg", idElementMsg)
        }
        // Live pushes arrive under click_action but are passed on under gcm.n.click_action, the
        // key MainActivity checks for lives_intent.
        if (intent.getStringExtra("click_action").equals("lives_intent")) {
            val live = intent.getStringExtra("click_action")
            val idPlaza = intent.getStringExtra("idPlaza")
            intentMain.putExtra("gcm.n.click_action", live)
            intentMain.putExtra("idPlaza", idPlaza)
        }
        startActivity(intentMain)
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Only a job cancelled by onPause is restarted; the first resume keeps the job started in
        // onCreate.
        if (splashJob?.isCancelled == true) {
            splashJob = scope.launch {
                delaySplash()
            }
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        // Cancelling drops the pending delay; onResume starts it again.
        splashJob?.cancel()
        // isPlaying on a released player throws IllegalStateException, for example after the
        // completion listener has run, and the catch absorbs it.
        try {
            if (this::audioPlayer.isInitialized) {
                audioPlayer.let {
                    if (it.isPlaying) {
                        it.stop()
                        it.release()
                    }
                }
            }
        } catch (_: IllegalStateException) {}
        super.onPause()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            it.data?.let { data ->
                sendLinkIntent(data)
            }
        }
    }
}
