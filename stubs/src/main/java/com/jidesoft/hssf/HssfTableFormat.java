/*
 * Stand-in for JIDE's com.jidesoft.hssf.HssfTableFormat (commercial, not served by any registry):
 * what an Excel export writes and where: the cells of the table, where they go in the sheet, the header, converters, customizer and frozen panes.
 */
package com.jidesoft.hssf;

import com.jidesoft.swing.StringConverter;

public class HssfTableFormat {
	private int firstRow;
	private int firstColumn;
	private int numberOfRows = -1;
	private int numberOfColumns = -1;
	private boolean freezePanes;
	private CellValueConverter cellValueConverter;
	private StringConverter columnNameConverter;
	private POICustomizer poiCustomizer;

	/** The first table row exported. */
	public int getFirstRow() {
		return firstRow;
	}

	public void setFirstRow(int firstRow) {
		this.firstRow = firstRow;
	}

	/** The first table column exported. */
	public int getFirstColumn() {
		return firstColumn;
	}

	public void setFirstColumn(int firstColumn) {
		this.firstColumn = firstColumn;
	}

	/** How many rows are exported; -1 for all. */
	public int getNumberOfRows() {
		return numberOfRows;
	}

	public void setNumberOfRows(int numberOfRows) {
		this.numberOfRows = numberOfRows;
	}

	/** How many columns are exported; -1 for all. */
	public int getNumberOfColumns() {
		return numberOfColumns;
	}

	public void setNumberOfColumns(int numberOfColumns) {
		this.numberOfColumns = numberOfColumns;
	}

	/** The sheet row the export starts at: the first. */
	public int getStartRow() {
		return 0;
	}

	/** The sheet column the export starts at: the first. */
	public int getStartColumn() {
		return 0;
	}

	/** The column names are written above the cells. */
	public boolean isIncludeTableHeader() {
		return true;
	}

	/** Whether the header rows (and side columns) stay in view when the sheet scrolls. */
	public boolean isFreezePanes() {
		return freezePanes;
	}

	public void setFreezePanes(boolean freezePanes) {
		this.freezePanes = freezePanes;
	}

	public CellValueConverter getCellValueConverter() {
		return cellValueConverter;
	}

	public void setCellValueConverter(CellValueConverter cellValueConverter) {
		this.cellValueConverter = cellValueConverter;
	}

	public StringConverter getColumnNameConverter() {
		return columnNameConverter;
	}

	public void setColumnNameConverter(StringConverter columnNameConverter) {
		this.columnNameConverter = columnNameConverter;
	}

	public POICustomizer getPOICustomizer() {
		return poiCustomizer;
	}

	public void setPOICustomizer(POICustomizer poiCustomizer) {
		this.poiCustomizer = poiCustomizer;
	}
}
