package com.cisco.gui.swing.dialog;

import com.cisco.ui.widgets.ConfirmDialog;

import java.awt.Frame;

/**
 * ConfirmDialog's ways to show a confirmation or an edit dialog and return the user's choice,
 * under the name some screens use.
 */
public class DialogFactory extends ConfirmDialog {

    /** Only the static methods are used. */
    private DialogFactory() {
        super((Frame) null);
    }
}
