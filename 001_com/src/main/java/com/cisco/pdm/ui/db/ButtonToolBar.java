package com.cisco.pdm.ui.db;

import java.awt.Component;

import javax.swing.JToolBar;

/**
 * Toolbar holding a table's buttons (add, edit, delete ...), in the given order.
 */
public class ButtonToolBar extends JToolBar {

    /** Constructs a fixed (not floatable) rollover toolbar with the buttons. */
    public ButtonToolBar(Component... buttons) {
        setRollover(true);
        setFloatable(false);
        for (Component button : buttons) {
            add(button);
        }
    }
}
