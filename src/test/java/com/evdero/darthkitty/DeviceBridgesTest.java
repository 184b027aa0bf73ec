/*
 * Tests the Java bridges that the native game calls, inside a Robolectric HwuActivity started by
 * NativeGame. The bridges answer through native calls that NativeGame records, and tests read the
 * latest one with NativeGame.last. The helpers keep static state, so setUp resets all of it before
 * it starts a fresh activity. Work posted to the main looper happens only when idle() drains it.
 */
package com.evdero.darthkitty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.VideoView;

import com.elmetia.widget.KTNoScrollGridView;
import com.elmetia.widget.KTTabView;
import com.evdero.hwuandroid.HwuActivity;
import com.evdero.hwuandroid.R;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nativegame.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class DeviceBridgesTest {
    ActivityController<HwuActivity> game;
    HwuActivity activity;

    /**
     * Order matters: the statics are cleared before NativeGame.start, so only what the new
     * activity sets in them counts. The started-activity list and the recorded calls are cleared
     * afterwards, so each test sees only what it triggers.
     */
    @Before
    public void setUp() {
        NativeGame.reset();
        DKDialogHelper.dialogs.clear();
        DKDialogHelper.setActivityAndView(null, null);
        DKAndroidEnvironment.setContext(null);
        DKAndroidEnvironment.setDisplayName(null);
        DKUrlOpener.setActivity(null);
        game = NativeGame.start();
        activity = game.get();
        shadowOf(activity).clearNextStartedActivities();
        NativeGame.calls.clear();
    }

    /**
     * Runs everything queued on the main looper. Dialog creation and button callbacks are not
     * visible until this runs.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every dialog uses id 7, which reported() expects back as the first callback argument. gPlus
     * asks for the sign-in icon on the first button.
     */
    AlertDialog show(boolean gPlus, String... buttons) {
        DKDialogHelper.showDialog("Title", "Body", "", buttons, gPlus, 7);
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Returns the reported button index. After idling, the dialog must have left
     * DKDialogHelper.dialogs, and the first argument must be the id 7 widened to long. The calls
     * are then cleared, so the next reported() cannot read an older callback.
     */
    Object reported(AlertDialog d) {
        idle();
        assertFalse(DKDialogHelper.dialogs.contains(d));
        Object[] args = NativeGame.last("DKDialogHelper.DKDialogHelperOnClick");
        NativeGame.calls.clear();
        assertEquals(7L, args[0]);
        return args[1];
    }

    @Test
    public void dialogReportsItsButton() {
        AlertDialog d = show(false, "Yes", "No", "Later");
        assertEquals("Body", shadowOf(d).getMessage());
        assertTrue(DKDialogHelper.dialogs.contains(d));
        // BUTTON_NEUTRAL holds the third button, so "Later" reports index 2.
        d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals(2, reported(d));
    }

    @Test
    public void dialogButtonsListCancelAndResume() {
        AlertDialog d = show(false, "Yes", "No");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(0, reported(d));
        d = show(false, "Yes", "No");
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(1, reported(d));
        // Four buttons are shown as a list rather than as dialog buttons, so clickOnItem(3) picks
        // "d" and reports 3.
        d = show(false, "a", "b", "c", "d");
        shadowOf(d).clickOnItem(3);
        assertEquals(3, reported(d));
        // Cancelling reports 0 for zero or one button and 1 for two or four buttons, as paired in
        // cancelled[].
        String[][] sets = {{}, {"Ok"}, {"Yes", "No"}, {"a", "b", "c", "d"}};
        int[] cancelled = {0, 0, 1, 1};
        for (int i = 0; i < sets.length; i++) {
            d = show(false, sets[i]);
            d.cancel();
            assertEquals(cancelled[i], reported(d));
        }
        // A dialog dismissed without a choice is expected to be showing again after the activity
        // pauses and resumes.
        d = show(false, "Ok");
        d.dismiss();
        game.pause().resume();
        assertTrue(d.isShowing());
    }

    @Test
    public void gPlusIconOnFirstButton() {
        AlertDialog d = show(true, "Sign in", "Later");
        Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
        // Index 0 of getCompoundDrawables is the left drawable.
        Drawable icon = b.getCompoundDrawables()[0];
        assertEquals(shadowOf(activity.getResources().getDrawable(R.drawable.btn_g_plus_normal)).getCreatedFromResId(),
                shadowOf(icon).getCreatedFromResId());
        // The icon is a square with a side of 60% of the button height, truncated to int: a
        // 50-pixel button gives a 30 by 30 rect.
        int side = (int) (b.getHeight() * 0.6);
        assertEquals(new Rect(0, 0, side, side), icon.getBounds());
        assertNull(show(false, "Ok").getButton(AlertDialog.BUTTON_POSITIVE).getCompoundDrawables()[0]);
    }

    @Test
    public void movieHidesAndReportsOnCompletion() {
        VideoView view = activity.findViewById(R.id.hss_videoview);
        ShadowVideoView video = shadowOf(view);
        // playMovie shows the video view and loads the URL. Both completion and error hide the
        // view again and report the same URL through DKMoviePlayerOnCompletion.
        DKMoviePlayer.getInstance().playMovie("file:///intro.mp4");
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("file:///intro.mp4", video.getVideoURIString());
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(View.INVISIBLE, view.getVisibility());
        assertArrayEquals(new Object[] {"file:///intro.mp4"}, NativeGame.last("DKMoviePlayer.DKMoviePlayerOnCompletion"));
        DKMoviePlayer.getInstance().playMovie("file:///broken.mp4");
        // The error listener returns true, which tells VideoView the error is handled, so it skips
        // its default error handling.
        assertTrue(video.getOnErrorListener().onError(null, 1, 0));
        assertEquals(View.INVISIBLE, view.getVisibility());
        assertArrayEquals(new Object[] {"file:///broken.mp4"}, NativeGame.last("DKMoviePlayer.DKMoviePlayerOnCompletion"));
    }

    @Test
    public void stopPlaybackCompletes() {
        DKMoviePlayer.getInstance().playMovie("file:///outro.mp4");
        // Stopping early is reported the same way as finishing, so the native side gets the
        // completion call either way.
        DKMoviePlayer.getInstance().stopPlayback();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.hss_videoview).getVisibility());
        assertArrayEquals(new Object[] {"file:///outro.mp4"}, NativeGame.last("DKMoviePlayer.DKMoviePlayerOnCompletion"));
    }

    @Test
    public void environmentAnswers() {
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setWidth(1280);
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setHeight(720);
        // 320.6 must come back as 320, so the dpi is truncated, not rounded.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setXdpi(320.6f);
        ShadowBuild.setModel("Pixel 7");
        // The fr-CA locale is expected back in Locale.toString form, fr_CA.
        Locale.setDefault(new Locale("fr", "CA"));
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        // 3L << 30 is 3 GiB, 3221225472 bytes, which getTotalRam must return unchanged.
        mem.totalMem = 3L << 30;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mem);
        assertEquals("1.0.0", DKAndroidEnvironment.getVersionString());
        assertEquals(1280, DKAndroidEnvironment.getDisplayWidth());
        assertEquals(720, DKAndroidEnvironment.getDisplayHeight());
        assertEquals(320, DKAndroidEnvironment.getDisplayXDpi());
        assertEquals("Pixel 7", DKAndroidEnvironment.getBuildModel());
        assertEquals("fr_CA", DKAndroidEnvironment.getLocaleString());
        assertEquals(3L << 30, DKAndroidEnvironment.getTotalRam());
        assertEquals("000000000000000", DKAndroidEnvironment.getFacebookAppID());
        assertEquals("HWU", DKAndroidEnvironment.getDisplayName());
    }

    @Test
    public void networkAvailability() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.DetailedState[] states = {NetworkInfo.DetailedState.CONNECTING, NetworkInfo.DetailedState.CONNECTED,
                NetworkInfo.DetailedState.DISCONNECTED};
        boolean[] available = {true, true, false};
        // CONNECTING and CONNECTED both count as available, so a network that is still connecting
        // passes. DISCONNECTED and no active network at all do not.
        for (int i = 0; i < states.length; i++) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(states[i], ConnectivityManager.TYPE_WIFI, 0, true,
                    NetworkInfo.State.values()[i]));
            assertEquals(available[i], DKAndroidEnvironment.isNetworkAvailable());
        }
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(DKAndroidEnvironment.isNetworkAvailable());
    }

    @Test
    public void memInfoReaderReadsMemTotal() throws Exception {
        // Reads the host's /proc/meminfo, whose first line gives MemTotal in kB. After splitting
        // on whitespace, first[1] is the number, and times 1024 gives bytes, so the test needs a
        // host that has this file.
        String[] first = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).split("\\s+");
        assertEquals(Long.parseLong(first[1]) * 1024, DKAndroidEnvironment.getTotalRAMMemInfo());
    }

    @Test
    public void deviceConfigFromModel() {
        // This uses the DKDeviceConfig already loaded by the test's class loader, unlike
        // keyboardBlocks, which loads it again.
        ShadowBuild.setModel("SM-N900T");
        assertTrue(DKDeviceConfig.checkBoolProp(DKDeviceConfig.DeviceProps.kKeyboardBlocksFacebookFeedDialog));
    }

    /** Loads DKDeviceConfig afresh, so its static block reads this maker and model. */
    static boolean keyboardBlocks(String maker, String model) throws Exception {
        ShadowBuild.setManufacturer(maker);
        ShadowBuild.setModel(model);
        // Each call makes a new loader, and a class is initialised once per loader, so the static
        // block runs again for every maker and model pair.
        ClassLoader parent = DeviceBridgesTest.class.getClassLoader();
        ClassLoader fresh = new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // The prefix match also catches nested classes such as DKDeviceConfig$DeviceProps,
                // so the enum is defined again too and matches the parameter type of the reloaded
                // checkBoolProp. All other classes go to the parent.
                if (!name.startsWith(DKDeviceConfig.class.getName())) {
                    return super.loadClass(name, resolve);
                }
                // findLoadedClass prevents a second defineClass for the same name, which would
                // throw LinkageError.
                Class<?> c = findLoadedClass(name);
                if (c == null) {
                    // The bytes come from the parent's .class resource, so this is the same code,
                    // only defined in this loader.
                    try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
                        byte[] b = in.readAllBytes();
                        c = defineClass(name, b, 0, b.length);
                    } catch (java.io.IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
                return c;
            }
        };
        // The enum and the method are both looked up through the fresh loader, because the
        // parent's DeviceProps would not match the reloaded method's parameter. The call checks
        // the first enum constant.
        Class<?> props = fresh.loadClass(DKDeviceConfig.DeviceProps.class.getName());
        return (Boolean) fresh.loadClass(DKDeviceConfig.class.getName()).getMethod("checkBoolProp", props)
                .invoke(null, props.getEnumConstants()[0]);
    }

    @Test
    public void deviceConfigRules() throws Exception {
        // The rules asserted: on samsung, GT-P3100 and SAMSUNG-SM-N900A block but lower-case
        // sm-n900t does not. On Amazon, Kindle Fire and KFTHWI block but Fire TV does not. A KF
        // model under another maker does not block.
        assertTrue(keyboardBlocks("samsung", "GT-P3100"));
        assertTrue(keyboardBlocks("samsung", "SAMSUNG-SM-N900A"));
        assertFalse(keyboardBlocks("samsung", "sm-n900t"));
        assertTrue(keyboardBlocks("Amazon", "Kindle Fire"));
        assertTrue(keyboardBlocks("Amazon", "KFTHWI"));
        assertFalse(keyboardBlocks("Amazon", "Fire TV"));
        assertFalse(keyboardBlocks("Google", "KFTHWI"));
        assertFalse(keyboardBlocks("Google", "Pixel 7"));
    }

    @Test
    public void dateTimeRoundTripAndUuid() {
        // Formatting and then parsing with the same pattern returns the same whole seconds.
        long seconds = 1700000123L;
        String text = DKDateTime.formatDateTime("yyyy-MM-dd HH:mm:ss", seconds);
        assertEquals(seconds, DKDateTime.parseStandardDateTimeToInstant(text, "yyyy-MM-dd HH:mm:ss"));
        // Failures do not throw: a bad pattern formats to an empty string, and text that cannot be
        // parsed gives 0.
        assertEquals("", DKDateTime.formatDateTime("bad pattern", seconds));
        assertEquals(0, DKDateTime.parseStandardDateTimeToInstant("not a date", "yyyy-MM-dd"));
        String a = DKUuid.generateRandomUuid();
        // 36 is the length of canonical UUID text: 32 hex digits plus 4 hyphens.
        assertEquals(36, a.length());
        assertNotEquals(a, DKUuid.generateRandomUuid());
    }

    @Test
    public void urlOpensInViewer() {
        // Started from the activity, the view intent carries no FLAG_ACTIVITY_NEW_TASK.
        DKUrlOpener.openUrl("https://example.test/news");
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(Uri.parse("https://example.test/news"), i.getData());
        assertEquals(0, i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void urlOpenerAmazonNoActivityAndFailure() {
        // In Amazon mode the intent is expected to carry FLAG_ACTIVITY_NEW_TASK.
        DKUrlOpener.setIsAmazon(true);
        DKUrlOpener.openUrl("https://example.test/a");
        assertNotEquals(0, shadowOf(activity).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // With no activity set, openUrl starts nothing and does not throw.
        DKUrlOpener.setActivity(null);
        DKUrlOpener.openUrl("https://example.test/b");
        assertNull(shadowOf(activity).getNextStartedActivity());
        DKUrlOpener.setActivity(activity);
        // checkActivities(true) makes the start fail when no activity resolves the intent, so
        // openUrl has to catch the failure and log it under DKUrlOpener.
        shadowOf(activity.getApplication()).checkActivities(true);
        DKUrlOpener.openUrl("https://example.test/c");
        assertTrue(ShadowLog.getLogsForTag("DKUrlOpener").get(0).msg.startsWith("Error opening URL: https://example.test/c"));
    }

    @Test
    public void tabViewSelectsAndClicks() {
        List<String> events = new ArrayList<>();
        KTTabView tabs = new KTTabView(activity, null);
        tabs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> p, View v, int pos, long id) {
                events.add("selected " + pos);
            }

            public void onNothingSelected(AdapterView<?> p) {
            }
        });
        tabs.setOnItemClickListener((p, v, pos, id) -> events.add("clicked " + pos));
        tabs.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"A", "B", "C"}));
        // Child 0 of the tab view is the strip, which holds one view per adapter item.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals(3, strip.getChildCount());
        // The two clicks on tab 1 give one selection event and one click event.
        strip.getChildAt(1).performClick();
        strip.getChildAt(1).performClick();
        // Selecting the current tab again fires nothing. -1 is reported, and after it the next
        // setSelection(2) fires again.
        tabs.setSelection(2);
        tabs.setSelection(2);
        tabs.setSelection(-1);
        tabs.setSelection(2);
        assertEquals("[selected 1, clicked 1, selected 2, selected -1, selected 2]", events.toString());
        assertTrue(strip.getChildAt(2).isSelected());
        assertFalse(strip.getChildAt(1).isSelected());
        // With auto-fit, the exact width of 320 is split evenly with integer division: 320 / 3 =
        // 106 per tab.
        tabs.setAutoFit(true);
        tabs.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
        for (int i = 0; i < 3; i++) {
            assertEquals(106, strip.getChildAt(i).getLayoutParams().width);
        }
    }

    /**
     * Each item is 40 pixels high in 2 columns. The height spec allows at most 50, which the grid
     * is expected to go past.
     */
    KTNoScrollGridView grid(int items) {
        KTNoScrollGridView grid = new KTNoScrollGridView(activity);
        grid.setNumColumns(2);
        grid.setAdapter(new ArrayAdapter<String>(activity, 0, new String[items]) {
            public View getView(int pos, View convert, ViewGroup parent) {
                View v = new View(activity);
                v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
                return v;
            }
        });
        grid.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 200, 300);
        return grid;
    }

    @Test
    public void gridMeasuresAllRows() {
        // Five items in two columns make ceil(5 / 2) = 3 rows, and 3 × 40 = 120. That is above the
        // 50 the spec allowed, so every row is measured.
        assertEquals(120, grid(5).getMeasuredHeight());
    }

    @Test
    public void gridTouchOutsideItemsGoesToInterceptor() {
        KTNoScrollGridView grid = grid(3);
        List<Integer> actions = new ArrayList<>();
        grid.setTouchInterceptor(actions::add);
        // A second pointer (index 1 in the action bits) goes down at (150, 250). Three items in
        // 40-pixel rows fill only y 0 to 80, so the point is outside every item.
        MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
        at.x = 150;
        at.y = 250;
        MotionEvent outside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                2, new int[] {0, 1}, new MotionEvent.PointerCoords[] {at, at}, 0, 1, 1, 0, 0, 0, 0);
        // The event outside the items is consumed and passed to the interceptor, which records the
        // masked action without the pointer index.
        assertTrue(grid.onTouchEvent(outside));
        // (10, 10) lands on the first item, so the interceptor does not see it.
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(List.of(MotionEvent.ACTION_POINTER_DOWN), actions);
        // Disabled, not clickable and not long-clickable, the grid refuses the event.
        // Long-clickable alone makes it consume the event again, yet the interceptor gets nothing
        // new.
        grid.setEnabled(false);
        grid.setClickable(false);
        grid.setLongClickable(false);
        assertFalse(grid.onTouchEvent(outside));
        grid.setLongClickable(true);
        assertTrue(grid.onTouchEvent(outside));
        assertEquals(1, actions.size());
    }
}
