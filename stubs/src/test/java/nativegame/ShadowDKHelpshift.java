// Native game stand-in: the native side of DKHelpshift.
package nativegame;

import com.evdero.darthkitty.DKHelpshift;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DKHelpshift.class)
public class ShadowDKHelpshift {

    @Implementation
    protected static void DKHelpShiftOnReceiveNotificationCount(int count) {
        NativeGame.record("DKHelpshift.DKHelpShiftOnReceiveNotificationCount", count);
    }
}
