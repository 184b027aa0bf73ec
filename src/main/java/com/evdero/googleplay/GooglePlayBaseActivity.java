package com.evdero.googleplay;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.google.android.gms.common.api.n;
import com.evdero.darthkitty.DKGooglePlay;
import com.evdero.darthkitty.DKHelpshift;
import com.evdero.hssandroid.PermissionsHelper;

import java.util.EnumSet;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Cocos2dxActivity subclass that adds additional Google Play Game Services functionality.
 */
public abstract class GooglePlayBaseActivity extends Cocos2dxActivity
		implements ActivityCompat.OnRequestPermissionsResultCallback, ServiceCallbacks
{
	//
	// Static data
	//

	public static final int CLIENT_GAMES = 1;
	/**
	 * Flags are bits to be combined with |, so CLIENT_GAMES is 1, CLIENT_PLUS is 2 and CLIENT_ALL
	 * is 3.
	 */
	public static final int CLIENT_PLUS  = 1 << 1;
	public static final int CLIENT_ALL   = CLIENT_GAMES | CLIENT_PLUS;

	/**
	 * Output is discarded, so calls to log() have no effect.
	 */
	protected static void log(final String message)
	{
	}

	//
	// Member data
	//

	/**
	 * A flag set during build to indicate whether this is an Amazon build.
	 *
	 * This is not something that can be set in code but rather it's configured in the AndroidManifest
	 */
	protected boolean amazonBuild;

	/**
	 * The Amazon Games Client is a singleton and is initialized and released in the Android
	 * lifecycle methods onResume and onPause respectively.
	 */
	AmazonGamesClient amazonGamesClient;

	/** Used to configure how the API gets configured. */
	protected int clientFlags = CLIENT_GAMES;

	/** Additional scopes passed to the sign-in manager. */
	private String[] scopes;

	//
	// Service signInManager setup
	//

	protected boolean debugLogging = false;
	protected SignInManager signInManager;

	private boolean launchPermissionsGranted = false;

	//
	// Member methods
	//

	protected GooglePlayBaseActivity()
	{
		this.signInManager = new SignInManager(this);
	}

	protected GooglePlayBaseActivity(int clientFlags)
	{
		configure(clientFlags);
	}

	/**
	 * Must run before onCreate, because onCreate hands clientFlags and scopes to the sign-in
	 * manager's setup.
	 */
	protected void configure(int clientFlags, String... scopes)
	{
		this.clientFlags = clientFlags;
		this.scopes = scopes;
	}

	public void onMessage(final String message)
	{
	}

	public void showAlert(final String title, final String msg)
	{
		this.runOnUiThread(new ActivityCallRunnable(this, title, msg));
	}

	public void showAlertWithListener(final String title, final String msg, DialogInterface.OnDismissListener listener)
	{
		this.signInManager.showAlert(title, msg, listener);
	}

	/** Refreshes the Google Play sign-in. */
	public void refreshSignIn()
	{
		// The Google Play methods below throw on Amazon builds, since onCreate skips sign-in
		// manager setup there.
		if (amazonBuild)
			throw new RuntimeException("refreshSignin() called while amazon build");
		// Always passes true for the user-initiated flag, unlike onStart, which passes the
		// manager's current flag.
		this.signInManager.onStart(this, true);
	}

	/**
	 * Get the games Google API Client.
	 *
	 * @return the games API client.
	 */
	public n getGamesClient()
	{
		if (amazonBuild)
			throw new RuntimeException("getGamesClient() called while amazon build");
		return this.signInManager.getApiClient();
	}

	/** @return if the signInManager is currently signed in. */
	public boolean isSignedIn()
	{
		if (amazonBuild)
			throw new RuntimeException("isSignedIn() called while amazon build");
		return this.signInManager.isSignedIn();
	}

	/** Initiate a user-initiated sign in request. */
	public void beginUserInitiatedSignIn()
	{
		if (amazonBuild)
			throw new RuntimeException("beginUserInitiatedSignIn() called while amazon build");
		this.signInManager.beginUserInitiatedSignIn();
	}

	/** Initiate a sign out request. */
	public void signOut()
	{
		if (amazonBuild)
			throw new RuntimeException("signOut() called while amazon build");
		this.signInManager.signOut();
	}

	/** @return true if the sign-in has resulted in an error */
	public boolean hasSignInError()
	{
		if (amazonBuild)
			throw new RuntimeException("hasSignInError() called while amazon build");
		return this.signInManager.hasSignInError();
	}

	/** @return true if the sign-in was initiated by the user. */
	public boolean isUserInitiated()
	{
		if (amazonBuild)
			throw new RuntimeException("isUserInitiated() called while amazon build");
		return this.signInManager.userInitiated;
	}

	public boolean isLaunchPermissionsGranted()
	{
		return launchPermissionsGranted;
	}

	/** Called once the games client has signed in. */
	public abstract void onSignInSucceeded();

	/** Called when a sign-in or the token request after it failed. */
	public abstract void onSignInFailed();

	@Override
	public void onSignIn()
	{
		onSignInSucceeded();
	}

	@Override
	public void onSignOut()
	{
		log("onSignOut");
	}

	//
	// Activity lifecycle callbacks
	//
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		// Only Google Play builds forward the result to the sign-in manager, and only after the
		// superclass has handled it.
		if (!amazonBuild)
			this.signInManager.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// A new manager is made on every onCreate, replacing the one from the constructor.
		signInManager = new SignInManager(this);

		//Get a reference to our application package so we can retrieve our meta data
		String appPackage = getApplication().getPackageName();
		try
		{
			//Read our meta data from the manifest.
			ApplicationInfo info =
				getPackageManager().getApplicationInfo(appPackage, PackageManager.GET_META_DATA);

			// A missing key reads as false, and a failed package lookup leaves amazonBuild false,
			// so both cases count as Google Play builds.
			amazonBuild = info.metaData.getBoolean("IsAmazonBuild", false);
		}
		catch (final PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		log("AMAZON: " + amazonBuild);

		if (!amazonBuild)
		{
			// Set the signInManager logging level
			if (debugLogging)
			{
				// Debug logging is switched on before setup runs.
				this.signInManager.enableDebugLog(debugLogging, "GooglePlayBaseActivity");
			}

			// Start up the Google Play Game Services API signInManager.
			this.signInManager.setup(this, clientFlags, scopes);
		}
	}

	@Override
	public void onDestroy()
	{
		if (amazonGamesClient != null)
		{
			AmazonGamesClient.release();
		}

		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if(amazonGamesClient != null)
		{
			AmazonGamesClient.release();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if (requestCode == PermissionsHelper.LAUNCH_PERMISSIONS_REQUEST)
		{
			// The launch request counts as granted whatever the user answered, because
			// grantResults are not checked here.
			launchPermissionsGranted = true;
		}
		else if (requestCode == PermissionsHelper.GC_PERMISSIONS_REQUEST)
		{
			// The sign-in follow-up runs only when every requested permission was granted.
			if (PermissionsHelper.areAllPermissionsGranted(permissions, grantResults))
			{
				DKGooglePlay.signIn();
			}
		}
		else if (requestCode == PermissionsHelper.HELPSHIFT_PERMISSIONS_REQUEST)
		{
			if (PermissionsHelper.areAllPermissionsGranted(permissions, grantResults))
			{
				DKHelpshift.showSupportWithReportAndResponses();
			}
		}

		// Every permission in the request is stored as true whether or not it was granted, and
		// commit() writes synchronously.
		SharedPreferences settings = getSharedPreferences(PermissionsHelper.PERMISSIONS_PREFS, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		for (String permission : permissions)
			editor.putBoolean(permission, true);

		editor.commit();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (amazonBuild)
		{
			//
			// Initialize the Amazon Games service with the features we use.
			//
			EnumSet<AmazonGamesFeature> gameFeatures = EnumSet.of
			(
				AmazonGamesFeature.Achievements,
				AmazonGamesFeature.Leaderboards
			);
			log("Attempting to initialize AmazonGamesClient");
			// This runs on every resume of an Amazon build, matched by the release in onPause.
			AmazonGamesClient.initialize(this, new AmazonGamesServiceListener(this), gameFeatures);
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		log("onStart");

		// Start up the Google Play Game Services API signInManager.
		if (!amazonBuild)
		{
			// Reuses the manager's stored userInitiated flag, so the start keeps whatever mode the
			// last request set.
			this.signInManager.onStart(this, this.signInManager.userInitiated);
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		// Stop the Google Play Game Services API signInManager.
		if (!amazonBuild)
		{
			this.signInManager.onStop();
		}
	}
}
