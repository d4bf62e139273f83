/*
 * Adds or edits one static MAC address entry, made of an interface and a MAC, through an
 * InterfaceMacPanel. The caller first calls setEntry, passing null to add or an existing NatRule
 * to edit. It then calls pdmValidate, which checks the MAC text, builds pendingEntry and rejects
 * duplicates found in the device's MAC table. takeEntry then moves pendingEntry into currentEntry
 * and clears it. pdmCancel clears only currentEntry.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.NatRule;

import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StaticMacAddressEntry implements Labelled
{
    private InterfaceMacPanel panel = new InterfaceMacPanel();
    private NatRule currentEntry ;
    private NatRule pendingEntry;
    private ActionListener actionListener;
    private String selectedInterface, macAddress;
    private int counter;
    /**
     * Matches only hex digits and dots of any length, including the empty string, so the grouping
     * is checked separately in isValidMacFormat.
     */
    private static Pattern macPattern = Pattern.compile("[0123456789abcdefABCDEF\\.]*");

    public InterfaceMacPanel getPanel()
    {
        return panel;
    }

    public boolean pdmValidate()
    {
        // These fields are overwritten on every call, so the getters return the last values read
        // even when validation failed.
        selectedInterface = panel.interfaceChoice.getSelectedItem();
        macAddress = panel.macField.getText().trim();
        String errorMessage = "";

        if (macAddress.length() == 0)
        {
            PromptDialog.displayMessage(this, "Please enter a valid MAC address.",
                                     2);
            panel.macField.requestFocus();
            return false;
        }
        
        if (!isValidMacFormat(macAddress))
        {
            PromptDialog.displayMessage(this, "MAC Address must consist of hexadecimal " +
                                     "digits in xyxx.xxxx.xxxx format where 'y' must be " +
                                     "an even number.",
                                     2);
            panel.macField.requestFocus();
            return false;
        }
        
        if(macAddress.equals("0000.0000.0000"))
        {
            PromptDialog.displayMessage(this, "MAC Address 0000.0000.0000 is invalid.",
                                     2);
            panel.macField.requestFocus();
            return false;
        }

        // pendingEntry must be set before hasChanged is called. If the duplicate check then fails,
        // pendingEntry stays set.
        pendingEntry = new NatRule(selectedInterface, macAddress);
        // When an edited entry is unchanged, the table lookup is skipped, since it would otherwise
        // find the entry itself.
        if (hasChanged() && AppContext.getDevice().getReferences().getMacAddressTable().containsEntry(selectedInterface, macAddress))
        {
            PromptDialog.displayMessage(this, "The selected interface already contains this " +
                                             "static MAC address. Please enter a different " +
                                             "MAC address.",
                                     2);
            panel.macField.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Example: "0200.1234.abcd" passes because it has three groups of four characters and '2' is
     * even; "0100.1234.abcd" is rejected because '1' is odd.
     */
    private boolean isValidMacFormat(String macAddress)
    {
        boolean valid = false;
        Matcher matcher = macPattern.matcher(macAddress);
        if (matcher.matches())
        {
            valid = true;
        }
        else
        {
            return false;
        }

        StringTokenizer st = new StringTokenizer(macAddress, ".");
        
        // Exactly three dot-separated groups are required; "0200.1234" gives two and is rejected.
        if (st.countTokens() != 3)
        {
            return false;
        }
        
        boolean first = true;

        while (st.hasMoreElements())
        {
            String token = (String) st.nextElement();
            
            if (token.length() != 4)
            {
                return false;
            }
            
            // the second digit of the first group must be even
            if (first)
            {
                first = false;
                // Index 1 is the 'y' in xyxx, the low hex digit of the first byte. An odd digit
                // sets that byte's lowest bit.
                char c = token.charAt(1);
                if (c == '1' || c == '3' || c == '5' || c == '7' || c == '9' ||
                    c == 'B' || c == 'D' || c == 'F' || c == 'b' || c == 'd' || 
                    c == 'f')
                {
                    return false;
                }
            }
        }
        // valid can only be true here, because a failed pattern match has already returned.
        return valid;
    }

    public void setActionListener(ActionListener actionListener)
    {
        this.actionListener = actionListener;
    }

    /**
     * A null entry means add mode, with all interfaces offered. A non-null entry means edit mode.
     */
    public void setEntry(NatRule entry)
    {
        currentEntry = entry;
        if (currentEntry == null)
        {
            panel.interfaceChoice.setEnabled(true);
            populateInterfaces();
            panel.macField.setText("");
            panel.macField.setEnabled(true);
        }
        else
        {
            // In edit mode the choice holds only the entry's own interface and is disabled, so
            // only the MAC can be changed.
            panel.interfaceChoice.removeAll();
            panel.interfaceChoice.addItem(currentEntry.getInterfaceName());
            panel.interfaceChoice.setEnabled(false);
            panel.macField.setText(currentEntry.getMac());    
            panel.macField.setEnabled(true);
        }       
    }

    private void populateInterfaces()
    {
        panel.interfaceChoice.removeAll();
        FirewallUtils.populateChoiceAll(AppContext.getDevice(), panel.interfaceChoice);
    }

    /**
     * Returns whatever the last pdmValidate stored once it got past the format checks. A second
     * call without validating again returns null.
     */
    public NatRule takeEntry()
    {
        currentEntry = pendingEntry;
        pendingEntry = null;
        return currentEntry;
    }

    /**
     * pendingEntry is left as it is, so a later takeEntry can still return it.
     */
    public boolean pdmCancel()
    {
        currentEntry = null;
        return true;
    }

    public String pdmGetHelpURL()
    {
        return "ae_static_mac_address_entry";
    }

    public String getSelectedInterface()
    {
        return selectedInterface;
    }

    public String getMacAddress()
    {
        return macAddress;
    }

    /**
     * Always true in add mode. In edit mode the result depends on NatRule.equals between the
     * original entry and the one just built.
     */
    public boolean hasChanged()
    {
        return (currentEntry == null || !currentEntry.equals(pendingEntry));
    }
}
