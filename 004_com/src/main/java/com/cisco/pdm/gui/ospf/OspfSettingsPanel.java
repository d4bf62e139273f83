/*
 * Lays out an OSPF settings form with fixed pixel positions: process and area choices on the first
 * row, and a peer router ID field and an Advanced button on the second. It only builds the
 * components; it fills in no values and attaches no listeners, and the fields are package-visible.
 */
package com.cisco.pdm.gui.ospf;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

public final class OspfSettingsPanel extends Panel {

    Label processLabel = new Label();
    Choice processChoice = new Choice();
    Choice areaChoice = new Choice();
    Label areaLabel = new Label();
    Label peerLabel = new Label();
    TextField peerField = new TextField();
    Button advancedButton = new Button();

    public OspfSettingsPanel() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        setLayout(null);
        // Labels sit at x 24 with their controls at x 120, the right column uses x 276 and 336,
        // and the two rows sit at y 24 and 72.
        setSize(455, 115);

        processLabel.setText("OSPF Process:");
        add(processLabel);
        processLabel.setBounds(new Rectangle(24, 24, 89, 24));

        add(processChoice);
        processChoice.setBounds(120, 24, 100, 21);

        add(areaChoice);
        areaChoice.setBounds(336, 24, 100, 21);

        areaLabel.setText("Area ID:");
        add(areaLabel);
        areaLabel.setBounds(276, 24, 60, 24);

        peerLabel.setText("Peer Router ID:");
        add(peerLabel);
        peerLabel.setBounds(24, 72, 96, 24);

        add(peerField);
        peerField.setBounds(120, 72, 100, 24);

        advancedButton.setLabel("Advanced...");
        add(advancedButton);
        advancedButton.setBounds(336, 72, 100, 24);
    }
}
