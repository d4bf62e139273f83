/*
 * Displays monitoring values as a string table: the first column holds each key and every further
 * column one data series labelled with the measure's unit. populate and update either rebuild all
 * rows or append only the newest key's row. addRow keeps at most 60 rows by dropping the oldest.
 * getTableData flattens the shown rows into semicolon-joined strings, and clearData prints the
 * table.
 */
package com.cisco.pdm.monitor;

import com.cisco.dnd.EnhancedTable;
import com.cisco.app.ui.widgets.table.TablePrintable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.monitor2.Measure;

import java.awt.BorderLayout;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.JScrollPane;

public final class TableView extends AbstractTablePanel {
	
	/**
	 * Key column name followed by one name per data column; index 0 can be renamed by update.
	 */
	private String[] columnNames;
	
	public EnhancedTable table;
	
	public JScrollPane scrollPane;
	
	public VectorTableModel model;

	public int columnCount = 0;
	/**
	 * Index of the column given minColumnWidth; it is 0, the key column.
	 */
	public int resizeColumn = 0;
	public int minColumnWidth = 150;
	
	public TableView(String tableName, String[] columns,
					String firstColumn,
					String commandName,
					Measure measure,
					String[] typeNames) {

		title = tableName;
	
		setLayout( new BorderLayout() );

		String unit = measure.formatScaledLabel();
		
		int length = columns.length;
		
		// Example: firstColumn "Time", columns {"In", "Out"} and unit "KB" give {"Time", "In
		// (KB)", "Out (KB)"}.
		columnNames = new String[length + 1];
		columnNames[0] = firstColumn;
		for (int n = 0; n < length; n++) {
			columnNames[n + 1] = columns[n] + " (" + unit + ")";
		}
			
		columnCount = columnNames.length;

		table = new EnhancedTable();
		scrollPane = new JScrollPane( table );
        
        model = new VectorTableModel() {
			@Override
			public Object getValueAt(int row, int column) {
                    // Each row is the String array built by addRow, so the column index reads
                    // straight from it.
                    String s[] = (String[])rows.get(row);
                    return s[column]; 
            }
        };
        
		table.setModel(model);
		model.setColumnNames(columnNames);

		table.setSortingEnabled(false);
		
        for (int n = 0; n < columnCount; n++) {
            model.setColumnClass(n,VectorTableModel.STRING_COLUMN);
        }
		
		table.getColumnModel().getColumn(resizeColumn).setMinWidth(minColumnWidth);
        
		add( scrollPane, BorderLayout.CENTER );
	}

	@Override
	public String[][] getTableData() {
		// Returns title, column names and rows in that order; each row's cells are joined with
		// ";", so cells {"A", "5"} become "A;5".
		String[] tableDataWithoutHeader = new String[table.getRowCount()];
		for (int n = 0; n < table.getRowCount(); n++) {
			String tmp = (String)table.getSortableModel().getValueAt(n, 0);
			for (int i = 1; i < columnCount; i++) {
				tmp += ";" + (String)table.getSortableModel().getValueAt(n, i);
			}
			tableDataWithoutHeader[n] = tmp;
		}
		return new String[][] {
			{ title },
			columnNames,
			tableDataWithoutHeader
		};
	}

	@Override
	public void refresh() {
		model.clearRows();
	}

	@Override
	public void setLoading(boolean newValue) {
		model.clearRows();
	}
	
	@Override
	public void setShowDetails(boolean newValue) {}
	
	@Override
	public void populate(Vector keyList, String topTitle, String[] columnTitle, Vector[] data, String keyTitle, boolean refresh) {
		update(keyList, data, keyTitle, refresh);
	}

	public void update(Vector keyList, Vector data[], String keyTitle, boolean refresh) {
		
		// A changed key title renames column 0 and reapplies the minimum width to the resize
		// column.
		if (!columnNames[0].equals(keyTitle)) {
			columnNames[0] = keyTitle;
			table.getSortableModel().updateColumnNames(columnNames);
			table.getColumnModel().getColumn(resizeColumn).setMinWidth(minColumnWidth);
		}
			
		// refresh rebuilds every row from the keys; otherwise only the row for the last key is
		// added.
		if (refresh) {
			refreshRows(keyList, data);
		} else {
			appendLastRow(keyList, data);
		}		
	}

	public synchronized void refreshRows(Vector newKeys, Vector newData[]) {
		setShowDetails(true);
		if (table.getRowCount() > 0)
			model.clearRows();

		// With more than 60 keys only the last 60 survive, because addRow drops the oldest row
		// past that limit; 70 keys leave keys 10 to 69.
		int rows = newKeys.size();
		if (rows == 0) {
			setShowDetails(false);
			return;
		}

		for (int n = 0; n < rows; n++) {
			addRow(n, newKeys, newData);
		}

		scrollToLast();
		setShowDetails(false);
	}

	public void appendLastRow(Vector newKeys, Vector newData[]) {
		if(newKeys.size() == 0)
			return;

		int row = newKeys.size() - 1;
		setShowDetails(true);
		addRow(row, newKeys, newData);
		scrollToLast();
		setShowDetails(false);
	}
	
	/**
	 * Column 0 takes the key at row, and column n takes element row of newData[n-1]. A series too
	 * short for row gives "NA" and a printed stack trace, not a thrown exception.
	 */
	private void addRow(int row, Vector newKeys, Vector newData[]) {
		int count = table.getRowCount();
		// keep at most 60 rows, dropping the oldest
		if(count >= 60) {
			model.removeRow(0);
			// Lowering count keeps the insertion index at the new end of the table.
			count--;
		}
		String tmp[]=new String[columnCount];
        for(int n = 0;n < columnCount;n++) {
        	if(n==0) {
				tmp[n]=(String) newKeys.elementAt(row);
			} else if (newData[n-1].size() > row) {
				tmp[n]=String.valueOf(newData[n-1].elementAt(row));
			} else {
				tmp[n]="NA";
				new Exception("Table column "+(n-1)+" is empty.").printStackTrace();
			}
        }
		model.insertRow(count,tmp);		
	}
	
	private void scrollToLast() {
		int count = table.getRowCount();
		if(count > 0) 
		 	table.scrollToRow(count - 1);
	}
	
	@Override
	protected void clearData() {
		// Opens the print dialog and, if the user confirms, prints the table under its title; a
		// print failure is only logged.
		PrinterJob printerJob = PrinterJob.getPrinterJob();
		TablePrintable printable = new TablePrintable();
		printerJob.setPrintable(printable);
		printable.prepare(table, title, null);
		if (printerJob.printDialog())
			try {
				printerJob.print();
			} catch (PrinterException ex) {
				ex.printStackTrace();
			}
	}
}
