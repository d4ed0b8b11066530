/*
 * Builds and refreshes the media-style notification shown for PlayerService. createNotification
 * takes the current metadata, session token and playback state. It makes sure the low-importance
 * player channel exists, creates a single builder on the first call, and on every call resets
 * title, text and the three actions before building. Because the builder is kept between calls,
 * its style, session token, icon and content intent come from the first call only. Constructing
 * the manager cancels every notification the app has posted.
 */
package com.melrenia.digital.utils.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver
import com.melrenia.digital.R
import com.melrenia.digital.model.entities.player.PlayerTypes
import com.melrenia.digital.service.PlayerService
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.utils.player.AudioPlayer

class PlayerNotificationManager(private val playerService: PlayerService) {

    private val playerNotificationChannelId =
        playerService.getString(R.string.player_notification_channel_id)

    val notificationManager: NotificationManager =
        playerService.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Play and pause both send ACTION_PLAY_PAUSE through MediaButtonReceiver. Only the icon and
     * label differ, and buildNotification picks one by state.
     */
    private val playAction = NotificationCompat.Action(
        R.drawable.ic_play,
        playerService.getString(R.string.player_notification_play),
        MediaButtonReceiver.buildMediaButtonPendingIntent(
            playerService,
            PlaybackStateCompat.ACTION_PLAY_PAUSE
        )
    )
    private val pauseAction = NotificationCompat.Action(
        R.drawable.ic_pause,
        playerService.getString(R.string.player_notification_pause),
        MediaButtonReceiver.buildMediaButtonPendingIntent(
            playerService,
            PlaybackStateCompat.ACTION_PLAY_PAUSE
        )
    )
    /**
     * Rebuilt on every buildNotification call, since their icons depend on the player type.
     */
    private lateinit var backwardAction: NotificationCompat.Action
    private lateinit var forwardAction: NotificationCompat.Action

    private lateinit var builder: NotificationCompat.Builder

    private var lastImageUrl: Uri = Uri.parse("")

    init {
        // Cancel all notifications
        notificationManager.cancelAll()
    }

    fun createNotification(
        metadata: MediaMetadataCompat,
        token: MediaSessionCompat.Token,
        state: Int
    ): Notification {
        // If the description is null, !! throws here and no notification is built.
        val description = metadata.description!!

        buildNotification(token, state, description)

        return builder.build()
    }

    private fun buildNotification(
        token: MediaSessionCompat.Token,
        state: Int,
        description: MediaDescriptionCompat
    ) {
        createNotificationChannel()

        // Only the first call creates the builder, so a token passed in later calls is ignored.
        // Index 1 in the compact view is the play/pause action, which is added second below.
        if (!::builder.isInitialized) {
            builder = NotificationCompat.Builder(playerService, playerNotificationChannelId)
                .setStyle(
                    MediaStyle()
                        .setMediaSession(token)
                        .setShowActionsInCompactView(1)
                )
            // Later rebuilds update silently instead of sounding again.
            builder.setOnlyAlertOnce(true)
            builder.setSmallIcon(R.drawable.ic_launcher_foreground)
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            builder.setContentIntent(createContentIntent())
        }

        builder.setContentTitle(description.title)
        builder.setContentText(description.subtitle)
        // clearActions is needed because the builder is reused; without it, each call would append
        // three more actions.
        builder.clearActions()

        // Radio keeps the same rewind and fast-forward intents but shows translucent icons.
        if (AudioPlayer.playerType != PlayerTypes.RADIO) {
            backwardAction = NotificationCompat.Action(
                R.drawable.rewind_ic_notification,
                playerService.getString(R.string.player_notification_backward),
                MediaButtonReceiver.buildMediaButtonPendingIntent(
                    playerService,
                    PlaybackStateCompat.ACTION_REWIND
                )
            )

            forwardAction = NotificationCompat.Action(
                R.drawable.forward_ic_notification,
                playerService.getString(R.string.player_notification_forward),
                MediaButtonReceiver.buildMediaButtonPendingIntent(
                    playerService,
                    PlaybackStateCompat.ACTION_FAST_FORWARD
                )
            )
        } else {
            backwardAction = NotificationCompat.Action(
                R.drawable.rewind_translucent_ic_notification,
                playerService.getString(R.string.player_notification_backward),
                MediaButtonReceiver.buildMediaButtonPendingIntent(
                    playerService,
                    PlaybackStateCompat.ACTION_REWIND
                )
            )

            forwardAction = NotificationCompat.Action(
                R.drawable.forward_translucent_ic_notification,
                playerService.getString(R.string.player_notification_forward),
                MediaButtonReceiver.buildMediaButtonPendingIntent(
                    playerService,
                    PlaybackStateCompat.ACTION_FAST_FORWARD
                )
            )
        }
        builder.addAction(backwardAction)
        // A paused state shows play. Every other state, including buffering or stopped, shows
        // pause.
        if (state == PlaybackStateCompat.STATE_PAUSED)
            builder.addAction(playAction)
        else
            builder.addAction(pauseAction)
        builder.addAction(forwardAction)
    }

    private fun createNotificationChannel() {
        // The lookup creates the channel only while it doesn't exist. IMPORTANCE_LOW posts without
        // sound.
        if (notificationManager.getNotificationChannel(playerNotificationChannelId) == null) {
            val notificationChannel = NotificationChannel(
                playerNotificationChannelId,
                playerService.getString(R.string.player_notification_channel_name),
                NotificationManager.IMPORTANCE_LOW
            )

            notificationChannel.description =
                playerService.getString(R.string.player_notification_channel_desc)
            notificationChannel.enableLights(false)
            notificationChannel.enableVibration(false)

            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * SINGLE_TOP reuses MainActivity if it is already on top. The fixed request code with
     * FLAG_UPDATE_CURRENT means every call returns the same PendingIntent.
     */
    private fun createContentIntent(): PendingIntent {
        val openUI = Intent(playerService, MainActivity::class.java)
        openUI.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        return PendingIntent.getActivity(
            playerService,
            PLAYER_NOTIFICATION_REQUEST_CODE,
            openUI,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
