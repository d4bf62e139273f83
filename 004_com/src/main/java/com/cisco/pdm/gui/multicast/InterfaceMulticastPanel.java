/*
 * Lays out a small fixed-size AWT panel of per-interface multicast settings: an enable checkbox, a
 * max-groups text field, an IGMP forwarding checkbox and a forward-interface choice. The
 * constructor calls initComponents and prints any exception rather than passing it on. Every
 * control except the enable checkbox starts disabled, and nothing in this class enables them, so
 * whatever owns the panel decides when they become usable. The forward-interface choice gets no
 * items here.
 */
package com.cisco.pdm.gui.multicast;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

/**
 *
 * multicast panel
 *
 */
public class InterfaceMulticastPanel extends Panel {
    Checkbox    enableMulticastCheckbox = new Checkbox();
 	Label       maxGroupsLabel 			= new Label();
 	TextField   maxGroupsField 			= new TextField();
    Checkbox    igmpCheckbox            = new Checkbox();
    Label       forwardInterfaceLabel   = new Label();
    Choice      forwardInterfaceChoice  = new Choice();

    //Construct the panel
    public InterfaceMulticastPanel() {
        try  {
            initComponents();
        }
        catch(Exception e)  {
            e.printStackTrace();
        }
    }

    //Component initialization
    void initComponents() throws Exception  {
        // A null layout means each setBounds rectangle below is the only thing that positions a
        // component.
        this.setLayout(null);
        this.setSize(new Dimension(330, 185));
        enableMulticastCheckbox.setForeground(Color.black);
        enableMulticastCheckbox.setLabel("Enable multicast on interface.");
        enableMulticastCheckbox.setBounds(new Rectangle(12, 24, 250, 28));
        maxGroupsLabel.setText("Max Groups:");
        maxGroupsLabel.setBounds(new Rectangle(33, 61, 90, 28));
        maxGroupsField.setBounds(new Rectangle(168, 61, 72, 28));
        maxGroupsField.setEnabled(false);
        forwardInterfaceLabel.setText("Forward Interface:");
        forwardInterfaceLabel.setBounds(new Rectangle(52, 135, 117, 21));
        igmpCheckbox.setBounds(new Rectangle(30,97,180,28));
        igmpCheckbox.setLabel("Enable IGMP forwarding");
        igmpCheckbox.setEnabled(false);
       this.add(enableMulticastCheckbox, null);
       this.add(maxGroupsLabel, null);
       this.add(maxGroupsField, null);
        this.add(forwardInterfaceLabel, null);
        this.add(forwardInterfaceChoice, null);
       this.add(igmpCheckbox, null);
        // Bounds and enabled state for the choice are set after it is added; with a null layout
        // this order does not change where it appears.
        forwardInterfaceChoice.setBounds(new Rectangle(168, 135, 141, 21));
        forwardInterfaceChoice.setEnabled(false);
    }
}
