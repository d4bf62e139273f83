/*
 * Lays out a fixed-size panel with a description, a check box that enables local user lockout and
 * a maximum-attempts input, all at absolute pixel positions.
 */
package com.cisco.pdm.gui.aaa;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.cisco.dmcommon.gui.widgets.TextLabel;
import com.cisco.pdm.gui.m.widget.PairWidget;

class LockoutPanel
extends JPanel {
    JCheckBox lockoutCheckBox = new JCheckBox();
    TextLabel descriptionText = new TextLabel();
    JLabel maxAttemptsLabel = new JLabel();
    PairWidget maxAttemptsField = new PairWidget();

    LockoutPanel() {
        // Any exception from layout is printed and swallowed, so construction always completes.
        try {
            this.initComponents();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        // This runs after initComponents so that the label already holds its text when the pair
        // widget copies it.
        this.maxAttemptsField.setLabelText(this.maxAttemptsLabel.getText());
    }

    private void initComponents() throws Exception {
        // A null layout makes the bounds set below absolute positions; the preferred size tells
        // the enclosing container how much room to give.
        this.setLayout(null);
        this.setPreferredSize(new Dimension(459, 188));
        this.lockoutCheckBox.setText("Enable Local User Lockout.");
        this.lockoutCheckBox.setBounds(new Rectangle(20, 73, 208, 23));
        this.descriptionText.setText("This feature allows to specify the maximum number of failed attempts to allow before locking out a user and deny access to the user. This limit is applicable only when local database is used for authentication.");
        this.descriptionText.setBounds(new Rectangle(20, 13, 431, 60));
        this.maxAttemptsLabel.setText("Maximum Attempts:");
        this.maxAttemptsLabel.setBounds(new Rectangle(40, 110, 126, 24));
        this.maxAttemptsField.setText("");
        this.maxAttemptsField.setBounds(new Rectangle(180, 110, 84, 26));
        this.add(this.descriptionText, null);
        this.add(this.lockoutCheckBox, null);
        this.add(this.maxAttemptsField, null);
        this.add(this.maxAttemptsLabel, null);
    }
}
