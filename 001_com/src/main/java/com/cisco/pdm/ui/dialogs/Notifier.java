package com.cisco.pdm.ui.dialogs;

import com.cisco.ui.widgets.MessageDialog;

/**
 * Tells the user of an event with a message (level 0 information, 1 warning, 2 error).
 */
public final class Notifier {

	private Notifier() {
	}

	public static void showNotification(String message, int level) {
		MessageDialog.showLevel(message, level);
	}

	/** Shows the warning over the window of the given owner. */
	public static void logWarning(Object owner, String message, int level) {
		MessageDialog.showLevelOwned(owner, message, level);
	}
}
