package com.cisco.dnd;

import java.awt.datatransfer.Transferable;

import javax.swing.JTable;

/**
 * This interface specifies the functions that a TableTransferHandler requires of its host.
 * These provide support for copying and pasting of one or more rows of a table, as 'exported' data.
 */

public interface TableTransferHost {
    /**
     * Provide data to export.
     * @return the data of the selected rows to be exported. 
     */
    Object createTransferData();
    /**
     * removeRows after the original data has been moved to another location.
     */
    void removeExportedRows();
    /**
     * notification that the data has been exported to the clipboard.
     */
    void onExported();
    /**
     * @return return a type of data that may be imported.
     */
    Class<?> getDataClass();
    /**
     * @return return types of data that may be imported.
     */
    Class<?>[] getSupportedClasses();
    /**
     * ask the host to decide whether the object could be imported to it or not 
     * at the point in the table that it is now.
     * @param dataClass
     * @param t
     * @return true if the data could be imported there.
     */
    boolean canDropData(Class<?> dataClass, Transferable t);
    /**
     * put the actual data in the table model.
     * @param source value that has been imported
     */
    void importValue(Object source);
    /**
     * The table that will be the source of the data and the drop target.
     */
    JTable getTable();
}
