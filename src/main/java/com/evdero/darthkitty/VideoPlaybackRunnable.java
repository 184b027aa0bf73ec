package com.evdero.darthkitty;

import android.net.Uri;
import android.view.View;

/**
 * Plays the video at the given URL.
 */
class VideoPlaybackRunnable implements Runnable {

    /** Pointer to DKMoviePlayer. */
    final DKMoviePlayer player;
    /** URL to video. */
    final String url;

    /**
     * Constructor.
     * @param player Pointer to DKMoviePlayer
     * @param url URL to video.
     */
    VideoPlaybackRunnable(DKMoviePlayer player, String url) {
        this.player = player;
        this.url = url;
    }

    @Override
    public void run() {
        // Stops any current video before the new source is set, so two playbacks never overlap.
        // This touches a View, so it must run on the UI thread.
        player.videoView.stopPlayback();
        // The tag keeps the URL on the view itself.
        player.videoView.setTag(url);
        player.videoView.setVisibility(View.VISIBLE);
        player.videoView.setVideoURI(Uri.parse(url));
    }
}
