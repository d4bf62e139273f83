/*
 * Exports a TableScrollPane's grid of header, body and footer tables into one Excel sheet using
 * Apache POI, writing either to a named file or to a stream. The export overloads fill in default
 * arguments, build an HssfTableFormat and a workbook of the chosen kind, and then call
 * exportToSheet. exportToSheet places every sub-table beside and below the others on a shared
 * sheet, keeping running row and column offsets. When a tree table asks for collapsed rows to be
 * exported, it expands the whole tree first, groups each parent's descendant rows in the sheet,
 * and then restores the tree and collapses the groups that were collapsed.
 */
package com.jidesoft.hssf;

import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.ITreeTableModel;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;
import com.jidesoft.grid.TreeTableUtils;
import com.jidesoft.swing.StringConverter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JTable;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Static helpers that export a TableScrollPane to Excel, reusing the single-JTable exportToSheet,
 * isHssfInstalled and getMaxHeaderRowCount inherited from HssfTableUtils.
 */
public class HssfTableScrollPaneUtils extends HssfTableUtils {

    /**
     * Exports the whole scroll pane to a file, with no cell value converter, column name converter
     * or POI customizer.
     */
    public static boolean export(TableScrollPane tsp, String fileName, String sheetName, boolean append) throws IOException {
        return export(tsp, fileName, sheetName, append, null);
    }

    /**
     * Adds a cell value converter and passes a null column name converter.
     */
    public static boolean export(TableScrollPane tsp, String fileName, String sheetName, boolean append, CellValueConverter cellObjectConverter) throws IOException {
        return export(tsp, fileName, sheetName, append, cellObjectConverter, null);
    }

    /**
     * Adds a column name converter and passes a null POI customizer.
     */
    public static boolean export(TableScrollPane tsp, String fileName, String sheetName, boolean append, CellValueConverter cellObjectConverter, StringConverter columnNameConverter) throws IOException {
        return export(tsp, fileName, sheetName, append, cellObjectConverter, columnNameConverter, null);
    }

    /**
     * Returns false without touching the file when isHssfInstalled reports false; otherwise it
     * builds the workbook, fills the sheet, writes the file and returns true. I/O errors from
     * reading or writing propagate as IOException.
     */
    public static boolean export(TableScrollPane tsp, String fileName, String sheetName, boolean append, CellValueConverter cellObjectConverter, StringConverter columnNameConverter, POICustomizer poiCustomizer) throws IOException {
        if (!isHssfInstalled())
            return false;

        File file = new File(fileName);
        // Appending needs an existing workbook to read, so a missing file silently becomes a fresh
        // workbook.
        if (!file.exists()) {
            append = false;
        }
        Workbook wb;
        HssfTableFormat format = new HssfTableFormat();
        format.setCellValueConverter(cellObjectConverter);
        format.setColumnNameConverter(columnNameConverter);
        format.setPOICustomizer(poiCustomizer);
        format.setFreezePanes(true);
        // Only the exact string "2007" in this client property selects the XSSF format. Any other
        // value, or none, produces the older HSSF format.
        if ("2007".equals(tsp.getClientProperty("ExcelOutputFormat:"))) {
            if (append) {
                // In append mode the existing file is parsed into memory, so the sheets already in
                // it are written back out along with the exported sheet.
                wb = new XSSFWorkbook(new FileInputStream(fileName));
            }
            else {
                wb = new XSSFWorkbook();
            }
            boolean useSXSS = Boolean.FALSE;
            Object useSXSSinstance = tsp.getClientProperty("UseSXSSFWorkbook");
            // A client property that is not a Boolean, including a missing one, leaves streaming
            // off.
            if (useSXSSinstance instanceof Boolean) {
                useSXSS = (Boolean)useSXSSinstance;
            }
            if (useSXSS) {
                // The window of in-memory rows defaults to 100 and is replaced only when the
                // FlushRows client property is a Number. For example, an Integer 500 keeps 500
                // rows in memory.
                int flushRows = 100;
                Object flush = tsp.getClientProperty("FlushRows");
                if (flush instanceof Number) {
                    flushRows = ((Number)flush).intValue();
                }
                // This wraps the workbook built above, including one read for append, in a
                // streaming workbook.
                wb = new SXSSFWorkbook((XSSFWorkbook) wb, flushRows);
            }
        }
        else {
            if (append) {
                // For the HSSF format, appending likewise reads the whole existing file.
                wb = new HSSFWorkbook(new FileInputStream(fileName));
            }
            else {
                wb = new HSSFWorkbook();
            }
        }
        // Either creates the named sheet or adds to it if the workbook already has a sheet of that
        // name.
        exportToSheet(wb, sheetName, tsp, format);

        // Opening the output replaces the file's previous bytes. With append, the previous
        // contents survive only because they were loaded into wb above.
        FileOutputStream out = new FileOutputStream(fileName);
        wb.write(out);

        out.close();
        return true;
    }

