/*
 * Builds a fixed 580x380 panel that lists URL entries in a sortable, row-selectable three-column
 * grid inside a scroll pane, with Add, Edit and Delete buttons down the right side. Public
 * column-index constants let callers address grid cells by column. No rows or listeners are added
 * here.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.widgets.BeanPanel;
import com.cisco.pdm.gui.widgets.MessageBox;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.Rectangle;

import tea.set.SuperGrid;

public class WebVpnUrlListPanel extends Panel {

    symantec.itools.widgets.AlignedLabel descriptionLabel = new symantec.itools.widgets.AlignedLabel();
    SuperGrid urlGrid = new SuperGrid();
    BeanPanel gridPanel = new BeanPanel();
    tea.set.ScrollPane2 gridComponent = new tea.set.ScrollPane2();
    MessageBox addButton = new MessageBox();
    MessageBox editButton = new MessageBox();
    MessageBox deleteButton = new MessageBox();

    private static int nextColumnIndex;
    /**
     * Static initializers run in textual order and the counter starts at 0, so NAME_COLUMN gets 0
     * and DISPLAY_NAME_COLUMN gets 1. URL_COLUMN reads the counter without incrementing it, so it
     * gets 2.
     */
    public static final int NAME_COLUMN = nextColumnIndex++;
    public static final int DISPLAY_NAME_COLUMN = nextColumnIndex++;
    public static final int URL_COLUMN = nextColumnIndex;

    /**
     * The header and width arrays are indexed by the column constants, and their length drives the
     * header loop in initComponents. Adding a column needs an entry in both arrays and a matching
     * setColCount.
     */
    private String[] columnHeaders = { "List Name", "URL Display Name", "URL"};
    /**
     * The widths sum to 110+120+232=462, which fits inside the 470-pixel-wide grid panel.
     */
    private int[] columnWidths = { 110, 120, 232};

    public WebVpnUrlListPanel() {
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //Init the dynamic variables
    private void initComponents() throws Exception {

        setLayout(null);
        setSize(580, 380);

        descriptionLabel.setText("Configure lists of servers and URLs for access over WebVPN.");
        descriptionLabel.setBounds(new Rectangle(10, 10, 560, 26));

        urlGrid.setRowSelectable(true);
        urlGrid.setHeaderSort(true);

        urlGrid.setColCount(3);
        urlGrid.setGridMinColWidth(100);
        urlGrid.setGridColWidth(100);
        urlGrid.setGridColCharWidth(1);

        urlGrid.setHeaderRowCount(1);
        urlGrid.setRowHeight(-1, 24);

        for (int i = 0; i < columnHeaders.length; i++) {
            urlGrid.setColHeader(i, columnHeaders[i]);
            urlGrid.setColWidth(i, columnWidths[i]);
        }

        gridComponent.attach(urlGrid);

        gridPanel.setLayout(new BorderLayout(0, 0));

        // The grid panel spans x=10 to 480, leaving the buttons at x=495 clear of it.
        gridPanel.setBounds(10, 40, 470, 310);

        gridPanel.add(gridComponent, BorderLayout.CENTER);

        addButton.setLabel("Add");
        addButton.setBounds(new Rectangle(495, 40, 68, 28));

        editButton.setLabel("Edit");
        editButton.setBounds(new Rectangle(495, 80, 68, 28));

        deleteButton.setLabel("Delete");
        deleteButton.setBounds(new Rectangle(495, 120, 68, 28));

        add(descriptionLabel, null);
        add(gridPanel, null);
        add(addButton, null);
        add(editButton, null);
        add(deleteButton, null);
    }
}
