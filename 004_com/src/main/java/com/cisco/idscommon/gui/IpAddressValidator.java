/*
 * Checks the fields of a trap destination panel and, when they pass, builds a TrapDestination that
 * the caller then fetches with getNewEntry. loadEntry must run first: it fills the panel for an
 * edit (existing entry) or an add (null entry) and stores the original entry and the destination
 * list used by the duplicate check. pdmValidate tests the address, then the port, then builds the
 * entry and tests for a duplicate key. At the first failure it shows a message, focuses the bad
 * field and returns false. pdmCancel and reset drop the stored references.
 */
package com.cisco.idscommon.gui;

import com.cisco.dmcommon.data.DMCommonIPAddressType;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.gui.widgets.Validatable;
import com.cisco.idscommon.data.TrapDestination;
import com.cisco.idscommon.data.TrapDestinationList;

/**
 * Extracts and validates the input of the trap destination dialog.
 */
public class IpAddressValidator implements Validatable
{
////////////////////////////////////////////////////////////////////////
//
//  Constants
//
////////////////////////////////////////////////////////////////////////

    public static final String INVALID_IP_MESSAGE =
        "IP Address is invalid.";
    public static final String DUPLICATE_IP_MESSAGE =
        "IP Address already exists.";
    /**
     * Built once from the TrapDestination port bounds, so the message quotes the same limits that
     * pdmValidate checks.
     */
    public static final String PORT_RANGE_MESSAGE =
        "The port number must be in the range of " +
        TrapDestination.MIN_PORT + " to " + TrapDestination.MAX_PORT + ".";

    /**
     * Both prefixes have only their top four bits set, so pdmValidate compares each one with the
     * address value masked by 0xf0000000.
     */
    public final static int CLASS_E_PREFIX = 0xf0000000;
    public final static int MULTICAST_PREFIX = 0xe0000000;

////////////////////////////////////////////////////////////////////////
//
//  Members
//
////////////////////////////////////////////////////////////////////////

    private TrapDestination originalEntry;
    /**
     * Set only by a pdmValidate call that gets past the address and port checks; loadEntry and
     * reset set it back to null.
     */
    private TrapDestination newEntry;
    /**
     * Supplied by loadEntry. When originalEntry is null, pdmValidate calls containsKey on it, so
     * it must be non-null by then or a NullPointerException is thrown.
     */
    private TrapDestinationList entryTable;

    /* needs to access fields */
    private TrapDestinationPanel dialog;

////////////////////////////////////////////////////////////////////////
//
//  Methods
//
////////////////////////////////////////////////////////////////////////

    public IpAddressValidator(TrapDestinationPanel dialog)
    {
        // Keeps the panel whose fields pdmValidate reads and loadEntry fills; no entry state
        // exists until loadEntry is called.
        this.dialog = dialog;
    }

