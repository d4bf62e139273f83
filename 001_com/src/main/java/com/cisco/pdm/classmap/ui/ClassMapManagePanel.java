/*
 * Lists one kind of class map from the current device in a table and drives Add, Edit and Delete
 * for it. Subclasses supply the map type key, the display name and the edit panel. The constructor
 * builds a ClassMapTablePanel, hands it to the superclass, then sizes it and configures its table
 * with the model that createBoundModel stored. Row lookups walk the model by row index, and the
 * selected name is read back through the table's sortable model.
 */
package com.cisco.pdm.classmap.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnGroup;

import java.util.Enumeration;

import javax.swing.JComboBox;
import javax.swing.table.TableColumnModel;

public abstract class ClassMapManagePanel extends ComboBoxMatchCtrl {
    EnhancedTable table;
    /**
     * Set only by createBoundModel. It has no initializer, so a value stored during the superclass
     * constructor is kept, and setUpTable installs it.
     */
    ClassMapTableModel tableModel6;
    /**
     * Field initializers run after super(...) returns, so this cast reads the inherited owner as
     * it stands then.
     */
    ClassMapTablePanel tablePanel = (ClassMapTablePanel) owner;
    MatchCriteriaEditor editPanel;

    public ClassMapManagePanel(ManagerApplet context) {
        this(null, context);
    }

    public ClassMapManagePanel(String text, ManagerApplet context) {
        super(new ClassMapTablePanel(text), context);
        tablePanel.setSize(700, 550);
        tablePanel.setPreferredSize(tablePanel.getSize());
        table = tablePanel.getTable();
        setUpTable();
    }

    public abstract String getMapTypeKey();

    public abstract String getMapDisplayName();


    private void setUpTable() {
        // Five widths, one per column; the grouping below also needs columns 1 to 3 to exist.
        table.setColumnWidths(60, 30, 90, 90, 50);
        table.setFitHeader(true);

        table.setModel(tableModel6);
        // Sorting is off, so view row i is model row i, which findRowIndex and
        // updateButtonsForSelection rely on.
        table.setSortingEnabled(false);

        TableColumnModel model = table.getColumnModel();

        // group the three match condition columns under one header
        TableColumnGroup group = new TableColumnGroup("Match Conditions");
        group.add(model.getColumn(1));
        group.add(model.getColumn(2));
        group.add(model.getColumn(3));
        table.setNestedTableHeader(true);
        NestedTableHeader header = (NestedTableHeader) table.getTableHeader();
        header.addColumnGroup(group);


    }

    @Override
    protected EditableItem createEntryController() {
        // Created on first request and reused for every later add or edit.
        if (editPanel == null) {
            editPanel = createEditPanel();
        }
        return editPanel;
    }

    protected abstract MatchCriteriaEditor createEditPanel();

    @Override
    public BoundTableModel createBoundModel() {
        tableModel6 = new ClassMapTableModel();
        return tableModel6;
    }

    @Override
    public void deleteEntry() {
        // Declining the confirmation leaves the entry in place.
        if (!FormValidator.confirmAction(3, getSelectedValue(),
                getMapDisplayName() + " Class Map")) return;
        super.deleteEntry();
    }

    @Override
    public String getClassMapType() {
        // For a display name of "IP-Options" this gives "Manage IP-Options Class Maps".
        return "Manage " + getMapDisplayName() + " Class Maps";
    }

    @Override
    public KeyedCollection getEntries() {
        return MainFrameController.currentDevice().getClassEntries(getMapTypeKey());
    }

    @Override
    public void setSelectedValue(String ac) {
        // An unknown name is an error, not a no-op, e.g. "IP-Options Map foo doesn't exist."
        int row = findRowIndex(ac);
        if (row < 0)
            throw new IllegalArgumentException(getMapDisplayName() + " Map " + ac + " doesn't exist.");
        table.scrollToRow(row);
    }

    /**
     * Linear scan returning the first row whose map name equals name, or -1 when none does,
     * including on an empty table.
     */
    private int findRowIndex(String name) {
        int count = table.getRowCount();
        for (int i = 0; i < count; ++i) {
            ClassMap map = (ClassMap) tableModel6.getRow2(i);
            if (map.getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String getSelectedValue() {
        int row = table.getSelectedRow();
        // Converts the view row to the model row before reading the map; null when nothing is
        // selected.
        return row < 0 ? null : ((ClassMap) table.getSortableModel().getValue(table.getActualRowAt(row))).getName();
    }

    @Override
    public void fillComboBox(JComboBox box) {
        // Names are appended in the collection's enumeration order, after any items already in the
        // box.
        Enumeration maps = getEntries().getValueEnumeration();
        while (maps.hasMoreElements()) {
            ClassMap map = (ClassMap) maps.nextElement();
            box.addItem(map.getName());
        }
    }

    protected void updateButtonsForSelection() {
        int row = table.getSelectedRow();
        if (row != -1) {
            String id = (String) table.getModel().getValueAt(row, 0);
            // Rows whose first-column name starts with "_default" can't be edited or deleted, but
            // Add stays on; other rows, or no selection, use the inherited action states.
            if (id.startsWith("_default")) {
                setActionEnabled(getAction("Edit"), false);
                setActionEnabled(getAction("Delete"), false);
                setActionEnabled(getAction("Add"), true);
            } else
                super.updateActionStates();
        } else {
            super.updateActionStates();
        }

    }

    @Override
    public String getCaption() {
    	return "class_map_manage";
    }

}
