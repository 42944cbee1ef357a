/*
 * Handles the exit dialog's buttons: the positive button ends the process with System.exit(0), and
 * any other button does nothing.
 */
package com.fendarix;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener
{
	private PuzzleActivity activity;
	
	ExitDialogListener(PuzzleActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		switch(which)
		{
		case DialogInterface.BUTTON_POSITIVE:
	     	System.exit(0);

			activity.finish();
			break;
		default:
			break;
		}
	}
}
