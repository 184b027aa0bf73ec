/*
 * Responds to a click on the account-not-found dialog by logging it and then showing the sign-in
 * benefits dialog; the which argument is never checked, so every button does this.
 */
package com.evdero.darthkitty;

import android.content.DialogInterface;

class AccountNotFoundOkListener implements DialogInterface.OnClickListener
{
	//
	// Member data
	//

	final AccountNotFoundDialogRunnable owner;

	//
	// Member methods
	//

	AccountNotFoundOkListener(final AccountNotFoundDialogRunnable owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int which)
	{
		DKGooglePlay.logDebug("showAccountNotFoundDialog OK button");
		DKGooglePlay.showSignInBenefitsDialog();
	}
}
