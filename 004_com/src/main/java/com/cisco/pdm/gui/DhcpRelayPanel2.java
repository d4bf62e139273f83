/*
 * Builds a fixed-position AWT form with an explanatory note, a DHCP server label and text field,
 * and an interface label and drop-down. The constructor calls buildLayout and prints any exception
 * instead of passing it on, so a failure midway leaves the controls added so far in place.
 */
package com.cisco.pdm.gui;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class DhcpRelayPanel2 extends Panel {
    symantec.itools.widgets.AlignedLabel serverNote   = new symantec.itools.widgets.AlignedLabel();
    Label        serverLabel  = new Label();
    TextField    serverField  = new TextField();
    Label        interfaceLabel  = new Label();
    Choice       interfaceChoice  = new Choice();

    public DhcpRelayPanel2() {
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace ();
        }
    }
    void buildLayout()
        throws Exception {
        
        //{{INIT_CONTROLS
        this.setLayout(null);

        setForeground(Color.black);
        setSize(321,150);
        serverNote.setText("Add a server to which DHCP requests will be relayed.");
        this.add(serverNote);
        serverNote.setBounds(6,12,310,40);
        serverLabel.setText("DHCP Server:");
        this.add(serverLabel);
        serverLabel.setBounds(38,52,85,28);
        // The field's initial text is a fixed literal; nothing in this class reads a server
        // address from configuration.
        serverField.setText("123.123.123.123");
        this.add(serverField);
        serverField.setBounds(130,52,125,28);
        interfaceLabel.setText("Interface:");
        this.add(interfaceLabel);
        interfaceLabel.setBounds(38,92,85,28);
        // No items are added to the choice here, so it starts empty until code outside this class
        // fills it.
        this.add(interfaceChoice);
        interfaceChoice.setBounds(130,92,125,21);
        //}}

      }

}