    /**
     * Stream export of the whole grid without converters.
     */
    public static boolean export(TableScrollPane tsp, OutputStream outputStream, String sheetName) throws IOException {
        return export(tsp, outputStream, sheetName, null);
    }

    /**
     * Passing 0, 0, -1, -1 starts at the first row and column. The negative counts tell
     * exportToSheet to take every remaining row and column.
     */
    public static boolean export(TableScrollPane tsp, OutputStream outputStream, String sheetName, CellValueConverter cellObjectConverter) throws IOException {
        return export(tsp, outputStream, 0, 0, -1, -1, sheetName, cellObjectConverter);
    }

    /**
     * Adds the ability to pick a source range; no column name converter is used.
     */
    public static boolean export(TableScrollPane tsp, OutputStream outputStream, int startRow, int startColumn, int numberOfRows, int numberOfColumns, String sheetName, CellValueConverter cellObjectConverter) throws IOException {
        return export(tsp, outputStream, startRow, startColumn, numberOfRows, numberOfColumns, sheetName, cellObjectConverter, null);
    }

    /**
     * Adds a column name converter; no POI customizer is used.
     */
    public static boolean export(TableScrollPane tsp, OutputStream outputStream, int startRow, int startColumn, int numberOfRows, int numberOfColumns, String sheetName, CellValueConverter cellObjectConverter,
            StringConverter columnNameConverter) throws IOException {
        return export(tsp, outputStream, startRow, startColumn, numberOfRows, numberOfColumns, sheetName, cellObjectConverter, columnNameConverter, null);
    }

    /**
     * Exports the chosen range into a new workbook and writes it to the stream. This path has no
     * append mode. The caller's stream is closed afterwards.
     */
    public static boolean export(TableScrollPane tsp, OutputStream outputStream, int startRow, int startColumn, int numberOfRows, int numberOfColumns, String sheetName, CellValueConverter cellObjectConverter,
            StringConverter columnNameConverter, POICustomizer poiCustomizer) throws IOException {
        if (!isHssfInstalled())
            return false;

        Workbook wb;
        HssfTableFormat format = new HssfTableFormat();
        // firstRow and firstColumn are offsets into the combined grid of header, body and footer
        // rows and of row-header, main and row-footer columns. A negative count means all
        // remaining rows or columns.
        format.setFirstRow(startRow);
        format.setFirstColumn(startColumn);
        format.setNumberOfRows(numberOfRows);
        format.setNumberOfColumns(numberOfColumns);
        format.setCellValueConverter(cellObjectConverter);
        format.setColumnNameConverter(columnNameConverter);
        format.setPOICustomizer(poiCustomizer);
        format.setFreezePanes(true);
        if ("2007".equals(tsp.getClientProperty("ExcelOutputFormat:"))) {
            wb = new XSSFWorkbook();
            boolean useSXSS = Boolean.FALSE;
            Object useSXSSinstance = tsp.getClientProperty("UseSXSSFWorkbook");
            if (useSXSSinstance instanceof Boolean) {
                useSXSS = (Boolean) useSXSSinstance;
            }
            if (useSXSS) {
                int flushRows = 100;
                Object flush = tsp.getClientProperty("FlushRows");
                if (flush instanceof Number) {
                    flushRows = ((Number)flush).intValue();
                }
                // Unlike the file variant, the streaming workbook here starts empty, with the same
                // default of 100 buffered rows.
                wb = new SXSSFWorkbook(flushRows);
            }
        }
        else {
            wb = new HSSFWorkbook();
        }
        exportToSheet(wb, sheetName, tsp, format);
        wb.write(outputStream);

        // The stream is closed here, so callers cannot write more to it after this returns.
        outputStream.close();
        return true;
    }

