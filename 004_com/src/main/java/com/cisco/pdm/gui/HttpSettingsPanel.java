/*
 * Builds an AWT panel with an info label above a four-column table and an Edit button to its
 * right, placed by a GridBagLayout. The constructor runs the build step and only prints an
 * exception, so a failure leaves a partly built panel.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.SimpleWidget;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

public class HttpSettingsPanel extends Panel
{

    Label infoLabel = new Label();
    Button editButton = new Button();
    SimpleWidget table = new SimpleWidget();
    GridBagLayout layout = new GridBagLayout();

    public HttpSettingsPanel()
    {
        try
        {
            buildUi();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    void buildUi() throws Exception
    {
        // init components

        infoLabel.setText("Configure HTTP redirection and HTTPS user certificate requirements.");

        // init panel

        setLayout(layout);

        editButton.setActionCommand("Edit");
        editButton.setLabel("Edit");
        
        // The headings, column sizes and alignments arrays line up by index, so each must keep
        // four entries in the same order.
        table.setHeadings(new String[] {"Interface", "HTTP Redirection", "HTTP Port", "User Certificate Required"});
        table.setColumnSizes(new String[] {"122", "117", "90", "157"});
        table.setColumnAlignments(new String[] {"Left", "Center", "Right", "Center"});

        add(infoLabel,  new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 70, 0));
        // Only the table has weight 1.0, so it takes all extra space on resize.
        add(table,  new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 154, 150));
        add(editButton,  new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(10, 0, 0, 10), 30, 0));
    }

}
