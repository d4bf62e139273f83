/*
 * Links an EnhancedTable of ConfigObject rows to the Page that edits them. prepare calls the
 * page's onUpdate, and finish and selectKey call onOpen; selectKey then scrolls to the row with a
 * matching object key. The selection getters read the table's sortable model at the selected row
 * and return null when nothing is selected. As ReorderableItems it reports the page's validity as
 * active, its title as caption, and always allows cancel.
 */
package com.cisco.pdm.panel;

import com.cisco.ui.help.Page;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.config.widgets.table.BaseTablePane;

/**
 * Helper class for EnhancedTable selection controller for per edit panel. Call
 * prepare/finish to bracket edit session. Query target key using
 * {@link #getSelectedKey()}.
 */
public class SelectionHelper implements ReorderableItems {
    protected Page panel;
    protected EnhancedTable table;
    protected String title;

    public SelectionHelper(Page panel, EnhancedTable table, String title) {
        this.table = table;
        this.panel = panel;
        this.title = title;
    }

    public SelectionHelper(BaseTablePane panel, String title) {
        this.table = panel.getTable();
        this.panel = panel;
        this.title = title;
    }

    @Override
    public boolean isActive() {
        return panel.isValid();
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return title;
    }

    /**
     * onOpen runs before the search, so rows are looked up after the page has reopened. An unknown
     * key leaves the scroll position unchanged.
     */
    public void selectKey(String newKey) {
        panel.onOpen();
        int index = indexOfKey(newKey);
        if (index != -1) {
            table.scrollToRow(index);
        }
    }

    public void finish() {
        panel.onOpen();
    }

    public void prepare() {
        panel.onUpdate();
    }

    public java.awt.Component getContainer() {
        return panel.createContent();
    }

    /**
     * Linear scan in row order that calls equals on each row's object key. The first match wins
     * when keys repeat, and -1 means none matched.
     */
    private int indexOfKey(String key) {
        for (int i = 0; i < table.getRowCount(); i++) {
            ConfigObject item = (ConfigObject) table.getSortableModel().getValue(i);
            if (item.getObjectKey().equals(key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Row -1 means no selection and gives null; with several rows selected, the row getSelectedRow
     * reports is used.
     */
    public String getSelectedKey() {
        int row = table.getSelectedRow();
        if (row == -1) {
            return null;
        }
        ConfigObject item = (ConfigObject) table.getSortableModel().getValue(row);
        String key = item.getObjectKey();
        return key;
    }

    public ConfigObject getSelectedRow() {
        int row = table.getSelectedRow();
        if (row == -1) {
            return null;
        }
        return (ConfigObject) table.getSortableModel().getValue(row);
    }

}
