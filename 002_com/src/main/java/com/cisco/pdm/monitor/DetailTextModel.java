/*
 * Table model in which each cell joins several attributes of a session record, using one group of
 * attribute keys per column. formatCell looks up each key of the column's group, places present
 * values on separate lines and trims the result. Columns beyond the key groups give "".
 * setKeyGroups must be called before any cell is read.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.components.table.EntryTableModel;

class DetailTextModel extends EntryTableModel {

    String[][] keyGroups;

    void setKeyGroups(String[][] keyGroups) {
        this.keyGroups = keyGroups;
    }

    @Override
    public Object getValueAt(int row, int column) {
        AbstractSessionPanel.SessionRecord record = (AbstractSessionPanel.SessionRecord) rowList.get(row);
        return formatCell(record, column);
    }

    protected String formatCell(AbstractSessionPanel.SessionRecord record, int column) {
        if (column >= keyGroups.length)
            return "";

        String[] keyGroup = keyGroups[column];

        String cell = "";
        for (int i = 0; i < keyGroup.length; i++) {
            String key = keyGroup[i];
            Object value = record.attributes.get(key);
            if (value != null)
                cell += value.toString() + '\n';
        }
        cell = cell.trim();
        return cell;
    }
}
