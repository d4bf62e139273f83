/*
 * Edits the TVS server addresses and port of a SIP inspect map in a grid of labelled text fields.
 * setData keeps the map and fills the fields, showing null addresses and a port of 0 as blank.
 * reset parses the fields back, turning blanks into null and 0, and parses the port without
 * catching errors, so it relies on hasChanges having accepted the port.
 */
package com.cisco.pdm.b.ib.f.content;

import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.inspect.sip.SipInspectMap;
import com.cisco.pdm.ui.FormValidator;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * TVS Server page of the SIP inspect policy-map: up to four trust verification server addresses
 * and their port (an empty port field keeps the default).
 */
class TrustedServerPage implements EditorPage {

    /**
     * Zero rows lets the grid grow as needed; each label and its field fill one two-column row,
     * five rows in all.
     */
    JPanel panel = new JPanel(new GridLayout(0, 2, 6, 4));
    JTextField[] serverFields = new JTextField[4]; // SipInspectMap keeps four server slots
    JTextField portField = new JTextField();
    SipInspectMap policy;

    TrustedServerPage() {
        for (int i = 0; i < serverFields.length; i++) {
            serverFields[i] = new JTextField();
            panel.add(new JLabel("Server " + (i + 1) + " IP Address:"));
            panel.add(serverFields[i]);
        }
        panel.add(new JLabel("Port:"));
        panel.add(portField);
        portField.setName("Port");
    }

    @Override
    public void setData(InspectPolicyMap data) {
        policy = (SipInspectMap) data;
        IpAddress[] servers = policy.getTvsServerIps();
        for (int i = 0; i < serverFields.length; i++) {
            // Reads four slots, so the array from getTvsServerIps needs at least four elements.
            serverFields[i].setText(servers[i] == null ? "" : servers[i].toString());
        }
        portField.setText(policy.getTvsServerPort() == 0 ? "" : String.valueOf(policy.getTvsServerPort()));
    }

    @Override
    public void reset() {
        IpAddress[] servers = new IpAddress[serverFields.length];
        for (int i = 0; i < serverFields.length; i++) {
            String text = serverFields[i].getText().trim();
            servers[i] = text.length() == 0 ? null : new IpAddress(text);
        }
        policy.setTvsServerIps(servers);
        String port = portField.getText().trim();
        // Blank text stores 0, the same value setData shows as blank; for example " 5060 " is
        // trimmed and stored as 5060.
        policy.setTvsServerPort(port.length() == 0 ? 0 : Integer.parseInt(port));
    }

    @Override
    public boolean hasChanges() {
        // A blank port passes without calling the validator; any other text must pass
        // FormValidator's integer check.
        return portField.getText().trim().length() == 0
            || FormValidator.validateIntegerField(panel, portField, 0);
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }
}
