/*
 * Robolectric tests that run the in-app billing activity against the Google Play and Amazon store
 * fakes and check what the game is told through its AppNativeCalls notifications. setUp clears the
 * static state of the game harness and both stores, then offers SKUs a and b. start picks the
 * store through package metadata before the activity launches. until and got step frames until the
 * expected call arrives, and answer plays the user's reply to the Play purchase screen. Each test
 * calls start first and waits for the bought-inventory notification before it buys or consumes.
 */
package com.evdero.iab;

import android.app.Activity;
import android.app.Instrumentation.ActivityResult;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.android.vending.billing.PlayBillingService;

import nativegame.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    BaseIabActivity act;

    @Before
    public void setUp() {
        // All three keep static state across tests, so they are reset first; the SKUs and the Play
        // catalogue must be set after the reset, or it would wipe them.
        NativeGame.reset();
        PlayBillingService.reset();
        PurchasingService.reset();
        NativeGame.skus = new String[] {"a", "b"};
        PlayBillingService.setCatalogue("{\"productId\":\"a\",\"price\":\"$1\"}", "{\"productId\":\"b\",\"price\":\"$2\"}");
    }

    void start(boolean amazon) throws Exception {
        if (amazon) {
            PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
            // Set before start, so the activity launched next sees the flag; the Amazon tests then
            // find an AmazonHelper in act.iabHelper.
            shadowOf(pm).getInternalMutablePackageInfo("com.evdero.hwuandroid").applicationInfo.metaData.putBoolean("IsAmazonBuild", true);
        }
        act = NativeGame.start().get();
    }

    // Steps frames (real time passing for background threads) until c holds.
    void until(BooleanSupplier c) throws Exception {
        // Gives up after 5 s, stepping a frame every 5 ms; the final assert turns a timeout into a
        // test failure instead of a hang.
        for (long end = System.currentTimeMillis() + 5000; !c.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(5)) {
            NativeGame.stepFrame(act);
        }
        assertTrue(c.getAsBoolean());
    }

    // The game's n-th call to AppNativeCalls.name, waited for.
    Object[] got(String name, int n) throws Exception {
        until(() -> NativeGame.calls("AppNativeCalls." + name).size() >= n);
        // Requires exactly n calls, so a duplicate notification also fails the test; the arguments
        // returned are those of the n-th call.
        assertEquals(n, NativeGame.calls("AppNativeCalls." + name).size());
        return NativeGame.last("AppNativeCalls." + name);
    }

    // The user answers the Play Store's purchase screen.
    void answer() {
        ShadowActivity s = shadowOf(act);
        ShadowActivity.IntentForResult i = s.getNextStartedActivityForResult();
        // The test fails unless the activity started its purchase screen with request code 1001.
        assertEquals(1001, i.requestCode);
        ActivityResult r = PlayBillingService.resultFor(i.intent);
        // receiveResult routes the store's answer to the activity's onActivityResult, as if the
        // user had finished the screen.
        s.receiveResult(i.intent, r.getResultCode(), r.getResultData());
    }

    @Test
    public void googleStartGivesBoughtThenSkuInventory() throws Exception {
        PlayBillingService.markBought("b");
        PlayBillingService.resultFor(new Intent().putExtra("sku", "b"));
        start(false);
        // The first notification comes by itself after start and lists only the owned SKU b; SKU
        // details need the explicit requestInventory(true) that follows.
        assertEquals("[b]", ((Inventory) got("notifyBoughtInventoryLoaded", 1)[0]).purchases.keySet().toString());
        act.requestInventory(true);
        Inventory skus = (Inventory) got("notifySkuInventoryLoaded", 1)[0];
        assertEquals("$1", skus.getSkuDetails("a").getPrice());
        assertEquals("$2", skus.getSkuDetails("b").getPrice());
    }

    @Test
    public void googlePurchaseUnpaidThenPaid() throws Exception {
        start(false);
        got("notifyBoughtInventoryLoaded", 1);
        BaseIabActivity.purchaseItem("a");
        answer();
        // An unpaid purchase reports a null purchase, false, and the developer payload
        // "player-1:<sku>".
        assertArrayEquals(new Object[] {null, false, "player-1:a"}, got("notifyPurchaseCompleted", 1));
        PlayBillingService.markBought("a");
        BaseIabActivity.purchaseItem("a");
        answer();
        Object[] c = got("notifyPurchaseCompleted", 2);
        Purchase p = (Purchase) c[0];
        assertEquals("a", p.getSku());
        assertEquals("player-1:a", p.getDeveloperPayload());
        assertEquals(Arrays.asList(true, "player-1:a"), Arrays.asList(c[1], c[2]));
        // On success the activity keeps the very Purchase object it sent to the game.
        assertSame(p, act.purchaseInventory.getPurchase("a"));
    }

    @Test
    public void consumeSingleListFailedAndBeforeSetup() throws Exception {
        PlayBillingService.markBought("a");
        PlayBillingService.markBought("b");
        start(false);
        got("notifyBoughtInventoryLoaded", 1);
        for (String sku : new String[] {"a", "b"}) {
            BaseIabActivity.purchaseItem(sku);
            answer();
        }
        // Both purchases went through the purchase screen first, so both are in
        // act.purchaseInventory before consuming.
        BaseIabActivity.consumeItem("a");
        until(() -> act.purchaseInventory.getPurchase("a") == null);
        assertFalse(PlayBillingService.isOwned("a"));
        Purchase b = act.purchaseInventory.getPurchase("b");
        Purchase x = new Purchase("inapp", "{\"productId\":\"x\",\"purchaseToken\":\"t\"}", "");
        Object[] multi = new Object[2];
        ((GooglePlayHelper) act.iabHelper).consumeAsync(Arrays.asList(x, b), (ps, rs) -> { multi[0] = ps; multi[1] = rs; });
        until(() -> multi[1] != null);
        assertEquals(Arrays.asList(x, b), multi[0]);
        List<IabResult> rs = (List<IabResult>) multi[1];
        // Results come in the order of the list: x, which the store never sold, gets 8; b gets 0,
        // the success code, and so stops being owned in the store while staying in the activity's
        // inventory.
        assertEquals(Arrays.asList(8, 0), Arrays.asList(rs.get(0).getResponse(), rs.get(1).getResponse()));
        // b is no longer owned in the store: consuming it fails and it stays
        BaseIabActivity.consumeItem("b");
        // Each consumeItem call logs this line once, so a count of 2 means the failed consumption
        // of b has finished.
        until(() -> ShadowLog.getLogsForTag("BaseIabActivity").stream().filter(l -> l.msg.equals("End consumption flow.")).count() == 2);
        assertSame(b, act.purchaseInventory.getPurchase("b"));
        IabResult[] r = new IabResult[1];
        // A helper that was never set up answers through the callback with a failure instead of
        // reaching the store.
        new GooglePlayHelper(act, "").consumeAsync(b, (p, res) -> r[0] = res);
        until(() -> r[0] != null);
        assertEquals("Setup not complete", r[0].getMessage());
    }

    @Test
    public void amazonSetupInventoryAndPurchases() throws Exception {
        PurchasingService.setUserId("u1");
        PurchasingService.setCatalogue(new Product("a", null, "$1", "A", ""), new Product("b", null, "$2", "B", ""));
        PurchasingService.markBought("a");
        start(true);
        got("notifyBoughtInventoryLoaded", 1);
        // The user id of the Amazon user-data response ends up on the helper.
        assertEquals("u1", ((AmazonHelper) act.iabHelper).userId);
        act.requestInventory(true);
        assertEquals("$2", ((Inventory) got("notifySkuInventoryLoaded", 1)[0]).getSkuDetails("b").getPrice());
        BaseIabActivity.purchaseItem("a");
        Object[] c = got("notifyPurchaseCompleted", 1);
        assertEquals("a", ((Purchase) c[0]).getSku());
        // Amazon purchases carry an empty developer payload, and their third argument is a request
        // id recorded by the harness.
        assertEquals("", ((Purchase) c[0]).getDeveloperPayload());
        assertEquals(true, c[1]);
        assertTrue(NativeGame.requestIds.contains(c[2]));
        // The redelivered response carries a's request id again; got below requires exactly 3
        // notifications, so the duplicate must produce none.
        PurchasingService.redeliverLastPurchaseResponse();
        BaseIabActivity.purchaseItem("b");
        BaseIabActivity.purchaseItem("zz");
        got("notifyPurchaseCompleted", 3);
        List<NativeGame.Call> calls = NativeGame.calls("AppNativeCalls.notifyPurchaseCompleted");
        assertEquals(3, NativeGame.requestIds.size());
        for (NativeGame.Call f : calls.subList(1, 3)) {
            // b is in the catalogue but unpaid (FAILED) and zz is not in it (INVALID_SKU); both
            // report a null purchase and false.
            assertEquals(Arrays.asList(null, false), Arrays.asList(f.args[0], f.args[1]));
        }
    }

    @Test
    public void setupFailureQueriesNothing() throws Exception {
        // For the Amazon run no user id is set after the reset, so its user-data request fails
        // instead.
        PlayBillingService.setBillingSupported(false);
        for (boolean amazon : new boolean[] {false, true}) {
            start(amazon);
            act.requestInventory(true);
            for (int i = 0; i < 3; i++) {
                NativeGame.stepFrame(act);
            }
            assertFalse(act.iabSupported);
            assertNull(act.skus);
        }
        // Neither setup failure may lead to any inventory notification, bought or SKU.
        assertFalse(NativeGame.calls.toString().contains("Inventory"));
    }

    @Test
    public void googlePurchaseErrors() throws Exception {
        PlayBillingService.markBought("a");
        start(false);
        got("notifyBoughtInventoryLoaded", 1);
        // The expected string below gives the order: zz is refused at once; b is refused while a's
        // screen still waits for its answer; the 1002 result is ignored; answering completes a;
        // buying the now owned a again fails.
        BaseIabActivity.purchaseItem("zz");
        BaseIabActivity.purchaseItem("a");
        BaseIabActivity.purchaseItem("b");
        act.onActivityResult(1002, Activity.RESULT_OK, new Intent());
        answer();
        BaseIabActivity.purchaseItem("a");
        got("notifyPurchaseCompleted", 4);
        String s = "";
        for (NativeGame.Call x : NativeGame.calls("AppNativeCalls.notifyPurchaseCompleted")) {
            s += (x.args[0] == null ? "-" : ((Purchase) x.args[0]).getSku()) + x.args[1] + x.args[2] + " ";
        }
        assertEquals("-falseplayer-1:zz -falseplayer-1:b atrueplayer-1:a -falseplayer-1:a ", s);
    }

    @Test
    public void amazonAlreadyBoughtThenConsumed() throws Exception {
        PurchasingService.setUserId("u1");
        PurchasingService.setCatalogue(new Product("a", null, "$1", "A", ""));
        PurchasingService.markBought("a");
        start(true);
        got("notifyBoughtInventoryLoaded", 1);
        BaseIabActivity.purchaseItem("a");
        // The second purchase meets a's unfulfilled receipt and is answered ALREADY_PURCHASED; it
        // still reports success, with a null third argument.
        BaseIabActivity.purchaseItem("a");
        Object[] c = got("notifyPurchaseCompleted", 2);
        Purchase p = (Purchase) c[0];
        assertEquals(Arrays.asList("a", true, null), Arrays.asList(p.getSku(), c[1], c[2]));
        BaseIabActivity.consumeItem("a");
        until(() -> act.purchaseInventory.getPurchase("a") == null);
        // Consuming on Amazon reports FULFILLED for the receipt id, which is the purchase token.
        assertEquals(FulfillmentResult.FULFILLED, PurchasingService.fulfillmentOf(p.getToken()));
    }
}
