/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.ListPopupPanel (commercial, not served by any
 * registry): a popup choosing one item from a list (used by the list combo boxes).
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ComboBoxModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

class ListPopupPanel extends PopupPanel {
	private final JList<Object> list;

	ListPopupPanel(ComboBoxModel<?> model) {
		list = new JList<Object>(toArray(model));
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				if (list.getSelectedValue() != null) {
					ListPopupPanel.super.setSelectedObject(list.getSelectedValue());
				}
			}
		});
		add(new JScrollPane(list), BorderLayout.CENTER);
		setDefaultFocusComponent(list);
	}

	private static Object[] toArray(ComboBoxModel<?> model) {
		Object[] items = new Object[model.getSize()];
		for (int i = 0; i < items.length; i++) {
			items[i] = model.getElementAt(i);
		}
		return items;
	}

	void setCellRenderer(ListCellRenderer<Object> renderer) {
		list.setCellRenderer(renderer);
	}

	public void setSelectedObject(Object object) {
		list.setSelectedValue(object, true);
		super.setSelectedObject(object);
	}
}
