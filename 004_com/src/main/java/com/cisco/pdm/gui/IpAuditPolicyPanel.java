/*
 * Builds a fixed-position panel with a list of IP Audit policies and Add, Edit and Delete buttons
 * beside it, and below them a scrollable grid of interface-to-policy mappings. The constructor
 * runs buildUi once, and that is all the code here does: it sets up widgets but registers no
 * listeners and loads no data.
 */
package com.cisco.pdm.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;

import com.cisco.pdm.gui.widgets.BeanPanel;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.pdmdata.UiConstants;
import tea.set.SuperGrid;

public class IpAuditPolicyPanel extends Panel {
    SimpleWidget policyList = new SimpleWidget();

    Label descriptionLabel = new Label();

    Button addButton = new Button();

    Button editButton = new Button();

    Button deleteButton = new Button();

    BeanPanel mappingsPanel = new BeanPanel();

    tea.set.ScrollPane2 mappingsHolder = new tea.set.ScrollPane2();

    SuperGrid mappingGrid = new SuperGrid();

    Label mappingsLabel = new Label();

    public IpAuditPolicyPanel() {
        // Any exception from a widget setter is printed rather than thrown, so construction still
        // succeeds, possibly with a partly built panel.
        try {
            buildUi();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void buildUi() throws Exception
    {
        // With a null layout each child keeps the bounds set below, and resizing the panel does
        // not move them.
        setLayout(null);
        setSize(580, 380);
        policyList.setBounds(12, 30, 455, 138);
        add(policyList);
        // The three headers and the three alignments below must stay in step, one entry per
        // column.
        String h[] = { "Name", "Type", "Action" };
        policyList.setHeaders(h);

        String align[] = { "Left", "Center", "Center" };
        policyList.setColumnAlignments(align);

        descriptionLabel
                .setText("Specify your IP Audit policies and apply them to the desired interface(s).");
        add(descriptionLabel);
        descriptionLabel.setBounds(15, 0, 550, 24);
        addButton.setLabel("Add");
        add(addButton);
        addButton.setBounds(488, 27, 60, 28);
        editButton.setLabel("Edit");
        add(editButton);
        editButton.setBounds(488, 72, 60, 28);
        deleteButton.setLabel("Delete");
        add(deleteButton);
        deleteButton.setBounds(488, 117, 60, 28);
        add(mappingsPanel);
        mappingsPanel.setBounds(14, 210, 525, 140);
        mappingsHolder.setLayout(new BorderLayout(0, 0));
        mappingsPanel.add(mappingsHolder);
        // The holder is inset 2 pixels on every side of mappingsPanel: 525 - 4 = 521 wide and 140
        // - 4 = 136 high.
        mappingsHolder.setBounds(2, 2, 521, 136);
        mappingGrid.setBackground(UiConstants.controlColor);
        mappingGrid.setColCount(3);
        mappingGrid.setGridMinColWidth(100);
        mappingGrid.setGridColWidth(100);
        mappingGrid.setGridColCharWidth(12);
        mappingGrid.setHighlightFG(new Color(82, 69, 84));
        String mappingCols[] = new String[] { "Interface", "Attack Policy",
                "Info Policy" };
        mappingGrid.setColHeader(mappingCols);
        // These three widths match setColCount(3) and the three headers, and they total 100 + 195
        // + 195 = 490, which fits within the 521-pixel holder.
        mappingGrid.setColWidth(new int[] { 100, 195, 195 });
        mappingGrid.setGridRowHeight(25);
        mappingGrid.setGridMinRowHeight(25);
        mappingGrid.setHeaderRowCount(1);
        mappingGrid.setGridRowCharHeight(12);
        mappingsHolder.add(mappingGrid);
        mappingGrid.setBounds(0, 0, 521, 121);
        mappingsLabel.setText("Policy-to-Interface Mappings");
        add(mappingsLabel);
        mappingsLabel.setBounds(15, 183, 228, 28);
    }
}
