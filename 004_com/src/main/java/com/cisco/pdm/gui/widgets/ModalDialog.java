package com.cisco.pdm.gui.widgets;

import com.cisco.ui.widgets.BaseDialog;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Thin wrapper over BaseDialog. The two-argument constructors that take a title are always modal.
 */
public class ModalDialog extends BaseDialog
{

	/**
	 * Creates a dialog.
	 *
	 * @param parent a frame
	 */
	public ModalDialog(Frame parent)
	{
		// Constructors without a title leave modality to BaseDialog.
		super(parent);
	}

	/**
	 * Creates a dialog.
	 *
	 * @param parent a dialog
	 */
	public ModalDialog(Dialog parent)
	{
		super(parent);
	}

	/**
	 * Creates a modal dialog.
	 *
	 * @param parent a frame
	 * @param title the window title
	 */
	public ModalDialog(Frame parent, String title)
	{
		super(parent, title, true);
	}

	/**
	 * Creates a dialog.
	 *
	 * @param parent a frame
	 * @param title the window title
	 * @param modal whether it's modal or not
	 */
	public ModalDialog(Frame parent, String title, boolean modal)
	{
		super(parent, title, modal);
	}
	/**
	 * Creates a modal dialog.
	 *
	 * @param parent a dialog
	 * @param title the window title
	 */
	public ModalDialog(Dialog parent, String title)
	{
		// Goes through the three-argument constructor with modal true, whereas the Frame variant
		// calls super directly.
		this(parent, title, true);
	}

	/**
	 * Creates a dialog.
	 *
	 * @param parent a dialog
	 * @param title the window title
	 * @param modal whether it's modal or not
	 */
	public ModalDialog(Dialog parent, String title, boolean modal)
	{
		super(parent, title, modal);
	}

} /* ModalDialog */
