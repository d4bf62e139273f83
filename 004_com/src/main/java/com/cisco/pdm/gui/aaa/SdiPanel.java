/*
 * Builds the SDI parameter group of an AAA server panel: a port field, retry and version combos,
 * and a slave server address field, placed at fixed positions inside the parent's titled content
 * box.
 */
package com.cisco.pdm.gui.aaa;

import com.cisco.dmcommon.gui.widgets.TitledGroupBox;

import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

class SdiPanel
extends AaaServerPanel2 {
    JLabel portLabel;
    JTextField portField;
    JLabel retryLabel;
    JComboBox retryCombo;
    JLabel versionLabel;
    JComboBox versionCombo;
    JLabel slaveIpLabel;
    JTextField slaveIpField;
    private static final int HEIGHT = 160;

    @Override
    protected int getContentHeight() {
        // The fourth row spans y 115 to 139, so 160 leaves a margin under it.
        return 160;
    }

    @Override
    protected void buildLayout() throws Exception {
        super.buildLayout();
        TitledGroupBox titledGroupBox = this.getContentPanel();
        titledGroupBox.setTitle("SDI Parameters");
        this.portLabel = new JLabel("Server Port:");
        this.portField = new JTextField();
        this.retryLabel = new JLabel("Retry Interval:");
        this.retryCombo = new JComboBox();
        this.versionLabel = new JLabel("SDI Version:");
        this.versionCombo = new JComboBox();
        this.slaveIpLabel = new JLabel("Slave Server IP Address:");
        this.slaveIpField = new JTextField();
        this.portLabel.setBounds(new Rectangle(20, 25, 77, 24));
        this.portField.setBounds(new Rectangle(185, 25, 100, 24));
        this.retryLabel.setBounds(new Rectangle(20, 55, 110, 24));
        this.retryCombo.setBounds(new Rectangle(185, 55, 200, 24));
        this.versionLabel.setBounds(new Rectangle(20, 85, 110, 24));
        this.versionCombo.setBounds(new Rectangle(185, 85, 200, 24));
        // This label is 140 wide, wider than the others, so its longer text fits before the
        // controls start at x 185.
        this.slaveIpLabel.setBounds(new Rectangle(20, 115, 140, 24));
        this.slaveIpField.setBounds(new Rectangle(185, 115, 200, 24));
        titledGroupBox.add(this.portLabel);
        titledGroupBox.add(this.portField);
        titledGroupBox.add(this.retryCombo);
        titledGroupBox.add(this.retryLabel);
        titledGroupBox.add(this.versionLabel);
        titledGroupBox.add(this.versionCombo);
        titledGroupBox.add(this.slaveIpLabel);
        titledGroupBox.add(this.slaveIpField);
        // Only the port and slave address text fields are named after their labels; the combos are
        // not.
        this.portField.setName(labelText(this.portLabel));
        this.slaveIpField.setName(labelText(this.slaveIpLabel));
    }
}
