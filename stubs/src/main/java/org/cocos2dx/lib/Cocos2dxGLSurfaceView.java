// Stand-in for the cocos2d-x engine's GL view (not the real engine): a plain SurfaceView that holds
// the renderer and the text field; it renders nothing.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class Cocos2dxGLSurfaceView extends SurfaceView {

    public interface FocusGainListener {
        void onFocusGained();
    }

    public static Activity g_activity;
    private static Cocos2dxGLSurfaceView mainView;

    private Cocos2dxRenderer renderer;
    private EditText textField;
    private FocusGainListener focusGainListener;
    private boolean resumed;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        this.renderer = renderer;
        mainView = this;
    }

    public Cocos2dxRenderer getRenderer() {
        return renderer;
    }

    public void setCocos2dxEditText(EditText textField) {
        this.textField = textField;
    }

    public void setFocusGainListener(FocusGainListener listener) {
        focusGainListener = listener;
    }

    public boolean isResumed() {
        return resumed;
    }

    public void onResume() {
        // Only sets the flag; cocos2d-x's view also resumes its GL thread and passes the resume on
        // to the renderer.
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && focusGainListener != null) {
            focusGainListener.onFocusGained();
        }
    }

    /** Hides the soft keyboard that the text field may have opened. */
    public static void closeIMEKeyboard() {
        // Hides the keyboard at once here; cocos2d-x sends a message so that its handler hides it.
        if (mainView != null && mainView.textField != null) {
            InputMethodManager imm = (InputMethodManager) mainView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mainView.textField.getWindowToken(), 0);
        }
    }
}
