/*
 * Builds a syslog filter panel with absolute positions. It has a description line, an Edit button,
 * and a grid nested in a scroll pane inside a BeanPanel. Only labels and layout are set here.
 */
package com.cisco.pdm.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Panel;
import java.awt.Rectangle;

import tea.set.SuperGrid;
import tea.set.ScrollPane2;
import com.cisco.pdm.gui.widgets.BeanPanel;

import symantec.itools.widgets.AlignedLabel;

public class SyslogFilterPanel extends Panel
{
    AlignedLabel descriptionText = new AlignedLabel();
    SuperGrid filterGrid = new SuperGrid();
    ScrollPane2 filterListPanel = new ScrollPane2();
    BeanPanel filterGridPanel = new BeanPanel();
    Button editButton = new Button();

    /**
     * Constructor.
     */
    public SyslogFilterPanel()
    {
        try
        {
            initUi();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    void initUi() throws Exception
    {
        setLayout(null);
        getInsets();
        setSize(580, 380);

        descriptionText.setText("Configure syslog filters for logging destinations.");
        descriptionText.setBounds(new Rectangle(30, 23, 312, 25));

        // Only the outer BeanPanel gets bounds; the scroll pane and grid inside it get none here.
        filterGridPanel.setBounds(new Rectangle(30, 59, 436, 294));
        // Zero-gap border layouts let the single child added to each container without a
        // constraint fill it.
        filterListPanel.setLayout(new BorderLayout(0,0));
        filterGrid.setLayout(new BorderLayout(0,0));

        add(descriptionText);

        editButton.setLabel("Edit");
        editButton.setBounds(new Rectangle(475, 59, 80, 29));
        add(editButton, null);

        // Nesting order: the BeanPanel holds the scroll pane, which holds the grid.
        add(filterGridPanel);
        filterGridPanel.add(filterListPanel);
        filterListPanel.add(filterGrid);
    }


}
