/*
 * Stand-in for JIDE's com.jidesoft.combobox.AbstractComboBoxSearchable (commercial, not served by any registry):
 * the base of the searchables of AbstractComboBoxes (jide-oss Searchable): types into the combo box or its editor search its items, optionally with the popup open. Subclasses say which items there are.
 */
package com.jidesoft.combobox;

import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.swing.Searchable;

import java.awt.Component;

public abstract class AbstractComboBoxSearchable extends Searchable {
	public AbstractComboBoxSearchable(AbstractComboBox comboBox) {
		super(comboBox);
		Component editor = editorComponent();
		if (editor != null && _keyListener != null) {
			editor.addKeyListener(_keyListener);
		}
	}

	private Component editorComponent() {
		AbstractComboBox comboBox = getComboBox();
		return comboBox == null || comboBox.getEditor() == null ? null : comboBox.getEditor().getEditorComponent();
	}

	@Override
	public void uninstallListeners() {
		Component editor = editorComponent();
		if (editor != null && _keyListener != null) {
			editor.removeKeyListener(_keyListener);
		}
		super.uninstallListeners();
	}

	public AbstractComboBox getComboBox() {
		return (AbstractComboBox) _component;
	}

	/** The popup is opened while searching, to show the matches. */
	public boolean isShowPopupDuringSearching() {
		return true;
	}

	/** The popup is not reopened at each match. */
	public boolean isRefreshPopupDuringSearching() {
		return false;
	}

	/** The item as the combo box writes it (its converter, else the jide-oss converter for its type). */
	@Override
	protected String convertElementToString(Object element) {
		if (element == null) {
			return "";
		}
		AbstractComboBox comboBox = getComboBox();
		if (comboBox.getConverter() != null) {
			return comboBox.getConverter().toString(element, comboBox.getConverterContext());
		}
		return ObjectConverterManager.toString(element, element.getClass(), comboBox.getConverterContext());
	}
}
