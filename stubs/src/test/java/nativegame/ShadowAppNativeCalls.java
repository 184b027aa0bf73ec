// Native game stand-in: the native side of AppNativeCalls.
package nativegame;

import com.evdero.hssandroid.AppNativeCalls;
import com.evdero.iab.Inventory;
import com.evdero.iab.Purchase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AppNativeCalls.class)
public class ShadowAppNativeCalls {

    @Implementation
    protected static String GetLeanPlumAppId() {
        NativeGame.record("AppNativeCalls.GetLeanPlumAppId");
        return NativeGame.leanplumAppId;
    }

    @Implementation
    protected static String GetHelpshiftApiKey() {
        return NativeGame.helpshiftApiKey;
    }

    @Implementation
    protected static String GetHelpshiftDomainName() {
        return NativeGame.helpshiftDomain;
    }

    @Implementation
    protected static String GetHelpshiftAppId() {
        return NativeGame.helpshiftAppId;
    }

    @Implementation
    protected static String[] getConsumableSkus() {
        return NativeGame.skus;
    }

    @Implementation
    protected static String createPayload(String sku) {
        return NativeGame.payloadFor(sku);
    }

    @Implementation
    protected static void insertRequestId(String requestId) {
        NativeGame.record("AppNativeCalls.insertRequestId", requestId);
        NativeGame.requestIds.add(requestId);
    }

    @Implementation
    protected static boolean containsRequestId(String requestId) {
        return NativeGame.requestIds.contains(requestId);
    }

    @Implementation
    protected static String AppNativeCallsGetLastPlayedGoogleLinkedAccount() {
        return NativeGame.lastLinkedAccount;
    }

    @Implementation
    protected static boolean AppNativeCallsHasGuestSavedGame() {
        return NativeGame.hasGuestSavedGame;
    }

    @Implementation
    protected static void AppNativeCallsNotifyPurchaseCompleted(Purchase purchase, boolean isSuccessful, String payload) {
        NativeGame.record("AppNativeCalls.notifyPurchaseCompleted", purchase, isSuccessful, payload);
    }

    @Implementation
    protected static void AppNativeCallsNotifyBoughtInventoryLoaded(Inventory inventory) {
        NativeGame.record("AppNativeCalls.notifyBoughtInventoryLoaded", inventory);
    }

    @Implementation
    protected static void AppNativeCallsNotifySkuInventoryLoaded(Inventory inventory) {
        NativeGame.record("AppNativeCalls.notifySkuInventoryLoaded", inventory);
    }

    @Implementation
    protected static void AppNativeCallsNotifyLowMemory() {
        NativeGame.record("AppNativeCalls.notifyLowMemory");
    }

    @Implementation
    protected static void AppNativeCallsNotifyDeepLink(String url) {
        NativeGame.record("AppNativeCalls.notifyDeepLink", url);
    }
}
