package com.cisco.pdm.ui;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.MessageDialog;

import java.awt.Frame;

/**
 * The dialogs some screens use by this name: ConfirmDialog's ways to show a confirmation or an
 * edit dialog, and MessageDialog's messages (level 0 information, 1 warning, 2 error).
 */
public class Dialogs extends ConfirmDialog {

    /** Only the static methods are used. */
    private Dialogs() {
        super((Frame) null);
    }

    public static void showMessage(Object owner, String message, int level) {
        MessageDialog.showMessage(owner, message, level);
    }

    public static void showMessage(String message, int level) {
        MessageDialog.showLevel(message, level);
    }
}
