package com.cisco.gui.swing.dialog;

import com.cisco.pdm.ui.widgets.table.ConfigPage;

/**
 * The content of an OK / Cancel dialog (ConfirmDialog, DialogHelper): a ConfigPage (the
 * dialog's Captioned callback: OK checks and applies it, Cancel asks it, its help id is the
 * caption) under the name some contents use, with their apply step.
 */
public interface DialogContent extends ConfigPage
{
	/** Called with OK: checks the input, then applies it. */
	default boolean isActive()
	{
		return validate() && apply();
	}

	/** Applies the content; true when the dialog may close. */
	default boolean apply()
	{
		return true;
	}

	/** Told when something the content shows has changed. */
	default void onUpdate2()
	{
	}
}
