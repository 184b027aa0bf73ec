// Stand-in for the cocos2d-x engine's Java activity (not the real engine): the game's activities
// extend it; the engine's own work (GL context, sound, native start-up) is not rebuilt here.
package org.cocos2dx.lib;

import android.app.Activity;

public abstract class Cocos2dxActivity extends Activity {
}
