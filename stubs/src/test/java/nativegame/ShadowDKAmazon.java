// Native game stand-in: the native side of DKAmazon.
package nativegame;

import com.evdero.darthkitty.DKAmazon;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DKAmazon.class)
public class ShadowDKAmazon {

    @Implementation
    protected static void authenticateSuccess(String displayName) {
        NativeGame.record("DKAmazon.authenticateSuccess", displayName);
    }

    @Implementation
    protected static void authenticateFailure() {
        NativeGame.record("DKAmazon.authenticateFailure");
    }
}
