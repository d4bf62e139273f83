package com.cisco.pdm.gui;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.IpAddress;

import java.awt.TextField;

/**
 * Helper class that validates the peer IP address entered in a text field.
 */
class PeerAddressValidator implements Labelled
{

    private TextField addressField;

    private String helpUrl;

    private boolean required;

    public PeerAddressValidator(TextField field, String helpUrl, boolean required)
    {
        this.addressField = field;
        this.helpUrl = helpUrl;
        this.required = required;
    }

    /**
     * Checks that the field holds a valid, non-zero IP address, or is empty when
     * not required. Shows an error
     * prompt if it does not.
     */
    public boolean pdmValidate()
    {
        // Any exception, including the two thrown here, ends in the same generic error prompt.
        // Their own texts are never shown.
        try
        {
            if (required && addressField.getText().trim().length() == 0)
            {
                throw new NumberFormatException(
                        "IP Address may not be empty.");
            }
            if (addressField.getText().trim().length() == 0)
            {
                return true;
            }

            IpAddress host = new IpAddress(addressField.getText());

            // Rejects an address equal to IpAddress.ANY, even when the field is not required.
            if (host.equalsAddress(IpAddress.ANY))
            {
                throw new NumberFormatException(
                        "IP Address may not be 0.0.0.0.");
            }
            return true;
        }
        catch (Exception ex)
        {
            PromptDialog.displayTitledMessage(
                    CliContext.getFrame(), "Error",
                    "Incorrect peer IP address.\n", 3);

            return false;
        }
    }

    public boolean pdmCancel()
    {
        return true;
    }

    public String pdmGetHelpURL()
    {
        return helpUrl;
    }
}
