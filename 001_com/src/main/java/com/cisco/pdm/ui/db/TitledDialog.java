/*
 * Offers constructors for dialogs owned by either a frame or another dialog, each passing straight
 * through to the superclass; the forms taking a title but no modal flag make the dialog modal.
 */
package com.cisco.pdm.ui.db;

import com.cisco.ui.widgets.DefaultDialog;

import java.awt.Dialog;
import java.awt.Frame;

public class TitledDialog extends DefaultDialog {

	public TitledDialog(Frame parent) {
		super(parent);
	}

	public TitledDialog(Dialog parent) {
		super(parent);
	}

	
	public TitledDialog(Frame parent, String title) {
		super(parent, title, true);
	}
	
	public TitledDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
	}
	
	public TitledDialog(Dialog parent, String title) {
		this(parent, title, true);
	}
	
	public TitledDialog(Dialog parent, String title, boolean modal) {
		super(parent, title, modal);
	}

}
