/*
 * Builds the RADIUS parameter group of an AAA server panel, with six rows covering the two ports,
 * retry interval, secret key, common password and ACL netmask conversion, placed at fixed
 * positions inside the parent's titled content box.
 */
package com.cisco.pdm.gui.aaa;

import com.cisco.dmcommon.gui.widgets.TitledGroupBox;

import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

class RadiusPanel
extends AaaServerPanel2 {
    JLabel authPortLabel;
    JTextField authPortField;
    JLabel acctPortLabel;
    JTextField acctPortField;
    JLabel retryLabel;
    JComboBox retryCombo;
    JLabel keyLabel;
    JTextField keyField;
    JLabel passwordLabel;
    JTextField passwordField;
    JLabel aclLabel;
    JComboBox aclCombo;
    private static final int HEIGHT = 220;

    @Override
    protected int getContentHeight() {
        // There are six rows 30 pixels apart starting at y 25, so the last row spans y 175 to 199
        // and 220 leaves a margin below it.
        return 220;
    }

    @Override
    protected void buildLayout() throws Exception {
        super.buildLayout();
        TitledGroupBox titledGroupBox = this.getContentPanel();
        titledGroupBox.setTitle("RADIUS Parameters");
        this.authPortLabel = new JLabel("Server Authentication Port:");
        this.authPortField = new JTextField();
        this.acctPortLabel = new JLabel("Server Accounting Port:");
        this.acctPortField = new JTextField();
        this.retryLabel = new JLabel("Retry Interval:");
        this.retryCombo = new JComboBox();
        this.keyLabel = new JLabel("Server Secrete Key:");
        this.keyField = new JTextField();
        this.passwordLabel = new JLabel("Common Password:");
        this.passwordField = new JTextField();
        this.aclLabel = new JLabel("ACL Netmask Convert:");
        this.aclCombo = new JComboBox();
        // Each row has its label at x 20 and its control at x 185; the two port fields are 100
        // wide and the other controls are 200 wide.
        this.authPortLabel.setBounds(new Rectangle(20, 25, 150, 24));
        this.authPortField.setBounds(new Rectangle(185, 25, 100, 24));
        this.acctPortLabel.setBounds(new Rectangle(20, 55, 150, 24));
        this.acctPortField.setBounds(new Rectangle(185, 55, 100, 24));
        this.retryLabel.setBounds(new Rectangle(20, 85, 110, 24));
        this.retryCombo.setBounds(new Rectangle(185, 85, 200, 24));
        this.keyLabel.setBounds(new Rectangle(20, 115, 110, 24));
        this.keyField.setBounds(new Rectangle(185, 115, 200, 24));
        this.passwordLabel.setBounds(new Rectangle(20, 145, 130, 24));
        this.passwordField.setBounds(new Rectangle(185, 145, 200, 24));
        this.aclLabel.setBounds(new Rectangle(20, 175, 130, 24));
        this.aclCombo.setBounds(new Rectangle(185, 175, 200, 24));
        titledGroupBox.add(this.authPortLabel);
        titledGroupBox.add(this.authPortField);
        titledGroupBox.add(this.acctPortLabel);
        titledGroupBox.add(this.acctPortField);
        titledGroupBox.add(this.retryCombo);
        titledGroupBox.add(this.retryLabel);
        titledGroupBox.add(this.keyLabel);
        titledGroupBox.add(this.keyField);
        titledGroupBox.add(this.passwordLabel);
        titledGroupBox.add(this.passwordField);
        titledGroupBox.add(this.aclLabel);
        titledGroupBox.add(this.aclCombo);
        // Only the four text fields get names taken from their labels; the retry and ACL combos
        // stay unnamed.
        this.authPortField.setName(labelText(this.authPortLabel));
        this.acctPortField.setName(labelText(this.acctPortLabel));
        this.keyField.setName(labelText(this.keyLabel));
        this.passwordField.setName(labelText(this.passwordLabel));
    }
}
