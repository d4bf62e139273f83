/*
 * Builds the replication list view: a warning label, the entry table with Add, Edit and Delete
 * buttons, and a check box for default delay replication. It exposes the table and buttons through
 * ButtonTablePanel so the settings base class can wire them, while ClusterReplicationPanel uses
 * the check box and warning label directly.
 */
package com.cisco.pdm.cluster;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.widgets.ButtonBar;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel with a list of entries and add, edit, delete buttons
 */
public class ReplicationListPanel extends JPanel implements ButtonTablePanel {

    /** The entry table. */
    ListTable table = new ListTable();

    /** The scroll pane for the table. */
    private JScrollPane scrollPane = new JScrollPane(table);

    /** The add button. */
    private JButton addButton = new JButton("Add");

    /** The edit button. */
    private JButton editButton = new JButton("Edit");

    /** The delete button. */
    private JButton deleteButton = new JButton("Delete");

    /**
     * Public and created in initComponents; ClusterReplicationPanel listens to it and sets its
     * initial state.
     */
    public JCheckBox enableCheck;

    String warningText = new String("Before you can configure this ASA for cluster "
            + "replication, you must set the cluster interface "
            + "mode at the CLI by entering the \"cluster interface-mode\" command.");

    /**
     * Shown by default; ClusterReplicationPanel hides it once the cluster interface mode is set.
     */
    WrappedLabel warningLabel;

    /**
     * ReplicationListPanel constructor.
     */
    public ReplicationListPanel() {
        initComponents();
    }

    /**
     * Create the panel components
     */
    void initComponents() {
        enableCheck = new JCheckBox("Enable default delay replication for short-lived HTTP flows");
        warningLabel = new WrappedLabel(warningText, IconResources.WARNING_ICON);
        // The button bar wraps the table's scroll pane together with the three buttons, and is
        // built before its panel is added to the form.
        ButtonBar buttonBar = new ButtonBar(scrollPane, new JButton[]{
                addButton, editButton, deleteButton
        });
        buttonBar.build();
        FormBuilder bd = new FormBuilder("pref:grow", this, true);
        bd.appendFullRow(warningLabel);
        bd.append(buttonBar.getPanel());
        bd.setRowAlignment(FormAlignment.GROW);
        bd.appendFullRow(enableCheck);
    }

    @Override
    public AbstractButton getAddButton() {
        return addButton;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return deleteButton;
    }

    @Override
    public AbstractButton getEditButton() {
        return editButton;
    }

    @Override
    public ListTable getTable() {
        // Returns the same table that package code also reaches through the table field.
        return table;
    }

}
