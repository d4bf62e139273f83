package com.jidesoft.grid;

import com.jidesoft.swing.StringConverter;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import javax.swing.JTable;

/**
 * Utils class for CSV export TableScrollPane.
 *
 */
public class CsvTableScrollPaneUtils {
    /**
     * Exports a TableScrollPane to a csv File.
     *
     * @param tableScrollPane the TableScrollPane
     * @param fileToExport    the file name. The directory must be created before calling this method.
     * @return true
     * @throws IOException files exception
     */
    public static boolean export(TableScrollPane tableScrollPane, String fileToExport) throws IOException {
        // The overloads fill in defaults step by step: header on, no converters, the whole pane, a
        // comma separator and the platform default charset.
        return export(tableScrollPane, fileToExport, true);
    }

    /**
     * Exports a TableScrollPane to a csv File.
     *
     * @param tableScrollPane the TableScrollPane
     * @param fileToExport    the file name. The directory must be created before calling this method.
     * @param header          header included or not.
     * @return true
     * @throws IOException files exception
     */
    public static boolean export(TableScrollPane tableScrollPane, String fileToExport, boolean header) throws IOException {
        return export(tableScrollPane, fileToExport, header, null);
    }

    /**
     * Exports a TableScrollPane to a csv File.
     *
     * @param tableScrollPane   the TableScrollPane
     * @param fileToExport      the file name. The directory must be created before calling this method.
     * @param header            header included or not.
     * @param cellValueConverter the cell value converter.
     * @return true
     * @throws IOException files exception
     */
    public static boolean export(TableScrollPane tableScrollPane, String fileToExport, boolean header, ValueConverter cellValueConverter) throws IOException {
        return export(tableScrollPane, fileToExport, header, cellValueConverter, null);
    }

    /**
     * Exports a TableScrollPane to a csv File.
     *
     * @param tableScrollPane   the TableScrollPane
     * @param fileToExport      the file name. The directory must be created before calling this method.
     * @param header            header included or not.
     * @param cellValueConverter the cell value converter.
     * @param columnNameConverter the column name converter.
     * @return true
     * @throws IOException files exception
     */
    public static boolean export(TableScrollPane tableScrollPane, String fileToExport, boolean header, ValueConverter cellValueConverter, StringConverter columnNameConverter) throws IOException {
        // Passing -1 for the row and column counts means "all", resolved inside exportToCsv.
        return export(tableScrollPane, 0, 0, -1, -1, fileToExport, header, cellValueConverter, columnNameConverter);
    }

    /**
     * Exports a TableScrollPane to a csv File.
     *
     * @param tableScrollPane   the TableScrollPane
     * @param firstRow          first row in TableScrollPane to be exported
     * @param firstColumn       first column in TableScrollPane to be exported
     * @param numOfRows         number of rows to be exported
     * @param numOfColumns      number of columns to be exported
     * @param fileToExport      the file name. The directory must be created before calling this method.
     * @param header            header included or not.
     * @param cellValueConverter the cell value converter.
     * @param columnNameConverter the column name converter.
     * @return true
     * @throws IOException files exception
     */
    public static boolean export(TableScrollPane tableScrollPane, int firstRow, int firstColumn, int numOfRows, int numOfColumns, String fileToExport, boolean header, ValueConverter cellValueConverter, StringConverter columnNameConverter) throws IOException {
        return export(tableScrollPane, firstRow, firstColumn, numOfRows, numOfColumns, fileToExport, header, cellValueConverter, columnNameConverter, ',');
    }

