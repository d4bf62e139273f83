package com.cisco.gui.swing.widgets;

import com.cisco.ui.widgets.WrappingLabel;

/**
 * A note placed under a row of a form, such as the interface panel's crypto map, ASR and module
 * notes. The text wraps to the width the layout gives it.
 */
public class NoteLabel extends WrappingLabel {

    public NoteLabel(String text) {
        super(text);
    }
}
