// Stand-in for the cocos2d-x engine's renderer (not the real engine): no GL thread; tasks queued
// for the game thread run on the main looper each time a frame is drawn.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike cocos2d-x's renderer, this is no GLSurfaceView.Renderer: onDrawFrame takes no GL10 and
 * must be called by hand.
 */
public class Cocos2dxRenderer {
    private final List<Runnable> tasks = new ArrayList<Runnable>();
    private boolean reloadTextures;

    public synchronized void addPixelberryTask(Runnable task) {
        tasks.add(task);
    }

    public synchronized void setPixelberryReloadTextures(boolean reload) {
        reloadTextures = reload;
    }

    /** Draws one frame: reloads textures when asked, then runs the tasks queued before it. */
    public void onDrawFrame() {
        List<Runnable> queued;
        synchronized (this) {
            // The stand-in has no textures: a reload asked for is done with this frame.
            reloadTextures = false;
            queued = new ArrayList<Runnable>(tasks);
            tasks.clear();
        }
        for (Runnable task : queued) {
            task.run();
        }
    }
}
