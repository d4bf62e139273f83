/*
 * Lays out the OSPF area list view with absolute coordinates: a grid wrapped in a scroll pane
 * inside a bean panel, a description label above it, and Add, Edit and Delete buttons stacked to
 * its right. The widgets are package-visible fields with no listeners attached here, and
 * OspfAreaPanel fills the grid and wires the buttons.
 */
package com.cisco.pdm.gui.ospf;

import com.cisco.pdm.gui.widgets.BeanPanel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Panel;

import symantec.itools.widgets.AlignedLabel;

import tea.set.SuperGrid;
import tea.set.ScrollPane2;

public final class AreaListPanel extends Panel {

    BeanPanel areaTablePanel = new BeanPanel();
    ScrollPane2 tablePanel = new ScrollPane2();
    SuperGrid areaGrid = new SuperGrid();
    AlignedLabel descriptionLabel = new AlignedLabel();
    Button addButton = new Button();
    Button editButton = new Button();
    Button deleteButton = new Button();

    /**
     * An exception during layout is printed and swallowed, so the panel is still constructed,
     * possibly missing widgets.
     */
    public AreaListPanel() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        setLayout(null);
        setSize(580, 380);
        add(areaTablePanel);
        areaTablePanel.setBounds(12, 36, 456, 252);
        areaGrid.setBounds(12, 36, 456, 252);
        areaGrid.setGridRowHeight(28);
        areaGrid.setGridMinRowHeight(28);
        areaGrid.setHeaderRowCount(1);
        areaGrid.setGridRowCharHeight(1);
        areaGrid.setLayout(new BorderLayout(0, 0));
        tablePanel.setLayout(new BorderLayout(0, 0));
        // The grid goes into the scroll pane and the scroll pane into the bean panel, so only the
        // bean panel is a direct child of this panel.
        tablePanel.add(areaGrid);
        areaTablePanel.add(tablePanel);
        descriptionLabel.setText("Configure the area properties and area networks for OSPF Process");
        add(descriptionLabel);
        descriptionLabel.setBounds(12, 8, 372, 16);
        addButton.setLabel("Add");
        add(addButton);
        // The table spans x 12 to 468, so the buttons at x 474 sit 6 pixels to its right and are
        // spaced 36 pixels apart vertically.
        addButton.setBounds(474, 36, 70, 24);
        editButton.setLabel("Edit");
        add(editButton);
        editButton.setBounds(474, 72, 70, 24);
        deleteButton.setLabel("Delete");
        add(deleteButton);
        deleteButton.setBounds(474, 108, 70, 24);
    }
}
