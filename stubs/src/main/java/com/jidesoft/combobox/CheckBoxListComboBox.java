/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.CheckBoxListComboBox (commercial, not served
 * by any registry): a combo box choosing several values from a check box list.
 */
package com.jidesoft.combobox;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.DefaultArrayConverter;
import com.jidesoft.converter.ObjectConverter;

import java.util.Vector;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/**
 * A combo box whose value is an Object[] of checked items: its editor text is written and parsed
 * by a converter that defaults to "; "-separated strings (blank text reads as an empty array), and
 * its popup is a CheckBoxListChooserPanel over the model with the default OK and Cancel actions.
 */
public class CheckBoxListComboBox extends AbstractComboBox {
	private ComboBoxModel<?> model;
	private ObjectConverter converter = new DefaultArrayConverter("; ", String.class);

	public CheckBoxListComboBox() {
		this(new Object[0]);
	}

	public CheckBoxListComboBox(Object[] items) {
		this(new DefaultComboBoxModel<Object>(items));
	}

	public CheckBoxListComboBox(Vector<?> items) {
		this(new DefaultComboBoxModel<Object>(new Vector<Object>(items)));
	}

	public CheckBoxListComboBox(ComboBoxModel<?> model) {
		setType(Object[].class);
		initComponent(model);
	}

	protected void initComponent(ComboBoxModel<?> model) {
		this.model = model;
		initComponent();
	}

	public ComboBoxModel<?> getModel() {
		return model;
	}

	public ObjectConverter getConverter() {
		return converter;
	}

	/** Sets how the checked values are written in the editor and read back from it. */
	public void setConverter(ObjectConverter converter) {
		this.converter = converter;
		if (getEditor() != null) {
			getEditor().setItem(getSelectedObjects());
		}
	}

	protected String toText(Object item) {
		return item == null ? "" : converter.toString(item, getConverterContext());
	}

	public EditorComponent createEditorComponent() {
		return new DefaultTextFieldEditorComponent(Object[].class) {
			public Object getItem() {
				String text = getTextField().getText();
				return text.trim().length() == 0 ? new Object[0] : converter.fromString(text, getConverterContext());
			}
		};
	}

	/** The checked values. */
	public Object[] getSelectedObjects() {
		Object item = getSelectedItem();
		return item instanceof Object[] ? (Object[]) item : item == null ? new Object[0] : new Object[] { item };
	}

	public void setSelectedObjects(Object[] objects) {
		setSelectedItem(objects);
	}

	public void setSelectedIndex(int index) {
		setSelectedObjects(index < 0 ? new Object[0] : new Object[] { model.getElementAt(index) });
	}

	protected MultiSelectListChooserPanel createListChooserPanel(ComboBoxModel<?> model, Class<?> type, ConverterContext converterContext) {
		return new CheckBoxListChooserPanel(model, type, converterContext, getDialogOKAction(), getDialogCancelAction());
	}

	public PopupPanel createPopupComponent() {
		return createListChooserPanel(model, getType(), getConverterContext());
	}

	/** Hook for the list the popup shows; the combo itself adds nothing to it. */
	protected void setupList(javax.swing.JList<?> list) {
	}

	protected Action getDialogOKAction() {
		return getDefaultOKAction();
	}

	protected Action getDialogCancelAction() {
		return getDefaultCancelAction();
	}
}
