/*
 * Lays out an event list page with absolute positions: a description label, a grid inside a scroll
 * pane inside a holder panel, and Add, Edit and Delete buttons stacked to its right. The
 * package-private components are left for other code to fill and wire.
 */
package com.cisco.pdm.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Panel;
import java.awt.Rectangle;

import com.cisco.pdm.gui.widgets.BeanPanel;
import tea.set.SuperGrid;

class EventListPanel extends Panel
{
    symantec.itools.widgets.AlignedLabel eventListDescription = new symantec.itools.widgets.AlignedLabel();
    SuperGrid eventListGrid = new SuperGrid();
    tea.set.ScrollPane2 gridHolder = new tea.set.ScrollPane2();
    /**
     * The nesting runs holder, then scroll pane, then grid, so the grid scrolls within the 444 by
     * 246 area at (8, 90).
     */
    BeanPanel eventListHolder = new BeanPanel();
    Button addButton = new Button();
    Button editButton = new Button();
    Button deleteButton = new Button();

    public EventListPanel()
    {
        try
        {
            layoutControls();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void layoutControls() throws Exception
    {
        eventListDescription.setText("Use event lists to define a particular set of syslogs that you are interested in. The event list can be used to filter syslogs sent to a logging destination.");
        eventListDescription.setBounds(new Rectangle(8, 25, 552, 58));
        this.setLayout(null);
        this.setSize(580, 380);
        eventListGrid.setLayout(new BorderLayout(0, 0));
        eventListHolder.setBounds(new Rectangle(8, 90, 444, 246));
        gridHolder.setLayout(new BorderLayout(0, 0));
        eventListGrid.setLayout(new BorderLayout(0, 0));
        addButton.setLabel("Add");
        // The buttons share x 473 and a size of 94 by 27, stepping 37 pixels down from the top of
        // the grid area.
        addButton.setBounds(new Rectangle(473, 90, 94, 27));
        editButton.setLabel("Edit");
        editButton.setBounds(new Rectangle(473, 127, 94, 27));
        deleteButton.setLabel("Delete");
        deleteButton.setBounds(new Rectangle(473, 164, 94, 27));
        this.add(eventListDescription, null);
        this.add(eventListHolder);
        eventListHolder.add(gridHolder);
        gridHolder.add(eventListGrid);
        this.add(addButton, null);
        this.add(editButton, null);
        this.add(deleteButton, null);
    }
}
