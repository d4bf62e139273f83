/*
 * A JIDE date combo box whose drop-down button is the default button made non-focusable and
 * transparent, with its enabled state copied from the combo box when the button is created.
 */
package com.cisco.ui.widgets;

import com.jidesoft.combobox.DateComboBox;
import com.jidesoft.combobox.DateModel;

import javax.swing.AbstractButton;

public class FlatDateComboBox  extends DateComboBox {
	public FlatDateComboBox(DateModel model) {
		super(model);
	}
	
	public FlatDateComboBox() {
		super();
	}
	
	public AbstractButton createButtonComponent() {	
       AbstractButton buttonComponent = createDefaultButton();
       buttonComponent.setRequestFocusEnabled(false);
       buttonComponent.setFocusable(false);
       buttonComponent.setEnabled(isEnabled());
       buttonComponent.setOpaque(false);
       return buttonComponent;
       }
}
