/*
 * Stand-in for JIDE's com.jidesoft.margin.RowMarginSupport (commercial, not served by any registry):
 * the rows of the component a row margin stands beside: how many, where, how high.
 */
package com.jidesoft.margin;

public interface RowMarginSupport extends MarginSupport {
	int getRowCount();

	int getRowHeight(int row);

	/** The row at the position in the margin (pixels from the top of the visible part). */
	int positionToRow(int position);

	/** Where the row starts in the margin. */
	int rowToPosition(int row);

	void scrollTo(int fromRow, int toRow, boolean select);

	/** Pixels to move text down to meet the component's baseline. */
	int getBaselineAdjustment();

	/** The row of the model shown at the visual row. */
	int visualRowToActualRow(int row);
}
