/*
 * A JideButton built from an action that cannot take keyboard focus, so clicking it leaves focus
 * where it was.
 */
package com.cisco.pdm.monitor;

import com.jidesoft.swing.JideButton;

import javax.swing.AbstractAction;

class UnfocusableButton extends JideButton {
    public UnfocusableButton(AbstractAction action) {
        super(action);
        this.setFocusable(false);
    }
}
