/*
 * Edits the portal column layout as a table of rows. Each row pairs a column number with a width
 * percentage, both held as text. loadFromConfig turns the customization's link list of Dimension2
 * values into rows and binds them to the editor panel. saveToConfig parses the rows back into
 * Dimension2 values, with the column number as width and the percentage as height. Adding and
 * editing go through ColumnEditorPanel, which creates ColumnFormHandler instances over the bound
 * rows. The handler checks one entry, while validate checks the whole set for duplicate numbers
 * and a total above 100.
 */
package com.cisco.pdm.portal.editor.fields;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.pdmdata.customization.Dimension2;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.customization.editor.ColumnWidthPanel;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;

public class ColumnsConfigPane extends AbstractConfigPanel {

    EnhancedTable table;
    JButton addButton;
    JButton editButton;
    JButton deleteButton;
    ColumnsConfigPane.ColumnEditorPanel editor;
    /**
     * Supplied by the caller and possibly shared with other panes. loadFromConfig clears and
     * refills this same object instead of replacing it, so every holder keeps seeing the current
     * rows.
     */
    SortedCollection<ColumnsConfigPane.ColumnRow> rows;
    
    public ColumnsConfigPane(EnhancedTable table, JButton addButton, JButton editButton, JButton deleteButton, ManagerApplet context, SortedCollection<ColumnsConfigPane.ColumnRow> rows) {
        super(context);
        this.rows = rows;
        table.setAutoResort(true);
        table.setSortable(true);
        table.setSortingEnabled(true);
        // The editor panel owns add, edit and delete handling for the table and buttons. The pane
        // keeps only the table, which anchors its messages and is returned as the primary
        // component.
        editor = new ColumnEditorPanel(table, addButton, editButton, deleteButton, context);
        this.table = table;
        trackComponent(table);
    }

    @Override
    public void saveToConfig(Customization c) {
        ArrayList<Dimension2> values = new ArrayList<Dimension2> ();
        for (ColumnsConfigPane.ColumnRow row:rows) {
            // Each row is parsed back to integers, so non-numeric text throws
            // NumberFormatException here. The column number becomes the Dimension2 width and the
            // percentage its height, the same slots loadFromConfig reads.
            values.add(new Dimension2(Integer.parseInt(row.columnNumber), Integer.parseInt(row.widthPercent)));
        }
        c.getTabs().setLinkList(values);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadFromConfig(Customization c) {
        // Cleared in place so the collection passed to the constructor stays the one the editor
        // and any other panes hold.
        rows.clear4();
        
        ArrayList<Dimension2> dims = c.getTabs().getLinkList();
        // Stored column numbers may start at 0; shift them so the table starts at 1
        int incColumn = 0;
        if (dims.size() != 0) {
            // The shift depends on the first element after sorting by Dimension2's own ordering.
            // If that element has width 0, stored widths 0, 1, 2 with heights 30, 30, 40 become
            // rows "1"/"30", "2"/"30" and "3"/"40".
            Collections.sort(dims);
            if (dims.get(0).getWidth() == 0) {
                incColumn = 1;
            }
        }
        
        for (Dimension2 d: dims) {
            // Values are turned into strings because the rows, the table and every duplicate check
            // compare text.
            rows.add2(new ColumnsConfigPane.ColumnRow(""+(d.getWidth()+incColumn), ""+d.getHeight()));
            
        }
        // Rebinds the refilled rows to the editor's table, then sizes the table to show eight
        // rows.
        editor.showEntry(rows);
        table.setVisibleRows(8);
    }

    /**
     * Checks the whole set, including rows changed in edit mode, where the form skips these
     * checks. Column numbers are compared as text, so "1" and "01" count as different. Widths may
     * total exactly 100; widths of 40, 35 and 30 sum to 105 and fail. A non-numeric width throws
     * from parseInt, and the catch shows a generic message instead.
     */
    @Override
    public boolean validate(Customization c) {
        try {
            Iterator<ColumnsConfigPane.ColumnRow> iter = rows.iterator();
            ArrayList<String> seenColumns  = new ArrayList<String>();
            int cummulativePercentage = 0;
            while (iter.hasNext()) {
                ColumnsConfigPane.ColumnRow row = iter.next();
                // The first repeated number ends the check at once, before the width total is
                // complete.
                if (seenColumns.contains(row.columnNumber)) {
                    StandardDialog2.showMessage(table,"Duplicate column number " + row.columnNumber+" is used.", 2);
                    return false;
                }
                seenColumns.add(row.columnNumber);
                cummulativePercentage += Integer.parseInt(row.widthPercent);
            }
            if (cummulativePercentage > 100) {
                StandardDialog2.showMessage(table,"Total percentage of all column widths exceeds 100.", 2);
                return false;
            }
        } catch (Exception ex) {
            StandardDialog2.showMessage(table,"Unexpected Data Input Error.", 2);
            return false;
        }
        return true;
    }

    @Override
    public String[] getKeywords() {
        return new String[] {"portal", "custom panes", "columns"};
    }

    @Override
    protected JComponent getPrimaryComponent() {
        return table;
    }

    /**
     * Read-only view of ColumnRow objects. Index 0 shows the number and index 1 the width,
     * matching the header order set in the constructor; any other index yields null.
     */
    static class ColumnTableModel extends BoundTableModel {
        static final int COLUMN_NUMBER_INDEX = 0;
        static final int WIDTH_INDEX = 1;
        
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            ColumnsConfigPane.ColumnRow row = (ColumnsConfigPane.ColumnRow) getRowAt(rowIndex);
            switch (columnIndex) {
                case COLUMN_NUMBER_INDEX:
                    return row.columnNumber;
                case WIDTH_INDEX:
                    return row.widthPercent;
                default:
                    return null;
            }
        }
        
        
        ColumnTableModel() {
            super();
            setColumnNames(new String[] {"Column Number", "Width (%)"});
        }
        
    }
    /**
     * One column entry held as text. generateDelete and generateDelta add nothing, so a row
     * produces no config settings of its own and reaches the configuration only through
     * saveToConfig. The object key is the column number text.
     */
    public static class ColumnRow extends ConfigObject {

