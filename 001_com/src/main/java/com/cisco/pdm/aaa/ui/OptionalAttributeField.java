/*
 * Wraps one check box, operator combo and value control as a single optional attribute row and
 * maps it onto the EndpointAttribute entry named by the row. The constructor starts the operator
 * and value disabled, and a listener enables them while the box is selected. readFrom loads a
 * stored entry into the row, writeTo stores the row back, and validate checks the value only when
 * the row is turned on.
 */
package com.cisco.pdm.aaa.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.accesspolicy.EndpointAttribute;
import com.cisco.pdm.ui.FormValidator;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * One optional attribute row. The check box gates the operator and value, and the name is the key
 * used to read and write an EndpointAttribute.
 */
class OptionalAttributeField 
{
    // ---------------------------------------------------------
    //  DATA MEMBERS
    // ---------------------------------------------------------    
    
    protected String attributeName;
    protected JCheckBox enableCheck;
    protected JComboBox operatorCombo;
    protected JComponent valueComponent;
    
    // ---------------------------------------------------------
    //  PUBLIC METHODS
    // ---------------------------------------------------------

    OptionalAttributeField(String name, JCheckBox checkBox, 
                           final JComboBox operator, 
                           final JComponent value) 
    {
        attributeName = name;
        enableCheck = checkBox;
        operatorCombo = operator;
        valueComponent = value;
        // The row starts off and comes on only when the box changes state, which includes a
        // setChecked call made by readFrom.
        operator.setEnabled(false);
        value.setEnabled(false);
        // The value is named after the box label without a trailing colon, e.g. "Username:" gives
        // "Username".
        value.setName (stripLabelColon (checkBox.getText()));

        enableCheck.addItemListener(new ItemListener() 
        {
            @Override
            public void itemStateChanged(ItemEvent e) 
            {
                // 1 is ItemEvent.SELECTED; focus moves to the value even when the row is being
                // turned off.
                boolean  set = (1 == e.getStateChange());
                operator.setEnabled(set);
                value.setEnabled(set);
                value.requestFocus();
            }
        });
    }
    
    String getAttributeName() 
    {
        return attributeName;
    }
        
    boolean isChecked() 
    {
        return enableCheck.isSelected();
    }

    void setChecked(boolean set) 
    {
        enableCheck.setSelected(set);
    }
        
    void setCheckEnabled(boolean set) 
    {
        enableCheck.setEnabled(set);
    }

    /**
     * A text field gives its trimmed text, a combo the string of its selected item, and any other
     * component null.
     */
    protected String getValueText() 
    {
        if (valueComponent instanceof JTextField)
        {
            return ((JTextField)valueComponent).getText().trim();
        }
            
        else
        if (valueComponent instanceof JComboBox)
        {
            // Needs a selected item, so the combo must not be empty when this is read.
            return ((JComboBox)valueComponent).getSelectedItem().toString();
        }
        
        return null;
    }
        
    protected void setValueText(String text) 
    {
        if (valueComponent instanceof JTextField)
        {
            ((JTextField)valueComponent).setText(text);
        }
        
        else
        if (valueComponent instanceof JComboBox)
        {
            ((JComboBox)valueComponent).setSelectedItem(text);
        }
    }
        
    String getOperator() 
    {
        // Needs a selected item in the operator combo.
        return operatorCombo.getSelectedItem().toString();
    }

    void setOperator(String value) 
    {
        operatorCombo.setSelectedItem(value);
    }
        
    void addToForm(ExtendedFormBuilder form) 
    {
        form.appendLineTriple(enableCheck, operatorCombo, valueComponent);
    }
        
    void setFieldsVisible(boolean visible) 
    {
        enableCheck.setVisible(visible);
        operatorCombo.setVisible(visible);
        valueComponent.setVisible(visible);
    }
        
    /**
     * An unchecked row always passes; a checked row is handed to FormValidator with its value
     * component and this row.
     */
    boolean validate() 
    {
        if (!enableCheck.isSelected()) 
        {
            return true;
        }
            
        return FormValidator.validateInputField
                (this, valueComponent, 64, 7);
    }
        
    /**
     * Only a colon in the last position after trimming is removed: "Group Policy: " gives "Group
     * Policy", while "a:b" stays as it is.
     */
    private static String stripLabelColon(String text) 
    {
        String stripped = text.trim();
        int  idx = stripped.lastIndexOf(':');
        if (idx == stripped.length()-1)
        {
            stripped = stripped.substring (0, idx);
        }
        return stripped;
    }
        
    void readFrom(EndpointAttribute epas) 
    {
        String value = null;
            
        // getType must return a type for this name, because equals is called on its result.
        if (epas.getType(getAttributeName()).equals("array"))
        {
            value = epas.getKey(getAttributeName());
        }
            
        else
        {
            value = epas.getValue(getAttributeName());
        }
            
        // A missing or empty value is treated as absent and leaves the row in whatever state it
        // already had, neither checking nor unchecking it.
        if (value == null || value.length() == 0)
        {
            return;
        }
            
        // setChecked fires the item listener, which enables the operator and value before they are
        // filled in.
        setChecked (true);
        setOperator(epas.getOperation(getAttributeName()));
        setValueText(value);
    }
        
    /**
     * For "array" attributes the text goes into the key and the value is set to "true". An
     * unchecked row writes an empty value (and an empty key for "array"), which readFrom treats
     * as absent, and its operator is
     * left unchanged.
     */
    void writeTo(EndpointAttribute epas) 
    {
        if (isChecked()) 
        {
            // Relies on getType returning a type for this name, as readFrom does.
            if (epas.getType(getAttributeName()).equals("array"))
            {
               epas.setKey(getAttributeName(), getValueText());
               epas.setValue(getAttributeName(), "true");
            }
            else
            {
               epas.setValue(getAttributeName(), getValueText());
            }

            epas.setOperation(getAttributeName(), getOperator());
        }
         
        else
        {
            if (epas.getType(getAttributeName()).equals("array"))
            {
               epas.setKey(getAttributeName(), "");
            }
            epas.setValue(getAttributeName(), "");
        }
    }
}
