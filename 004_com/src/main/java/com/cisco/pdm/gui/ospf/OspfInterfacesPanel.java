/*
 * Lays out a fixed-size panel with an interfaces table, an Edit button beside it at x 474 and a
 * description label above; any exception from initComponents is only printed.
 */
package com.cisco.pdm.gui.ospf;

import java.awt.Button;
import java.awt.Panel;

import symantec.itools.widgets.AlignedLabel;

public final class OspfInterfacesPanel extends Panel
{
    public OspfInterfacesPanel()
    {
        try
        {
            initComponents();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    void initComponents() throws Exception
    {
        // With a null layout, each setBounds call fixes the child's pixel position inside the 580
        // by 380 panel.
        setLayout(null);
        setSize(580, 380);
        add(interfacesTable);
        interfacesTable.setBounds(12, 36, 456, 252);
        editButton.setLabel("Edit");
        add(editButton);
        editButton.setBounds(474, 36, 70, 24);
        descriptionLabel.setText("Specify the OSPF routing properties for each interface");
        add(descriptionLabel);
        descriptionLabel.setBounds(12, 8, 372, 16);
    }
    
    com.cisco.pdm.gui.widgets.SimpleWidget interfacesTable = new com.cisco.pdm.gui.widgets.SimpleWidget();
    Button editButton = new Button();
    AlignedLabel descriptionLabel = new AlignedLabel();
}
