/*
 * Combo-box cell editor for a dynamic NAT row whose global pool choices follow the NAT rule
 * carried as the user object of each converter context it is given.
 */
package com.cisco.pdm.address.editor;

import com.cisco.pdm.pdmdata.acl.NatRule;
import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.AbstractComboBoxCellEditor;

@SuppressWarnings("serial")
public class DynamicNatRowCellEditor extends AbstractComboBoxCellEditor {
    
    public static final ConverterContext descriptionContext = new ConverterContext("DynamicNatRow");
    GlobalPoolComboBox comboBox;

    public DynamicNatRowCellEditor() {
	setClickCountToStart(2);
    }
    
    @Override
    public AbstractComboBox createAbstractComboBox() {
	 comboBox = new GlobalPoolComboBox();
	 return comboBox;
    }
    
    @Override
    public void setConverterContext(ConverterContext cxt) {
	super.setConverterContext(cxt);
	// Uses the combo box stored by createAbstractComboBox; a context without a NatRule leaves the
	// box's pool as it was.
	if(cxt != null && cxt.getUserObject() instanceof NatRule) {
	    NatRule nr = (NatRule)cxt.getUserObject();
	    comboBox.setPool(nr);
	}
    }
}
