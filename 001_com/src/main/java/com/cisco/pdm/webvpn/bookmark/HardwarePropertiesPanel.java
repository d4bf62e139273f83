package com.cisco.pdm.webvpn.bookmark;

import com.cisco.dnd.VectorTableModel;

import java.util.Vector;
import java.util.regex.Matcher;

/**
 * Table model of ImportExportHelpPanel: each row is a web content entry [path, content type]
 * whose path is a help file, /+CSCOE+/help/<language>/<file>; the table shows the language and
 * the file name.
 */
class HardwarePropertiesPanel extends VectorTableModel {
    private static final int COLUMN_LANGUAGE = 0;
    private static final int COLUMN_FILE = 1;

    HardwarePropertiesPanel() {
        setColumnNames("Language", "File Name");
    }

    @Override
    public Object getValueAt(int row, int column) {
        Vector entry = (Vector) getRowAt(row);
        Matcher matcher = WebContentManager.helpPathPattern.matcher((String) entry.elementAt(0));
        if (!matcher.matches()) {
            return "";
        }
        switch (column) {
            case COLUMN_LANGUAGE:
                return matcher.group(1);
            case COLUMN_FILE:
                return matcher.group(2);
            default:
                return "";
        }
    }
}
