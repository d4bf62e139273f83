/*
 * Builds the Kerberos parameter group of an AAA server panel by placing a port field, a
 * retry-interval combo and a realm field at fixed pixel positions inside the titled content box
 * supplied by the parent class. The parent's buildLayout runs before anything is added here.
 */
package com.cisco.pdm.gui.aaa;

import com.cisco.dmcommon.gui.widgets.TitledGroupBox;

import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

class KerberosPanel
extends AaaServerPanel2 {
    JLabel portLabel;
    JTextField portField;
    JLabel retryLabel;
    JComboBox retryCombo;
    JLabel realmLabel;
    JTextField realmField;
    private static final int HEIGHT = 130;

    @Override
    protected int getContentHeight() {
        // The realm row, the lowest of three, spans y 85 to 109, so 130 leaves a margin below it.
        return 130;
    }

    @Override
    protected void buildLayout() throws Exception {
        super.buildLayout();
        // This box is fetched only after super.buildLayout has run.
        TitledGroupBox titledGroupBox = this.getContentPanel();
        titledGroupBox.setTitle("Kerberos Parameters");
        this.portLabel = new JLabel("Server Port:");
        this.portField = new JTextField();
        this.retryLabel = new JLabel("Retry Interval:");
        this.retryCombo = new JComboBox();
        this.realmLabel = new JLabel("Realm:");
        this.realmField = new JTextField();
        this.portLabel.setBounds(new Rectangle(20, 25, 77, 24));
        this.portField.setBounds(new Rectangle(185, 25, 100, 24));
        this.retryLabel.setBounds(new Rectangle(20, 55, 110, 24));
        this.retryCombo.setBounds(new Rectangle(185, 55, 200, 24));
        this.realmLabel.setBounds(new Rectangle(20, 85, 110, 24));
        this.realmField.setBounds(new Rectangle(185, 85, 200, 24));
        titledGroupBox.add(this.portLabel);
        titledGroupBox.add(this.portField);
        titledGroupBox.add(this.retryCombo);
        titledGroupBox.add(this.retryLabel);
        titledGroupBox.add(this.realmLabel);
        titledGroupBox.add(this.realmField);
        // Only the two text fields are named, each after its own label's text; the retry combo
        // gets no name.
        this.portField.setName(labelText(this.portLabel));
        this.realmField.setName(labelText(this.realmLabel));
    }
}