    /**
     * Exports a TableScrollPane to a csv File.
     *
     * @param tableScrollPane   the TableScrollPane
     * @param firstRow          first row in TableScrollPane to be exported
     * @param firstColumn       first column in TableScrollPane to be exported
     * @param numOfRows         number of rows to be exported
     * @param numOfColumns      number of columns to be exported
     * @param fileToExport      the file name. The directory must be created before calling this method.
     * @param header            header included or not.
     * @param cellValueConverter the cell value converter.
     * @param columnNameConverter the column name converter.
     * @param separator         separator char
     * @return true
     * @throws IOException files exception
     */
    public static boolean export(TableScrollPane tableScrollPane, int firstRow, int firstColumn, int numOfRows, int numOfColumns, String fileToExport, boolean header, ValueConverter cellValueConverter, StringConverter columnNameConverter, char separator) throws IOException {
        // The file is created or truncated here. Write errors are caught inside exportToCsv, so
        // this method returns true whenever opening and closing the file succeed.
        FileOutputStream stream = new FileOutputStream(fileToExport);
        try {
            exportToCsv(tableScrollPane, stream, firstRow, firstColumn, numOfRows, numOfColumns, header, cellValueConverter, columnNameConverter, separator, Charset.defaultCharset().name());
        }
        finally {
            stream.close();
        }
        return true;
    }

    private static void exportToCsv(TableScrollPane tableScrollPane, OutputStream stream, int firstRow, int firstColumn, int numOfRows, int numOfColumns,
                                    boolean header, ValueConverter cellValueConverter, StringConverter columnNameConverter, char separator, String charsetName) {
        // The whole CSV is built in memory and then encoded and written in one call.
        StringBuffer result = new StringBuffer();
        // Passing -1 means the full column count, not the count remaining after firstColumn. The
        // loop bounds clip the overshoot: with firstColumn 2 and 5 columns, columns 2 to 4 are
        // written.
        if (numOfColumns == -1) {
            numOfColumns = tableScrollPane.getColumnCount();
        }
        if (numOfRows == -1) {
            numOfRows = tableScrollPane.getRowCount();
        }
        if (header) {
            // Every column gets the same number of header lines. This is the deepest nested header
            // among the row header, main and row footer tables, and never less than 1.
            int maxRows = getMaxHeaderRowCount(tableScrollPane);

            for (int r = 0; r < maxRows; r++) {
                // Header columns stop at the pane's last column, matching the clipping of the data
                // rows.
                for (int col = 0; col < numOfColumns && firstColumn + col < tableScrollPane.getColumnCount(); col++) {
                    JTable table = tableScrollPane.getTableAtColumn(firstColumn + col).getTable();
                    if (table == null) {
                        continue;
                    }
                    int rowCount;
                    NestedTableHeader ths = null;
                    if (table.getTableHeader() instanceof NestedTableHeader) {
                        ths = (NestedTableHeader) table.getTableHeader();
                        rowCount = ths.getRowCount();
                    }
                    else {
                        rowCount = 1;
                    }
                    String text;
                    // Each table writes its column name on its own last header row, and writes
                    // empty fields below that. For a table with 2 header rows and maxRows 3, the
                    // lines hold the nested header value, then the name, then an empty field.
                    if (r == rowCount - 1) {
                        text = tableScrollPane.getColumnName(firstColumn + col);
                    }
                    else if (r >= rowCount) {
                        text = "";
                    }
                    else {
                        TableScrollPane.TablePosition tablePosition = tableScrollPane.getTableAtColumn(firstColumn + col);
                        // This branch needs rowCount of at least 2, which only a NestedTableHeader
                        // supplies, so ths is set here.
                        text = tablePosition == null ? "" : ths.getHeaderValueAt(r, tablePosition.column) + "";
                    }

                    // The header text is replaced by the text of the label StyledLabelBuilder
                    // builds from it. The name converter then sees that text.
                    StyledLabel label = StyledLabelBuilder.createStyledLabel(text);
                    if (label != null) {
                        text = label.getText();
                    }
                    CsvTableUtils.addCellValue(result, columnNameConverter != null ? columnNameConverter.convert(text) : text, separator);
                }
                CsvTableUtils.addLineBreak(result);
            }
        }

        // Rows are clipped at the pane's row count, whatever numOfRows is.
        for (int r = 0; r < numOfRows && firstRow + r < tableScrollPane.getRowCount(); r++) {
            for (int col = 0; col < numOfColumns; col++) {
                // A column past the end is skipped without writing an empty field.
                if (firstColumn + col >= tableScrollPane.getColumnCount()) {
                    continue;
                }
                // A view column with no model column writes no field for that cell.
                int modelColumn = tableScrollPane.convertColumnIndexToModel(firstColumn + col);
                if (modelColumn == -1) {
                    continue;
                }
                TableScrollPane.TablePosition tp = tableScrollPane.getTableAtCell(firstRow + r, firstColumn + col);
                JTable table = tp.getTable();
                if (table == null) {
                    continue;
                }
                Object value;
                // A table that implements ValueStringAdjustProvider builds the cell string itself
                // and receives the converter. Otherwise the raw model value is read and then
                // converted.
                if ((table instanceof ValueStringAdjustProvider) && ((ValueStringAdjustProvider) table).needAdjustCellValueString(tp.getRow(), tp.getColumn())) {
                    value = ((ValueStringAdjustProvider) table).getValueAtInString(tp.getRow(), tp.getColumn(), cellValueConverter);
                }
                else {
                    value = table.getModel().getValueAt(tp.getRow(), modelColumn);
                    if (cellValueConverter != null) {
                        value = cellValueConverter.convert(table, value, tp.getRow(), tp.getColumn());
                    }
                }

                // A null value becomes an empty field. Any other value is written using its
                // toString().
                CsvTableUtils.addCellValue(result, value == null ? "" : value.toString(), separator);
            }
            CsvTableUtils.addLineBreak(result);
        }

        try {
            // An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException. Like other write errors it is only printed here, and nothing is
            // written.
            stream.write(result.toString().getBytes(charsetName));
            stream.flush();
        } catch (IOException e) {
            //noinspection CallToPrintStackTrace
            e.printStackTrace();
        }
    }


