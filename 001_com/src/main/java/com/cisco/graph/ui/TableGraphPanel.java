/*
 * Shows graph samples as a table of strings with a time column followed by one column per series,
 * each labelled with the series name and the short unit. Callers either rebuild all rows from the
 * sample vectors or append only the newest sample. Either way the table keeps at most MAX_ROWS
 * rows by dropping the oldest and scrolls to the last row. Rows can be exported as
 * semicolon-joined strings or printed after a print dialog.
 */
package com.cisco.graph.ui;

import com.cisco.ipcalc.net.MetricFormat;
import com.cisco.dnd.EnhancedTable;
import com.cisco.app.ui.widgets.table.TablePrintable;
import com.cisco.dnd.VectorTableModel;

import java.awt.BorderLayout;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Date;
import java.util.Vector;

import javax.swing.JScrollPane;

/**
 * Table view of graph data.
 */
public final class TableGraphPanel extends AbstractGraphView {
    private String[] columnNames;

    public EnhancedTable table;

    public JScrollPane scrollPane;

    public VectorTableModel tableModel;

    public int columnCount = 0;

    public TableGraphPanel(String title, String[] seriesNames, String timeLabel,
            String measureLabel, MetricFormat units, String[] views) {
        super();
        this.title = title;
        this.setLayout(new BorderLayout());

        // set column names
        String shortUnits = units.getShortLabel();
        int end = seriesNames.length;
        // One extra slot holds the time column; series "A" and "B" with short label u give columns
        // time, "A (u)", "B (u)".
        columnNames = new String[end + 1];
        columnNames[0] = timeLabel;
        for (int i = 0; i < end; i++) {
            columnNames[i + 1] = seriesNames[i] + " (" + shortUnits + ")";
        }
        columnCount = columnNames.length;

        // create a table and scrollpane.
        table = new EnhancedTable();
        scrollPane = new JScrollPane(table);

        // set up the table model and labels
        tableModel = new VectorTableModel() {
            // Rows are stored as String arrays, so a cell is element y of the array for row x.
            public Object getValueAt(int x, int y) {
                return ((String[]) rows.get(x))[y];
            }
        };

        table.setModel(tableModel);
        tableModel.setColumnNames(columnNames);

        // disable sorting and set the column classes
        table.setSortingEnabled(false);
        for (int i = 0; i < columnCount; i++) {
            tableModel.setColumnClass(i, VectorTableModel.STRING_CLASS);
        }
        this.add(scrollPane, BorderLayout.CENTER);
    }

    @Override
    public String[][] getTableData() {
        // copy model content to array
        String[] tableRows = new String[table.getRowCount()];
        for (int i = 0; i < table.getRowCount(); i++) {
            String rowStr = (String) tableModel.getValueAt(i, 0);
            for (int j = 1; j < columnCount; j++) {
                rowStr += ";" + (String) tableModel.getValueAt(i, j);
            }
            tableRows[i] = rowStr;
        }

        return new String[][] { { title }, columnNames, tableRows };
    }

    @Override
    public void resetData() {
        tableModel.clearRows();
    }

    @Override
    public void clearData() {
        tableModel.clearRows();
    }

    @Override
    public void setUpdating(boolean updating) {
    }

    @Override
    public void updateData(Vector valScores, String displayType,
            String[] seriesNames, Vector[] vals, String yLabel, boolean replaceAll) {
        // The last flag picks the path: true rebuilds all rows, false adds only the newest sample.
        setData(valScores, vals, yLabel, replaceAll);
    }

    public void setData(Vector timeData, Vector[] yData, String yLabel,
            boolean replaceAll) {
        // The label passed in replaces the time column heading, and the names are reapplied to the
        // model on every update.
        columnNames[0] = yLabel;
        tableModel.setColumnNames(columnNames);
        if (replaceAll) {
            replaceAllRows(timeData, yData);
        } else {
            appendLatestRow(timeData, yData);
        }
    }

    /**
     * Rebuilds the table from every sample index; with 100 samples, addRow drops older rows as it
     * goes, so only samples 40 to 99 remain.
     */
    public synchronized void replaceAllRows(Vector timeData, Vector[] yData) {
        // flag the update while the table gets populated
        setUpdating(true);

        // clear the old data to minimize fragmentation
        if (table.getRowCount() > 0) {
            tableModel.clearRows();
        }

        // get the count of data values to insert
        int end = timeData.size();
        // With no samples the table is left empty.
        if (end == 0) {
            setUpdating(false);
            return;
        }

        // add the rows to table model
        for (int i = 0; i < end; i++) {
            addRow(i, timeData, yData);
        }

        // scroll table to bottom
        scrollToLastRow();

        // end of update
        setUpdating(false);
    }

    /**
     * Adds a row only for the last sample index, so ten timestamps give index 9; empty time data
     * adds nothing.
     */
    public void appendLatestRow(Vector timeData, Vector[] yData) {
        if (timeData.size() == 0) {
            return;
        }

        int dataIndex = timeData.size() - 1;

        // flag the update while the table gets populated
        setUpdating(true);

        // insert row
        addRow(dataIndex, timeData, yData);

        // scroll table to bottom
        scrollToLastRow();

        // end of update
        setUpdating(false);
    }

    /**
     * Builds one row from sample dataIndex: the timestamp as GMT text, then each series value at
     * that index, or "NA" with a printed stack trace when that series is shorter. timeData must
     * hold Date objects and yData at least columnCount - 1 vectors.
     */
    private void addRow(int dataIndex, Vector timeData, Vector[] yData) {
        int rowCount = table.getRowCount();

        // remove oldest row, if max is full:
        if (rowCount >= MAX_ROWS) {
            tableModel.removeRow(0);
            rowCount--;
        }

        // assemble row as String array
        String[] rowData = new String[columnCount];
        rowData[0] = ((Date) timeData.elementAt(dataIndex)).toGMTString();
        for (int i = 0; i < columnCount - 1; i++) {
            if (yData[i].size() > dataIndex) {
                rowData[i + 1] = String.valueOf(yData[i].elementAt(dataIndex));
            } else {
                rowData[i + 1] = "NA";
                new Exception("Table column " + i + " is empty.")
                        .printStackTrace();
            }
        }

        // insert row:
        tableModel.insertRow(rowCount, rowData);
    }

    private void scrollToLastRow() {
        int rowCount = table.getRowCount();
        // Does nothing on an empty table.
        if (rowCount > 0) {
            table.scrollToRow(rowCount - 1);
        }
    }

    @Override
    protected void print2() {
        // The printable is prepared with the table and title before the dialog; printing runs only
        // if the user confirms, and a printer error is only printed as a stack trace.
        PrinterJob pj = PrinterJob.getPrinterJob();
        TablePrintable printable = new TablePrintable();
        pj.setPrintable(printable);
        printable.prepare(table, title, null);
        if (pj.printDialog()) {
            try {
                pj.print();
            } catch (PrinterException e) {
                e.printStackTrace();
            }
        }
    }
}
