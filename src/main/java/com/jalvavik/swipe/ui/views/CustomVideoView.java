/*
 * Thin VideoView subclass whose methods pass straight through to the platform calls that set the
 * source, listen for preparation, start playback and stop it.
 */
package com.jalvavik.swipe.ui.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

/**
 * The video page view for animated posts that come as video files.
 */
public class CustomVideoView extends VideoView {
    public CustomVideoView(Context context) {
        super(context);
    }

    public void setVideoUri(Uri uri) {
        setVideoURI(uri);
    }

    public void setPreparedListener(MediaPlayer.OnPreparedListener listener) {
        setOnPreparedListener(listener);
    }

    public void play() {
        start();
    }

    /**
     * stopPlayback stops the media player and releases it.
     */
    public void release() {
        stopPlayback();
    }
}