    /**
     * Unpacks the config so the config variant shares the same export path as the parameter
     * overloads.
     */
    private static void exportToCsv(TableScrollPane tableScrollPane, OutputStream stream, CsvTableUtils.CsvTableExportConfig config) {
        exportToCsv(tableScrollPane, stream, config.getFirstRow(), config.getFirstColumn(), config.getNumOfRows(), config.getNumOfColumns(), config.isHeaderIncluded(),
                config.getCellValueConverter(), config.getColumnNameConverter(), config.getSeparator(), config.getCharsetName());
    }

    /**
     * Exports a TableScrollPane to a csv stream.
     *
     * @param tableScrollPane the TableScrollPane
     * @param stream          the stream.
     * @return true
     * @throws IOException files exception
     */
    public static boolean export(TableScrollPane tableScrollPane, OutputStream stream) throws IOException {
        return export(tableScrollPane, stream, true);
    }

    /**
     * Exports a TableScrollPane to a csv stream.
     *
     * @param tableScrollPane the TableScrollPane
     * @param stream          the stream.
     * @param header          header included or not.
     * @return true
     * @throws IOException files exception
     */
    public static boolean export(TableScrollPane tableScrollPane, OutputStream stream, boolean header) throws IOException {
        return export(tableScrollPane, stream, header, null);
    }

    /**
     * Exports a TableScrollPane to a csv stream.
     *
     * @param tableScrollPane   the TableScrollPane
     * @param stream            the stream.
     * @param header            header included or not.
     * @param cellValueConverter the cell value converter.
     * @return true
     * @throws IOException files exception
     */
    public static boolean export(TableScrollPane tableScrollPane, OutputStream stream, boolean header, ValueConverter cellValueConverter) throws IOException {
        return export(tableScrollPane, stream, header, cellValueConverter, null);
    }

    /**
     * Exports a TableScrollPane to a csv stream.
     *
     * @param tableScrollPane   the TableScrollPane
     * @param stream            the stream.
     * @param header            header included or not.
     * @param cellValueConverter the cell value converter.
     * @param columnNameConverter the column name converter.
     * @return true
     * @throws IOException files exception
     */
    public static boolean export(TableScrollPane tableScrollPane, OutputStream stream, boolean header, ValueConverter cellValueConverter, StringConverter columnNameConverter) throws IOException {
        return export(tableScrollPane, stream, 0, 0, -1, -1, header, cellValueConverter, columnNameConverter);
    }

