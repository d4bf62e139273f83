package com.cisco.gui.swing.dialog;

import com.cisco.ui.widgets.Captioned;
import com.cisco.ui.widgets.ConfirmDialog;

import java.awt.Component;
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

    /** Shows the content with OK / Cancel (and Help) buttons; returns the button pressed. */
    public static int openDialog(Component parent, String title, boolean modal, Component content, String ok, String cancel, String help, Captioned callback, String helpTopic) {
        return showResultMessage(parent, title, modal, content, ok, cancel, help, callback, helpTopic);
    }
}
