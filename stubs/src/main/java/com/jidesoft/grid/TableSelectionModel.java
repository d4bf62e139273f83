/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TableSelectionModel (commercial, not served by any registry):
 * a selection of single cells, not of whole rows or columns, with anchor and lead cells.
 */
package com.jidesoft.grid;

import java.awt.Point;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps the selected cells as Points with x the column and y the row, each cell once. The anchor
 * moves only by setAnchorSelection, and the lead by moveLeadSelection or by adding a new cell.
 * Listeners hear of changes except anchor moves; nothing is sent while value adjusting is on, and
 * turning it off always fires once.
 */
public class TableSelectionModel {
	private final Set<Point> cells = new LinkedHashSet<Point>();
	private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();
	private int anchorRow = -1;
	private int anchorColumn = -1;
	private int leadRow = -1;
	private int leadColumn = -1;
	private boolean valueAdjusting;

	public boolean isSelectionEmpty() {
		return cells.isEmpty();
	}

	public boolean isSelected(int row, int column) {
		return cells.contains(new Point(column, row));
	}

	public void addSelection(int row, int column) {
		if (cells.add(new Point(column, row))) {
			leadRow = row;
			leadColumn = column;
			fire();
		}
	}

	public void removeSelection(int row, int column) {
		if (cells.remove(new Point(column, row))) {
			fire();
		}
	}

	public void clearSelection() {
		if (!cells.isEmpty()) {
			cells.clear();
			fire();
		}
	}

	public void setAnchorSelection(int row, int column) {
		anchorRow = row;
		anchorColumn = column;
	}

	public void moveLeadSelection(int row, int column) {
		leadRow = row;
		leadColumn = column;
		fire();
	}

	public int getAnchorRowIndex() {
		return anchorRow;
	}

	public int getAnchorColumnIndex() {
		return anchorColumn;
	}

	public int getLeadRowIndex() {
		return leadRow;
	}

	public int getLeadColumnIndex() {
		return leadColumn;
	}

	public int getMinSelectedRowIndex() {
		int min = -1;
		for (Point p : cells) {
			min = min < 0 ? p.y : Math.min(min, p.y);
		}
		return min;
	}

	public int getMaxSelectedRowIndex() {
		int max = -1;
		for (Point p : cells) {
			max = Math.max(max, p.y);
		}
		return max;
	}

	public int getMinSelectedColumnIndex() {
		int min = -1;
		for (Point p : cells) {
			min = min < 0 ? p.x : Math.min(min, p.x);
		}
		return min;
	}

	public int getMaxSelectedColumnIndex() {
		int max = -1;
		for (Point p : cells) {
			max = Math.max(max, p.x);
		}
		return max;
	}

	public boolean isValueAdjusting() {
		return valueAdjusting;
	}

	/** While adjusting, listeners are told once, when adjusting ends. */
	public void setValueAdjusting(boolean valueAdjusting) {
		this.valueAdjusting = valueAdjusting;
		if (!valueAdjusting) {
			fire();
		}
	}

	public void addChangeListener(ChangeListener listener) {
		listeners.add(listener);
	}

	public void removeChangeListener(ChangeListener listener) {
		listeners.remove(listener);
	}

	private void fire() {
		if (valueAdjusting) {
			return;
		}
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : new ArrayList<ChangeListener>(listeners)) {
			l.stateChanged(e);
		}
	}
}