    /**
     * Exports a TableScrollPane to a csv stream.
     *
     * @param tableScrollPane   the TableScrollPane
     * @param stream            the stream.
     * @param firstRow          first row in TableScrollPane to be exported
     * @param firstColumn       first column in TableScrollPane to be exported
     * @param numOfRows         number of rows to be exported
     * @param numOfColumns      number of columns to be exported
     * @param header            header included or not.
     * @param cellValueConverter the cell value converter.
     * @param columnNameConverter the column name converter.
     * @return true
     * @throws IOException files exception
     */
    public static boolean export(TableScrollPane tableScrollPane, OutputStream stream, int firstRow, int firstColumn, int numOfRows, int numOfColumns, boolean header, ValueConverter cellValueConverter, StringConverter columnNameConverter) throws IOException {
        return export(tableScrollPane, stream, firstRow, firstColumn, numOfRows, numOfColumns, header, cellValueConverter, columnNameConverter, ',');
    }

    /**
     * Exports a TableScrollPane to a csv stream.
     *
     * @param tableScrollPane   the TableScrollPane
     * @param stream            the stream.
     * @param firstRow          first row in TableScrollPane to be exported
     * @param firstColumn       first column in TableScrollPane to be exported
     * @param numOfRows         number of rows to be exported
     * @param numOfColumns      number of columns to be exported
     * @param header            header included or not.
     * @param cellValueConverter the cell value converter.
     * @param columnNameConverter the column name converter.
     * @param separator         separator char
     * @return true
     * @throws IOException files exception
     */
    public static boolean export(TableScrollPane tableScrollPane, OutputStream stream, int firstRow, int firstColumn, int numOfRows, int numOfColumns, boolean header, ValueConverter cellValueConverter, StringConverter columnNameConverter, char separator) throws IOException {
        // The caller owns the stream. It is flushed but not closed here, so the caller can keep
        // writing to it.
        exportToCsv(tableScrollPane, stream, firstRow, firstColumn, numOfRows, numOfColumns, header, cellValueConverter, columnNameConverter, separator, Charset.defaultCharset().name());
        return true;
    }

    /**
     * Exports a TableScrollPane to a csv stream.
     *
     * @param tableScrollPane the TableScrollPane
     * @param stream          the stream
     * @param config          configurations
     * @return true
     * @throws IOException files exception
     */
    public static boolean export(TableScrollPane tableScrollPane, OutputStream stream, CsvTableUtils.CsvTableExportConfig config) throws IOException {
        exportToCsv(tableScrollPane, stream, config);
        return true;
    }

    /**
     * for tableScrollPane, get  max number of header rows in the tableScrollPane
     * @param tableScrollPane tableScrollPane
     * @return max number of header rows in the tableScrollPane
     */
    private static int getMaxHeaderRowCount(TableScrollPane tableScrollPane) {
        // Starting at 1 gives a pane without nested headers one header line.
        int maxRows = 1;
        if (tableScrollPane.getRowHeaderTable() != null && tableScrollPane.getRowHeaderTable().getTableHeader() instanceof NestedTableHeader) {
            int rowsR = ((NestedTableHeader) tableScrollPane.getRowHeaderTable().getTableHeader()).getRowCount();
            if (rowsR >= maxRows) {
                maxRows = rowsR;
            }
        }
        if (tableScrollPane.getMainTable() != null && tableScrollPane.getMainTable().getTableHeader() instanceof NestedTableHeader) {
            int rowsM = ((NestedTableHeader) tableScrollPane.getMainTable().getTableHeader()).getRowCount();
            if (rowsM >= maxRows) {
                maxRows = rowsM;
            }
        }
        if (tableScrollPane.getRowFooterTable() != null && tableScrollPane.getRowFooterTable().getTableHeader() instanceof NestedTableHeader) {
            int rowsF = ((NestedTableHeader) tableScrollPane.getRowFooterTable().getTableHeader()).getRowCount();
            if (rowsF >= maxRows) {
                maxRows = rowsF;
            }
        }
        return maxRows;
    }
}
