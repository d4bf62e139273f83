package com.cisco.pdm.ui.db;

import com.cisco.ui.widgets.MessageDialog;

/**
 * Shows an information message (level 0 information, 1 warning, 2 error) over the owner's
 * window.
 */
public class InfoDialog {

	public static void showMessage(Object owner, String message, int level) {
		MessageDialog.showLevelOwned(owner, message, level);
	}
}
