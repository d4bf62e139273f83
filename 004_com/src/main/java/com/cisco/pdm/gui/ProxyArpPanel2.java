/*
 * Lays out a fixed-size AWT form with an interface choice, IP and MAC address fields, their
 * labels, and a Proxy ARP checkbox. It has no listeners or logic of its own; the widgets are
 * package-visible fields.
 */
package com.cisco.pdm.gui;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

public class ProxyArpPanel2 extends Panel {
    Choice interfaceChoice = new Choice();
    TextField ipAddressField = new TextField();
    TextField macAddressField = new TextField();
    Label ipAddressLabel = new Label();
    Label interfaceLabel = new Label();
    Label macAddressLabel = new Label();
    Checkbox proxyArpCheckbox = new Checkbox();

    /**
     * An exception during setup is printed rather than thrown, so the panel may be left only
     * partly built.
     */
    public ProxyArpPanel2() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        // With a null layout, each component shows only where its setBounds places it, so the
        // order of add and setBounds calls does not matter.
        this.setLayout(null);
        this.setSize(new Dimension(329, 208));
        proxyArpCheckbox.setLabel("Proxy ARP");
        proxyArpCheckbox.setState(false);
        proxyArpCheckbox.setBounds(new Rectangle(143, 163, 120, 24));
        interfaceChoice.setBounds(new Rectangle(143, 24, 132, 25));
        ipAddressField.setBounds(new Rectangle(143, 72, 132, 28));
        macAddressField.setBounds(new Rectangle(143, 120, 132, 28));
        ipAddressLabel.setText("IP Address:");
        ipAddressLabel.setBounds(new Rectangle(35, 62, 100, 40));
        interfaceLabel.setText("Interface Name:");
        interfaceLabel.setBounds(new Rectangle(35, 16, 96, 40));
        macAddressLabel.setText("MAC Address:");
        this.add(proxyArpCheckbox, null);
        this.add(macAddressLabel);
        this.add(ipAddressLabel);
        this.add(interfaceLabel);
        this.add(interfaceChoice);
        this.add(ipAddressField);
        this.add(macAddressField);
        macAddressLabel.setBounds(new Rectangle(35, 117, 100, 28));
        interfaceChoice.requestFocus();
    }

}
