/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.MultiSelectListChooserPanel (commercial, not
 * served by any registry): a popup choosing several values from a list.
 */
package com.jidesoft.combobox;

import javax.swing.ListCellRenderer;

import com.jidesoft.converter.ConverterContext;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class MultiSelectListChooserPanel extends ButtonPopupPanel {
	private final ComboBoxModel<?> model;
	protected final Class<?> _type;
	protected final ConverterContext _converterContext;
	protected JList<?> _list;

	public MultiSelectListChooserPanel(ComboBoxModel<?> model, Class<?> type, ConverterContext converterContext, Action okAction, Action cancelAction) {
		super(okAction, cancelAction);
		this.model = model;
		_type = type;
		_converterContext = converterContext;
		initComponents();
	}

	/** Lays out the list and the OK and Cancel buttons. */
	protected void initComponents() {
		_list = createList(model);
		setupList(_list);
		add(new JScrollPane(_list), BorderLayout.CENTER);
		add(createButtonPanel(SwingConstants.RIGHT), BorderLayout.SOUTH);
		setDefaultFocusComponent(_list);
	}

	protected JList<?> createList(ComboBoxModel<?> model) {
		return new JList<Object>(convertComboBoxModelToVector(model));
	}

	protected void setupList(JList<?> list) {
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	protected Vector<Object> convertComboBoxModelToVector(ComboBoxModel<?> model) {
		Vector<Object> items = new Vector<Object>();
		for (int i = 0; i < model.getSize(); i++) {
			items.add(model.getElementAt(i));
		}
		return items;
	}

	/** The chosen values, as an array. */
	public Object getSelectedObject() {
		return _list.getSelectedValuesList().toArray();
	}

	public void setSelectedObject(Object object) {
		_list.clearSelection();
		if (object instanceof Object[]) {
			for (Object o : (Object[]) object) {
				for (int i = 0; i < _list.getModel().getSize(); i++) {
					if (o != null && o.equals(_list.getModel().getElementAt(i))) {
						_list.addSelectionInterval(i, i);
					}
				}
			}
		}
		super.setSelectedObject(object);
	}

	public JList<?> getList() {
		return _list;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void setRenderer(ListCellRenderer renderer) {
		((JList) _list).setCellRenderer(renderer);
	}

	/** How many rows the list shows before it scrolls. */
	public void setMaximumRowCount(int count) {
		_list.setVisibleRowCount(count);
	}
}
