/*
 * Table model that builds each cell from a SessionRecord's attributes: cellTexts lists, per
 * column, the attribute keys whose values are stacked one per line.
 */
package com.cisco.pdm.monitor;

import com.cisco.dnd.VectorTableModel;

class ListTextTableModel extends VectorTableModel {
    String[][] cellTexts;

    void setCellTexts(String[][] texts) {
        cellTexts = texts;
    }

    @Override
    public Object getValueAt(int row, int col) {
        return formatCell((AbstractSessionPanel.SessionRecord) rows.get(row), col);
    }

    protected String formatCell(AbstractSessionPanel.SessionRecord record, int col) {
        // Columns past the end of cellTexts show empty; cellTexts must be set before any cell is
        // read.
        if(col >= cellTexts.length)
            return "";
        String[] propertyFields = cellTexts[col];
        String text = "";
        for(int i = 0; i < propertyFields.length; i++) {
            Object value = record.attributes.get(propertyFields[i]);
            if(value != null)
                text += value.toString() + '\n';
        }
        // Missing attributes are skipped; for keys {"a","b"} with only a set to "x", the text
        // "x\n" is trimmed to "x".
        return text.trim();
    }

}
