package com.cisco.pdm.ui.dialog;

/**
 * Handles a dialog's buttons: OK is taken when the input is valid and can be applied, Cancel
 * when the handler lets the dialog close; the help id names the dialog's help topic. Each
 * handler overrides the steps it has.
 */
public interface DialogHandler
{
	default boolean validate()
	{
		return true;
	}

	default boolean canApply()
	{
		return true;
	}

	/** Called with OK: whether the dialog may close. */
	default boolean onOk()
	{
		return validate() && canApply();
	}

	/** Called with Cancel: whether the dialog may close. */
	default boolean onCancel()
	{
		return true;
	}

	default String getHelpKey()
	{
		return null;
	}

	default String getHelpId()
	{
		return getHelpKey();
	}
}
