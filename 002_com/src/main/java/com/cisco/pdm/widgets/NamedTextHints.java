package com.cisco.pdm.widgets;

import com.cisco.ui.widgets.RestrictedDocument;

import javax.swing.text.JTextComponent;

public class NamedTextHints extends RestrictedDocument {
    /**
     * Adds nothing to RestrictedDocument. All four arguments pass straight through.
     */
    public NamedTextHints(String name, String message, JTextComponent textComp, int lengthLimit) {
        super(name, message, textComp, lengthLimit);
    }
}