    /**
     * Parses and verifies the information typed by the user.  If all
     * is ok, the new entry is created.  Returning true will cause the
     * dialog to close; returning false keeps it open.
     */
    public boolean pdmValidate()
    {
        String ipAddr =
            dialog.ipAddressField.getText().trim();

        // Verify IP address is a valid, usable address
        if (DMCommonIPAddressType.isValidAddress(ipAddr)
            && !ipAddr.equals("0.0.0.0")
            && !ipAddr.equals("127.0.0.1")
            && !ipAddr.equals("255.255.255.255"))
        {
            DMCommonIPAddressType ipAddress =
                new DMCommonIPAddressType(ipAddr);

            // verify address is not multicast or reserved (class E)
            int firstByte = ipAddress.getValue() & 0xf0000000;
            // The mask keeps only the top four bits. Every value from 0xe0000000 to 0xefffffff
            // matches MULTICAST_PREFIX, and every value from 0xf0000000 to 0xffffffff matches
            // CLASS_E_PREFIX. For example, 0xe0000001 masks to 0xe0000000 and is rejected.
            if (firstByte == MULTICAST_PREFIX || firstByte == CLASS_E_PREFIX)
            {
                MessageDialog.displayMessage(
                    dialog,
                    INVALID_IP_MESSAGE,
                    2);
                // Selecting the text and focusing the field lets the user retype at once;
                // returning false keeps the dialog open.
                dialog.ipAddressField.getTextField().selectAll();
                dialog.ipAddressField.requestFocus();
                return false;
            }

            // verify port number
            int udpPort = 162;
            try
            {
                // parseInt throws NumberFormatException for text such as "" or "abc", and the port
                // text is not trimmed, so " 162" fails too. An out-of-range number throws a plain
                // Exception, so both cases reach one catch block and one message.
                udpPort = Integer.parseInt(dialog.udpPortField.getText());

                if (udpPort < TrapDestination.MIN_PORT ||
                    udpPort > TrapDestination.MAX_PORT)
                {
                    throw new Exception();
                }
            }
            catch (Exception notInt)
            {
                MessageDialog.displayMessage(
                    dialog,
                    PORT_RANGE_MESSAGE,
                    2);
                dialog.udpPortField.selectAll();
                dialog.udpPortField.requestFocus();
                return false;
            }

            // create the domain object
            this.newEntry = new TrapDestination(entryTable);
            // The entry is built before the duplicate check because the lookup uses the key it
            // computes with getObjectKey. The check runs only for a new entry; while editing,
            // loadEntry has disabled the address field.
            newEntry.setAddress(ipAddress);
            // The port is stored as text, so 162 becomes "162".
            newEntry.setPort("" + udpPort);
            newEntry.setCommunityName(dialog.communityField.getText());

            // verify duplicate entries
            if (originalEntry == null && entryTable.containsKey(
                newEntry.getObjectKey()))
            {
                MessageDialog.displayMessage(
                    dialog,
                    DUPLICATE_IP_MESSAGE,
                    2);
                dialog.ipAddressField.getTextField().selectAll();
                dialog.ipAddressField.requestFocus();
                return false;
            }

            // everything OK, close dialog
            return true;
        }
        else
        {
            // Reached when isValidAddress rejects the text or it is one of the three excluded
            // literal addresses; the handling matches the multicast rejection.
            MessageDialog.displayMessage(
                dialog,
                INVALID_IP_MESSAGE,
                2);
            dialog.ipAddressField.getTextField().selectAll();
            dialog.ipAddressField.requestFocus();
            return false;
        }
    }

    /**
     * Clears references after the dialog is aborted.
     */
    public boolean pdmCancel()
    {
        // After this, pdmValidate needs a fresh loadEntry before it can check duplicates.
        this.reset();
        return true;
    }

    /**
     * Clears references to the original values.
     */
    public void reset()
    {
        this.originalEntry = null;
        this.newEntry = null;
        this.entryTable = null;
    }

    public String pdmGetHelpURL()
    {
        // Supplies no help URL for this dialog.
        return null;
    }

    /**
     * Initializes the dialog with the values in the existing entry,
     * or with defaults when there is none.
     */
    public void loadEntry(
        TrapDestination originalEntry,
        TrapDestinationList entryTable)
    {
        // load GUI with originalEntry
        if (originalEntry != null)
        {
            // Edit mode: the address is shown but disabled, so only the port and the community can
            // change.
            this.dialog.ipAddressField.setText(originalEntry.getAddress().toString());
            this.dialog.ipAddressField.setEnabled(false);
            this.dialog.setUdpPort(originalEntry.getPort());
            this.dialog.setCommunity(originalEntry.getCommunityName());
        }
        else
        {
            // Add mode: the address field is cleared and enabled, and the port and community get
            // "162" and empty text.
            this.dialog.ipAddressField.setText(null);
            this.dialog.ipAddressField.setEnabled(true);
            this.dialog.setUdpPort("162");
            this.dialog.setCommunity("");
        }

        // Stored after the panel is filled; newEntry is cleared so getNewEntry cannot return an
        // earlier validation result.
        this.originalEntry = originalEntry;
        this.entryTable = entryTable;
        this.newEntry = null;
    }

    public boolean isModified()
    {
        // A new entry (originalEntry null) always counts as modified; an edited one counts only
        // when TrapDestination.equals finds newEntry different.
        return (originalEntry == null ||
                !this.originalEntry.equals(this.newEntry));
    }

    public TrapDestination getNewEntry()
    {
        // Null until pdmValidate has built an entry since the last loadEntry or reset.
        return this.newEntry;
    }
}
