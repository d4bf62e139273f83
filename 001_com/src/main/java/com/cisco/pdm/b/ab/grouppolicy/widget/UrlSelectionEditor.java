/*
 * Edits a URL string setting as a scheme combobox plus an address field, joining them with :// on
 * save and splitting at the first :// on load. A none entry in the combo stands for the empty
 * string and disables the address field and label. The inherit checkbox drives onCheckChanged,
 * which caches the composed URL in value while inherited and reapplies it when editing resumes;
 * value starts as the default policy's string.
 */
package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyList;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Manages the combobox and textbox binding of a URL setting field (scheme + URL).
 */
public abstract class UrlSelectionEditor extends AbstractCheckBoxBinding {
    protected JComboBox schemeCombo;
    protected JLabel schemeLabel;
    /**
     * Holds the URL while the controls are disabled under inheritance, or the empty string for
     * none.
     */
    protected String value;
    protected JTextComponent addressField;
    private String separator = "://";
    private String noneValue = "--none--";

    public UrlSelectionEditor(JCheckBox anInheritCheckBox,
                              final JComboBox aComboBox,
                              final JLabel aLabel,
                              final JTextField aTextBox,
                              ManagerApplet context) {
        super(anInheritCheckBox, context);
        schemeCombo = aComboBox;
        schemeLabel = aLabel;
        addressField = aTextBox;

        value = ((Setting.StringSetting) selectState(GroupPolicyList.DEFAULT_POLICY)).getString();

        // Keeps the address field and label enabled only while a real scheme is chosen; it runs on
        // every selection and deselection event.
        schemeCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent itemEvent) {
            	if( schemeCombo.getSelectedItem().equals( noneValue ) ){
            		getAddressField().setEditable( false );
            		getAddressField().setEnabled( false );
            		getSchemeLabel().setEnabled( false );
            	}
            	else{
            		getAddressField().setEditable( true );
            		getAddressField().setEnabled( true );
            		getSchemeLabel().setEnabled( true );
            	}
            }
        });
        addComponent(schemeCombo);
        addComponent(aLabel);
        addComponent(addressField);
    }

    protected void applyValue(String value){
	    if(value == null || value.equals("") ){
	    	schemeCombo.setSelectedItem( noneValue );
	    	addressField.setEditable( false );
    		addressField.setEnabled( false );
    		schemeLabel.setEnabled( false );
	    }
	    else{
	    	// The scheme is matched by equality with the combo items; for a non-editable combo, a
	    	// scheme not in the list leaves the current selection unchanged.
	    	schemeCombo.setSelectedItem( value.split(separator, 2)[0] );
	    	addressField.setText( value.split(separator, 2)[1] );
	    }
    }

    @Override
    public JComponent getCheckBox() {
        if (inheritCheckBox.isSelected()) {
            return super.getCheckBox();
        }
        else {
            return schemeCombo;
        }
    }

    @Override
    protected void onCheckChanged(boolean checked) {
        schemeCombo.setEnabled(!checked);
        schemeLabel.setEnabled(!checked);
        addressField.setEditable(!checked);
        addressField.setEnabled(!checked);
        // While inherited, an empty address leaves value as it was, so the previous URL comes back
        // when the box is unchecked.
        if (checked) {
        	if( schemeCombo.getSelectedItem().equals( noneValue) ){
        		value = "";
        	}
            else if (addressField.getText().trim().length() != 0) {
                value = schemeCombo.getSelectedItem() + "://" + addressField.getText();
            }
        }
        else {
            applyValue(value);
        }
    }

    @Override
    protected void loadState(Setting setting) {
        super.loadState(setting);
        // Everything is re-enabled first, and applyValue then disables the address field again if
        // the value is empty.
        if (!setting.isInherited()) {
            schemeCombo.setEnabled(true);
            schemeLabel.setEnabled(true);
            addressField.setEditable(true);
            addressField.setEnabled(true);
            applyValue( ((Setting.StringSetting) setting).getString() );
        }
    }

    @Override
    protected void saveState(Setting setting) {
        if (!inheritCheckBox.isSelected()) {
        	// Writes the empty string for none; otherwise it writes the scheme, ://, and the
        	// address text untrimmed.
        	if( schemeCombo.getSelectedItem().equals( noneValue ) ){
        		((Setting.StringSetting) setting).setString("");
        	}
            else{
            	((Setting.StringSetting) setting).setString(schemeCombo.getSelectedItem() + "://" + addressField.getText());
            }
        }
        else {
            // Only the inherited case defers to the base class save.
            super.saveState(setting);
        }
    }

    @Override
    protected boolean validateState(Setting setting) {
        if (!inheritCheckBox.isSelected()) {
        	if( schemeCombo.getSelectedItem().equals( noneValue ) ){
        		return true;
        	}
            else if (addressField.getText().trim().length() == 0) {
                // A blank address is rejected only when a real scheme is chosen, and the message
                // uses the field's component name.
                showMessage(addressField.getName() + " can not be empty.");
                addressField.requestFocus();
                return false;
            }
        }
        return true;
    }
    
    //Accessors
    private JLabel getSchemeLabel(){
    	return schemeLabel;
    }
    
    private JTextComponent getAddressField(){
    	return addressField;
    }
}
