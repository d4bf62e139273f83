package com.cisco.dmcommon.gui;

import com.cisco.ui.widgets.BaseDialog;

import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * <p>
 * This class is a general-purpose dialog intended for use with dialogs that
 * contain a single TextField that needs focus when the dialog appears.
 * </p>
 */

class TextFocusDialog extends BaseDialog implements ComponentListener {

    /**
     * The TextField that we should give focus to after the dialog appears.
     */

    TextField focusField;

    /**
     * Constructor for the TextFocusDialog.
     *
     * @param parent     The Frame that is creating this dialog, used for
     *                   positioning and modality support.
     * @param title      The title to be displayed in the dialog's title bar.
     * @param focusField The TextField to get focus when the dialog appears.
     */

    TextFocusDialog(Frame parent, String title, TextField focusField) {
        // The listener is registered before focusField is stored, but componentShown only reads
        // the field once the dialog is displayed.
        super(parent, title);

        // we have to listen for the dialog to appear so we can give the
        // TextField focus

        addComponentListener(this);

        // A null focusField is accepted here but throws NullPointerException in componentShown the
        // first time the dialog appears.
        this.focusField = focusField;
    }

    /**
     * componentHidden doesn't do anything in this class. It is here only
     * because TextFocusDialog must be a ComponentListener in order to receive
     * componentShown() events so that it can set initial focus correctly.
     */

    public void componentHidden(ComponentEvent event) {
    }

    /**
     * componentResized doesn't do anything in this class. It is here only
     * because TextFocusDialog must be a ComponentListener in order to receive
     * componentShown() events so that it can set initial focus correctly.
     */

    public void componentResized(ComponentEvent event) {
    }

    /**
     * componentMoved doesn't do anything in this class. It is here only
     * because TextFocusDialog must be a ComponentListener in order to receive
     * componentShown() events so that it can set initial focus correctly.
     */

    public void componentMoved(ComponentEvent event) {
    }

    /**
     * componentShown sets focus to the desired field. We need to attach a
     * listener to the appearing event since the dialog isn't visible in the
     * constructor. Note that focus is requested on the TextField, not the
     * dialog. This assures that the cursor appears in the field when the
     * dialog displays.
     *
     * @param event the ComponentEvent. Unused, but required by the interface.
     */

    public void componentShown(ComponentEvent event) {
        // Selecting first means typing replaces any preset text. This runs on every show, so a
        // reused dialog selects its text again.
        focusField.selectAll();
        focusField.requestFocus();
    }
}
