package com.cisco.pdm.ui.db;

import com.cisco.ui.widgets.MessageDialog;

/**
 * Shows a message (level 0 information, 1 warning, 2 error) with MessageDialog, over the
 * owner's window.
 */
public final class MessageBox {

	private MessageBox() {
	}

	public static void showMessage(Object owner, String message, int level) {
		MessageDialog.showMessage(owner, message, level);
	}

	public static void showMessage(Object owner, String title, String message, int level) {
		MessageDialog.showMessageOwned(owner, title, message, level);
	}
}
