/*
 * Lays out a fixed-size form for entering tunnel peer IP addresses: a text field, Add >> and
 * Remove buttons, and a list of current peers, all placed by absolute bounds with no layout
 * manager. No listeners are attached here; the widgets are package-visible fields for code in the
 * same package. Construction errors are printed and leave the form partly built.
 */
package com.cisco.pdm.gui;

import java.awt.Button;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;

public class TunnelPeerPanel extends Panel {
    symantec.itools.widgets.AlignedLabel description = new symantec.itools.widgets.AlignedLabel();
    Label peerLabel = new Label();
    Label currentListLabel = new Label();
    /**
     * The list is created asking for zero visible rows; its height comes from setBounds below.
     */
    List peerList = new List(0);
    Button addButton = new Button();
    Button removeButton = new Button();
    TextField peerField = new TextField();

    public TunnelPeerPanel() {
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        setLayout(null);
        setSize(443,255);
        description.setText("You may specify multiple peers for a tunnel policy. The additional peers are used as backups.");
        add(description);
        description.setBounds(24,12,406,32);
        peerLabel.setText("Peer IP Address:");
        add(peerLabel);
        peerLabel.setBounds(24,68,140,24);
        currentListLabel.setText("Current List:");
        add(currentListLabel);
        currentListLabel.setBounds(286,44,84,24);
        add(peerField);
        peerField.setBounds(24,96,144,28);
        addButton.setLabel("Add >>");
        add(addButton);
        addButton.setBounds(184,96,82,24);
        removeButton.setLabel("Remove");
        add(removeButton);
        removeButton.setBounds(184,144,82,24);
        add(peerList);
        peerList.setBounds(286,68,144,160);
    }
}
