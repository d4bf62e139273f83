package com.cisco.pdm.monitor;

import com.cisco.common.gui.table.list.ListTableModel;

/**
 * Each column shows one or more fields of a trace record, chosen by the key lists given to
 * setColumnKeys.
 */
class ItemTableModel extends ListTableModel {
    String[/*Cols*/][/*fields*/] columnKeys;

    void setColumnKeys(String[/*Cols*/][/*Field names*/] _columnKeys) {
        columnKeys = _columnKeys;
    }

    @Override
	public Object getValueAt(int rowIndex, int columnIndex) {
        // Every row must be a PacketTracerBase.TraceRecord.
        PacketTracerBase.TraceRecord rec = (PacketTracerBase.TraceRecord)rows.get(rowIndex);
        return getCellText(rec, columnIndex);
    }

    // Joins the record's values for the column's keys, one per line
    protected String getCellText(PacketTracerBase.TraceRecord tr, int col) {
        // Columns beyond the key table are blank. Missing keys are skipped: keys {src, dst} with
        // values 1 and 2 give "1\n2", and trim drops the final newline.
        if (col >= columnKeys.length) {
            return "";
        }
        String[] keys = columnKeys[col];
        String result = "";
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            Object o = tr.fields.get(key);
            if (o != null) {
                result = result + o.toString() + '\n';
            }
        }
        return result.trim();
    }

}
