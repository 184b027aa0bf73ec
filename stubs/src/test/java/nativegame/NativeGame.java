// Stand-in for the native C++ game (not the real game): the Robolectric shadows of the project's
// native methods record here each call the game receives, in order, and answer the calls that ask
// the game for a value from the small state below, which a run or a test sets.
package nativegame;

import android.app.Activity;
import android.os.Looper;

import com.evdero.darthkitty.DKRunnableQueue;
import com.evdero.hwuandroid.HwuActivity;
import com.evdero.hwuandroid.R;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

public class NativeGame {

    /** One call the game received: "Class.method" and its arguments. */
    public static class Call {
        public final String name;
        public final Object[] args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args;
        }

        @Override
        public String toString() {
            return name + Arrays.deepToString(args).replace('[', '(').replace(']', ')');
        }
    }

    public static final List<Call> calls = new CopyOnWriteArrayList<Call>();

    public static String[] skus = new String[0];
    public static String playerId = "player-1";
    public static String lastLinkedAccount = "";
    public static boolean hasGuestSavedGame;
    public static String leanplumAppId = "leanplum-app";
    public static String helpshiftApiKey = "helpshift-key";
    public static String helpshiftDomain = "support.example.test";
    public static String helpshiftAppId = "helpshift-app";
    public static final Set<String> requestIds = new HashSet<String>();

    public static void reset() {
        calls.clear();
        skus = new String[0];
        playerId = "player-1";
        lastLinkedAccount = "";
        hasGuestSavedGame = false;
        requestIds.clear();
    }

    static void record(String name, Object... args) {
        calls.add(new Call(name, args));
    }

    /** The calls received under a name ("Class.method"), oldest first. */
    public static List<Call> calls(String name) {
        List<Call> found = new ArrayList<Call>();
        for (Call call : calls) {
            if (call.name.equals(name)) {
                found.add(call);
            }
        }
        return found;
    }

    /** The arguments of the last call received under a name, or null when there was none. */
    public static Object[] last(String name) {
        List<Call> found = calls(name);
        return found.isEmpty() ? null : found.get(found.size() - 1).args;
    }

    /** The payload the game builds for a purchase of a SKU. */
    static String payloadFor(String sku) {
        return playerId + ":" + sku;
    }

    /** Starts the launcher through create, start and resume; its window then gains focus. */
    public static ActivityController<HwuActivity> start() {
        ActivityController<HwuActivity> controller = Robolectric.buildActivity(HwuActivity.class).setup();
        controller.windowFocusChanged(true);
        return controller;
    }

    /**
     * Does what the game's thread does each frame: draws (running the renderer's queued tasks) and
     * executes the runnables queued for it, with the main looper idled before and after.
     */
    public static void stepFrame(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        ((Cocos2dxGLSurfaceView) activity.findViewById(R.id.hss_gl_surfaceview)).getRenderer().onDrawFrame();
        DKRunnableQueue.executeRunnables();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
