package com.evdero.darthkitty;

import java.util.Vector;

/**
 * Holds runnables until executeRunnables is called. Each pass runs them in insertion order and
 * then removes the ones it ran.
 */
public class DKRunnableQueue {
    protected static Vector<Runnable> runnables = new Vector<>();

    public static void executeRunnables() {
        // Runnables queued while running are executed in the same pass.
        int i = 0;
        for(; i < runnables.size(); ++i) {
            runnables.elementAt(i).run();
        }

        // Only the runnables that ran are removed; one queued after the loop waits for the next pass.
        runnables.subList(0, i).clear();
    }

    public static void queueRunnable(Runnable r) {
        runnables.add(r);
    }
}
