/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TableModelWrapperUtils: maps rows through a chain
 * of TableModelWrappers (sorting, filtering) and finds a model inside the chain.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public class TableModelWrapperUtils {
	/** The innermost model below every wrapper. */
	/** How many rows under the row (at every level) the model shows. */
	public static int getVisibleChildrenCount(TableModel model, Row row) {
		return TreeTableUtils.getDescendantCount(model, row, false, false);
	}

	public static TableModel getActualTableModel(TableModel model) {
		while (model instanceof TableModelWrapper) {
			model = ((TableModelWrapper) model).getActualModel();
		}
		return model;
	}

	/** The first model in the chain (the given one included) that is an instance of the class; null if none. */
	public static TableModel getActualTableModel(TableModel model, Class<?> type) {
		while (model != null) {
			if (type.isInstance(model)) {
				return model;
			}
			model = model instanceof TableModelWrapper ? ((TableModelWrapper) model).getActualModel() : null;
		}
		return null;
	}

	/** The row of the innermost model shown at the given row of the outer model; -1 if none. */
	public static int getActualRowAt(TableModel model, int rowIndex) {
		while (model instanceof TableModelWrapper && rowIndex >= 0) {
			rowIndex = ((TableModelWrapper) model).getActualRowAt(rowIndex);
			model = ((TableModelWrapper) model).getActualModel();
		}
		return rowIndex;
	}

	/** The row of the given inner model shown at the given row of the outer model; -1 if none. */
	public static int getActualRowAt(TableModel model, int rowIndex, TableModel innerModel) {
		while (model != innerModel && model instanceof TableModelWrapper && rowIndex >= 0) {
			rowIndex = ((TableModelWrapper) model).getActualRowAt(rowIndex);
			model = ((TableModelWrapper) model).getActualModel();
		}
		return rowIndex;
	}

	/** The row of the first model of the given class in the chain shown at the given row; -1 if none. */
	public static int getActualRowAt(TableModel model, int rowIndex, Class<?> type) {
		while (!type.isInstance(model) && model instanceof TableModelWrapper && rowIndex >= 0) {
			rowIndex = ((TableModelWrapper) model).getActualRowAt(rowIndex);
			model = ((TableModelWrapper) model).getActualModel();
		}
		return rowIndex;
	}

	public static int[] getActualRowsAt(TableModel model, int[] rowIndexes, boolean sort) {
		int[] rows = new int[rowIndexes.length];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = getActualRowAt(model, rowIndexes[i]);
		}
		if (sort) {
			java.util.Arrays.sort(rows);
		}
		return rows;
	}

	/** The row of the outer model showing the given row of the innermost model; -1 if hidden. */
	public static int getRowAt(TableModel model, int actualRowIndex) {
		if (model instanceof TableModelWrapper) {
			int inner = getRowAt(((TableModelWrapper) model).getActualModel(), actualRowIndex);
			return inner < 0 ? -1 : ((TableModelWrapper) model).getVisualRowAt(inner);
		}
		return actualRowIndex;
	}

	/** The row of the outer model showing the given row of the inner model; -1 if hidden. */
	public static int getRowAt(TableModel model, TableModel innerModel, int actualRowIndex) {
		if (model != innerModel && model instanceof TableModelWrapper) {
			int inner = getRowAt(((TableModelWrapper) model).getActualModel(), innerModel, actualRowIndex);
			return inner < 0 ? -1 : ((TableModelWrapper) model).getVisualRowAt(inner);
		}
		return actualRowIndex;
	}

	/** The column of the innermost model shown at the given column; only column wrappers move columns. */
	public static int getActualColumnAt(TableModel model, int columnIndex) {
		return getActualColumnAt(model, columnIndex, null);
	}

	/** The column of the given inner model (null: the innermost) shown at the given column. */
	public static int getActualColumnAt(TableModel model, int columnIndex, TableModel innerModel) {
		while (model != innerModel && columnIndex >= 0) {
			if (model instanceof ColumnTableModelWrapper) {
				columnIndex = ((ColumnTableModelWrapper) model).getActualColumnAt(columnIndex);
				model = ((ColumnTableModelWrapper) model).getActualModel();
			} else if (model instanceof TableModelWrapper) {
				model = ((TableModelWrapper) model).getActualModel();
			} else {
				break;
			}
		}
		return columnIndex;
	}

	/** The column of the outer model showing the given column of the innermost model; -1 if hidden. */
	public static int getColumnAt(TableModel model, int actualColumnIndex) {
		if (model instanceof ColumnTableModelWrapper) {
			int inner = getColumnAt(((ColumnTableModelWrapper) model).getActualModel(), actualColumnIndex);
			return inner < 0 ? -1 : ((ColumnTableModelWrapper) model).getVisualColumnAt(inner);
		}
		if (model instanceof TableModelWrapper) {
			return getColumnAt(((TableModelWrapper) model).getActualModel(), actualColumnIndex);
		}
		return actualColumnIndex;
	}

	/** The column of the outer model showing the given column of the inner model; -1 if hidden. */
	public static int getColumnAt(TableModel model, TableModel innerModel, int actualColumnIndex) {
		if (model == innerModel) {
			return actualColumnIndex;
		}
		if (model instanceof ColumnTableModelWrapper) {
			int inner = getColumnAt(((ColumnTableModelWrapper) model).getActualModel(), innerModel, actualColumnIndex);
			return inner < 0 ? -1 : ((ColumnTableModelWrapper) model).getVisualColumnAt(inner);
		}
		if (model instanceof TableModelWrapper) {
			return getColumnAt(((TableModelWrapper) model).getActualModel(), innerModel, actualColumnIndex);
		}
		return actualColumnIndex;
	}
}
