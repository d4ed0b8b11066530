/*
 * Stand-in for the Triton Digital player (com.tritondigital.player), which the registry does not
 * serve. A plain player that plays the stream it is given through android.media.MediaPlayer: the
 * "stream_url" setting, or else the stream of the "station_mount" setting, which is the base URL of
 * the system property "standin.triton.base" (default http://127.0.0.1:18080/triton/) followed by the
 * mount name. It reports its state changes to the listener the app has set when they happen, and,
 * once the stream is open, a "track" cue point with the title and artist tags the stream carries, if
 * any. Listeners are called on the main thread.
 */
package com.tritondigital.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;

public class TritonPlayer {

    public static final int STATE_COMPLETED = 200;
    public static final int STATE_CONNECTING = 201;
    public static final int STATE_ERROR = 202;
    public static final int STATE_PLAYING = 203;
    public static final int STATE_RELEASED = 204;
    public static final int STATE_STOPPED = 205;
    public static final int STATE_PAUSED = 206;

    public interface OnStateChangedListener {
        void onStateChanged(TritonPlayer player, int state);
    }

    public interface OnCuePointReceivedListener {
        void onCuePointReceived(TritonPlayer player, Bundle cuePoint);
    }

    private final Bundle settings;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private OnStateChangedListener stateListener;
    private OnCuePointReceivedListener cuePointListener;
    private MediaPlayer player;
    private int state = STATE_STOPPED;

    public TritonPlayer(Context context, Bundle settings) {
        this.settings = settings;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        stateListener = listener;
    }

    public void setOnCuePointReceivedListener(OnCuePointReceivedListener listener) {
        cuePointListener = listener;
    }

    public void play() {
        if (state == STATE_RELEASED || state == STATE_CONNECTING || state == STATE_PLAYING) return;
        if (state == STATE_PAUSED && player != null) {
            player.start();
            setState(STATE_PLAYING);
            return;
        }
        String url = streamUrl();
        if (url == null) {
            setState(STATE_ERROR);
            return;
        }
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        player.setOnPreparedListener(mp -> {
            mp.start();
            setState(STATE_PLAYING);
            readCuePoint(url);
        });
        player.setOnCompletionListener(mp -> setState(STATE_COMPLETED));
        player.setOnErrorListener((mp, what, extra) -> {
            closePlayer();
            setState(STATE_ERROR);
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
            setState(STATE_CONNECTING);
        } catch (Exception e) {
            closePlayer();
            setState(STATE_ERROR);
        }
    }

    /** Pauses the stream; while it is still connecting, the connection is dropped instead. */
    public void pause() {
        if (state == STATE_PLAYING) {
            player.pause();
        } else if (state == STATE_CONNECTING) {
            closePlayer();
        } else {
            return;
        }
        setState(STATE_PAUSED);
    }

    /** Closes the stream; play() opens it again. */
    public void stop() {
        if (state == STATE_RELEASED || player == null) return;
        closePlayer();
        setState(STATE_STOPPED);
    }

    public void release() {
        if (state == STATE_RELEASED) return;
        closePlayer();
        setState(STATE_RELEASED);
    }

    private String streamUrl() {
        String url = settings.getString("stream_url");
        if (url != null) return url;
        String mount = settings.getString("station_mount");
        if (mount == null) return null;
        return System.getProperty("standin.triton.base", "http://127.0.0.1:18080/triton/") + mount;
    }

    private void closePlayer() {
        if (player != null) player.release();
        player = null;
    }

    /** Tells the listener set at the time of the change: at once on the main thread, else posted there. */
    private void setState(int newState) {
        state = newState;
        OnStateChangedListener listener = stateListener;
        if (listener == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) listener.onStateChanged(this, newState);
        else mainThread.post(() -> listener.onStateChanged(this, newState));
    }

    /** Reads the stream's title and artist tags off the main thread and reports them as a track. */
    private void readCuePoint(String url) {
        if (cuePointListener == null) return;
        new Thread(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(url, new HashMap<>());
                String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                if (title == null) return;
                Bundle cuePoint = new Bundle();
                cuePoint.putString("cue_type", "track");
                cuePoint.putString("cue_title", title);
                cuePoint.putString("track_artist_name", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
                mainThread.post(() -> {
                    if (cuePointListener != null && state != STATE_RELEASED) cuePointListener.onCuePointReceived(this, cuePoint);
                });
            } catch (RuntimeException e) {
                // A stream without readable tags has no cue point.
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }, "triton-cue-point").start();
    }
}
