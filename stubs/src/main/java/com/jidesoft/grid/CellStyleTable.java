/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.CellStyleTable: gives each cell's renderer the
 * CellStyle of the table's style provider and of its StyleModel (the model's wins).
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Sets the provider's style first and the model's second, and style priority plays no part in
 * this. A non-null background also makes a JComponent renderer opaque, and a null style from
 * either source changes nothing.
 */
public class CellStyleTable extends CellSpanTable {
	private TableStyleProvider tableStyleProvider;

	public CellStyleTable() {
	}

	public CellStyleTable(TableModel model) {
		super(model);
	}

	public void setTableStyleProvider(TableStyleProvider provider) {
		tableStyleProvider = provider;
		repaint();
	}

	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component comp = super.prepareRenderer(renderer, row, column);
		boolean selected = isCellSelected(row, column);
		if (tableStyleProvider != null) {
			apply(comp, tableStyleProvider.getCellStyleAt(this, row, column), selected);
		}
		TableModel model = getModel();
		if (model instanceof StyleModel && ((StyleModel) model).isCellStyleOn()) {
			apply(comp, ((StyleModel) model).getCellStyleAt(row, convertColumnIndexToModel(column)), selected);
		}
		return comp;
	}

	private void apply(Component comp, CellStyle style, boolean selected) {
		if (style == null) {
			return;
		}
		if (selected) {
			if (style.getSelectionBackground() != null) {
				comp.setBackground(style.getSelectionBackground());
			}
			if (style.getSelectionForeground() != null) {
				comp.setForeground(style.getSelectionForeground());
			}
		} else {
			if (style.getBackground() != null) {
				comp.setBackground(style.getBackground());
				if (comp instanceof JComponent) {
					((JComponent) comp).setOpaque(true);
				}
			}
			if (style.getForeground() != null) {
				comp.setForeground(style.getForeground());
			}
		}
		if (style.getFont() != null) {
			comp.setFont(style.getFont());
		} else if (style.getFontStyle() >= 0 && comp.getFont() != null) {
			comp.setFont(comp.getFont().deriveFont(style.getFontStyle()));
		}
		if (comp instanceof JComponent) {
			JComponent jc = (JComponent) comp;
			if (style.getBorder() != null) {
				jc.setBorder(style.getBorder());
			}
			if (style.getToolTipText() != null) {
				jc.setToolTipText(style.getToolTipText());
			}
		}
		if (comp instanceof JLabel) {
			JLabel label = (JLabel) comp;
			if (style.getHorizontalAlignment() >= 0) {
				label.setHorizontalAlignment(style.getHorizontalAlignment());
			}
			if (style.getVerticalAlignment() >= 0) {
				label.setVerticalAlignment(style.getVerticalAlignment());
			}
			if (style.getIcon() != null) {
				label.setIcon(style.getIcon());
			}
			if (style.getText() != null) {
				label.setText(style.getText());
			}
		}
	}
}
