// Host runner (stands in for the device that starts the game): starts the launcher activity under
// Robolectric, steps a few frames of the native game's stand-in, prints the native calls the game
// received, then pauses and destroys the activity. README: mvn -q test -Dtest=GameRunner
package nativegame;

import com.evdero.hwuandroid.HwuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameRunner {

    @Test
    public void run() {
        NativeGame.reset();
        ActivityController<HwuActivity> controller = NativeGame.start();
        for (int frame = 0; frame < 3; frame++) {
            NativeGame.stepFrame(controller.get());
        }
        System.out.println("The native game received:");
        for (NativeGame.Call call : NativeGame.calls) {
            System.out.println("  " + call);
        }
        controller.pause().stop().destroy();
        System.out.println("Game stopped.");
    }
}
