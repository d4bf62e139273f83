/*
 * Shows rewrite rules from the current device's general settings in a sortable table, with
 * BaseTablePane supplying the table behaviour. This class supplies the data source, table model
 * and rule editor, and guards edits. Adding is blocked once the rule count reaches 65535, and
 * editing or deleting the default rule is refused with a message.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.webvpn.RewriteRule;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;

import javax.swing.JOptionPane;

/**
 * Content Rewrite Page
 */
public class RewriteRulePanel extends BaseTablePane {

    public RewriteRulePanel(TabPage tabPage, ManagerApplet tableName) {        
        super(tabPage, tableName, new ContentRewritePanel());
        // Sets widths for the first four columns.
        table.setColumnWidths(45, 75, 65, 130);
        // With reordering off, column 0 stays the first-column sort key used by refreshTable and
        // onOpen.
        table.getTableHeader().setReorderingAllowed(false);
        installPopupMenu(new TableContextMenu(this));
    }

    @Override
    protected KeyedCollection getModelData() {
       // Fetched again from the current device on every call, so isMaxRulesReached sees the live
       // entry count.
       return MainFrameController.currentDevice().getHardwareConfig().getGeneralSettings();
    }

    @Override
    protected BoundTableModel createBoundModel() {
        return new RewriteRuleTableModel();
    }

    @Override
    protected EditableItem createEntryController() {
        return new ContentRewriteRuleEditor(getModelData());
    }

    @Override
    protected void editEntry(Object sapContext) {
    	// A null context means a new rule is being added, so the limit is checked only for adds.
    	if (sapContext == null && isMaxRulesReached()) {
            return;
    	}

        // A non-null context edits an existing rule; the default-rule check looks at the selected
        // row.
        if (sapContext != null && rejectDefaultRule()) {
            return;
        }         
        super.editEntry(sapContext);
    }

    @Override
    protected void deleteEntry() {
        if (rejectDefaultRule()) {
            return;
        }
       super.deleteEntry();
    }

    @Override
    protected void refreshTable() {
        // The table is re-sorted only when the row count changes, as after an add or delete. For
        // example, 3 rows becoming 4 triggers a sort, while an edit that leaves 4 rows keeps the
        // current order.
        int oldRows = table.getRowCount();
        super.refreshTable();
        int newRows = table.getRowCount();
        if (oldRows != newRows) {
            table.sortColumn(0);
        }
    }

    @Override
    public void onOpen() {
        super.onOpen();
        // With zero or one row there is nothing to sort.
        if (table.getRowCount() > 1) {
            // keep the rows sorted by the first column
            table.sortColumn(0);
        }
    }

    private boolean rejectDefaultRule() {
        // Reads the rule at the selected row index through the sortable model, so a row must be
        // selected.
        RewriteRule rule = (RewriteRule) table.getSortableModel().getValue(table.getSelectedRow());
        if (rule.isDefault()) {
            StandardDialog2.showMessage(this, "Default rewrite rule cannot be edited or deleted.", JOptionPane.INFORMATION_MESSAGE);
            return true;
        }
        return false;
    }

    protected boolean isMaxRulesReached() {
    	KeyedCollection coll = getModelData();
        // Only an exact count of 65535 triggers the warning; the method then returns true and
        // editEntry returns without opening the editor.
        if (coll.getEntryCount() == 65535) {
            StandardDialog2.showMessage(this, "Maximum number of allowed rewrite rules exceeded.", JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }
}
