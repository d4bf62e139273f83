/*
 * Lays out a 450 by 300 AWT panel that shows the given note above a labelled text field for a peer
 * IP address, all placed by absolute bounds.
 */
package com.cisco.pdm.gui;

import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import symantec.itools.widgets.AlignedLabel;

class PeerAddressPanel
    extends Panel
{
    public TextField peerIpField;
    public AlignedLabel addressArea;

    public PeerAddressPanel(String note) {
        super();
        setLayout(null);

        AlignedLabel addressArea = new AlignedLabel(note);
        addressArea.setBounds(25, 10, 375, 225);
        add(addressArea);

        Label ipLabel = new Label("Peer IP Address:");
        ipLabel.setBounds(50, 250, 150, 28);
        add(ipLabel);

        // Public, so callers read the entered address straight from this field.
        peerIpField = new TextField();
        peerIpField.setBounds(210, 250, 100, 28);
        add(peerIpField);

        setSize(450, 300);
    }
}
