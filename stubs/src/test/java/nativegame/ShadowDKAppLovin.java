// Native game stand-in: the native side of DKAppLovin.
package nativegame;

import com.evdero.darthkitty.DKAppLovin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DKAppLovin.class)
public class ShadowDKAppLovin {

    @Implementation
    protected static void DKAppLovinOnAdReceived() {
        NativeGame.record("DKAppLovin.DKAppLovinOnAdReceived");
    }

    @Implementation
    protected static void DKAppLovinOnAdDisplayed() {
        NativeGame.record("DKAppLovin.DKAppLovinOnAdDisplayed");
    }

    @Implementation
    protected static void DKAppLovinOnAdHidden() {
        NativeGame.record("DKAppLovin.DKAppLovinOnAdHidden");
    }

    @Implementation
    protected static void DKAppLovinOnAdClicked() {
        NativeGame.record("DKAppLovin.DKAppLovinOnAdClicked");
    }

    @Implementation
    protected static void DKAppLovinOnFailedToReceiveAd() {
        NativeGame.record("DKAppLovin.DKAppLovinOnFailedToReceiveAd");
    }
}
