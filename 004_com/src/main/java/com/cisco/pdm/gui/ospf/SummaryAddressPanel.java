/*
 * Builds a fixed-layout form for an OSPF summary address, with the process chooser and tag on the
 * first row, IP address and netmask on the second, and an advertise checkbox at the bottom. The
 * address and tag inputs are PairWidget controls and the netmask is a NetmaskChoice. All of them
 * are package-visible fields with no listeners attached here.
 */
package com.cisco.pdm.gui.ospf;

import com.cisco.pdm.gui.NetmaskChoice;
import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public final class SummaryAddressPanel extends Panel {

    Label processLabel = new Label();
    Choice processChoice = new Choice();
    Label ipLabel = new Label();
    PairWidget ipField = new PairWidget();
    Label netmaskLabel = new Label();
    Checkbox advertiseBox = new Checkbox();
    Label tagLabel = new Label();
    PairWidget tagField = new PairWidget();
    NetmaskChoice netmaskField = new NetmaskChoice();

    public SummaryAddressPanel() {
        // A layout exception is printed and swallowed, leaving a possibly incomplete panel.
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        setLayout(null);
        setSize(new Dimension(493, 150));
        processLabel.setText("OSPF Process:");
        add(processLabel);
        processLabel.setBounds(24, 24, 84, 24);
        add(processChoice);
        processChoice.setBounds(120, 24, 108, 21);
        tagLabel.setText("Tag:");
        add(tagLabel);
        // Left labels sit at x 24 with inputs at x 120, and right labels at x 288 with inputs at x
        // 358. At width 115, the right-hand inputs end 20 pixels inside the 493-wide panel.
        tagLabel.setBounds(new Rectangle(288, 21, 60, 27));
        add(tagField);
        tagField.setBounds(new Rectangle(358, 21, 115, 26));
        ipLabel.setText("IP Address:");
        add(ipLabel);
        ipLabel.setBounds(24, 65, 84, 24);
        add(ipField);
        ipField.setBounds(120, 63, 108, 26);
        netmaskLabel.setText("Netmask:");
        add(netmaskLabel);

        netmaskLabel.setBounds(288, 60, 60, 27);
        add(netmaskField);
        netmaskField.setBounds(358, 60, 115, 24);

        // The advertise checkbox's state is not set here, so it starts unchecked, as AWT
        // checkboxes do by default.
        add(advertiseBox);
        advertiseBox.setBounds(new Rectangle(24, 100, 423, 25));
        advertiseBox.setLabel("Advertise (allow routes that match specified IP address/mask pair)");
    }
}
