/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.ListComboBox (commercial, not served by any
 * registry): a combo box choosing from a list.
 */
package com.jidesoft.combobox;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ListCellRenderer;

public class ListComboBox extends AbstractComboBox {
	private ComboBoxModel<Object> model;

	public ListComboBox() {
		this(new DefaultComboBoxModel<Object>());
	}

	public ListComboBox(Object[] items) {
		this(new DefaultComboBoxModel<Object>(items));
	}

	public ListComboBox(Object[] items, Class<?> type) {
		this(new DefaultComboBoxModel<Object>(items), type);
	}

	public ListComboBox(ComboBoxModel<?> model, Class<?> type) {
		this(model);
		setType(type);
	}

	private ListCellRenderer<Object> renderer = new DefaultListCellRenderer();

	public ListCellRenderer<Object> getRenderer() {
		return renderer;
	}

	/** The renderer of the items in the popup list. */
	@SuppressWarnings("unchecked")
	public void setRenderer(ListCellRenderer<?> renderer) {
		this.renderer = (ListCellRenderer<Object>) renderer;
	}

	public ListComboBox(Vector<?> items) {
		this(new DefaultComboBoxModel<Object>(new Vector<Object>(items)));
	}

	@SuppressWarnings("unchecked")
	public ListComboBox(ComboBoxModel<?> model) {
		this.model = (ComboBoxModel<Object>) model;
		setEditable(false);
		initComponent();
		if (model.getSelectedItem() != null) {
			setSelectedItem(model.getSelectedItem(), false);
		}
	}

	/** Builds the combo box again over another model. */
	@SuppressWarnings("unchecked")
	protected void initComponent(ComboBoxModel<?> model) {
		this.model = (ComboBoxModel<Object>) model;
		initComponent();
	}

	public ComboBoxModel<Object> getModel() {
		return model;
	}

	public EditorComponent createEditorComponent() {
		return new DefaultTextFieldEditorComponent(getType());
	}

	public PopupPanel createPopupComponent() {
		ListPopupPanel panel = new ListPopupPanel(model);
		panel.setCellRenderer(renderer);
		return panel;
	}

	public void setSelectedItem(Object item, boolean fireEvent) {
		if (model != null) {
			model.setSelectedItem(item);
		}
		super.setSelectedItem(item, fireEvent);
	}

	public int getSelectedIndex() {
		Object item = getSelectedItem();
		for (int i = 0; i < model.getSize(); i++) {
			if (item == null ? model.getElementAt(i) == null : item.equals(model.getElementAt(i))) {
				return i;
			}
		}
		return -1;
	}

	public void setSelectedIndex(int index) {
		setSelectedItem(index < 0 ? null : model.getElementAt(index));
	}
}
