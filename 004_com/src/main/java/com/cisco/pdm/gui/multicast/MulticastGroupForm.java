/*
 * Builds a fixed-layout AWT form with three labelled inputs for one multicast group entry: an
 * action choice, a group address text field and a netmask choice. The constructor runs
 * initComponents and only prints an exception if one occurs. The action choice is given no items
 * here, and the address field starts blank.
 */
package com.cisco.pdm.gui.multicast;

import com.cisco.pdm.gui.NetmaskChoice;

import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

/**
 * Interface Multicast Group Form
 */
public class MulticastGroupForm extends Panel {

    Label groupAddressLabel = new Label();
    TextField groupAddressField = new TextField();
    Label netmaskLabel = new Label();
    NetmaskChoice netmaskChoice= new NetmaskChoice();
    Label actionLabel = new Label();
    Choice actionChoice = new Choice();

    //Construct the panel
    public MulticastGroupForm() {
        try  {
            initComponents();
        }
        catch(Exception e)  {
            e.printStackTrace();
        }
    }

    //Component initialization
    private void initComponents() throws Exception {
        this.setSize(400,200);
        groupAddressLabel.setText("Multicast Group Address:");
        groupAddressLabel.setBounds(new Rectangle(31, 62,152, 21));
        // The layout is cleared after the first setBounds call, but no child is added until
        // further down, so every child is still placed only by its own bounds.
        this.setLayout(null);
        groupAddressField.setText("");
        groupAddressField.setBounds(new Rectangle(209, 62, 162, 28));
        netmaskLabel.setText("Netmask:");
        netmaskLabel.setBounds(new Rectangle(31, 112, 135, 31));
        netmaskChoice.setBounds(new Rectangle(209, 112, 162, 30));
        actionLabel.setText("Action:");
        actionLabel.setBounds(new Rectangle(31, 17, 131, 27));
        actionChoice.setBounds(new Rectangle(209, 15, 162, 28));
       this.add(actionChoice, null);
        this.add(actionLabel, null);
        this.add(groupAddressLabel, null);
        this.add(groupAddressField, null);
       this.add(netmaskChoice, null);
        this.add(netmaskLabel, null);
    }
}
