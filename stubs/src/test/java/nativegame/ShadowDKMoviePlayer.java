// Native game stand-in: the native side of DKMoviePlayer.
package nativegame;

import com.evdero.darthkitty.DKMoviePlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DKMoviePlayer.class)
public class ShadowDKMoviePlayer {

    @Implementation
    protected static void DKMoviePlayerOnCompletion(String resource) {
        NativeGame.record("DKMoviePlayer.DKMoviePlayerOnCompletion", resource);
    }
}