        String columnNumber;
        String widthPercent;
        
        @Override
        public void generateDelete(Vector<ConfigSetting> v) {
            
        }

        @Override
        public void generateDelta(ConfigObject other, Vector<ConfigSetting> v) {
            
        }

        @Override
        public String getObjectKey() {
            return columnNumber;
        }
        
        public ColumnRow(String columnNumber, String widthPercent) {
            this.columnNumber = columnNumber;
            this.widthPercent = widthPercent;
        }
    }
    /**
     * Connects the table and its buttons to ColumnFormHandler. bindEntry stores the collection and
     * makes it the table model's data. createEntryController hands each handler whatever
     * collection is bound at that moment, which is null before bindEntry has run.
     */
    private static class ColumnEditorPanel extends TableEditPane {
        private KeyedCollection model;

        ColumnEditorPanel(EnhancedTable table, JButton  addButton, JButton editButton, JButton deleteButton, ManagerApplet acontext) {
            super(new ActionButtonSet(table, addButton, editButton, deleteButton), acontext);
        }

        @Override
        public ActionButtonSet getView() {
            return super.getView();
         }

        @Override
        protected void bindEntry(Object entry) {
            model = (KeyedCollection)entry;
            ((BoundTableModel) tableModel).setData(model);
        }

        @Override
        protected EditableItem createEntryController() {
            return new ColumnsConfigPane.ColumnFormHandler(model);
        }
        
        @Override
        protected BoundTableModel createBoundModel() {
            return new ColumnsConfigPane.ColumnTableModel();
        }
    }

    /**
     * Form logic for one add or edit. initialize fills the form, and isActive checks it and builds
     * newRow. getEditedValue returns newRow, and isModified3 compares it with the original. Mode 2
     * gets the edit title and any other mode the add title. The checks against the other rows in
     * isActive run only when mode is 0.
     */
    private static class ColumnFormHandler implements EditableItem {
        public static final String ADD_TITLE = "Add Column";
        public static final String EDIT_TITLE = "Edit Column";
        public static final String ALREADY_CONFIGURED = "Column is already configured.";
        private ColumnWidthPanel form = new ColumnWidthPanel();
        private int mode;
        private ColumnsConfigPane.ColumnRow originalRow;
        private ColumnsConfigPane.ColumnRow newRow;
        
        KeyedCollection model;
        
        ColumnFormHandler(KeyedCollection model) {
            this.model = model;
        }
        
        @Override
        public String getTitle() {
            return (mode == 2) ? EDIT_TITLE : ADD_TITLE;
        }

