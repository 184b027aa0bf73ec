/*
 * Responds to the account-not-found dialog being cancelled by logging it and then showing the
 * sign-in benefits dialog, which is the same step its OK button listener takes.
 */
package com.evdero.darthkitty;

import android.content.DialogInterface;

class AccountNotFoundCancelListener implements DialogInterface.OnCancelListener
{
	//
	// Member data
	//

	final AccountNotFoundDialogRunnable owner;

	//
	// Member methods
	//

	AccountNotFoundCancelListener(final AccountNotFoundDialogRunnable owner)
	{
		this.owner = owner;
	}

	@Override
	public void onCancel(final DialogInterface dialogInterface)
	{
		DKGooglePlay.logDebug("showAccountNotFoundDialog onCancel");
		DKGooglePlay.showSignInBenefitsDialog();
	}
}
