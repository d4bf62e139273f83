package com.cisco.idscommon.gui.time;

import com.cisco.dmcommon.data.DMCommonIPAddressType;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.gui.widgets.Validatable;
import com.cisco.idscommon.data.config.TrustedCertificate;
import com.cisco.idscommon.data.config.TrustedCertificates;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.SensorCtLib;

import java.awt.Cursor;
import java.util.Properties;

/**
 * Validates a new trusted host entered by the user. If the address entered
 * is already in the list of hosts, or the address entered is invalid or
 * empty, the user will be notified.
 */
public class TrustedHostValidator implements Validatable
{
    private TrustedCertificate currentHost;

    private TrustedCertificate validatedEntry;

    private TrustedCertificates existingHosts;

    private AddressPortPanel parentPanel;

    public static final String INVALID_ADDRESS_MSG = "IP address is not valid.";

    public static final String EMPTY_ADDRESS_MSG = "IP Address cannot be empty.";

    public static final String DUPLICATE_ADDRESS_MSG = "IP Address for this host already exist.";

    public static String HELP_PAGE = "todo.htm";

    private Cursor waitCursor = null;

    public TrustedHostValidator(AddressPortPanel parentPanel)
    {
        this.parentPanel = parentPanel;
    }

    /**
     * Validates the entered address and, if the host's key can be retrieved,
     * builds the resulting trusted host entry.
     */
    public boolean pdmValidate()
    {
        // Return values: false for empty, invalid or duplicate input, or when no key or key
        // properties are obtained. true when the key request throws, with no entry kept. true with
        // an entry on success. Callers should check hasResult for an entry.
        String oldPort;
        DMCommonIPAddressType enteredAddress;
        String inputAddress = parentPanel.ipField.getTrimmedText();

        if (inputAddress.length() == 0)
        {
            MessageDialog.displayMessage(parentPanel, EMPTY_ADDRESS_MSG, 2);
            parentPanel.ipField.requestFocus();
            return false;
        }
        else if (!DMCommonIPAddressType.isValidAddress(inputAddress))
        {
            MessageDialog.displayMessage(parentPanel, INVALID_ADDRESS_MSG, 2);
            parentPanel.ipField.selectAll();
            parentPanel.ipField.requestFocus();
            return false;
        }
        else
        {
            // Don't create the DMCommonIPAddressType until we know its string
            // is valid
            this.waitCursor = null;
            enteredAddress = new DMCommonIPAddressType(inputAddress);
            oldPort = parentPanel.portField.getTrimmedText();
            // Build an object to help determine if there is a duplicate
            this.validatedEntry = new TrustedCertificate(enteredAddress.toString()
                    + ((oldPort != null && oldPort.length() > 0) ? ":" + oldPort : ""), " ", "", "");

            // The duplicate check runs only while currentHost is null, which is the add case. Any
            // valid address dereferences existingHosts here, so setExistingHosts must have been
            // called since the last reset. The probe entry includes the port when one is entered.
            if ((this.currentHost == null) && (this.existingHosts.containsKey(validatedEntry.getObjectKey())))
            {
                MessageDialog.displayMessage(parentPanel, DUPLICATE_ADDRESS_MSG, 2);
                parentPanel.ipField.selectAll();
                parentPanel.ipField.requestFocus();
                return false;
            }
        }
        oldPort = parentPanel.portField.getTrimmedText();
        // The probe entry is discarded, so hasResult stays false unless a full entry is built
        // below.
        this.validatedEntry = null;

        //
        // Request the host's public key with a longer timeout, restoring the
        // previous timeout afterwards
        //
        String sensorPublicKey = "";
        // The key request runs with a check timeout of 360. On both the failure path and the
        // normal path the old value is restored, unless it was -1.
        int oldCheckTimeout = IDSHost.getSensorCTLib().getCheckTimeout();
        IDSHost.getSensorCTLib().setCheckTimeout(360);
        try
        {
            sensorPublicKey = IDSHost.getSensorCTLib().requestPublicKey(enteredAddress.toString(), true, parentPanel);
        }
        catch (Exception ex)
        {
            // The cursor is reset before the dialog so the failure is not shown under a busy
            // cursor.
            IDSHost.getFrame().setCursor(Cursor.DEFAULT_CURSOR);
            MessageDialog.displayMessage(parentPanel, "Cannot add " + enteredAddress.toString()
                    + " as a trusted host.\n" + ex.getMessage(), 2);
            if (oldCheckTimeout != -1)
                IDSHost.getSensorCTLib().setCheckTimeout(oldCheckTimeout);
            return true;  // no entry is kept for the entered address
        }
        if (oldCheckTimeout != -1)
            IDSHost.getSensorCTLib().setCheckTimeout(oldCheckTimeout);

        //
        // If we got a public key back, create a new trusted host entry with
        // the key and the properties read from it
        //
        if (sensorPublicKey == null || sensorPublicKey.length() == 0)
        {
            return false;
        }

        Properties props = null;
        try
        {
            props = IDSHost.getSensorCTLib().getKeyProperties(sensorPublicKey, false);
        }
        catch (Exception ex)
        {
            return false;
        }
        // Either property may be absent and therefore null. It is stored as is.
        String stringUniqueSensorId = props.getProperty(SensorCtLib.FIRST_PROPERTY_KEY);
        String softwareVersion = props.getProperty(SensorCtLib.SECOND_PROPERTY_KEY);
        String objectKey = enteredAddress.toString();

        // Example: an address string A with port 443 gives the key A:443. An empty port leaves
        // just A.
        if (oldPort != null && oldPort.length() > 0)
        {
            objectKey += ":" + oldPort;
        }

        this.validatedEntry = new TrustedCertificate(objectKey, sensorPublicKey, stringUniqueSensorId,
                softwareVersion);

        return true;
    }

    /**
     * Clears the state on cancel.
     */
    public boolean pdmCancel()
    {
        this.reset();
        return true;
    }

    /**
     * clear out the fields, caller must set the existing hosts and current host
     * to the appropriate values
     */
    public void reset()
    {
        // After this, existingHosts is null, and setExistingHosts must be called again before
        // validating.
        this.currentHost = null;
        this.validatedEntry = null;
        this.existingHosts = null;
    }

    public String pdmGetHelpURL()
    {
        return null;
    }

    /**
     * Sets the list of hosts to use in checking for duplicates and clears the
     * address and port fields.
     * 
     * @param hosts
     *            TrustedCertificates containing the list of hosts currently
     *            defined
     */
    public void setExistingHosts(TrustedCertificates hosts)
    {
        parentPanel.ipField.setText(null);

        parentPanel.portField.setText(null);

        // A null currentHost is what turns on the duplicate check in pdmValidate.
        this.currentHost = null; // only for add, null out current host

        this.existingHosts = hosts;

        this.validatedEntry = null;
    }

    public boolean hasResult()
    {
        return (this.validatedEntry != null);
    }

    public TrustedCertificate getResult()
    {
        return this.validatedEntry;
    }
}
