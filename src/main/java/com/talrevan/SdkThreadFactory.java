/*
 * Creates plain threads for the SDK's scheduler at priority 4, one step below normal priority.
 */
package com.talrevan;

import java.util.concurrent.ThreadFactory;

class SdkThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r);

        t.setPriority(4);

        return t;
    }
}
