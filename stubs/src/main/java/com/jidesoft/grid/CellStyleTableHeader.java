/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.CellStyleTableHeader (commercial, not served by
 * any registry): a header whose cells may have a CellStyle.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.table.TableColumnModel;

public class CellStyleTableHeader extends SortableTableHeader {
	public CellStyleTableHeader() {
	}

	public CellStyleTableHeader(TableColumnModel model) {
		super(model);
	}

	/** Prepares a header cell's renderer before it paints: the header's orientation. */
	public void customizeRendererComponent(Component rendererComponent, int headerRowIndex, int columnIndex, Rectangle cellRect) {
		rendererComponent.applyComponentOrientation(getComponentOrientation());
	}

	/** Undoes customizeRendererComponent after painting; nothing to undo here. */
	public void releaseRendererComponent(Component rendererComponent, int headerRowIndex, int columnIndex, Rectangle cellRect) {
	}

	/** The view column under the point, as JTableHeader finds it (this header has one row of cells). */
	public int originalColumnAtPoint(Point point) {
		return columnAtPoint(point);
	}

	/** The y where the column cells start; this header has nothing above them. */
	public int getActualHeaderY() {
		return 0;
	}

	/** The cursor shown over the header outside column edges. */
	public Cursor getDefaultCursor() {
		return Cursor.getDefaultCursor();
	}
}
