/*
 * Lays out a form for choosing how Certificate Revocation Lists are retrieved. It has an LDAP
 * checkbox with a bordered LDAP parameter group, then HTTP and SCEP checkboxes, all three checked
 * at start. The group holds inputs for server name, password, confirm password, default server and
 * default port. Positions are absolute, and the panel only builds controls: it attaches no
 * listeners and reads no values.
 */
package com.cisco.pdm.gui.trustpoint;

import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;

public class RevocationSettingsPanel extends java.awt.Panel {

    PairWidget ldapServerField = new PairWidget();
    PairWidget ldapPasswordField = new PairWidget();
    symantec.itools.widgets.BorderedPanel ldapPanel = new symantec.itools.widgets.BorderedPanel();
    Checkbox httpCheckbox = new Checkbox();
    PairWidget ldapConfirmField = new PairWidget();
    Checkbox ldapCheckbox = new Checkbox();
    Label passwordLabel = new Label();
    Checkbox scepCheckbox = new Checkbox();
    Label nameLabel = new Label();
    AlignedLabel retrievalMethodLabel = new AlignedLabel();
    PairWidget defaultServerField = new PairWidget();
    Label defaultServerLabel = new Label();
    Label defaultPortLabel = new Label();
    Label confirmPasswordLabel = new Label();
    PairWidget defaultPortField = new PairWidget(1, 9);

    public RevocationSettingsPanel() {
        try {
            initComponents();
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        // The outer panel stacks, top to bottom: the instruction label at y 17, the LDAP checkbox
        // at 46, the LDAP group from 66 to 229, HTTP at 233 and SCEP at 267.
        setSize(new Dimension(532, 313));
        ldapPanel.setTitle("LDAP Parameters");
        ldapPanel.setOption(0);
        ldapPanel.setEnabled(true);
        // Bounds inside the group are relative to it, not to this panel: fields sit at x 92 and
        // 350, labels near x 2 and 232, in rows at y 3, 44 and 85.
        ldapPanel.setBounds(new Rectangle(24, 66, 499, 163));
        // Both password fields use '*' as the echo char, so typed text is masked.
        ldapPasswordField.setEchoChar('*');
        ldapPasswordField.setEnabled(true);
        ldapPasswordField.setText("");
        ldapPasswordField.setBounds(new Rectangle(92, 44, 112, 27));
        ldapServerField.setEnabled(true);
        ldapServerField.setText("");
        ldapServerField.setBounds(new Rectangle(92, 3, 235, 27));
        // Earlier bounds survive setting a null layout, which never repositions children.
        setLayout(null);
        httpCheckbox.setBounds(new Rectangle(14, 233, 107, 23));
        httpCheckbox.setEnabled(true);
        httpCheckbox.setLabel("Enable HTTP");
        httpCheckbox.setState(true);
        ldapConfirmField.setEchoChar('*');
        ldapConfirmField.setEnabled(true);
        ldapConfirmField.setBounds(new Rectangle(350, 43, 112, 27));
        ldapCheckbox.setBounds(new Rectangle(14, 46, 305, 23));
        ldapCheckbox.setEnabled(true);
        ldapCheckbox.setLabel("Enable Lightweight Directory Access Protocol (LDAP)");
        ldapCheckbox.setState(true);
        passwordLabel.setAlignment(Label.LEFT);
        passwordLabel.setEnabled(true);
        passwordLabel.setText("Password:");
        passwordLabel.setBounds(new Rectangle(2, 44, 64, 25));
        scepCheckbox.setEnabled(true);
        scepCheckbox.setLabel("Enable Simple Certificate Enrollment Protocol (SCEP)");
        scepCheckbox.setState(true);
        scepCheckbox.setBounds(new Rectangle(14, 267, 336, 23));
        nameLabel.setAlignment(Label.LEFT);
        nameLabel.setEnabled(true);
        nameLabel.setText("Name:");
        nameLabel.setBounds(new Rectangle(3, 3, 73, 27));
        retrievalMethodLabel.setText("Specify the retrieval methods to be used to retrieve Certificate Revocation List");
        retrievalMethodLabel.setEnabled(true);
        retrievalMethodLabel.setBounds(new Rectangle(15, 17, 425, 30));
        defaultServerField.setEnabled(true);
        defaultServerField.setBounds(new Rectangle(92, 85, 112, 27));
        defaultServerLabel.setBounds(new Rectangle(1, 85, 90, 27));
        defaultServerLabel.setText("Default Server:");
        defaultServerLabel.setAlignment(Label.LEFT);
        defaultServerLabel.setEnabled(true);
        defaultPortLabel.setBounds(new Rectangle(232, 85, 73, 25));
        defaultPortLabel.setText("Default Port:");
        defaultPortLabel.setAlignment(Label.LEFT);
        defaultPortLabel.setEnabled(true);
        confirmPasswordLabel.setBounds(new Rectangle(232, 44, 110, 25));
        confirmPasswordLabel.setText("Confirm Password:");
        confirmPasswordLabel.setEnabled(true);
        confirmPasswordLabel.setAlignment(Label.LEFT);
        defaultPortField.setBounds(new Rectangle(350, 85, 112, 27));
        defaultPortField.setEnabled(true);
        // The name and password labels and the server, password and confirm fields go through
        // ldapPanel.add. The confirm, default server and default port labels and the default
        // server and port fields go through its content panel instead.
        ldapPanel.add(nameLabel, null);
        ldapPanel.add(passwordLabel, null);
        ldapPanel.getContentPanel().add(confirmPasswordLabel, null);
        ldapPanel.getContentPanel().add(defaultServerLabel, null);
        ldapPanel.getContentPanel().add(defaultPortLabel, null);
        ldapPanel.add(ldapServerField, null);
        ldapPanel.add(ldapPasswordField, null);
        ldapPanel.add(ldapConfirmField, null);
        ldapPanel.getContentPanel().add(defaultServerField, null);
        ldapPanel.getContentPanel().add(defaultPortField, null);
        // Only the instruction label, the LDAP checkbox, the LDAP group and the two other
        // checkboxes are direct children; every parameter input lives inside the group.
        add(retrievalMethodLabel, null);
        add(ldapCheckbox, null);
        add(ldapPanel, null);
        add(httpCheckbox, null);
        add(scepCheckbox, null);
    }
}
