package com.cisco.pdm.widgets;

import com.cisco.common.ui.widgets.TextLengthLimiter;

import javax.swing.text.JTextComponent;

public class NamedTextHints extends TextLengthLimiter {
    /**
     * Adds nothing to TextLengthLimiter. All four arguments pass straight through.
     */
    public NamedTextHints(String name, String message, JTextComponent textComp, int lengthLimit) {
        super(name, message, textComp, lengthLimit);
    }
}
