/*
 * Tests for TalreVanSDK's HTTP tracking reports, checked against the URLs a local TrackingServer
 * records. setUp stops any earlier SDK instance's scheduler, clears the singleton and the static
 * lastOpenTime through reflection, and fixes the advertising id and ANDROID_ID. initialize waits
 * for the SDK's gaid field, so reports are sent at once. request polls the recorded URLs for a
 * report path with app_key key-1, and sha1 builds the hex digests the hashed parameters are
 * compared with. The retry test drives RequestRunnable directly and reads the scheduler queue to
 * check the backoff delays.
 */
package com.talrevan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import trackingserver.TrackingServer;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    static final String REFERRER = "com.android.vending.INSTALL_REFERRER";
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TrackingServer.start();
        if (TalreVanSDK.instance != null) {
            // shutdownNow cancels retries queued by the previous test, so they cannot reach the
            // server during this one.
            scheduler().shutdownNow();
            TalreVanSDK.instance = null;
        }
        // Static, hence the null target; cleared so the first reportOpen of each test is sent. In
        // openReport a second open right after the first sends nothing.
        field("lastOpenTime").setLong(null, 0);
        // With no advertising id, reports carry gaid=unknown, as eventReports checks.
        AdvertisingIdClient.advertisingId = null;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
    }

    static Field field(String name) throws Exception {
        Field field = TalreVanSDK.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static ScheduledThreadPoolExecutor scheduler() throws Exception {
        return (ScheduledThreadPoolExecutor) field("scheduler").get(TalreVanSDK.instance);
    }

    static String request(String action) throws Exception {
        // Polls every 20 ms for up to 10 s and returns the first matching URL, so asking twice for
        // the same action gives the same request.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (String url : TrackingServer.requests) {
                if (url.startsWith("/tracking/" + action + "?app_key=key-1&")) {
                    return url;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + action + " in " + TrackingServer.requests);
    }

    static String sha1(String text) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
        // BigInteger(1, …) reads the digest as positive, and %040x pads it to 40 hex digits, so
        // leading zero bytes survive.
        return String.format("%040x", new BigInteger(1, hash));
    }

    /** Initializes the SDK and waits for its advertising id fetch, so reports go at once. */
    void initialize() throws Exception {
        TalreVanSDK.initialize(app, "key-1", "secret-1");
        long end = System.currentTimeMillis() + 5000;
        // Waits at most 5 s and does not fail on timeout; a report made before gaid is set would
        // not be sent at once.
        while (field("gaid").get(TalreVanSDK.instance) == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    @Test
    public void openReport() throws Exception {
        AdvertisingIdClient.advertisingId = "ad-1";
        initialize();
        TalreVanSDK.reportOpen();
        TalreVanSDK.reportOpen();
        TalreVanSDK.reportAction("k", "v");
        String open = request("open");
        request("action");
        Locale locale = Locale.getDefault();
        assertTrue(open.contains("&android_id=android-1&"));
        assertTrue(open.contains("&android_id_sha1=" + sha1("android-1") + "&"));
        assertTrue(open.contains("&model=" + Build.MODEL + "&system=" + Build.VERSION.RELEASE + "&language="
                + locale.getLanguage() + "&country=" + locale.getCountry() + "&locale=" + locale + "&"));
        // The signature is the SHA-1 of "app key:android id:secret".
        assertTrue(open.contains("&signature=" + sha1("key-1:android-1:secret-1") + "&"));
        assertTrue(open.contains("&gaid=ad-1&gaid_md5="));
        assertTrue(open.contains("&gaid_sha1=" + sha1("ad-1") + "&gaid_enabled=true"));
        // These values come from Robolectric's default screen of 320x470 dp at medium density.
        assertTrue(open.endsWith("&screen_size=normal&screen_format=normal&screen_density=medium"
                + "&screen_width=320&screen_height=470"));
        Thread.sleep(100);
        // One open plus one action: the second reportOpen produced no request.
        assertEquals(2, TrackingServer.requests.size());
    }

    @Test
    public void eventReports() throws Exception {
        initialize();
        TalreVanSDK.reportAction("level up", "a&b");
        TalreVanSDK.reportAdView("Ad Net");
        TalreVanSDK.reportInAppPurchase("EUR", 1.5f);
        TalreVanSDK.reportOfferWall(2.25f, "wall/1");
        // Values are form-encoded: a space becomes "+" and "&" becomes "%26".
        assertTrue(request("action").endsWith("&gaid_enabled=true&key=level+up&value=a%26b"));
        assertTrue(request("ad_view").endsWith("&ad_network=Ad+Net"));
        // Amounts are printed with six decimals, so 1.5f gives 1.500000.
        assertTrue(request("in_app_purchase").endsWith("&currency=EUR&amount=1.500000"));
        assertTrue(request("offer_wall").endsWith("&usd_amount=2.250000&ad_network=wall%2F1"));
        assertTrue(request("action").contains("&gaid=unknown&"));
    }

    @Test
    public void refusedRequestsAreRetried() throws Exception {
        initialize();
        TalreVanSDK sdk = TalreVanSDK.instance;
        TrackingServer.refuse = true;
        TalreVanSDK.reportAction("k", "v");
        // The first refused request is still recorded by the server; the loop below waits until
        // its retry is queued.
        request("action");
        long end = System.currentTimeMillis() + 10000;
        while (scheduler().getQueue().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 8; i++) {
            new RequestRunnable(sdk, "action", "").run();
        }
        long[] delays = scheduler().getQueue().stream()
                .mapToLong(task -> Math.round(((ScheduledFuture<?>) task).getDelay(TimeUnit.MILLISECONDS) / 1000.0))
                .sorted().toArray();
        // Nine queued retries, the first plus one per failed run, rounded to whole seconds: the
        // delay doubles from 4 s and stops at 512 s.
        assertArrayEquals(new long[] {4, 8, 16, 32, 64, 128, 256, 512, 512}, delays);
        assertEquals(512, sdk.retryDelay);
        TrackingServer.refuse = false;
        new RequestRunnable(sdk, "action", "").run();
        // One success brings the delay back to 4 s and clears the failure count.
        assertEquals(4, sdk.retryDelay);
        assertEquals(0, sdk.failureCount);
        scheduler().getQueue().clear();
        TrackingServer.refuse = true;
        sdk.failureCount = 6;
        new RequestRunnable(sdk, "action", "").run();
        // With failureCount at 6, this failure queues no retry, but the next one does.
        assertEquals(0, scheduler().getQueue().size());
        new RequestRunnable(sdk, "action", "").run();
        assertEquals(1, scheduler().getQueue().size());
        // Requests reached the server: 1 first + 8 retries + 1 success + 2 = 12.
        assertEquals(12, TrackingServer.requests.size());
    }

    @Test
    public void installReferrerGoesWithNextOpen() throws Exception {
        // The referrer arrives URL-encoded; idling the main looper delivers the broadcast to the
        // install receiver before the SDK starts.
        app.sendBroadcast(new Intent(REFERRER).putExtra("referrer", "click_id%3Dc-7%26partner_req_id%3Dr-9"));
        shadowOf(Looper.getMainLooper()).idle();
        initialize();
        TalreVanSDK.reportOpen();
        // click_id becomes its own parameter, and the rest is passed as install_referrer with "="
        // turned into ":" and encoded.
        assertTrue(request("open").endsWith("&click_id=c-7&install_referrer=partner_req_id%3Ar-9"));
    }

    @Test
    public void ignoredReferrers() {
        TalreVanInstallReceiver receiver = new TalreVanInstallReceiver();
        receiver.onReceive(app, new Intent(REFERRER).putExtra("referrer", ""));
        receiver.onReceive(app, new Intent("other").putExtra("referrer", "click_id=c-7"));
        receiver.onReceive(app, new Intent(REFERRER).putExtra("referrer", "utm_source=x"));
        // An empty referrer, another action, and a referrer without click_id each leave the
        // receiver's preferences empty.
        assertTrue(app.getSharedPreferences("grow_mobile_install_receiver", 0).getAll().isEmpty());
    }

    @Test
    public void deviceInfo() throws Exception {
        initialize();
        String info = TalreVanSDK.getDeviceInfo();
        // No MAC address is found under Robolectric, so it reads unknown.
        assertTrue(info.startsWith("ANDROID_ID: [android-1]\nMAC ADDRESS: [unknown]\n"));
        assertTrue(info.contains("\nDEVICE_MODEL: [" + Build.MODEL + "]\n"));
        assertTrue(info.endsWith("\nSCREEN_PARAMS_URL: [&screen_size=normal&screen_format=normal"
                + "&screen_density=medium&screen_width=320&screen_height=470]"));
    }
}
