package com.cisco.gui.swing.components;

import com.cisco.ui.widgets.SubnetMaskComboBox;

/**
 * An editable list of the standard subnet masks: a SubnetMaskComboBox under the name the
 * screens use, with their names for filling, choosing and reading the mask.
 */
public class NetmaskField extends SubnetMaskComboBox {

	public NetmaskField() {
		super();
	}

	/** Fills the list with the standard masks again. */
	public void loadMasks() {
		resetMasks();
	}

	public void initMasks() {
		resetMasks();
	}

	public void initMaskList() {
		resetMasks();
	}

	public void loadDefaults() {
		resetMasks();
	}

	public void initialize() {
		resetMasks();
	}

	public void prepare() {
		resetMasks();
	}

	public void refresh() {
		resetMasks();
	}

	public void resetMask() {
		resetMasks();
	}

	public void initEditor() {
		setEditable(true);
	}

	/** Selects the first mask of the list. */
	public void selectDefaultMask() {
		if (getItemCount() > 0) {
			setSelectedIndex(0);
		}
	}

	public void clearValue() {
		setText("");
	}
}
