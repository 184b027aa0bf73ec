// Host runner (stands in for the device that starts the game): starts the launcher activity under
// Robolectric, steps a few frames of the native game's stand-in, prints the native calls the game
// received, then pauses and destroys the activity. README: mvn -q test -Dtest=GameRunner
package nativegame;

import com.android.vending.billing.PlayBillingService;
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
        NativeGame.skus = new String[] {"coins_100", "gems_10"};
        PlayBillingService.setCatalogue(
                "{\"productId\":\"coins_100\",\"type\":\"inapp\",\"price\":\"$0.99\",\"title\":\"100 coins\",\"description\":\"A bag of coins\"}",
                "{\"productId\":\"gems_10\",\"type\":\"inapp\",\"price\":\"$1.99\",\"title\":\"10 gems\",\"description\":\"A handful of gems\"}");
        ActivityController<HwuActivity> controller = NativeGame.start();
        for (int frame = 0; frame < 5; frame++) {
            NativeGame.stepFrame(controller.get());
            if (frame == 1) {
                // The game asks for the SKU details once billing is set up.
                controller.get().requestInventory(true);
            }
            sleep();
        }
        System.out.println("The native game received:");
        for (NativeGame.Call call : NativeGame.calls) {
            System.out.println("  " + call);
        }
        controller.pause().stop().destroy();
        System.out.println("Game stopped.");
    }

    /** A frame's worth of real time, for the billing service's background queries. */
    private static void sleep() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
