/*
 * A text field that suggests address names from the current device's primary blocks and checks
 * whether its text is a literal address or one of those names.
 */
package com.cisco.pdm.wizard.control;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.SuggestionAutoComplete;

import javax.swing.JTextField;

public class ValidatedTextField extends JTextField
{

    public ValidatedTextField()
    {
        // The suggestion list is built once here, so a current device must exist at construction;
        // names added later are not suggested.
        com.cisco.pdm.pdmdata.acl.IpAddress[] entries = MainFrameController.currentDevice().getPrimaryBlocks().getAddressArray();
        String[] s = new String[entries.length];
        for ( int i = 0; i < entries.length; i++ )
        {
            s[i] = entries[i].getName();
        }
        new SuggestionAutoComplete( this, s );
    }

    /**
     * Returns true if the text is a valid address or a known name.
     */
    public boolean isValidAddress()
    {
        // isValidAddress looks names up again on each call, so it still accepts names added after
        // construction.
        String text = getText().trim();
        if ( IpAddress.isValidAddress( text )
                || MainFrameController.currentDevice().getPrimaryBlocks().getAddressByName( text ) != null )
        {
            return true;
        }
        return false;
        
    }
}
