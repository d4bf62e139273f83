/*
 * Builds the TACACS+ parameter group of an AAA server panel, with a port field and a secret key
 * field at fixed positions inside the parent's titled content box.
 */
package com.cisco.pdm.gui.aaa;

import com.cisco.dmcommon.gui.widgets.TitledGroupBox;

import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JTextField;

class TacacsPanel
extends AaaServerPanel2 {
    JLabel portLabel;
    JTextField portField;
    JLabel keyLabel;
    JTextField keyField;
    private static final int HEIGHT = 95;

    @Override
    protected int getContentHeight() {
        // There are two rows, and the second spans y 55 to 79, so 95 leaves room below it.
        return 95;
    }

    @Override
    protected void buildLayout() throws Exception {
        super.buildLayout();
        TitledGroupBox titledGroupBox = this.getContentPanel();
        titledGroupBox.setTitle("TACACS+ Parameters");
        this.portLabel = new JLabel("Server Port:");
        this.portField = new JTextField();
        this.keyLabel = new JLabel("Server Secrete Key:");
        this.keyField = new JTextField();
        this.portLabel.setBounds(new Rectangle(20, 25, 77, 24));
        this.portField.setBounds(new Rectangle(185, 25, 100, 24));
        this.keyLabel.setBounds(new Rectangle(20, 55, 110, 24));
        this.keyField.setBounds(new Rectangle(185, 55, 100, 24));
        titledGroupBox.add(this.portLabel);
        titledGroupBox.add(this.portField);
        titledGroupBox.add(this.keyField);
        titledGroupBox.add(this.keyLabel);
        // Both fields are named after their own labels' text.
        this.portField.setName(labelText(this.portLabel));
        this.keyField.setName(labelText(this.keyLabel));
    }
}
