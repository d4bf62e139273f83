/*
 * MessageDialog under this package's name that adds nothing; both constructors hand a Frame or
 * Dialog owner, title, text and buttons value unchanged to the superclass.
 */
package com.cisco.pdm.gui.widgets;

import com.cisco.dmcommon.gui.widgets.MessageDialog;

import java.awt.Dialog;
import java.awt.Frame;

public class PromptDialog
        extends MessageDialog {

    public PromptDialog(Frame frame, String title, String text, int buttons) {
        super(frame, title, text, buttons);
    }

    public PromptDialog(Dialog frame, String title, String text, int buttons) {
        super(frame, title, text, buttons);
    }
}