        @Override
        public boolean isActive() {
            // Width must parse and lie within 0 to 100 inclusive. The thrown exception only sends
            // out-of-range values into the same message as text that does not parse.
            String widthStr = form.getWidthField().getText();
            int width = 0;
            try {
                width = Integer.parseInt(widthStr);
                if (width < 0 || width > 100) {
                    throw new Exception("Invalid width percentage value. Must be between 0 and 100.");
                }
            } catch (Exception ex) {
                StandardDialog2.showMessage(form.getWidthField(), "Invalid width percentage value. Must be between 0 and 100.", 2);
                return false;
            }

            String columnStr = form.getColumnNumberField().getText();
            int column = 0;
            try {
                // The column must parse as an integer; its range is enforced only in mode 0.
                column = Integer.parseInt(columnStr);
            } catch (Exception ex) {
                StandardDialog2.showMessage(form.getWidthField(), "Invalid column value. Must be a numeric value greater than 0.", 2);
                return false;
            }
            int maxColumn = 0;
            int cummulativePercentage = 0;
            // Add-mode checks against the bound rows. A number already in use is rejected;
            // otherwise widths are summed and the largest number is tracked. For example, with
            // columns 1, 2 and 3 at 30% each, the column must be 1 to 4 and the width at most 10,
            // since 15 would make 105.
            if (mode == 0) {
                Iterator<ColumnsConfigPane.ColumnRow> iter = model.iterator();
                while (iter.hasNext()) {
                    ColumnsConfigPane.ColumnRow row = iter.next();
                    if (row.columnNumber.equals(form.getColumnNumberField().getText())) {
                        StandardDialog2.showMessage(form.getColumnNumberField(), "Column number is already used by an existing column." , 2);
                        return false;
                    } else {
                        cummulativePercentage += Integer.parseInt(row.widthPercent);
                        int rowColumn = Integer.parseInt(row.columnNumber);
                        if (rowColumn > maxColumn) {
                            maxColumn = rowColumn;
                        }
                    }
                }
                if (column < 1 || column > maxColumn+1) {
                    StandardDialog2.showMessage(form.getColumnNumberField(), "Column value is should be 1 through " + (maxColumn+1) , 2);
                    return false;
                }
                if (width + cummulativePercentage > 100) {
                    StandardDialog2.showMessage(form.getWidthField(), "Invalid percentage value with respect to total percentage for all columns. Must be between 0 and " + (100 - cummulativePercentage), 2);
                    return false;
                }
            }
            
            
            // Built from the field text rather than the parsed integers, so the row keeps exactly
            // what was typed.
            newRow = new ColumnsConfigPane.ColumnRow(form.getColumnNumberField().getText(), widthStr);
            return true;
        }

        

        @Override
        public boolean isCancelAllowed() {
            // Cancelling drops both rows and is always allowed.
            originalRow = null;
            newRow = null;
            return true;
        }

        @Override
        public String getCaption() {
            return ("ae_column");
        }
        
        @Override
        public void initialize(int aMode, Object aEntry, Object extra) {
            ColumnsConfigPane.ColumnRow row = (ColumnsConfigPane.ColumnRow) aEntry;
            mode = aMode;
            if (mode == 0) {
                // Suggest the first gap in the sequence of existing column numbers
                int lastMatchedColumn = 0;
                ArrayList<Integer> columnList = new ArrayList<Integer>();
                Iterator<ColumnsConfigPane.ColumnRow> iter = model.iterator();
                while (iter.hasNext()) {
                    ColumnsConfigPane.ColumnRow r = iter.next();
                    columnList.add(Integer.parseInt(r.columnNumber));
                }
                Collections.sort(columnList);
                
                // Walks the sorted numbers while they run 1, 2, 3 in order. For 1, 2, 4 it stops
                // at 4 and suggests 3, and an empty list suggests 1. A repeated number such as 1,
                // 1 stops at the second 1 and suggests 2.
                Iterator<Integer> coliter = columnList.iterator();
                while (coliter.hasNext()) {
                    Integer value = coliter.next();
                    if (value.intValue() != lastMatchedColumn+1) {
                        break;
                    }
                    lastMatchedColumn = value.intValue();
                }
                form.getColumnNumberField().setText(""+(lastMatchedColumn+1));
            } else {
                // Other modes need a non-null entry, whose values prefill the form.
                form.getColumnNumberField().setText(row.columnNumber);
                form.getWidthField().setText(row.widthPercent);
            }
            // Kept for isModified3 in every mode; in add mode it is whatever entry was passed in.
            originalRow = row;
        }
        
        @Override
        public boolean isModified3() {
            // Reports a change when there is no original or when the width or number text differs.
            // It relies on isActive having set newRow; with an original present and newRow null,
            // the comparison throws.
            if ((originalRow == null) || 
                     (!originalRow.widthPercent.equals(newRow.widthPercent))||
                     (!originalRow.columnNumber.equals(newRow.columnNumber))
                    ) {
                return true;
            }
            else {
                return false;
            }
        }

        @Override
        public void reset() {
        }

        @Override
        public Component getComponent2() {
            return form;
        }

        @Override
        public Object getEditedValue() {
            // Null until isActive succeeds, and again after a cancel.
            return newRow;
        }
    }
}
