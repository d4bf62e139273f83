/*
 * Builds a fixed-size panel with a prompt label and two checkboxes, all placed by absolute
 * coordinates; the fields are package-private so ArpInspectionEditor can set and read them
 * directly.
 */
package com.cisco.pdm.gui;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;

public class ArpInspectionPanel2 extends Panel {
    Label arpLabel;
    Checkbox enableArpCheckbox;
    Checkbox floodCheckbox;
    
    /**
     * Constructor
     */
    public ArpInspectionPanel2() {
        arpLabel = new Label();
        enableArpCheckbox = new Checkbox();
        floodCheckbox = new Checkbox();
        
        
        // A failure while laying out is printed and swallowed, so the panel is still returned.
        try {
            initComponents();
        }
        catch (Exception x) {
            x.printStackTrace();
        }
    }
    
    /**
     * GUI initialization
     */
    void initComponents() throws Exception {
        // initialize the Graphical User Interface.
        this.setLayout(null);
        // With the null layout, setSize and each setBounds give final pixel positions.
        this.setSize(new Dimension(352,174));
        
        add(arpLabel);
        arpLabel.setBounds(49,25,390,28);
        
        add(enableArpCheckbox);
        enableArpCheckbox.setLabel("Enable ARP Inspection");
        enableArpCheckbox.setBounds(82,70,250,28);
        
        add(floodCheckbox);
        floodCheckbox.setLabel("Flood ARP packets");
        floodCheckbox.setBounds(135,115,150,28);
        
        enableArpCheckbox.requestFocus();
    }
}
