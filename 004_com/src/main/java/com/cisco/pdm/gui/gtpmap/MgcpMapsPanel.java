/*
 * Lays out, at absolute positions, a list of MGCP maps with Add, Edit and Delete buttons, and a
 * grid below for the groups of a map. It only builds the components and leaves them as
 * package-visible fields for other classes to fill and listen to.
 */
package com.cisco.pdm.gui.gtpmap;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Panel;

import symantec.itools.widgets.AlignedLabel;

import com.cisco.pdm.gui.widgets.BeanPanel;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import tea.set.SuperGrid;
import tea.set.ScrollPane2;

public class MgcpMapsPanel extends Panel {
    public MgcpMapsPanel() {
        // Field initializers run before this body, so buildLayout finds every component already
        // created; a layout error is printed and leaves a partly built panel.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    AlignedLabel descriptionLabel = new AlignedLabel();
    SimpleWidget mapList = new SimpleWidget();

    Button addButton = new Button();
    Button editButton = new Button();
    Button deleteButton = new Button();

    BeanPanel gridContainer = new BeanPanel();
    ScrollPane2 gridPanel = new ScrollPane2();
    SuperGrid mapGrid = new SuperGrid();

    private void buildLayout() throws Exception {
        // With a null layout every component needs setBounds, and sizes stay fixed when the
        // container is resized.
        this.setLayout(null);
        this.setSize(580, 380);

        descriptionLabel.setText(
                "Define MGCP maps and configure their properties.  The bottom table shows the details " +
                "of the map selected.");
        descriptionLabel.setBounds(20, 0, 462, 35);
        this.add(descriptionLabel);
        mapList.setHeaders(
                new String[]{"Map Name", "Command Queue Size"});
        mapList.setColumnAlignments(
                new String[]{"Left", "Right"});
        mapList.setBounds(20, 45, 462, 150);

        this.add(mapList);

        addButton.setLabel("Add");
        // Action commands 1, 2 and 3 tell a listener which of Add, Edit and Delete was pressed.
        addButton.setActionCommand(String.valueOf(1));
        addButton.setBounds(490, 45, 80, 28);

        this.add(addButton);
        editButton.setLabel("Edit");
        editButton.setBounds(490, 80, 80, 28);
        editButton.setActionCommand(String.valueOf(2));
        // Edit and Delete start disabled; only Add is usable on a fresh panel.
        editButton.setEnabled(false);

        this.add(editButton);
        deleteButton.setLabel("Delete");
        deleteButton.setBounds(490, 115, 80, 28);
        deleteButton.setActionCommand(String.valueOf(3));
        deleteButton.setEnabled(false);

        this.add(deleteButton);
        gridContainer.setBounds(20, 200, 462, 200);

        this.add(gridContainer);
        gridPanel.setLayout(new BorderLayout(0, 0));
        gridPanel.setBounds(0, 0, 462, 200);
        // The grid sits in a scroll pane inside a BeanPanel placed below the list at y = 200.
        gridContainer.add(gridPanel);
        mapGrid.setColCount(3);

        mapGrid.setBounds(0, 0, 462, 200);
        mapGrid.setHeaderRowCount(1);
        mapGrid.setGridMinColWidth(20);
        mapGrid.setGridMinRowHeight(25);
        mapGrid.setColCount(3);
        mapGrid.setGridColCharWidth(12);
        mapGrid.setColHeader(
                new String[]{"Group ID", "Gateways", "Call Agents"});
        mapGrid.setColWidth(
                new int[]{105, 170, 170});
        mapGrid.setRowSelectable(true);
        mapGrid.setHeaderSort(false);
        mapGrid.setAbsolute(3);
        mapGrid.setResizable(0);
        mapGrid.setReorderable(0);
        gridPanel.add(mapGrid);

    }
}
