/*
 * Edits a single name/value POST parameter in a MacroVariablePanel. loadData sets the mode and
 * fills or clears the fields, isActive validates the name, and readData returns the trimmed pair.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.webvpn.help.manager.NameValue;

import javax.swing.JPanel;

class PostParameterEditor implements ReorderableItems
{
    MacroVariablePanel panel = new MacroVariablePanel();
    /**
     * 1 means add and 2 means edit. Only loadData sets this field, so getTitle depends on loadData
     * having run first.
     */
    int mode;

    /**
     * data is read only when type is 2, so for any other type it may be null.
     */
    public void loadData( int type, NameValue data )
    {
        mode = type;
        // 2 = edit an existing parameter
        if( mode == 2 )
        {
            panel.nameField.setText( data.getName() );
            panel.valueField.setSelectedItem( data.getValue() );
        }
        else
        {
            panel.nameField.setText( "" );

            panel.valueField.setSelectedItem( "" );
        }

        // In edit mode the name field is locked, so only the value can change.
        panel.nameField.setEnabled( mode != 2 );
    }

    @Override
    public boolean isActive()
    {
        if( !FormValidator.validateInputField( this, panel.nameField, 0, 2 ) )
        {
            return false;
        }

        return true;
    }

    public NameValue readData()
    {
        String name = panel.nameField.getText().trim();
        // The value comes from the combo's selected item turned into text, so both typed and
        // picked values are read the same way.
        String value = panel.valueField.getSelectedItem().toString().trim();

        return new NameValue( name, value );
    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }

    @Override
    public String getCaption()
    {
        return "ae_post_parameter";
    }

    public String getTitle()
    {
        // 1 = add a new parameter
        return( mode == 1 ? "Add Post Parameter" : "Edit Post Paramater" );
    }

    public JPanel getPanel()
    {
        return panel;
    }
}
