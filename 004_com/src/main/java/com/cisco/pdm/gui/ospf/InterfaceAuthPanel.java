/*
 * Lays out, at fixed coordinates, a description label above an interface table with an Edit button
 * beside it. The constructor calls initLayout and only prints the stack trace if it throws. No
 * listeners or data are attached here.
 */
package com.cisco.pdm.gui.ospf;

import java.awt.Button;
import java.awt.Panel;

import symantec.itools.widgets.AlignedLabel;

public final class InterfaceAuthPanel extends Panel
{
    com.cisco.pdm.gui.widgets.SimpleWidget interfaceTable = new com.cisco.pdm.gui.widgets.SimpleWidget();
    Button editButton = new Button();
    AlignedLabel descriptionLabel = new AlignedLabel();

    public InterfaceAuthPanel()
    {
        try
        {
            initLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }

    void initLayout() throws Exception
    {
        this.setLayout(null);
        getInsets();
        this.setSize(580, 380);
        add(interfaceTable);
        // Edit sits just right of the table: the table ends at x 468 (12 + 456) and the button
        // starts at x 474.
        interfaceTable.setBounds(12, 36, 456, 252);
        editButton.setLabel("Edit");
        add(editButton);
        editButton.setBounds(474, 36, 70, 24);

        descriptionLabel.setText
        ("Specify the authentication properties for each interface.");
        add(descriptionLabel);
        descriptionLabel.setBounds(12, 8, 372, 16);
    }

}
