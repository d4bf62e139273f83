/*
 * Lays out a 626 by 517 panel listing hosts and networks whose location relative to the interfaces
 * could not be determined. It holds an explanation text, a three-column grid (IP address, mask,
 * residing interface) inside a scroll pane inside a BeanPanel, and a read-only command text area.
 * buildLayout places the components by absolute bounds. The constructor then sets the grid's
 * headers, widths, colours and row selection, and does so even if buildLayout threw, since that
 * setup runs after the try/catch.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.BeanPanel;

import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.TextArea;

import symantec.itools.widgets.AlignedLabel;
import tea.set.SuperGrid;
import tea.set.ScrollPane2;

public class UnresolvedHostsPanel extends Panel {
    AlignedLabel infoText = new AlignedLabel();
    BeanPanel routeGrid = new BeanPanel();
    ScrollPane2 gridContainer = new ScrollPane2();
    SuperGrid grid = new SuperGrid(0, 3);
    Label commandLabel = new Label();
    TextArea commandText = new TextArea("",0,0,TextArea.SCROLLBARS_VERTICAL_ONLY);
    String[] columnHeaders = {"IP Address", "Mask", "Residing Interface"};

    public UnresolvedHostsPanel() {
        try {
            buildLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // The header array has three entries to match the three columns of the grid.
        grid.setColHeader(columnHeaders);
        grid.setAbsolute(3);
        // Only columns 0 and 1 get explicit widths here, 176 pixels each; column 2 is not given a
        // width.
        grid.setColWidth(0, 176);
        grid.setColWidth(1, 176);
        grid.setBackground(com.cisco.pdm.pdmdata.UiConstants.controlColor);
        // Highlighted rows use the system window and text colours, while the grid body takes the
        // shared control colour.
        grid.setHighlightBG(SystemColor.window);
        grid.setHighlightFG(SystemColor.textText);
        grid.setRowSelectable(true);
    }

    void buildLayout() throws Exception {
        this.setLayout(null);
        this.setSize(626, 517);
        infoText.setText("While building the network topology database, " +
                         com.cisco.pdm.pdmdata.FirewallUtils.getProductName() +
                         " was unable to determine locations of the " +
                         "following hosts/networks relative to the " +
                         com.cisco.pdm.pdmdata.FirewallUtils.getPlatformName() +
                         " network interfaces.\n\n" +
                         "Please select each row and provide correct interface " +
                         "for all hosts/networks in the list below, then click " +
                         "Continue.");
        this.add(infoText);
        infoText.setBounds(new Rectangle(23, 24, 582, 88));
        // Nesting order: grid inside gridContainer inside routeGrid; only routeGrid is added to
        // this panel and given bounds.
        routeGrid.add(gridContainer);
        gridContainer.add(grid);
        this.add(routeGrid);
        routeGrid.setBounds(new Rectangle(23, 116, 580, 318));
        commandLabel.setText("Command corresponding to the selected row above:");
        this.add(commandLabel);
        commandLabel.setBounds(new Rectangle(22, 438, 320, 24));
        // Not editable by the user; the area only displays text.
        commandText.setEditable(false);
        this.add(commandText);
        commandText.setBounds(new Rectangle(23, 466, 578, 45));
    }
}
