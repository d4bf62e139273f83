/*
 * Shows two list tables, each with an Add/Edit/Delete button bar above it. The top table holds
 * rules mapping certificates to connection profiles, and the bottom one holds the matching
 * criteria for the selected rule. The layout is built once in the constructor, and Edit and Delete
 * start disabled for both tables. Through ButtonTablePanel the panel exposes only the top map
 * table and its three buttons. The criteria table and its buttons are reachable only through the
 * package-visible fields.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.widgets.ButtonBar;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.cisco.pdm.ui.widgets.table.PolicyTableWrapper;
import com.jidesoft.swing.JideButton;

import java.awt.FlowLayout;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Any layout exception is printed rather than thrown, so the constructor always returns.
 */
public class CertificateMapPanel extends JPanel implements ButtonTablePanel {
    public static final String CERT_GROUP_RULES_TITLE = "Certificate Group Matching Rules";
    ListTable mapTable = new ListTable();
    JideButton mapAddButton = new JideButton("Add");
    JideButton mapEditButton = new JideButton("Edit");
    JideButton mapDeleteButton = new JideButton("Delete");

    ListTable criteriaTable = new ListTable();
    JideButton criteriaEditButton = new JideButton("Edit");
    JideButton criteriaAddButton = new JideButton("Add");
    JideButton criteriaDeleteButton = new JideButton("Delete");

    public CertificateMapPanel() {
        try {
            buildLayout();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each section is a separator, then a button row, then the table wrapped in a scroll pane. The
     * sections stack in a single growing column.
     */
    void buildLayout() throws Exception {
        mapTable.setRowLimits(2, 5);
        criteriaTable.setRowLimits(2, 5);

        WrappedLabel descriptionLabel = new WrappedLabel();
        descriptionLabel.setText("Define rules to map certificates to desired AnyConnect or clientless SSL " +
                                 "connection profiles (tunnel groups).  Use the bottom table to configure " +
                                 "certificate fields together with their matching criteria for the selected rule.");

        FormBuilder fb = new FormBuilder("default:grow", this, true);

        fb.appendWide(descriptionLabel);
        fb.appendSeparator("Certificate to Connection Profile Maps");
        fb.appendWide(createButtonPanel(mapTable));
        fb.appendWide(new JScrollPane(mapTable));

        fb.appendSeparator("Mapping Criteria");
        fb.appendWide(createButtonPanel(criteriaTable));
        fb.appendWide(new JScrollPane(criteriaTable));

        // Edit and Delete are disabled at start for both tables, and nothing in this class enables
        // them again, so only Add is usable initially.
        criteriaEditButton.setEnabled(false);
        criteriaDeleteButton.setEnabled(false);
        mapEditButton.setEnabled(false);
        mapDeleteButton.setEnabled(false);
    }

    /**
     * Picks the button set by reference identity: the map table gets the map buttons and any other
     * table gets the criteria buttons. The cast succeeds because a new JPanel uses FlowLayout by
     * default. Left alignment keeps the bar at the left edge.
     */
    private JComponent createButtonPanel(JTable table) {
        JPanel panel = new JPanel();
        ButtonBar bb = null;

        if(table == mapTable)
            bb = new ButtonBar(mapAddButton, mapEditButton, mapDeleteButton);
        else
            bb = new ButtonBar(criteriaAddButton, criteriaEditButton, criteriaDeleteButton);

        panel.add(bb);
        panel.add(new PolicyTableWrapper(table));
        ((FlowLayout) panel.getLayout()).setAlignment(FlowLayout.LEFT);
        return panel;
    }

    /**
     * All four interface methods return the top map table or its buttons, never the criteria table
     * or its buttons.
     */
    @Override
    public AbstractButton getAddButton() {
        return mapAddButton;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return mapDeleteButton;
    }

    @Override
    public AbstractButton getEditButton() {
        return mapEditButton;
    }

    @Override
    public ListTable getTable() {
        return mapTable;
    }
}
