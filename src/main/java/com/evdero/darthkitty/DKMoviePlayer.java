/*
 * Plays a video in a VideoView for native code and reports when playback ends. setActivityAndView
 * must be called first: it registers this object as the view's prepared, completion and error
 * listener, attaches a MediaController and hides the view. playMovie and stopPlayback post
 * runnables to the UI thread. onPrepared starts playback, and onCompletion stops it, hides the
 * view and passes the view's tag to native code.
 */
package com.evdero.darthkitty;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

public class DKMoviePlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    private static DKMoviePlayer instance = null;
    private Activity activity;
    VideoView videoView;

    public static DKMoviePlayer getInstance() {
        if (instance == null) {
            instance = new DKMoviePlayer();
        }
        return instance;
    }

    public void setActivityAndView(Activity a, VideoView v) {
        activity = a;
        videoView = v;
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        MediaController mc = new MediaController(activity);
        mc.setAnchorView(videoView);
        videoView.setMediaController(mc);
        // The view stays hidden until a playback runnable shows it.
        videoView.setVisibility(View.INVISIBLE);
    }

    public void playMovie(String resource) {
        activity.runOnUiThread(new VideoPlaybackRunnable(this, resource));
    }

    public void stopPlayback() {
        activity.runOnUiThread(new MoviePlayerCompletionRunnable(this));
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.d("DKMoviePlayer", "MediaPlayer.onPrepared");
        // Playback starts only once the media is prepared.
        videoView.start();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.d("DKMoviePlayer", "MediaPlayer.onCompletion");
        videoView.stopPlayback();
        videoView.setVisibility(View.INVISIBLE);
        // A null tag is passed on as null, and a tag that is not a String throws
        // ClassCastException.
        DKMoviePlayerOnCompletion(((String)videoView.getTag()));
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.d("DKMoviePlayer", "Media player error: what=" + what + ", extra=" + extra);
        // Returning true marks the error as handled, so MediaPlayer skips onCompletion; it is
        // called here instead, to hide the view and tell native code.
        onCompletion(mediaPlayer);
        return true;
    }

    protected static native void DKMoviePlayerOnCompletion(String resource);
}
