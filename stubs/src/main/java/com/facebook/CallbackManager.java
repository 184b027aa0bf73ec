// Stand-in for the Facebook SDK's CallbackManager (not the real SDK): routes an activity result to the callback registered on this manager for its request code.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * This is a class here, where the SDK's CallbackManager is an interface; register() and
 * ResultHandler exist only in this stub.
 */
public class CallbackManager {
    /** What the stand-in's login and share register for their request codes. */
    public interface ResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, ResultHandler> handlers = new HashMap<Integer, ResultHandler>();

    /** A later registration for the same request code replaces the earlier one. */
    public void register(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.onActivityResult(resultCode, data);
        return true;
    }
}
