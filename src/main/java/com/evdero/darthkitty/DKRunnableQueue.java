package com.evdero.darthkitty;

import java.util.Vector;

/**
 * Holds runnables until executeRunnables is called. Each pass runs them in insertion order and
 * then empties the queue.
 */
public class DKRunnableQueue {
    protected static Vector<Runnable> runnables = new Vector();

    public static void executeRunnables() {
        // Runnables queued while running are executed in the same pass.
        for(int i = 0; i < runnables.size(); ++i) {
            Runnable r = (Runnable)runnables.elementAt(i);
            r.run();
        }

        runnables.clear();
    }

    public static void queueRunnable(Runnable r) {
        runnables.add(r);
    }
}
