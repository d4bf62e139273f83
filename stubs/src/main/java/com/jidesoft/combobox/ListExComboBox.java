/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.ListExComboBox (commercial, not served by any
 * registry): a combo box choosing from a list.
 */
package com.jidesoft.combobox;

import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;

public class ListExComboBox extends ExComboBox {
	private boolean toggleValueOnDoubleClick = true;

	public ListExComboBox() {
		this(new DefaultComboBoxModel<Object>());
	}

	public ListExComboBox(Object[] items) {
		this(new DefaultComboBoxModel<Object>(items), String.class);
	}

	public ListExComboBox(Object[] items, Class<?> type) {
		this(new DefaultComboBoxModel<Object>(items), type);
	}

	public ListExComboBox(Vector<?> items) {
		this(new DefaultComboBoxModel<Object>(new Vector<Object>(items)), String.class);
	}

	public ListExComboBox(ComboBoxModel<?> model) {
		this(model, String.class);
	}

	public ListExComboBox(ComboBoxModel<?> model, Class<?> type) {
		super(model, type);
	}

	public PopupPanel createPopupComponent() {
		return new ListPopupPanel(getModel());
	}

	public boolean isToggleValueOnDoubleClick() {
		return toggleValueOnDoubleClick;
	}

	public void setToggleValueOnDoubleClick(boolean toggle) {
		toggleValueOnDoubleClick = toggle;
	}

	/** Moves the selection to the next (VK_DOWN) or previous item, wrapping around. */
	public void toggleValue(JComponent component, int keyCode) {
		int n = getModel().getSize();
		if (n == 0) {
			return;
		}
		int i = getSelectedIndex();
		setSelectedIndex(keyCode == KeyEvent.VK_UP ? (i <= 0 ? n - 1 : i - 1) : (i + 1) % n);
	}
}
