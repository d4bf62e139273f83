/*
 * Shows a panel holding a single button labelled "click me".
 */
package com.cisco.pdm.ui;

import javax.swing.JButton;
import javax.swing.JPanel;

class ClickMePanel extends JPanel {

    public ClickMePanel() {
        super();
        JButton bt = new JButton("click me");
        add(bt);
    }
}
