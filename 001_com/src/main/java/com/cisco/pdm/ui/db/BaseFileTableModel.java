package com.cisco.pdm.ui.db;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.FileSystemNode;

/**
 * Rows of a flash directory listing, one FileSystemNode each: name, size and the modification
 * date the file lister stores as the node's label. The file manager adds a Status column after
 * these.
 */
public class BaseFileTableModel extends VectorTableModel<FileSystemNode> {

    protected static final String[] columnNames = {"File Name", "Size (bytes)", "Date Modified"};

    protected static final Class<?> statusColumnClass = String.class;

    public BaseFileTableModel() {
        super(columnNames);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        FileSystemNode node = getRowAt(rowIndex);
        switch (columnIndex) {
            case 0:
                return node.getFileName();
            case 1:
                return node.getFileSize();
            case 2:
                return node.getLabel();
            default:
                return null;
        }
    }
}
