package com.evdero.darthkitty;

/**
 * Runs the movie player's completion handler.
 */
class MoviePlayerCompletionRunnable implements Runnable  {

    /** Pointer to DKMoviePlayer. */
    final DKMoviePlayer player;

    /**
     * Constructor.
     * @param player Pointer to DKMoviePlayer
     */
    MoviePlayerCompletionRunnable(DKMoviePlayer player) {
        // The player's onCompletion must accept a null argument; see run below.
        this.player = player;
    }

    @Override
    public void run() {
        // Passes null because there is no MediaPlayer instance for this manual completion.
        player.onCompletion(null);
    }
}
