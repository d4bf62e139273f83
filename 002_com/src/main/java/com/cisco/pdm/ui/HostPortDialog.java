/*
 * Dialog asking how to reach a device: either the management host already held by the embedded
 * address form, or a custom host and port typed into it. Continue validates the custom entry and
 * leaves the result in host, port and customEntry for the caller to read after the dialog is
 * disposed. Cancel sets host to null. The radios switch the custom fields between enabled and
 * disabled.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.widgets.ButtonBar;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.ui.widgets.HelpButton;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.AddressValidator;
import com.cisco.pdm.pdmdata.settings.HostnameValidator;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.StandardDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class HostPortDialog extends StandardDialog implements ActionListener, ItemListener {

    // Fields
    ManagementAddressPanel2 form = new ManagementAddressPanel2();

    JButton continueButton = new JButton();

    JButton cancelButton = new JButton();

    HelpButton helpButton = new HelpButton("Help", "");

    JPanel buttonPanel = new JPanel();

    // Public properties
    String host, port;

    boolean customEntry = false;

    public HostPortDialog(ManagementAddressPanel2 panel, String title, String helpUrl) {
        super(Log.getMainFrame(), title);

        // The passed panel replaces the default instance before buildLayout, which adds this form
        // to the content pane and wires its radios.
        this.form = panel;
        helpButton.setHelpTopic(helpUrl);

        try {
            buildLayout();
            getRootPane().setDefaultButton(continueButton);
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    void buildLayout() throws Exception {

        continueButton.setText("Continue");
        cancelButton.setText("Cancel");
        FormBuilder b = new FormBuilder("default:grow", (JPanel) getContentPane(), false);

        b.setDefaultDialogBorder();
        b.appendComponent(form);
        b.appendComponent(ButtonBar.createButtonBar(new JButton[] {
            continueButton, cancelButton }, helpButton));

        form.managementRadio.addItemListener(this);
        form.otherRadio.addItemListener(this);

        // The custom fields start disabled to match the management radio selected below. That
        // selection happens after the listeners are attached, so itemStateChanged also sees it.
        form.otherAddressField.setEnabled(false);
        form.otherAddressField.setEditable(false);
        form.portField.setEnabled(false);
        form.portField.setEditable(false);

        form.managementRadio.setSelected(true);


        cancelButton.addActionListener(this);
        continueButton.addActionListener(this);

        customEntry = false;
    }

    @Override
    public void pack() {
        super.pack();
        setSize(getPreferredSize());
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
           Object source = ae.getSource();

        if (source == continueButton) {
            if (form.otherRadio.isSelected()) {
                customEntry = true;
                String s = form.otherAddressField.getText().trim();

                if (s.length() == 0 || (Character.isDigit(s.charAt(0)) && !AddressValidator.isValidIpAddress(s))
                        || (!AddressValidator.isValidIpAddress(s) && !HostnameValidator.isValidHostname(s, 0))) {
                    MessageDialogs.showMessage(this, "Enter a valid IP address or hostname.",
                            2);
                    form.otherAddressField.requestFocus();
                    form.otherAddressField.selectAll();
                    return;
                }
                 host = s;
                 port = form.portField.getText().trim();
                // Accepts 1 to 65535 inclusive; 0 or 65536 shows the message and keeps the dialog
                // open with the port text selected.
                if (form.portField.getIntValue() <1 || form.portField.getIntValue()>65535) {
                    MessageDialogs.showMessage(this, "Port must be from 1 to 65535.", 2);
                    form.portField.requestFocus();
                    form.portField.selectAll();
                    return;
                }
            } else {
                customEntry = false;
                // The management path takes the form's hostName and leaves port unchanged.
                host = form.hostName;
            }
        } else if (source == cancelButton) {
            host = null;
        }

        try {
            // Reached after a successful Continue, after Cancel, and for any other action source.
            // Each validation failure returns earlier and keeps the dialog open.
            this.dispose();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void itemStateChanged(ItemEvent ie) {
        Object source = ie.getSource();

        if (source == form.otherRadio) {
            form.otherAddressField.setEnabled(true);
            form.otherAddressField.setEditable(true);
            form.portField.setEnabled(true);
            form.portField.setEditable(true);

        } else if (source == form.managementRadio) {
            form.otherAddressField.setEnabled(false);
            form.otherAddressField.setEditable(false);
            form.portField.setEnabled(false);
            form.portField.setEditable(false);

        }

    }

}
