/*
 * Builds a fixed-layout AWT form for one access rule: an action choice, then source and
 * destination address fields, each paired with a netmask choice and a caption label. The
 * constructor hands all setup to initComponents and only prints any exception it throws, so the
 * panel is still created, possibly incomplete, if setup fails. The components are package-visible
 * fields so callers in this package can read and fill them directly.
 */
package com.cisco.pdm.gui.multicast;

import com.cisco.pdm.gui.NetmaskChoice;

import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

/** Sub panel for defining an ACL Entry */

public class AclEntryPanel extends Panel {
    Label sourceIpLabel = new Label();
    TextField sourceIpField = new TextField();
    Label sourceNetmaskLabel = new Label();
    NetmaskChoice sourceNetmaskField = new NetmaskChoice();
    Label actionLabel = new Label();
    Choice actionChoice = new Choice();
    
    NetmaskChoice destinationNetmaskField = new NetmaskChoice();
    TextField destinationIpField = new TextField();
    Label destinationIpLabel = new Label();
    Label destinationNetmaskLabel = new Label();

    public AclEntryPanel() {
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        // The 400 by 246 size fits the lowest component, the destination netmask choice, which
        // ends at y = 203 + 24 = 227.
        this.setSize(new Dimension(400, 246));
        sourceIpLabel.setText("Source IP Address:");
        sourceIpLabel.setBounds(new Rectangle(31, 65, 152, 21));
        // A null layout makes the panel honour the setBounds rectangles given here; a layout
        // manager would recalculate these positions.
        this.setLayout(null);
        sourceIpField.setText("");
        sourceIpField.setBounds(new Rectangle(209, 62, 162, 28));
        sourceNetmaskLabel.setText("Source Netmask:");
        sourceNetmaskLabel.setBounds(new Rectangle(31, 95, 135, 31));
        sourceNetmaskField.setBounds(new Rectangle(209, 99, 162, 24));
        actionLabel.setText("Action:");
        actionLabel.setBounds(new Rectangle(31, 17, 131, 27));
        actionChoice.setBounds(new Rectangle(209, 15, 162, 28));
        destinationNetmaskField.setBounds(new Rectangle(209, 203, 162, 24));
        destinationIpField.setBounds(new Rectangle(209, 159, 162, 28));
        destinationIpField.setText("");
        destinationIpLabel.setBounds(new Rectangle(31, 164, 152, 21));
        destinationIpLabel.setText("Destination IP Address:");
        destinationNetmaskLabel.setBounds(new Rectangle(31, 198, 135, 31));
        destinationNetmaskLabel.setText("Destination Netmask:");
        this.add(actionChoice, null);
        this.add(actionLabel, null);
        this.add(sourceIpField, null);
        this.add(sourceNetmaskField, null);
        this.add(sourceIpLabel, null);
        this.add(sourceNetmaskLabel, null);
        this.add(destinationNetmaskLabel, null);
        this.add(destinationNetmaskField, null);
        this.add(destinationIpField, null);
        this.add(destinationIpLabel, null);
    }
}
