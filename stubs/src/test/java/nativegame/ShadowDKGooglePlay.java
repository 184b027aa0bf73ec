// Native game stand-in: the native side of DKGooglePlay.
package nativegame;

import com.evdero.darthkitty.DKGooglePlay;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DKGooglePlay.class)
public class ShadowDKGooglePlay {

    @Implementation
    protected static void authenticateFailure() {
        NativeGame.record("DKGooglePlay.authenticateFailure");
    }

    @Implementation
    protected static void authenticateSuccess(String accessToken, String accountEmail) {
        NativeGame.record("DKGooglePlay.authenticateSuccess", accessToken, accountEmail);
    }
}
