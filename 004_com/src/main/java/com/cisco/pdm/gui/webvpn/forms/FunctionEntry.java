/*
 * Holds one checkbox, the policy key it stands for, and a negated flag that the two-argument
 * constructor leaves false.
 */
package com.cisco.pdm.gui.webvpn.forms;

import javax.swing.JCheckBox;

class FunctionEntry {
    JCheckBox checkBox;
    String key;
    boolean negated;

    public FunctionEntry(JCheckBox checkBox, String key) {
        this(checkBox, key, false);
    }

    public FunctionEntry(JCheckBox checkBox, String key, boolean negated) {
        this.checkBox = checkBox;
        this.key = key;
        this.negated = negated;
    }
}
