package com.cisco.pdm.ui.db;

import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.ui.widgets.MessageDialog;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * The message dialog the screens use: a MessageDialog (icon, text and OK button, titled by its
 * level), with the further names the screens show one by. The level is one of the LEVEL_
 * constants (0 information, 1 warning, 2 error, 3 fatal); a message given with an owner is
 * shown over that owner's window, one without over the main window. A message given with a
 * null title is titled by its level.
 */
public class StandardDialog2 extends MessageDialog {

	public StandardDialog2(Frame parent, String title, String message, int level,
			HyperlinkLabel link) {
		super(parent, title, message, level, link);
	}

	public StandardDialog2(Dialog parent, String title, String message,
			int level, HyperlinkLabel link) {
		super(parent, title, message, level, link);
	}

	public static void showMessage(String title, String message, int level) {
		showMessageOwned(null, title != null ? title : LEVEL_TITLES[level], message, level);
	}

	public static void showMessageWithComponent(String title, String message, int level,
			HyperlinkLabel link) {
		showLinkMessage(title, message, level, link);
	}

	public static void showMessage(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showStandardMessage(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showLevelMessage(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void gd(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showError(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showDialogFor(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showMessageDialog(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showAlert(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showMessageOver(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showOwnedMessage(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showInfoMessage(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showLevelDialog(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showMessageFor(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showErrorMessage(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showOwnerlessMessage(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showOwnedNotice(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showMessageOn(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showMessageLevel(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showComponentMessage(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showMessageInWindow(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void show(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showDialog(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showMessage(String message, int level) {
		showLevel(message, level);
	}

	public static void showLevelMessage(String message, int level) {
		showLevel(message, level);
	}

	public static void showGlobalMessage(String message, int level) {
		showLevel(message, level);
	}

	public static void showNotice(String message, int level) {
		showLevel(message, level);
	}

	public static void showMessageNoParent(String message, int level) {
		showLevel(message, level);
	}

	public static void showStandaloneMessage(String message, int level) {
		showLevel(message, level);
	}

	public static void showMessageNoOwner(String message, int level) {
		showLevel(message, level);
	}

	public static void showAlert(String message, int level) {
		showLevel(message, level);
	}

	public static void showDialog(String message, int level) {
		showLevel(message, level);
	}

	public static void showTitledMessage(String title, String message, int level) {
		showMessage(title, message, level);
	}

	public static void showStartupMessage(String title, String message, int level) {
		showMessage(title, message, level);
	}

	public static void showStandardError(String title, String message, int level) {
		showMessage(title, message, level);
	}

	public static void showTitledMessage(Object parentPeerOrNull, String title, String message, int level) {
		showMessageOwned(parentPeerOrNull, title, message, level);
	}

	public static void showDialog(Object parentPeerOrNull, String title, String message, int level) {
		showMessageOwned(parentPeerOrNull, title, message, level);
	}

	public static void showMessage(Object parentPeerOrNull, String title, String message, int level) {
		showMessageOwned(parentPeerOrNull, title, message, level);
	}
}
