/*
 * Shows alert dialogs on request and reports the chosen button to native code together with the
 * request id. showDialog posts an AlertDialogRunnable to the stored view, so setActivityAndView
 * must run first. Dialogs in the static list are shown again on resume in a way that keeps the
 * activity's system UI flags.
 */
package com.evdero.darthkitty;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class DKDialogHelper {

    protected static List<Dialog> dialogs = new ArrayList<Dialog>();
    private static View view;
    static Activity activity;


    public static void setActivityAndView(Activity act, View vw) {
        activity = act;
        view = vw;
    }
    
    public static View getView() {
        return view;
    }

    protected static native void DKDialogHelperOnClick(long requestID, int buttonIndex);
    
    public static void showDialog(final String title, final String message, final String attribution, final String[] texts, final boolean showGPlusIcon, final long requestID) {
        Runnable alertDialogRunnable = new AlertDialogRunnable(title, message, texts, requestID, showGPlusIcon);
        // View.post queues the runnable on the UI thread, so callers on other threads can use
        // this.
        view.post(alertDialogRunnable);
    }
    
    public static void onResume() {
    	for (Dialog d : dialogs) {
    		// Each listed dialog is shown again with the activity's current system UI visibility.
    		showDialogAndMaintainImmersiveMode(d, activity);
    	}
    }
    
    public static void addGPlusIconToDialog(AlertDialog d) {
        d.setOnShowListener(new GPlusIconShowListener(d));
    }
    
    public static void showDialogAndMaintainImmersiveMode(Dialog dlg, Activity activity) {
    	// Show the dialog unfocusable so it takes over the activity's system UI visibility
    	dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    	dlg.show();
    	// Copying the activity's visibility flags onto the shown dialog keeps immersive mode.
    	// Clearing NOT_FOCUSABLE afterwards lets the dialog receive key input again.
    	dlg.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
    	dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
    
    protected static void dispatchClick(long requestID, int buttonIndex) {
        // The request id lets the native side match the click to the dialog it asked for; the
        // button index is passed through unchanged.
        DKDialogHelperOnClick(requestID, buttonIndex);
    }
}
