// Native game stand-in: the native side of DKDialogHelper.
package nativegame;

import com.evdero.darthkitty.DKDialogHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DKDialogHelper.class)
public class ShadowDKDialogHelper {

    @Implementation
    protected static void DKDialogHelperOnClick(long requestId, int buttonIndex) {
        NativeGame.record("DKDialogHelper.DKDialogHelperOnClick", requestId, buttonIndex);
    }
}
