/*
 * Validates the peer address typed into an AddressField2 and shows an error dialog when it is
 * rejected. It serves as an OrderableListListener, so validate returning false tells the list not
 * to accept the input.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.service.ui.field.AddressField2;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

class PeerAddressCheck implements OrderableListListener
{
    private AddressField2 addressField;
    private String helpKey;


    /**
    * Creates a peer address validation utility.
    */
    public PeerAddressCheck(AddressField2 addressField, String helpKey)
    {
        this.addressField = addressField;
        this.helpKey = helpKey;
    }

    @Override
    public boolean validate()
    {
        try
        {
            // Only the first entry of the address field is checked.
            if(addressField.getEntry(0).getAddress().isInvalid())
            {
                MessageDialogs.showTitledMessage(Log.getMainFrame(), "Error", "Incorrect peer IP address.\n", 3);
                return false;
            }
        }
        catch(IllegalArgumentException iae)
        {
            String errorMessage;
            errorMessage = iae.getMessage();
            if (errorMessage != null) {
               MessageDialogs.showTitledMessage(Log.getMainFrame(), "Error", errorMessage,
                           3);
            }
           return false;
        }

        return true;
    }

    /**
    * @return true */
    @Override
    public boolean isResizable(){ return true;}

    /**
    * @return help key */
    @Override
    public String getHelpKey(){ return helpKey;}
}
