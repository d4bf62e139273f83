package com.cisco.pdm.ui.db;

import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.ui.widgets.MessageDialog;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * The message dialog the screens use: a MessageDialog (icon, text and OK button, titled by its
 * level: 0 information, 1 warning, 2 error, 3 fatal) under the name most of them use.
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
}
