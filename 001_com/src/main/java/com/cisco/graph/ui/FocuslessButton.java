/*
 * Action-driven button that cannot take keyboard focus, so clicking it does not pull focus away.
 */
package com.cisco.graph.ui;

import com.jidesoft.swing.JideButton;

import javax.swing.Action;

class FocuslessButton extends JideButton {
    public FocuslessButton(Action action) {
        super(action);
        setFocusable(false);
    }
}
