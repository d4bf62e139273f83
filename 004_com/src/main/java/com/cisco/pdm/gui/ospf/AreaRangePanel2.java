/*
 * Builds a fixed-layout form for an OSPF area address range, with process and area choosers on the
 * first row, IP address and netmask on the second, and an advertise checkbox below them. The
 * controls are package-visible fields with no listeners attached here. After layout, the
 * constructor preselects the zero mask in the netmask chooser.
 */
package com.cisco.pdm.gui.ospf;

import com.cisco.pdm.gui.NetmaskChoice;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

public final class AreaRangePanel2 extends Panel {

    Label processLabel = new Label();
    Choice processChoice = new Choice();
    Choice areaChoice = new Choice();
    Label areaIdLabel = new Label();
    Label ipLabel = new Label();
    TextField ipField = new TextField();
    Label netmaskLabel = new Label();
    NetmaskChoice netmaskField = new NetmaskChoice();
    Checkbox advertiseBox = new Checkbox();

    public AreaRangePanel2() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs even when initComponents threw, because that exception is caught above.
        netmaskField.selectZeroMask();

    }

    void initComponents() throws Exception {
        setLayout(null);
        setSize(new Dimension(550, 150));
        processLabel.setText("OSPF Process:");
        add(processLabel);
        processLabel.setBounds(new Rectangle(24, 24, 85, 24));
        processChoice.setBounds(new Rectangle(119, 24, 108, 21));
        add(areaChoice);
        areaChoice.setBounds(348, 24, 132, 21);
        areaIdLabel.setText("Area ID:");
        add(areaIdLabel);
        areaIdLabel.setBounds(276, 24, 60, 24);
        ipLabel.setText("IP Address:");

        add(ipLabel);
        ipLabel.setBounds(24, 72, 72, 24);
        ipField.setBounds(new Rectangle(119, 73, 108, 24));
        netmaskLabel.setText("Netmask:");
        add(netmaskLabel);

        netmaskLabel.setBounds(276, 72, 60, 24);
        add(netmaskField);
        netmaskField.setBounds(348, 72, 132, 24);
        // The advertise checkbox starts checked, so a new range is advertised unless the user
        // clears it.
        advertiseBox.setState(true);
        add(advertiseBox);
        advertiseBox.setBounds(new Rectangle(24, 112, 520, 22));
        advertiseBox.setLabel("Advertise (set the address range status to advertise and generate a type 3 summary LSA)");

        // The process chooser and IP field get their bounds earlier but are added last, which puts
        // them at the end of the container's child order.
        add(processChoice);
        add(ipField);
    }
}
