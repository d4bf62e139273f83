/*
 * Ties one endpoint attribute to a row of three controls (a check box, an operation combo box and
 * a value component) and moves the attribute's data between those controls and an
 * EndpointAttribute. The check box gates the row: its item listener enables or disables the other
 * two controls, validate skips unchecked rows, and saveTo writes the value only when the row is
 * checked and clears it otherwise. loadFrom checks the row only when the attribute holds a
 * non-empty value.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.accesspolicy.EndpointAttribute;
import com.cisco.pdm.ui.InputValidator;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

class AttributeRow
{
    protected String attributeName;
    protected JCheckBox checkBox;
    protected JComboBox comboBox;
    protected JComponent valueComponent;

    // Create an attribute row with the specified check box and value component
    // UI and an operation combobox.
    AttributeRow(String attributeName, JCheckBox checkBox,
                 JComboBox comboBox, JComponent valueComponent)
    {
        this.attributeName = attributeName;
        this.checkBox = checkBox;
        this.comboBox = comboBox;
        this.valueComponent = valueComponent;
        // Both controls start disabled and follow the check box only through the listener below,
        // so a check box that is already selected here leaves them disabled.
        comboBox.setEnabled(false);
        valueComponent.setEnabled(false);

        // The value component is named after the check box label without its trailing colon, e.g.
        // "Version:" becomes "Version".
        valueComponent.setName(stripTrailingColon(checkBox.getText()));

        this.checkBox.addItemListener(
            new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // A state change of 1 is ItemEvent.SELECTED, so checking the box enables both
                // controls and unchecking disables them.
                boolean enable = 1 == e.getStateChange();
                comboBox.setEnabled(enable);
                valueComponent.setEnabled(enable);
                valueComponent.requestFocus();      // Move focus to the value component
            }
        }
            );
    }

    String getAttributeName()
    {
        return attributeName;
    }

    boolean isChecked()
    {
        return checkBox.isSelected();
    }

    void setChecked(boolean b)
    {
        checkBox.setSelected(b);
    }

    void setCheckEnabled(boolean b)
    {
        checkBox.setEnabled(b);
    }

    protected String getValue()
    {
        // A text field gives its trimmed text, a combo box gives its selected item's string, and
        // any other component gives null.
        return (valueComponent instanceof JTextField)
            ? ((JTextField)valueComponent).getText().trim()
            : (valueComponent instanceof JComboBox)
            ? ((JComboBox)valueComponent).getSelectedItem().toString()
            : (String)null;
    }

    protected void setValue(String value)
    {
        if(valueComponent instanceof JTextField)
            ((JTextField)valueComponent).setText(value);
        else if(valueComponent instanceof JComboBox)
            ((JComboBox)valueComponent).setSelectedItem(value);
   }

    String getComboValue()
    {
        return comboBox.getSelectedItem().toString();
    }

    void setComboValue(String value)
    {
        comboBox.setSelectedItem(value);
    }

    void addTo(FormBuilder b)
    {
        b.appendTriple(checkBox, comboBox, valueComponent);
    }

    void setRowVisible(boolean visible)
    {
        checkBox.setVisible(visible);
        comboBox.setVisible(visible);
        valueComponent.setVisible(visible);
    }

    //Validate the attribute value of a checked row
    boolean validate(){
	// An unchecked row always passes, since saveTo does not store its value.
	if(checkBox.isSelected() == false)
	   return true;
	else
	    return InputValidator.validateInputField(this, valueComponent, 64, 7);
    }
    /**
     * Trims, then drops one colon only if it is the last character: " IP: " gives "IP", while
     * "a:b" is returned unchanged.
     */
    private static String stripTrailingColon(String s)
    {
        s = s.trim();
        int i = s.lastIndexOf(':');
        if(i == s.length() - 1)
            s = s.substring(0, i);
        return s;
    }

    //load values from EndPointAttribute Object to AttributeRow
    void loadFrom(EndpointAttribute attr){
	//Get the value using corresponding Method of EndPointAttribute Object
	String value = attr.getType(getAttributeName()).equals("array")
	    ? attr.getKey(getAttributeName())
	    : attr.getValue(getAttributeName());

	// Array-type attributes were read from their key above; a null or empty result leaves the row
	// as it was.
	if (value == null || value.length() == 0)
	    return;

	// Checking first fires the listener when the state changes, so the controls are enabled before
	// they are filled.
	setChecked(true);
	setComboValue(attr.getOperation(getAttributeName()));
	setValue(value);
    }

    void saveTo(EndpointAttribute attr){
	if (isChecked())
	{
	    // For array types the entered text goes to the key and the value is set to "true"; other
	    // types store the text as the value.
	    if (attr.getType(getAttributeName()).equals("array"))
	    {
		attr.setKey(getAttributeName(), getValue());
		attr.setValue(getAttributeName(), "true");
	    }
	    else
	    {
		attr.setValue(getAttributeName(), getValue());
	    }
	    // The operation is written only for checked rows.
	    attr.setOperation(getAttributeName(), getComboValue());
	}
	else
	{
	    // Unchecking clears the value, and the key for array types. The operation is left as it was.
	    if (attr.getType(getAttributeName()).equals("array"))
		attr.setKey(getAttributeName(), "");
	    attr.setValue(getAttributeName(), "");
	}
    }

}
