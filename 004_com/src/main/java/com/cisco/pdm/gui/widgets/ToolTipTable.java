package com.cisco.pdm.gui.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * A subclass of <code>JTable</code> for providing a more friendly environment 
 * when dealing with cell editing.  Editable cells start their cell editor as soon
 * as they are selected or focused, and losing focus stops the current edit.
 * There is also a visible difference between a cell which is read-only and editable,
 * to convey if editing is possible. 
 * Per-column tooltips can be supplied as well.
 */
public class ToolTipTable extends JTable implements FocusListener {

    /**
     * The custom cell renderer for editable cells in the table.
     */
    private static final EditableCellRenderer editableRenderer = new EditableCellRenderer();

    /**
     * The custom cell renderer for readonly cells in the table.
     */
    private static final ReadOnlyCellRenderer readOnlyRenderer = new ReadOnlyCellRenderer();

    /**
     * Indexed by model column, not view column; null or a short array falls back to JTable's own
     * tooltip.
     */
    private String[] toolTips = null;

    /**
     * Creates an empty JTable.
     */
    public ToolTipTable() {
        // The cast picks the Object[][] constructor, since a bare null would also match the Vector
        // overload.
        this((Object[][])null, null);
    }

    /**
     * Creates a JTable to display the specified data in the rows and columns 
     * defined by the data and column names arrays.
     * 
     * @param rowData      the data for the new table
     * @param columnNames  the names of each column
     */
    public ToolTipTable(final Object[][] rowData, final Object[] columnNames) {
        super(rowData, columnNames);

        // With row and column selection both off, selection and focus fall on single cells, which
        // the editable renderer uses to start editing.
        this.setRowSelectionAllowed(false);
        this.setColumnSelectionAllowed(false);
        this.getTableHeader().setReorderingAllowed(false);
        // A keystroke moves focus into the started editor rather than leaving it on the table.
        this.setSurrendersFocusOnKeystroke(true);

        // The String class is looked up once and cached in stringClass, so later tables reuse it.
        this.setDefaultRenderer((stringClass == null ? (stringClass = lookupClass("java.lang.String")) : stringClass), editableRenderer);
    }

    /**
     * An internal string class helper
     */
    static Class stringClass;

    /**
     * Sets the model
     * 
     * @param aModel the new data source for this table
     */
    public void setModel(TableModel aModel) {
        super.setModel(aModel);

        // update the renderer for readonly columns
        for (int i = 0; i < aModel.getColumnCount(); ++i) {
            TableColumn column = this.getColumnModel().getColumn(i);
            // Only row 0 is asked, so every row of a column is assumed to share its editability.
            if (!aModel.isCellEditable(0, i))
                column.setCellRenderer(readOnlyRenderer);
        }
    }

    /**
     * Sets the font to be used by the cellrenderers
     */
    public void setFont(Font font) {
        super.setFont(font);

        // The renderers are static and shared by every ToolTipTable, so this font reaches all of
        // them.
        editableRenderer.setFont(font);
        readOnlyRenderer.setFont(font);

        // The header can be null, so it is checked first.
        if (this.getTableHeader() != null)
            this.getTableHeader().setFont(font);
    }

    /**
     * Sets each tooltip element. The first element in the array corresponds to the first column.
     */
    public void setToolTips(String[] toolTips) {
        this.toolTips = toolTips;
    }

    /**
     * Gets the tooltip text from the toolTips[] array.
     */
    public String getToolTipText(MouseEvent e) {
        String tip = null;

        // columnAtPoint gives -1 outside any column and the conversion keeps -1, so the range
        // check below also covers that case.
        int columnModel = this.convertColumnIndexToModel(this.columnAtPoint(e.getPoint()));
        if (toolTips != null && columnModel >= 0 && columnModel < toolTips.length) {
            tip = toolTips[columnModel];
        }

        // A null or empty entry falls back to the tooltip JTable gets from the renderer.
        if (tip == null || tip.length() == 0)
            tip = super.getToolTipText(e);

        return tip;
    }

    public boolean editCellAt(int row, int column, EventObject e) {
        boolean result = false;

        // The assignment inside the condition is deliberate; focus is only moved when an editor
        // was started.
        if (result = super.editCellAt(row, column, e)) {
            if (this.editorComp != null) {
                // Listening on the editor lets focusLost end the edit; requesting focus sends
                // typing straight to it.
                this.editorComp.removeFocusListener(this);
                this.editorComp.addFocusListener(this);
                this.editorComp.requestFocus();
            }
        }

        return result;
    }

    /**
     * While in editing mode, losing focus stops editing
     */
    public void focusLost(FocusEvent e) {
        Component loser = e.getOppositeComponent();

        // Focus returning to the table keeps the edit open; the listener is removed so it is not
        // added twice on the next edit.
        if (loser != this && this.editorComp != null) {
            this.editorComp.removeFocusListener(this);
            if (this.cellEditor != null)
                this.cellEditor.stopCellEditing(); // don't cancel
        }
    }

    public void focusGained(FocusEvent e) {
    }

    protected void processFocusEvent(FocusEvent e) {
        // Nothing is added to super here; FOCUS_LOST is handled by focusLost on the editor.
        super.processFocusEvent(e);

        switch (e.getID()) {
        case FocusEvent.FOCUS_LOST:
            // this is handled from focusLost()
            break;

        default:
            break;
        }
    }

    /**
     * Loads a class by its fully qualified name.
     */
    static Class lookupClass(String fullClassPath) {
        try {
            return Class.forName(fullClassPath);
        } catch (ClassNotFoundException e) {
            // Turning the checked exception into an Error lets the constructor call this without a
            // throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * A custom cell renderer which disables any focus while making the background gray.
     */
    static class ReadOnlyCellRenderer extends DefaultTableCellRenderer {

        public ReadOnlyCellRenderer() {
            super();
            super.setBackground(SystemColor.control);
            this.setFocusable(false);
        }

        /**
         * isSelected and hasFocus are ignored, so read-only cells never show selection or focus.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            this.setValue(value);
            return this;
        }
    }

    /**
     * A custom cell renderer which auto-engages the cell editors.
     */
    static class EditableCellRenderer extends DefaultTableCellRenderer {

        private Border border = new EtchedBorder();

        /**
         * Painting a selected or focused editable cell calls editCellAt, so editing starts with no
         * click or keystroke.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Border border;
            Color bg;

            if (table.isCellEditable(row, column)) {
                border = this.border;
                bg = table.getBackground();

                if (isSelected || hasFocus)
                    table.editCellAt(row, column);
            } else {
                // This renderer instance is shared, so border and background are set on every call
                // to undo the previous cell's values.
                this.setFocusable(false);
                border = noFocusBorder;
                bg = SystemColor.control;
            }

            this.setBorder(border);
            super.setBackground(bg);
            this.setValue(value);
            return this;
        }
    }
}
