/*
 * Drives sign-in for a GooglePlayBaseActivity through the client n, which setup creates; setup
 * must therefore run before onStart, beginUserInitiatedSignIn or signOut. Both start paths end in
 * connect, whose outcome comes back to onResult. A resolvable failure of a user-initiated attempt
 * opens the resolution screen, and onActivityResult then retries once or reports failure. The
 * flags expectingResolution, resolved and signedOut carry state between these calls: while the
 * screen is open onStart does nothing, a resolved attempt is not sent to the screen a second time,
 * and after signOut only a user-initiated start reconnects. Success goes to callbacks.onSignIn,
 * and failure goes to the activity's onSignInFailed.
 */
package com.evdero.googleplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.aa;
import com.google.android.gms.common.api.n;

/**
 * Keeps the Google Play games client signed in across the activity lifecycle: connects on start,
 * disconnects on stop, walks the user through a resolvable sign-in failure, and reports sign-in,
 * sign-out and failed sign-in.
 */
public class SignInManager implements aa<Status>
{
	/** Request code of the sign-in resolution screen. */
	public static final int RC_RESOLVE = 9001;

	private final GooglePlayBaseActivity activity;
	/**
	 * Used to post SignedInRunnable, so an already-connected client still reports sign-in later on
	 * the main looper rather than inside the caller.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** The activity that starts the resolution screen; the one passed to onStart. */
	private Activity currentActivity;
	private ServiceCallbacks callbacks;
	private n client;

	private boolean debugLog = false;
	private String debugTag = "SignInManager";

	/** True while the current sign-in attempt was asked for by the user. */
	public boolean userInitiated = false;

	/**
	 * Set only by signInFailed and cleared only by a successful result; hasSignInError reads it.
	 */
	private boolean signInError = false;
	/** True while the resolution screen is open; onStart then waits for its result. */
	private boolean expectingResolution = false;
	/** True once the user came back from the resolution screen with RESULT_OK. */
	private boolean resolved = false;
	/** True after signOut, until the user asks to sign in again. */
	private boolean signedOut = false;

	public SignInManager(GooglePlayBaseActivity activity)
	{
		this.activity = activity;
		// Starts as the owning activity, so onResult can open the resolution screen even before
		// any onStart has replaced it.
		this.currentActivity = activity;
	}

	public void enableDebugLog(boolean enabled, String tag)
	{
		debugLog = enabled;
		// A null tag keeps the tag set before.
		if (tag != null)
			debugTag = tag;
	}

	private void debugLog(String message)
	{
		if (debugLog)
			Log.d(debugTag, message);
	}

	/** Creates the client. clientFlags are GooglePlayBaseActivity's CLIENT_* bits; scopes may be null. */
	public void setup(ServiceCallbacks callbacks, int clientFlags, String[] scopes)
	{
		debugLog("setup: clientFlags=" + clientFlags + ", scopes=" + (scopes == null ? 0 : scopes.length));
		this.callbacks = callbacks;
		this.client = new n(activity);
	}

	public n getApiClient()
	{
		return client;
	}

	public boolean isSignedIn()
	{
		return client != null && client.i();
	}

	public boolean hasSignInError()
	{
		return signInError;
	}

	public void onStart(Activity activity, boolean userInitiated)
	{
		debugLog("onStart: userInitiated=" + userInitiated);
		this.currentActivity = activity;
		this.userInitiated = userInitiated;
		// currentActivity and userInitiated are already updated; the connect is skipped because
		// onActivityResult reconnects after the resolution screen returns.
		if (expectingResolution)
			return;
		// After signOut a background start stays signed out; a user-initiated one clears signedOut
		// and connects.
		if (signedOut && !userInitiated)
			return;
		signedOut = false;
		connect();
	}

	public void onStop()
	{
		debugLog("onStop");
		// The null check lets onStop run before setup.
		if (client != null)
			client.disconnect();
	}

	public void beginUserInitiatedSignIn()
	{
		debugLog("beginUserInitiatedSignIn");
		userInitiated = true;
		signedOut = false;
		connect();
	}

	public void signOut()
	{
		debugLog("signOut");
		client.signOut();
		userInitiated = false;
		signedOut = true;
		callbacks.onSignOut();
	}

	/** Reports sign-in (from the main looper) when already connected, otherwise connects. */
	private void connect()
	{
		// Each new attempt may open the resolution screen once. For example, a user-initiated
		// attempt fails with a resolution, the screen returns RESULT_OK, resolved becomes true and
		// the client connects again; if that fails too, onResult skips the screen and calls
		// signInFailed(true) instead of looping.
		resolved = false;
		if (client.i())
			handler.post(new SignedInRunnable());
		else
			client.connect(this);
	}

	/** The outcome of a connection attempt, delivered by the client on the main looper. */
	@Override
	public void onResult(Status status)
	{
		debugLog("connection result: " + status);
		// status.d() true is the only success branch; it clears any earlier error before
		// reporting.
		if (status.d())
		{
			signInError = false;
			callbacks.onSignIn();
			return;
		}

		if (userInitiated && !resolved && status.getResolution() != null)
		{
			// The user may fix the failure (e.g. choose an account) on the resolution screen.
			expectingResolution = true;
			// The screen opens on the activity from the last onStart; its result must be forwarded
			// to onActivityResult with RC_RESOLVE, or expectingResolution stays true and every
			// later onStart returns early.
			currentActivity.startActivityForResult(status.getResolution(), RC_RESOLVE);
			return;
		}

		// A user-initiated attempt that could not be resolved is an error; a background one is not.
		signInFailed(userInitiated);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Other request codes are ignored, so the activity may forward every result here.
		if (requestCode != RC_RESOLVE)
			return;

		debugLog("resolution result: " + resultCode);
		// Cleared first so the next onStart can connect again whatever the result.
		expectingResolution = false;
		if (resultCode == Activity.RESULT_OK)
		{
			resolved = true;
			// Connects directly rather than through connect(), which would reset resolved and
			// allow the screen to open again for this attempt.
			client.connect(this);
		}
		else if (resultCode == Activity.RESULT_CANCELED)
		{
			// Cancelling is reported as a failure without the error flag; any other result code
			// sets it.
			signInFailed(false);
		}
		else
		{
			signInFailed(true);
		}
	}

	private void signInFailed(boolean error)
	{
		debugLog("sign-in failed, error=" + error);
		signInError = error;
		// Reset so the next attempt may show the resolution screen again.
		resolved = false;
		activity.onSignInFailed();
	}

	public void showAlert(String title, String message, DialogInterface.OnDismissListener listener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, null);
		// The listener is optional; without one the dialog closes with no callback.
		if (listener != null)
			builder.setOnDismissListener(listener);
		builder.show();
	}

	public void showAlert(String title, String message)
	{
		showAlert(title, message, null);
	}

	/** Reports sign-in if the client is still connected when the main looper gets to it. */
	private class SignedInRunnable implements Runnable
	{
		@Override
		public void run()
		{
			// Checked again because the client may have disconnected, for example through onStop,
			// between the post and this run.
			if (isSignedIn())
				callbacks.onSignIn();
		}
	}
}