    /**
     * Writes up to nine sub-tables of the scroll pane into sheet sheetName, creating the sheet if
     * absent, and returns that sheet. startPoint supplies both the target cell in the sheet (start
     * row and column) and the source range (first row and column plus counts). Layout proceeds in
     * three horizontal bands: column headers, body, then column footers. Within each band it
     * writes the row-header part, then the main part, then the row-footer part. Any tree table's
     * expansion state and export flag are restored in the finally block even if writing fails.
     */
    public static Sheet exportToSheet(Workbook wb, String sheetName, TableScrollPane tsp, HssfTableFormat startPoint) {
        // These locals carry the tree's saved state from the try block to the finally block.
        TreeTableModel treeModel = null;
        Map expandState = null;
        Map<Expandable, Integer> groupedRows = null;
        TreeTable treeTable = null;
        // Despite the variable names, these are the row header, main and row footer tables. They
        // are the three body pieces laid out left to right.
        JTable topLeftTable = tsp.getRowHeaderTable();
        JTable topRightTable = tsp.getMainTable();
        JTable bottomLeftTable = tsp.getRowFooterTable();
        // The first of the three tables, in this order, that is a TreeTable with collapsed-row
        // export enabled drives expansion and grouping. When none qualifies, no grouping happens.
        if (topLeftTable instanceof TreeTable && ((TreeTable) topLeftTable).isExportCollapsedRowsToExcel()) {
            treeTable = (TreeTable) topLeftTable;
        }
        else if (topRightTable instanceof TreeTable && ((TreeTable) topRightTable).isExportCollapsedRowsToExcel()) {
            treeTable = (TreeTable) topRightTable;
        }
        else if (bottomLeftTable instanceof TreeTable && ((TreeTable) bottomLeftTable).isExportCollapsedRowsToExcel()) {
            treeTable = (TreeTable) bottomLeftTable;
        }

        boolean sheetExists  = false;
        if (wb.getSheet(sheetName) != null){
            sheetExists = true;
        }

        Sheet s;
        if (sheetExists) {
            s = wb.getSheet(sheetName);
        }
        else {
            s = wb.createSheet(sheetName);
        }
        // startRow and startColumn locate the output in the sheet. firstRow, firstColumn and the
        // counts select the source range. startRow is advanced as each band is written, while
        // startPoint keeps the original value for the freeze pane.
        int startRow = startPoint.getStartRow();
        int startColumn = startPoint.getStartColumn();
        int freezeColumn = startColumn;
        int numOfRows = startPoint.getNumberOfRows();
        int firstRow = startPoint.getFirstRow();
        int firstColumn = startPoint.getFirstColumn();
        int numOfColumns = startPoint.getNumberOfColumns();
        try {
            if (treeTable != null) {
                // Summary rows go above their details, matching a tree whose parent row comes
                // before its children.
                s.setRowSumsBelow(false);
                // The flag is cleared while exporting and set back to true in finally. It was true
                // when this table was chosen, so that restores its earlier value.
                treeTable.setExportCollapsedRowsToExcel(false);
                treeModel = (TreeTableModel) TableModelWrapperUtils.getActualTableModel(tsp.getModel(), TreeTableModel.class);
                if (treeTable.getModel() instanceof ITreeTableModel && treeModel instanceof TreeTableModel) {
                    // Rows are captured as Row objects before expandAll, because expanding shifts
                    // indices. They are then mapped back to their new indices in the fully
                    // expanded model.
                    Row firstRow_ = treeTable.getRowAt(firstRow);
                    Row lastRow = null;
                    if (numOfRows >= 0) {
                        // lastRow is the final source row in the collapsed view. With numOfRows
                        // negative it stays null, meaning the range runs to the end.
                        lastRow = treeTable.getRowAt(firstRow + numOfRows - 1);
                    }
                    expandState = treeModel.getExpansionState();
                    treeModel.expandAll();
                    firstRow = firstRow_ != null ? ((ITreeTableModel) treeTable.getModel()).getRowIndex(firstRow_) : firstRow;
                    firstRow = firstRow >= 0 ? firstRow : 0;
                    int lastVisibleRow = -1;
                    if (lastRow != null) {
                        // The range is widened to cover the last row's children that become
                        // visible. For example, firstRow 1, numOfRows 2, and the collapsed row 2
                        // moving to index 3 with a child count of 2 gives lastVisibleRow 5 and
                        // numOfRows 5 - 1 + 1 = 5.
                        lastVisibleRow = ((ITreeTableModel) treeTable.getModel()).getRowIndex(lastRow) + TableModelWrapperUtils.getVisibleChildrenCount(treeTable.getModel(), lastRow);
                    }
                    lastVisibleRow = lastVisibleRow >= 0 ? lastVisibleRow : tsp.getModel().getRowCount() - 1;
                    if (firstRow <= lastVisibleRow && numOfRows >= 0) {
                        numOfRows = lastVisibleRow - firstRow + 1;
                    }
                }
            }

            // Number of rows in the column-header band; 0 when the pane has no column header
            // tables.
            int columnHeaderRowCount = getMaxColumnHeaderRowCount(tsp);
            // Despite its name, columnCount holds the main table's row count, that is, the number
            // of body rows. The next three values are the column widths of the row header, main
            // and row footer parts.
            int columnCount = topRightTable != null ? topRightTable.getRowCount() : 0;
            int footerRowCount = tsp.getColumnFooterTable() != null ? tsp.getColumnFooterTable().getRowCount() : 0;
            int leftColumns = topLeftTable != null ? topLeftTable.getColumnCount() : 0;
            int rightColumns = topRightTable != null ? topRightTable.getColumnCount() : 0;
            int bottomRightColumns = bottomLeftTable != null ? bottomLeftTable.getColumnCount() : 0;
            int currentColumn = startColumn;
            int exportedColumnCount = 0;
            int exportedRowCount = 0;
            freezeColumn = currentColumn;

            if (columnHeaderRowCount > 0) {
                JTable tableToExport;
                int rowToStart;
                int columnToStart;
                int rowsToExport;
                int columnsToExport;

                // The row-header column header is written only if the source range starts inside
                // its columns and inside the header band. exportedColumnCount then records how
                // many sheet columns it took.
                if (tsp.getRowHeaderColumnHeaderTable() != null && leftColumns > firstColumn && firstRow < columnHeaderRowCount) {
                    tableToExport = tsp.getRowHeaderColumnHeaderTable();
                    rowToStart = firstRow;
                    columnToStart = firstColumn;
                    // Here -1 means every header row from firstRow on. An explicit count is kept
                    // only when the range ends inside the header band.
                    rowsToExport = numOfRows >= 0 && (firstRow + numOfRows) < columnHeaderRowCount ? numOfRows : -1;
                    // Example with leftColumns 3, rightColumns 5, firstColumn 1 and numOfColumns
                    // 4: this gives min(3 - 1 - 0, 4) = 2 columns, so exportedColumnCount becomes
                    // 2.
                    columnsToExport = numOfColumns < 0 ? (firstColumn < 0 ? -1 : leftColumns - firstColumn - exportedColumnCount) : (firstColumn < 0 ? Math.min(leftColumns, numOfColumns) : Math.min(leftColumns - firstColumn - exportedColumnCount, numOfColumns));
                    exportedColumnCount = columnsToExport < 0 ? leftColumns : columnsToExport;
                    exportedRowCount = rowsToExport < 0 ? columnHeaderRowCount - firstRow : rowsToExport;
                    exportToSheet(tableToExport, rowToStart, columnToStart, rowsToExport, columnsToExport, wb, s, startRow, currentColumn, startPoint.isIncludeTableHeader(), startPoint.getCellValueConverter(), startPoint.getColumnNameConverter(), startPoint.getPOICustomizer());

                    currentColumn += exportedColumnCount;
                    // Columns left of freezeColumn are frozen later, so it ends up just after the
                    // row-header part.
                    freezeColumn = currentColumn;
                }
                if (tsp.getColumnHeaderTable() != null && rightColumns != 0 && (numOfColumns < 0 || exportedColumnCount < numOfColumns) && firstRow < columnHeaderRowCount) {
                    tableToExport = tsp.getColumnHeaderTable();
                    rowToStart = firstRow;
                    // Continuing the example, the main part starts at its own column 0 and takes
                    // min(3 + 5 - 1 - 2, 4 - 2) = 2 columns, placed at startColumn + 2. The total
                    // then becomes 4.
                    columnToStart = firstColumn < leftColumns ? 0 : firstColumn - leftColumns;
                    rowsToExport = numOfRows >= 0 && (firstRow + numOfRows) < columnHeaderRowCount ? numOfRows : -1;
                    columnsToExport = numOfColumns < 0 ? (firstColumn < 0 ? -1 : leftColumns + rightColumns - firstColumn - exportedColumnCount) : (firstColumn < 0 ? Math.min(rightColumns, numOfColumns - exportedColumnCount) : Math.min(leftColumns + rightColumns - firstColumn - exportedColumnCount, numOfColumns - exportedColumnCount));
                    currentColumn = startColumn + exportedColumnCount;
                    exportedColumnCount += columnsToExport < 0 ? rightColumns : columnsToExport;
                    exportToSheet(tableToExport, rowToStart, columnToStart, rowsToExport, columnsToExport, wb, s, startRow, currentColumn, startPoint.isIncludeTableHeader(), startPoint.getCellValueConverter(), startPoint.getColumnNameConverter(), startPoint.getPOICustomizer());
                }

                // The row-footer part is included only when all columns are requested or the range
                // reaches past the main columns. In the example, 1 + 4 = 5 is less than 8, so it
                // is skipped.
                if (tsp.getRowFooterColumnHeaderTable() != null && bottomRightColumns > 0 && (numOfColumns < 0 || (firstColumn + numOfColumns) >= (leftColumns + rightColumns) && firstRow < columnHeaderRowCount)) {
                    tableToExport = tsp.getRowFooterColumnHeaderTable();
                    rowToStart = firstRow;
                    columnToStart = firstColumn < (leftColumns + rightColumns) ? 0 : firstColumn - leftColumns - rightColumns;
                    rowsToExport = numOfRows >= 0 && (firstRow + numOfRows) < columnHeaderRowCount ? numOfRows : -1;
                    columnsToExport = numOfColumns < 0 ? (firstColumn < 0 ? -1 : leftColumns + rightColumns + bottomRightColumns - firstColumn - exportedColumnCount) : (firstColumn < 0 ? Math.min(bottomRightColumns, numOfColumns - exportedColumnCount) : Math.min(leftColumns + rightColumns + bottomRightColumns - firstColumn - exportedColumnCount, numOfColumns - exportedColumnCount));
                    exportToSheet(tableToExport, rowToStart, columnToStart, rowsToExport, columnsToExport, wb, s, startRow, startColumn + exportedColumnCount, startPoint.isIncludeTableHeader(), startPoint.getCellValueConverter(), startPoint.getColumnNameConverter(), startPoint.getPOICustomizer());
                }

                // The body starts below the header band plus the header rows that
                // getMaxHeaderRowCount reports for the main table.
                startRow += columnHeaderRowCount + getMaxHeaderRowCount(topRightTable);
            }

            int exportedRightColumnCount = 0;
            currentColumn = startColumn;

            // The body gets whatever rows the header band left over. For example, with 2 header
            // rows, 10 body rows, firstRow 1 and numOfRows 5, the header used 1 row, so this is 4.
            // Then exportedRowCount reaches 5, which makes the footer band skip.
            int rowsToExport = numOfRows >= 0 && (firstRow + numOfRows) < (columnCount + columnHeaderRowCount) ? numOfRows - exportedRowCount : -1;
            if (topLeftTable != null && leftColumns > firstColumn && firstRow < columnCount) {
                int columnsToExport = numOfColumns < 0 ? (firstColumn < 0 ? -1 : leftColumns - firstColumn - exportedRightColumnCount) : (firstColumn < 0 ? Math.min(leftColumns, numOfColumns) : Math.min(leftColumns - firstColumn - exportedRightColumnCount, numOfColumns));
                exportedRightColumnCount = columnsToExport < 0 ? leftColumns : columnsToExport;
                exportedRowCount += rowsToExport < 0 ? (columnCount + columnHeaderRowCount - firstRow - exportedRowCount) : rowsToExport;
                // firstRow is shifted from combined-grid rows to this table's own rows. A range
                // that starts in the header band begins at body row 0. A JTable header is written
                // only when no column-header band was exported above.
                exportToSheet(topLeftTable, firstRow < columnHeaderRowCount ? 0 : firstRow - columnHeaderRowCount, firstColumn, rowsToExport, columnsToExport, wb, s, startRow, currentColumn, columnHeaderRowCount <= 0 && startPoint.isIncludeTableHeader(), startPoint.getCellValueConverter(), startPoint.getColumnNameConverter(), startPoint.getPOICustomizer());

                currentColumn += exportedRightColumnCount;
                freezeColumn = currentColumn;
            }
            // Column offsets and widths follow the same rules as the header band, using a fresh
            // counter so that body columns line up under their headers.
            if (topRightTable != null && rightColumns != 0 && (numOfColumns < 0 || exportedRightColumnCount < numOfColumns) && firstRow < columnCount) {
                int columnsToExport = numOfColumns < 0 ? (firstColumn < 0 ? -1 : leftColumns + rightColumns - firstColumn - exportedRightColumnCount) : (firstColumn < 0 ? Math.min(rightColumns, numOfColumns - exportedRightColumnCount) : Math.min(leftColumns + rightColumns - firstColumn - exportedRightColumnCount, numOfColumns - exportedRightColumnCount));
                currentColumn = startColumn + exportedRightColumnCount;
                exportedRightColumnCount += columnsToExport < 0 ? rightColumns : columnsToExport;
                exportToSheet(topRightTable, firstRow < columnHeaderRowCount ? 0 : firstRow - columnHeaderRowCount, firstColumn < leftColumns ? 0 : firstColumn - leftColumns, rowsToExport, columnsToExport, wb, s, startRow, currentColumn, columnHeaderRowCount <= 0 && startPoint.isIncludeTableHeader(), startPoint.getCellValueConverter(), startPoint.getColumnNameConverter(), startPoint.getPOICustomizer());

            }

            if (bottomLeftTable != null && bottomRightColumns > 0 && (numOfColumns < 0 || (firstColumn + numOfColumns) >= (leftColumns + rightColumns) && firstRow < columnCount)) {
                int columnsToExport = numOfColumns < 0 ? (firstColumn < 0 ? -1 : leftColumns + rightColumns + bottomRightColumns - firstColumn - exportedRightColumnCount) : (firstColumn < 0 ? Math.min(bottomRightColumns, numOfColumns - exportedRightColumnCount) : Math.min(leftColumns + rightColumns + bottomRightColumns - firstColumn - exportedRightColumnCount, numOfColumns - exportedRightColumnCount));
                exportToSheet(bottomLeftTable, firstRow < columnHeaderRowCount ? 0 : firstRow - columnHeaderRowCount, firstColumn < (leftColumns + rightColumns) ? 0 : firstColumn - leftColumns - rightColumns, rowsToExport, columnsToExport, wb, s, startRow, startColumn + exportedRightColumnCount, columnHeaderRowCount <= 0 && startPoint.isIncludeTableHeader(), startPoint.getCellValueConverter(), startPoint.getColumnNameConverter(), startPoint.getPOICustomizer());

            }

            // With no column-header band, the table header rows were written above the body by the
            // calls above, so the body data sits that many rows lower.
            if (columnHeaderRowCount <= 0) {
                startRow += getMaxHeaderRowCount(topRightTable);
            }

            if (treeTable != null) {
                groupedRows = new HashMap<Expandable, Integer>();
                // Grouping runs over the expanded rows in the exported range. A parent at offset i
                // maps to sheet row startRow + i.
                int rowsToGroup = numOfRows >= 0 ? numOfRows : treeTable.getRowCount() - firstRow;
                for (int i = 0; i < rowsToGroup; i++) {
                    Row row = treeTable.getRowAt(firstRow + i);
                    if (row instanceof Expandable) {
                        if (((Expandable) row).hasChildren()) {
                            // The group ends at the parent's last descendant, clipped to the
                            // range. For example, firstRow 0, startRow 3, 10 rows, and row 2 with
                            // 4 descendants gives last 6 and groups sheet rows 6 to 9.
                            int last = Math.min(firstRow + i + TreeTableUtils.getDescendantCount(treeTable.getModel(), row, false, false), firstRow + rowsToGroup - 1);
                            // A group is made only when at least one descendant row falls inside
                            // the range.
                            if (startRow + i + 1 <= (startRow + last - firstRow)) {
                                s.groupRow(startRow + i + 1, startRow + last - firstRow);
                                // The first grouped sheet row is stored per parent so that finally
                                // can collapse that group.
                                groupedRows.put((Expandable) row, startRow + i + 1);
                            }
                        }
                    }
                }
            }
            // Footer tables start right below the main table's body rows.
            int leftExportedRows = startRow + topRightTable.getRowCount();
            exportedRightColumnCount = 0;
            currentColumn = startColumn;
            JTable bottomRightTable = tsp.getRowHeaderColumnFooterTable();
            // Footer rows get whatever the header and body bands left over. Their source rows are
            // offset by both the header and the body row counts.
            rowsToExport = numOfRows >= 0 && (firstRow + numOfRows) < (columnCount + footerRowCount + columnHeaderRowCount) ? numOfRows - exportedRowCount : -1;
            if (bottomRightTable != null && leftColumns > firstColumn && (numOfRows < 0 || exportedRowCount < numOfRows)) {
                int columnsToExport = numOfColumns < 0 ? (firstColumn < 0 ? -1 : leftColumns - firstColumn - exportedRightColumnCount) : (firstColumn < 0 ? Math.min(leftColumns, numOfColumns) : Math.min(leftColumns - firstColumn - exportedRightColumnCount, numOfColumns));
                exportedRightColumnCount = columnsToExport < 0 ? leftColumns : columnsToExport;
                // Row-header footer part; footer tables never write a table header.
                exportToSheet(bottomRightTable, firstRow < (columnCount + columnHeaderRowCount) ? 0 : firstRow - columnCount - columnHeaderRowCount, firstColumn, rowsToExport, columnsToExport, wb, s, leftExportedRows, currentColumn, false, startPoint.getCellValueConverter(), startPoint.getColumnNameConverter(), startPoint.getPOICustomizer());

                currentColumn += exportedRightColumnCount;
            }
            JTable bottomTable = tsp.getColumnFooterTable();
            // Main footer part, placed after the columns used by the row-header footer.
            if (bottomTable != null && bottomTable.getColumnCount() > 0 && (numOfRows < 0 || exportedRowCount < numOfRows)) {
                int columnsToExport = numOfColumns < 0 ? (firstColumn < 0 ? -1 : leftColumns + rightColumns - firstColumn - exportedRightColumnCount) : (firstColumn < 0 ? Math.min(rightColumns, numOfColumns - exportedRightColumnCount) : Math.min(leftColumns + rightColumns - firstColumn - exportedRightColumnCount, numOfColumns - exportedRightColumnCount));
                currentColumn = startColumn + exportedRightColumnCount;
                exportedRightColumnCount += columnsToExport < 0 ? rightColumns : columnsToExport;
                exportToSheet(bottomTable, firstRow < (columnCount + columnHeaderRowCount) ? 0 : firstRow - columnCount - columnHeaderRowCount, firstColumn < leftColumns ? 0 : firstColumn - leftColumns, rowsToExport, columnsToExport, wb, s, leftExportedRows, currentColumn, false, startPoint.getCellValueConverter(), startPoint.getColumnNameConverter(), startPoint.getPOICustomizer());

            }
            bottomRightTable = tsp.getRowFooterColumnFooterTable();
            // Row-footer footer part, placed after the columns of the two parts before it.
            if (bottomRightTable != null && bottomRightTable.getColumnCount() > 0 && (numOfRows < 0 || exportedRowCount < numOfRows)) {
                int columnsToExport = numOfColumns < 0 ? (firstColumn < 0 ? -1 : leftColumns + rightColumns + bottomRightColumns - firstColumn - exportedRightColumnCount) : (firstColumn < 0 ? Math.min(bottomRightColumns, numOfColumns - exportedRightColumnCount) : Math.min(leftColumns + rightColumns + bottomRightColumns - firstColumn - exportedRightColumnCount, numOfColumns - exportedRightColumnCount));
                exportToSheet(bottomRightTable, firstRow < (columnCount + columnHeaderRowCount) ? 0 : firstRow - columnCount - columnHeaderRowCount, firstColumn < (leftColumns + rightColumns) ? 0 : firstColumn - leftColumns - rightColumns, rowsToExport, columnsToExport, wb, s, leftExportedRows, startColumn + exportedRightColumnCount, false, startPoint.getCellValueConverter(), startPoint.getColumnNameConverter(), startPoint.getPOICustomizer());

            }

            // The frozen area is the columns left of freezeColumn and the rows above the original
            // start row plus the main table's header row count.
            if (startPoint.isFreezePanes())
                s.createFreezePane(freezeColumn, getMaxHeaderRowCount(topRightTable) + startPoint.getStartRow());
        }
        finally {
            // restore the tree's expansion state and collapse the groups of rows that were collapsed
            if (treeTable != null && treeModel != null && expandState != null) {
                // Restoring expansion comes first, so isExpanded below reflects the tree's state
                // from before the export. Each parent that was collapsed then has its sheet group
                // collapsed.
                treeModel.setExpansionState(expandState);
                treeTable.setExportCollapsedRowsToExcel(true);
                // Workbooks whose class name contains SXSSF keep all groups expanded.
                if (groupedRows != null && !wb.getClass().getName().contains("SXSSF")) {
                    for (Iterator iterator = groupedRows.keySet().iterator(); iterator.hasNext();) {
                        Expandable expandable = (Expandable) iterator.next();
                        if (expandable.isExpandable() && !expandable.isExpanded()) {
                            s.setRowGroupCollapsed(groupedRows.get(expandable), true);
                        }
                    }
                }
            }
            else if (treeTable != null) {
                // This path is taken when the tree was chosen but the model route was not, so only
                // the export flag needs restoring.
                treeTable.setExportCollapsedRowsToExcel(true);
            }
        }

        return s;
    }

    /**
     * Returns the row count of the first non-null column header table, checked in the order: main
     * column header, row-header column header, row-footer column header. Returns 0 when none
     * exists.
     */
    private static int getMaxColumnHeaderRowCount(TableScrollPane tsp) {
        if (tsp.getColumnHeaderTable() != null)
            return tsp.getColumnHeaderTable().getRowCount();
        if (tsp.getRowHeaderColumnHeaderTable() != null)
            return tsp.getRowHeaderColumnHeaderTable().getRowCount();
        if (tsp.getRowFooterColumnHeaderTable() != null)
            return tsp.getRowFooterColumnHeaderTable().getRowCount();
        return 0;
    }
}
