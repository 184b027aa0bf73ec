/*
 * Checks the game's wrappers around the Helpshift, SponsorPay and AppLovin SDKs by starting the
 * game activity and reading back started intents, native callbacks and static fields on the SDK
 * classes. setUp clears every static field the tests read, clears the activity held by each
 * wrapper, then boots the game. Afterwards it drops the activities and native calls that startup
 * produced, so each test sees only what its own calls cause. opened() and options() read the
 * intents a wrapper launched, in launch order.
 */
package com.evdero.darthkitty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.applovin.adview.e;
import com.evdero.hssandroid.PermissionsHelper;
import com.evdero.hwuandroid.HwuActivity;
import com.helpshift.ea;
import com.sponsorpay.publisher.mbe.b_2;

import java.util.Arrays;
import java.util.HashMap;

import nativegame.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SupportAdsTest {
    /**
     * The permission showSupport waits for before opening its screen.
     */
    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    ActivityController<HwuActivity> game;
    HwuActivity activity;
    ShadowActivity shadow;

    @Before
    public void setUp() {
        NativeGame.reset();
        ea.breadcrumbs.clear();
        ea.application = null;
        ea.apiKey = ea.domain = ea.appId = null;
        // Wrappers are cleared before the new activity starts so none of them still points at an
        // activity from an earlier test.
        DKHelpshift.setActivity(null);
        DKSponsorPay.getInstance().setActivity(null);
        DKAppLovin.getInstance().setActivity(null);
        ea.userIdentifier = null;
        ea.unreadCount = 0;
        com.sponsorpay.a_2.appId = null;
        b_2.a.offer = null;
        DKHelpshift.clearTags();
        DKHelpshift.clearMetadata();
        game = NativeGame.start();
        activity = game.get();
        shadow = shadowOf(activity);
        // Startup may launch activities and make native calls; clearing them here keeps the
        // assertions below about this test's own actions.
        shadow.clearNextStartedActivities();
        NativeGame.calls.clear();
    }

    Intent opened(String action) {
        // Consumes the next started activity, so repeated calls step through launches in order; it
        // fails if nothing was launched.
        Intent i = shadow.getNextStartedActivity();
        assertEquals(action, i.getAction());
        return i;
    }

    HashMap options(Intent i) {
        // Raw HashMap because the options extra is compared entry by entry against Boolean values
        // and against other raw maps.
        return (HashMap) i.getSerializableExtra("options");
    }

    @Test
    public void installGetsTheGamesIds() {
        // Installation receives the application instance and the game's three Helpshift
        // identifiers, in that order of fields.
        assertSame(activity.getApplication(), ea.application);
        assertEquals(Arrays.asList(NativeGame.helpshiftApiKey, NativeGame.helpshiftDomain, NativeGame.helpshiftAppId),
                Arrays.asList(ea.apiKey, ea.domain, ea.appId));
    }

    @Test
    public void screensOpenWithPrivacy() {
        DKHelpshift.showFAQs();
        assertEquals(true, options(opened(ea.ACTION_FAQS)).get("enableFullPrivacy"));
        DKHelpshift.showFAQ("faq-7");
        Intent faq = opened(ea.ACTION_FAQ);
        assertEquals("faq-7", faq.getStringExtra("id"));
        assertEquals(true, options(faq).get("enableFullPrivacy"));
        DKHelpshift.showSection("sec-3");
        Intent section = opened(ea.ACTION_SECTION);
        assertEquals("sec-3", section.getStringExtra("id"));
        assertEquals(true, options(section).get("enableFullPrivacy"));
        DKHelpshift.reportIssue();
        opened(ea.ACTION_CONVERSATION);
        DKHelpshift.showInbox();
        opened(ea.ACTION_CONVERSATION);
    }

    @Test
    public void supportWaitsForStoragePermission() {
        // Robolectric records requestPermissions as a started activity with the
        // REQUEST_PERMISSIONS action, and nothing else is launched while the permission is
        // missing.
        shadowOf(activity.getApplication()).denyPermissions(STORAGE);
        DKHelpshift.showSupport();
        opened("android.content.pm.action.REQUEST_PERMISSIONS");
        assertNull(shadow.getNextStartedActivity());
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(PermissionsHelper.HELPSHIFT_PERMISSIONS_REQUEST, asked.requestCode);
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(asked.requestedPermissions));
        // A denied result (-1, PERMISSION_DENIED) opens nothing. A granted result (0) opens FAQs
        // with three flags, and showSupportWithReportAndResponses opens FAQs with the same
        // options.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {-1});
        assertNull(shadow.getNextStartedActivity());

        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0});
        HashMap report = options(opened(ea.ACTION_FAQS));
        assertEquals(true, report.get("showConvOnReportIssue"));
        assertEquals(true, report.get("showReportIssue"));
        assertEquals(true, report.get("enableFullPrivacy"));
        DKHelpshift.showSupportWithReportAndResponses();
        assertEquals(report, options(opened(ea.ACTION_FAQS)));
        // With the permission now granted, showSupport opens FAQs at once with a single option.
        DKHelpshift.showSupport();
        assertEquals(1, options(opened(ea.ACTION_FAQS)).size());
    }

    @Test
    public void tagsAndMetadataReachTheProvider() {
        // Metadata reaches Helpshift through ea.metadataProvider.a(). Tags travel under "hs-tags"
        // as a String array, while DKHelpshift.metadata keeps only the entries that were put.
        DKHelpshift.putMetadata("level", "12");
        assertEquals(map("level", "12"), ea.metadataProvider.a());
        DKHelpshift.addTag("vip");
        HashMap sent = ea.metadataProvider.a();
        assertEquals("12", sent.get("level"));
        assertArrayEquals(new String[] {"vip"}, (String[]) sent.get("hs-tags"));
        assertEquals(map("level", "12"), DKHelpshift.metadata);
        // clearTags removes only the tag entry. Clearing metadata after a tag was re-added leaves
        // one entry.
        DKHelpshift.clearTags();
        assertEquals(map("level", "12"), ea.metadataProvider.a());
        DKHelpshift.addTag("vip");
        DKHelpshift.clearMetadata();
        assertEquals(1, ea.metadataProvider.a().size());
    }

    static HashMap map(String k, String v) {
        HashMap m = new HashMap();
        m.put(k, v);
        return m;
    }

    @Test
    public void unreadCountReachesTheGame() {
        ea.unreadCount = 4;
        // The count is delivered through the main looper, so it only reaches the game after
        // idling.
        DKHelpshift.getNotificationCountAsync();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new Object[] {4}, NativeGame.last("DKHelpshift.DKHelpShiftOnReceiveNotificationCount"));
    }

    @Test
    public void breadcrumbsAndUserReachHelpshift() {
        DKHelpshift.leaveBreadCrumb("opened shop");
        DKHelpshift.setUserIdentifier("user-9");
        assertEquals(Arrays.asList("opened shop"), ea.breadcrumbs);
        assertEquals("user-9", ea.userIdentifier);
    }

    @Test
    public void sponsorPayStartsWithHwuIdOnResume() {
        // The app id is set during startup, so the HWU default is already in place without any
        // call in this test.
        assertEquals("YOUR_HWU_APP_ID", com.sponsorpay.a_2.appId);
    }

    @Test
    public void sponsorPayProjectFlags() {
        // The application meta-data is edited in place and read when SponsorPay starts. Adding
        // PROJ_HSS makes the resume throw. With PROJ_HWU false, start uses the HSS id, and with
        // neither flag, start throws.
        Bundle meta = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        meta.putBoolean("PROJ_HSS", true);
        assertThrows(IllegalArgumentException.class, () -> game.pause().resume());
        meta.putBoolean("PROJ_HWU", false);
        DKSponsorPay.getInstance().start();
        assertEquals("YOUR_HSS_APP_ID", com.sponsorpay.a_2.appId);
        meta.putBoolean("PROJ_HSS", false);
        assertThrows(IllegalArgumentException.class, () -> DKSponsorPay.getInstance().start());
    }

    @Test
    public void offersAreRequestedAndViewed() {
        DKSponsorPay pay = DKSponsorPay.getInstance();
        // Without an offer the wrapper reports no offers and cannot start one. Once an offer
        // intent exists, it reports availability and launches that intent with request code 100.
        pay.requestOffers();
        assertNotNull(NativeGame.last("DKSponsorPay.DKSponsorPayOnSPBrandEngageOffersNotAvailable"));
        assertFalse(pay.canStartOffers());
        b_2.a.offer = new Intent("offer.screen");
        pay.requestOffers();
        assertNotNull(NativeGame.last("DKSponsorPay.DKSponsorPayOnSPBrandEngageOffersAvailable"));
        assertTrue(pay.canStartOffers());
        pay.startViewingOffer();
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals("offer.screen", started.intent.getAction());
        assertEquals(100, started.requestCode);

        // After an error callback, startViewingOffer launches nothing.
        pay.onSPBrandEngageError("server down");
        pay.startViewingOffer();
        assertNull(shadow.getNextStartedActivityForResult());
    }

    @Test
    public void offerResultsReachTheGame() {
        b_2.a.offer = new Intent("offer.screen");
        DKSponsorPay pay = DKSponsorPay.getInstance();
        pay.requestOffers();
        // Each row maps an ENGAGEMENT_STATUS extra to the one status callback expected. The
        // three-element row sends RESULT_CANCELED and expects Error even though its status is
        // CLOSE_FINISHED.
        String[][] cases = {{"CLOSE_FINISHED", "CloseFinished"}, {"CLOSE_ABORTED", "CloseAborted"},
                {"ERROR", "Error"}, {"CLOSE_FINISHED", "Error", "cancel"}};
        for (String[] c : cases) {
            // Cleared each round so the string comparison sees only the one callback this result
            // produced.
            NativeGame.calls.clear();
            pay.startViewingOffer();
            Intent data = new Intent().putExtra("ENGAGEMENT_STATUS", c[0]);
            shadow.receiveResult(b_2.a.offer, c.length > 2 ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
            assertEquals("[DKSponsorPay.DKSponsorPayOnChangeStatus" + c[1] + "()]", NativeGame.calls.toString());
        }
    }

    @Test
    public void interstitialEventsReachTheGame() {
        // Showing, clicking and closing an interstitial yields the displayed, clicked and hidden
        // callbacks in that order.
        DKAppLovin.getInstance().showInterstitial();
        e.lastShown.click();
        e.lastShown.close();
        assertEquals("[DKAppLovin.DKAppLovinOnAdDisplayed(), DKAppLovin.DKAppLovinOnAdClicked(), DKAppLovin.DKAppLovinOnAdHidden()]",
                NativeGame.calls.toString());
    }
}
