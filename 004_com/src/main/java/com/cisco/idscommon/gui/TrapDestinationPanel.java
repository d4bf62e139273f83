/*
 * Lays out a fixed-size 386 x 232 form for a trap destination with an IP address input, a UDP port
 * field and a community string field, using absolute positions under a description line. Two
 * setters fill the port and community fields from strings.
 */
package com.cisco.idscommon.gui;

import com.cisco.dmcommon.gui.widgets.TextOrLabelPanel;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

public class TrapDestinationPanel extends Panel {
    private Label ipAddressLabel = new Label("IP Address:");
    private Label udpPortLabel = new Label("UDP Port:");
    /**
     * The input widgets are protected, so subclasses can read or replace their contents directly,
     * while the labels stay private.
     */
    protected TextField udpPortField = new TextField();
    private Label communityLabel = new Label("Trap Community String:");
    protected TextField communityField = new TextField();
    protected TextOrLabelPanel ipAddressField = new TextOrLabelPanel();
    private Label descriptionLabel =
        new Label("Set the parameters for the trap destination.");

    public TrapDestinationPanel() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Component initialization
    private void initComponents() throws Exception {
        // Null layout keeps the setBounds rectangles below, and setSize fixes the panel at 386 x
        // 232 pixels.
        this.setLayout(null);
        this.setSize(new Dimension(386, 232));
        ipAddressLabel.setBounds(new Rectangle(5, 63, 100, 28));
        ipAddressField.setBounds(new Rectangle(150, 65, 220, 28));
        udpPortLabel.setBounds(new Rectangle(5, 113, 100, 28));
        udpPortField.setBounds(new Rectangle(150, 116, 120, 28));
        communityLabel.setBounds(new Rectangle(5, 162, 145, 28));
        communityField.setBounds(new Rectangle(150, 163, 120, 28));
        descriptionLabel.setBounds(new Rectangle(14, 24, 276, 16));
        this.add(communityLabel, null);
        this.add(communityField, null);
        this.add(udpPortLabel, null);
        this.add(udpPortField, null);
        this.add(ipAddressLabel, null);
        this.add(ipAddressField, null);
        this.add(descriptionLabel, null);
    }

    /**
     * The string is passed straight to the text field without checks, and the UDP port is likewise
     * kept as text rather than parsed as a number.
     */
    public void setCommunity(String community) {
        communityField.setText(community);
    }

    public void setUdpPort(String udpPort) {
        udpPortField.setText(udpPort);
    }
}
