/*
 * Shows a table-backed combo box whose popup table gets a row height fitted to the default
 * renderer's font and, when widths are given, preset preferred column widths. setColumnWidths must
 * be called before the popup table is set up for the widths to take effect.
 */
package com.cisco.pdm.ui.db;

import com.jidesoft.combobox.TableComboBox;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class ColumnWidthComboBox extends TableComboBox
{
	public ColumnWidthComboBox(TableModel tableModel) {
		super(tableModel);
	}
	
	int[] columnWidths = null;
	
	public void setColumnWidths(int[] colWidths) {
		columnWidths = colWidths;
	}
	
    @Override
    protected void setupTable(JTable table) {
        super.setupTable(table);
        DefaultTableCellRenderer cr = new DefaultTableCellRenderer();
        cr.setText("X");
        Dimension crd = cr.getPreferredSize();
        // Row height is the preferred height of a renderer showing one character, plus two pixels
        // of padding.
        int rowHeight = crd.height + 2;
        table.setRowHeight(rowHeight);
        if (columnWidths != null) {
            TableColumnModel tcm = table.getColumnModel();
            // Only the shorter of the two counts is used, so surplus widths or surplus columns are
            // left alone.
            int columns = Math.min(tcm.getColumnCount(), columnWidths.length);
            for (int i = 0; i < columns; i++) {
                TableColumn tc = tcm.getColumn(i);
                tc.setPreferredWidth(columnWidths[i]);
            }
            int tableWidth = table.getTableHeader().getPreferredSize().width;
            table.setPreferredScrollableViewportSize(new Dimension(tableWidth, 20));
        }
    }
}
