/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.GroupTableHeader (commercial, not served by any
 * registry): the header of a grouped table.
 */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.table.TableColumnModel;

public class GroupTableHeader extends NestedTableHeader {
	private Insets margin = new Insets(4, 4, 4, 4);
	private Color groupAreaBackground;
	private Color groupAreaForeground;
	private Font labelFont;
	private boolean connectionLineVisible = true;
	private int verticalIndention = -1;
	private int labelHeight;
	private int rollOverGroupColumn = -1;
	private int[] groupedWidths = new int[0];

	public GroupTableHeader() {
	}

	public GroupTableHeader(TableColumnModel model) {
		super(model);
	}

	/** The grouping model under the table's model, or null when the table is not grouped. */
	public GroupModelProvider getGroupTableModel() {
		return getTable() == null ? null : (GroupModelProvider) TableModelWrapperUtils.getActualTableModel(getTable().getModel(), GroupModelProvider.class);
	}

	/** The next order of a group column clicked in the header: unsorted or descending to ascending, ascending to descending. */
	public int toggleSortOrder(int order) {
		return order == DefaultGroupTableModel.SORT_GROUP_COLUMN_ASCENDING ? DefaultGroupTableModel.SORT_GROUP_COLUMN_DESCENDING
				: DefaultGroupTableModel.SORT_GROUP_COLUMN_ASCENDING;
	}

	/** The space around the group cells in the group area above the column headers. */
	public Insets getMargin() {
		return margin;
	}

	/** Null: the delegate paints the group area in the header's background. */
	public Color getGroupAreaBackground() {
		return groupAreaBackground;
	}

	public Color getGroupAreaForeground() {
		return groupAreaForeground;
	}

	public Font getLabelFont() {
		return labelFont;
	}

	/** Whether the group area is shown above the column headers: this stand-in shows none. */
	public boolean isGroupHeaderEnabled() {
		return false;
	}

	public boolean isConnectionLineVisible() {
		return connectionLineVisible;
	}

	/** How far each group cell overlaps the one before it; negative means half its height. */
	public int getVerticalIndention() {
		return verticalIndention;
	}

	/** The height of the prompt in an empty group area; 0 or less takes the column header's height. */
	public int getLabelHeight() {
		return labelHeight;
	}

	/** The group cell under the mouse, or -1. */
	public int getRollOverGroupColumn() {
		return rollOverGroupColumn;
	}

	/** The widths of the group cells as last painted, margins included; hit tests use them. */
	public void setGroupedWidths(int[] groupedWidths) {
		this.groupedWidths = groupedWidths == null ? new int[0] : groupedWidths;
	}

	/** The bounds of a group cell as last painted, inside the margins; null if there is no such cell. */
	public Rectangle getGroupedHeaderRect(int groupColumn) {
		if (groupColumn < 0 || groupColumn >= groupedWidths.length) {
			return null;
		}
		int x = 0;
		for (int i = 0; i < groupColumn; i++) {
			x += groupedWidths[i];
		}
		int width = groupedWidths[groupColumn] - margin.left - margin.right;
		int height = getActualHeaderY() - margin.top - margin.bottom;
		if (!getComponentOrientation().isLeftToRight()) {
			x = getWidth() - x - groupedWidths[groupColumn];
		}
		return new Rectangle(x + margin.left, margin.top, width, height);
	}

	/** The group cell holding the point, or -1. */
	public int groupedColumnAtPoint(Point point) {
		for (int i = 0; i < groupedWidths.length; i++) {
			Rectangle rect = getGroupedHeaderRect(i);
			if (rect != null && rect.contains(point)) {
				return i;
			}
		}
		return -1;
	}

	/** A text of the grid classes' resources. */
	public String getResourceString(String key) {
		return GridResource.getResourceBundle(getLocale()).getString(key);
	}
}
