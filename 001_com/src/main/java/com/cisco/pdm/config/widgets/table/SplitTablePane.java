/*
 * Scroll pane that shows one table model as two tables side by side, so the leading columns stay
 * fixed while the rest scroll horizontally. The row-header table keeps the first fixedColumnCount
 * columns and the main table keeps the others. Both share one selection model, so a selected row
 * shows in both. setModel must run before the column helpers, since it is what splits the columns.
 * A width listener on the first header column keeps the fixed area as wide as that column.
 */
package com.cisco.pdm.config.widgets.table;

import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.applet.support.LookAndFeelSetup;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class SplitTablePane extends JScrollPane implements PropertyChangeListener
{
    protected EnhancedTable rowHeaderTable = new EnhancedTable();
    protected EnhancedTable mainTable = new EnhancedTable();
    /**
     * Number of leading columns kept in the row header; only the private constructor sets it, and
     * the public one passes 1.
     */
    protected int fixedColumnCount = 1;

    public SplitTablePane()
    {
        this(1);
    }

    private SplitTablePane(int columnsToKeep)
    {
        fixedColumnCount = columnsToKeep;
        mainTable.setSortable(false);
        rowHeaderTable.setSortable(false);
        // Sharing one selection model makes a row selected in either half appear selected in both.
        mainTable.setSelectionModel(rowHeaderTable.getSelectionModel());
        rowHeaderTable.setBackground(AsdmConstants.controlColor);
        rowHeaderTable.setColumnSelectionAllowed(false);
        rowHeaderTable.setCellSelectionEnabled(false);
        rowHeaderTable.setGridColor(AsdmConstants.controlShadowColor);
        mainTable.setBackground(AsdmConstants.controlColor);
        rowHeaderTable.getTableHeader().setReorderingAllowed(false);
        rowHeaderTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        setViewportView(mainTable);
        setRowHeaderView(rowHeaderTable);
        // Placing the row-header table's header in the corner lines it up with the main table's
        // header.
        setCorner(JScrollPane.UPPER_LEFT_CORNER, rowHeaderTable.getTableHeader());
        mainTable.setShowGrid(true);
        rowHeaderTable.setShowGrid(true);
    }

    public void setModel(VectorTableModel model)
    {
        rowHeaderTable.setModel(model);
        mainTable.setModel(model);
        TableColumnModel rowModel = rowHeaderTable.getColumnModel();

        // Removes from the end downward so the indexes still to be visited don't shift; for
        // example, with 4 columns and 1 fixed, columns 3, 2 and 1 go and column 0 stays.
        for(int i = rowModel.getColumnCount()-1; i >= fixedColumnCount; i--)
        {
            rowModel.removeColumn(rowModel.getColumn(i));
        }

        // Only the first header column is watched, so its width changes reach propertyChange and
        // resize the fixed area.
        rowModel.getColumn(0).addPropertyChangeListener(this);

        TableColumnModel mainModel = mainTable.getColumnModel();
        java.util.Vector removeColumns = new java.util.Vector();
        // The fixed columns are collected first and removed afterwards, so removing them doesn't
        // shift the indexes still being read.
        for(int i = fixedColumnCount-1; i >= 0; i--)
        {
            removeColumns.addElement(mainModel.getColumn(i));
        }

        for(int i = 0; i < removeColumns.size(); i++)
        {
            mainModel.removeColumn((TableColumn)removeColumns.elementAt(i));
        }

        // Registers the background renderer for Object cells under the editor context the model
        // reports for row 0, column 1.
        LookAndFeelSetup.registerRendererWithContext(Object.class, new CellBackgroundRenderer(), model.getEditorContextAt(0, 1));
    }

    public VectorTableModel getModel()
    {
        return (VectorTableModel)mainTable.getModel();
    }

    public int getRowCount()
    {
        return mainTable.getRowCount();
    }

    public ListSelectionModel getSelectionModel()
    {
        return mainTable.getSelectionModel();
    }

    public int getSelectedRow()
    {
        return mainTable.getSelectedRow();
    }

    /**
     * Maps a model-wide column index to the table that holds it; with one fixed column, index 0
     * comes from the header table and index 3 is column 2 of the main table.
     */
    public TableColumn getColumnAt(int index)
    {
        if(index < fixedColumnCount)
        {
            return rowHeaderTable.getColumnModel().getColumn(index);
        }
        else
        {
            return mainTable.getColumnModel().getColumn(index - fixedColumnCount);
        }
    }

    /**
     * columns holds one width per model column in model order. The first fixedColumnCount go to
     * the header table, whose viewport width is set to their sum.
     */
    public void setColumnWidths(int[] columns)
    {
        int[] rowColumns = new int[fixedColumnCount];
        int hwidth = 0;
        for(int i = 0; i < fixedColumnCount; i++)
        {
            rowColumns[i] = columns[i];
            hwidth += rowColumns[i];
        }
        rowHeaderTable.setColumnWidths(rowColumns);
        rowHeaderTable.setPreferredScrollableViewportSize(new Dimension(hwidth, 0));
        // The main table receives every width after the first; for example, widths {80, 100, 120}
        // give the header 80 and the main table {100, 120}.
        int[] mainColumns = new int[columns.length - 1];
        for(int i = 0; i < columns.length-1; i++)
        {
            mainColumns[i] = columns[i+1];
        }
        mainTable.setColumnWidths(mainColumns);
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        // Only width changes matter here: the new width becomes the fixed area's preferred
        // viewport width, so it follows the column as it is resized.
        if(evt.getPropertyName().equals("preferredWidth"))
        {
            rowHeaderTable.setPreferredScrollableViewportSize(new Dimension(((Integer)evt.getNewValue()).intValue(), 0));
        }
    }

    public EnhancedTable getMainTable()
    {
        return mainTable;
    }

    /**
     * Renderer that paints unselected cells with a plain JTable's default background in place of
     * the control colour set on the tables; selected cells keep the selection colours.
     */
    public static class CellBackgroundRenderer extends DefaultTableCellRenderer
    {
        /**
         * Read once from a fresh JTable when the class loads.
         */
        private final static Color defaultBackground = (new JTable()).getBackground();

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if(!isSelected)
            {
                setBackground(defaultBackground);
            }
            return this;
        }
    }

}
