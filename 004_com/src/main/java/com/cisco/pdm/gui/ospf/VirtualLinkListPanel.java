/*
 * Lays out, with absolute pixel positions, the virtual-link list screen: a note across the top, a
 * list at the left, and Add, Edit and Delete buttons stacked at the right. The widgets are
 * package-private and have no listeners here, so other code in this package fills the list and
 * handles the buttons.
 */
package com.cisco.pdm.gui.ospf;

import java.awt.Button;
import java.awt.Panel;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import symantec.itools.widgets.AlignedLabel;

/**
 * Panel for the list of configured virtual links.
 */
public final class VirtualLinkListPanel extends Panel
{
    // Widget fields.

    SimpleWidget virtualLinkList = new SimpleWidget();
    Button editButton = new Button();
    AlignedLabel noteLabel = new AlignedLabel();
    Button addButton = new Button();
    Button deleteButton = new Button();

    /**
     * Constructor for the virtual link panel.
     */
    public VirtualLinkListPanel()
    {
        // Layout exceptions are printed and swallowed, so construction always returns.
        try
        {
            layoutComponents();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    void layoutComponents()
        throws Exception
    {
        // No layout manager is used: the list starts at y 45, and the buttons sit at x 504, 36
        // pixels apart, at y 45, 81 and 117, level with the top of the list.
        this.setLayout(null);
        this.setSize(600,420);

        this.add(virtualLinkList);
        virtualLinkList.setBounds(10,45,480,300);
        
        noteLabel.setText("Virtual Links can be configured between any pair of area border routers having interfaces to a common (non-backbone) area.");
        this.add(noteLabel);
        noteLabel.setBounds(14,9,480,35);

        addButton.setLabel("Add");
        this.add(addButton);
        addButton.setBounds(504,45,70,24);

        editButton.setLabel("Edit");
        this.add(editButton);
        editButton.setBounds(504,81,70,24);

        deleteButton.setLabel("Delete");
        this.add(deleteButton);
        deleteButton.setBounds(504,117,70,24);
    }
}
