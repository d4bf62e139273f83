/*
 * Shows one grid row per interface of the current device, with a dropdown for that interface's
 * asymmetric routing group, and writes the chosen groups back to the device. The constructor runs
 * buildLayout once. prepare then fills the grid from the array returned by copyInterfaces. reset
 * walks the grid rows, looks up each interface on the device by the name in column 0, and stores
 * the group chosen in column 1. Rows and device interfaces are matched only by name text, so
 * prepare must run before reset. Changing any dropdown enables the parent's primary button.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.widgets.BeanPanel;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import tea.set.SuperGrid;

public class AsrGroupPanel extends ChangeApplier {

    /**
     * Column indices shared by prepare and reset: the name is stored as a plain object and the
     * dropdown as a cell component.
     */
    private static final int COLUMN_INTERFACE = 0;
    private static final int COLUMN_ASR_GROUP = 1;
    private static final Color headerColor = new Color(82, 69, 84);

    private Panel contentPanel = new Panel();
    private Label descriptionLabel = new Label();
    private BeanPanel gridBox = new BeanPanel();
    private tea.set.ScrollPane2 gridContainer = new tea.set.ScrollPane2();
    private SuperGrid groupGrid = new SuperGrid();

    public AsrGroupPanel(BasePanel2 base) {
        super(base);
        buildLayout();
    }

    void buildLayout() {
        // With a null layout, every child is placed only by its setBounds call in absolute pixels.
        contentPanel.setLayout(null);
        contentPanel.setSize(580, 380);

        descriptionLabel.setText("Specify asymmetric routing group IDs of interfaces.");
        descriptionLabel.setBounds(15, 0, 550, 24);
        contentPanel.add(descriptionLabel);

        contentPanel.add(gridBox);
        gridBox.setBounds(14, 55, 525, 300);

        // scrolling grid
        gridContainer.setLayout(new BorderLayout(0, 0));
        gridBox.add(gridContainer);
        gridContainer.setBounds(2, 2, 500, 300);

        groupGrid.setColCount(2);
        groupGrid.setReorderable(0);
        groupGrid.setResizable(1);
        groupGrid.setGridMinColWidth(100);
        groupGrid.setGridColCharWidth(12);
        groupGrid.setColHeader(new String[] {"Interface", "ASR Group ID"});
        groupGrid.setColWidth(new int[] {350, 150});
        groupGrid.setGridRowHeight(24);
        groupGrid.setGridMinRowHeight(24);
        groupGrid.setHeaderRowCount(1);
        groupGrid.setGridRowCharHeight(12);
        groupGrid.setBounds(0, 0, 500, 300);
        gridContainer.add(groupGrid);
    }

    public Panel getView() {
        return contentPanel;
    }

    public void prepare() {
        FirewallConfig device = AppContext.getDevice();
        Interface[] interfaces = device.copyInterfaces();

        int ifCount = interfaces.length;

        // Clears the rows left from any earlier prepare call before sizing the grid to the current
        // interface count.
        groupGrid.removeRow(0, groupGrid.getRowCount());
        groupGrid.setRowCount(ifCount);

        for (int i = 0; i < ifCount; i++) {
            String ifName = interfaces[i].getNameIf();
            groupGrid.setRowHeight(i, 24);
            groupGrid.setObject(i, COLUMN_INTERFACE, ifName);

            // Each row gets its own new Choice, preselected from the interface's current group
            // number.
            Choice choice = createGroupChoice(interfaces[i].getAsrGroup());
            groupGrid.setCell(i, COLUMN_ASR_GROUP, choice);
        }
    }

    /**
     * Items are "-- None --" followed by "1" through "32", so item index n is group n and index 0
     * is none. A value of 5 selects "5" and 0 selects "-- None --". A value such as 40 matches no
     * item and keeps the AWT default, the first item added, which also shows as none.
     */
    private Choice createGroupChoice(int groupValue) {
        Choice choice = new Choice();
        choice.setFont(UiConstants.standardFont);
        choice.setBounds(0, 0, 99, 24);
        choice.addItem("-- None --");

        for (int i = 1; i <= 32; i++) {
            String value = String.valueOf(i);
            choice.addItem(value);
            if (i == groupValue) {
                choice.select(value);
            }
        }

        if (groupValue == 0) {
            choice.select("-- None --");
        }

        // Any selection change enables the primary button of the ChangeApplier parent.
        choice.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                getPrimaryButton().setEnabled(true);
            }

        });

        return choice;
    }

    public void reset() {
        FirewallConfig device = AppContext.getDevice();
        int rowCount = groupGrid.getRowCount();

        for (int i = 0; i < rowCount; i++) {
            // The interface is found again by the name shown in column 0, so that name must still
            // exist on the device.
            Interface interface_ = device.findInterfaceByNameliteral((String) groupGrid.getObject(i, COLUMN_INTERFACE));
            Choice choice = (Choice) groupGrid.getCell(i, COLUMN_ASR_GROUP);
            String selectedItem = choice.getSelectedItem();
            // "-- None --" becomes group 0; any other item is its own number, so "7" parses to 7.
            int groupValue = 0;
            if (selectedItem != "-- None --") {
                groupValue = Integer.parseInt(selectedItem);
            }
            interface_.setAsrGroup(groupValue);
        }
    }

    public boolean isBusy() {
        return true;
    }
}
