/*
 * Edits one static MAC address entry in a dialog page. setData picks add mode (null entry: combo
 * of free interfaces, blank MAC) or edit mode (combo holding only the entry's interface). validate
 * reads the chosen interface and MAC into fields and checks, in order: an interface is chosen, the
 * MAC is not blank, the format is right, the MAC is not all zeros, and no entry on another
 * interface has this MAC. commit builds a new entry from the values stored by validate, so it must
 * follow a successful validate, and getData returns that entry.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.AgingTimeSetup;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.StaticMacEntry;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class StaticMacEntryEditor implements ConfigPage
{
    private InterfaceMacPanel form;
    private StaticMacEntry currentEntry;
    private StaticMacEntry originalEntry;
    private String interfaceName;
    private String macAddress;
    /**
     * Allows only hex digits and dots, of any length including empty; isValidMacFormat checks
     * length and grouping separately.
     */
    private static Pattern macPattern = Pattern.compile("[0123456789abcdefABCDEF\\.]*");

    public StaticMacEntryEditor()
    {
        form = new InterfaceMacPanel();
    }

    @Override
    public Component getComponent()
    {
        return form;
    }

    @Override
    public boolean validate()
    {
        // The trimmed values are kept in fields because commit builds the entry from them.
        interfaceName = (String) form.interfaceCombo.getSelectedItem();
        macAddress = form.macAddressField.getText().trim();

        if(interfaceName == null)
        {
            MessageDialogs.showMessage(this, "Please select an interface.", 2);
            form.interfaceCombo.requestFocus();
            return false;
        }
        if(macAddress.length() == 0)
        {
            MessageDialogs.showMessage(this, "Please enter a valid MAC address.", 2);
            form.macAddressField.requestFocus();
            return false;
        }
        if(!isValidMacFormat(macAddress))
        {
            MessageDialogs.showMessage(this, "MAC Address must consist of hexadecimal digits in xyxx.xxxx.xxxx format where 'y' must be an even number.", 2);
            form.macAddressField.requestFocus();
            return false;
        }
        // 0000.0000.0000 passes the format check (its second digit is even), so it is rejected
        // here.
        if(macAddress.equals("0000.0000.0000"))
        {
            MessageDialogs.showMessage(this, "MAC Address 0000.0000.0000 is invalid.", 2);
            form.macAddressField.requestFocus();
            return false;
        } else
        {
            StaticMacEntry e = findEntryByMac(macAddress);
            // The same MAC on the same interface passes, so editing an entry without changing its
            // MAC is allowed; only another interface's entry blocks it.
            if(e != null && !e.getInterfaceName().equals(interfaceName))
            {
                MessageDialogs.showTitledMessage(this, "Error", "MAC Address " + macAddress + " already exists. Cannot assign this for multiple interfaces", 2);
                return false;
            }
        }

        return true;
    }

    /**
     * Linear scan with a case-insensitive match. Returns the first match, or null if there
     * is none.
     */
    private StaticMacEntry findEntryByMac(String mac)
    {
        // The scan covers every entry in the current device's aging time setup, on any interface.
        for(Enumeration e = MainFrameController.currentDevice().getMacAddressTable().getAgingTimeSetup().valueEnumeration(); e.hasMoreElements();)
        {
            StaticMacEntry entry = (StaticMacEntry) e.nextElement();
            if(entry.getMacAddress().equalsIgnoreCase(mac))
            {
                return entry;
            }
        }
        return null;
    }

    private boolean isValidMacFormat(String mac)
    {
        if(!macPattern.matcher(mac).matches())
        {
            return false;
        }

        StringTokenizer t = new StringTokenizer(mac, ".");
        String sg = "";
        int i = 0;

        // 14 is three 4-digit groups plus two dots. StringTokenizer skips empty tokens, so doubled
        // dots give fewer than 3 tokens or the wrong length.
        if(t.countTokens() != 3 || mac.length() != 14)
        {
            return false;
        }


        while(t.hasMoreElements())
        {
            String s = (String) t.nextElement();
            if(s.length() != 4)
            {
                return false;
            } else if(i == 0)
            {
                i++;
                // The second digit of the first group must be even
                char c = s.charAt(1);
                if(c == '1' || c == '3' || c == '5' ||
                        c == '7' || c == '9' || c == 'B' ||
                        c == 'D' || c == 'F' || c == 'b' ||
                        c == 'd' || c == 'f')
                {
                    return false;
                }
            }

        }

        return true;
    }

    @Override
    public void setData(int rule, Object p1, Object p2)
    {
        currentEntry = (StaticMacEntry) p1;
        // A null entry means add mode: the combo is filled with interfaces that are free and
        // enabled for choosing.
        if(currentEntry == null)
        {
            form.interfaceCombo.setEnabled(true);
            populateInterfaces();
            form.macAddressField.setText("");
            form.macAddressField.setEnabled(true);
        } else
        {
            form.interfaceCombo.removeAllItems();
            form.interfaceCombo.addItem(currentEntry.getInterfaceName());
            // In edit mode the combo holds only the entry's interface and is disabled when rule is
            // 2.
            form.interfaceCombo.setEnabled(rule != 2);
            form.macAddressField.setText(currentEntry.getMacAddress());
            form.macAddressField.setEnabled(true);

        }

    }

    private void populateInterfaces()
    {
        form.interfaceCombo.removeAllItems();
        FirewallInterface[] fes = MainFrameController.currentDevice().getInterfaces();
        AgingTimeSetup gtArray = MainFrameController.currentDevice().getMacAddressTable().getAgingTimeSetup();
        for(int i = 0; i < fes.length; i++)
        {
            String interfaceName = fes[i].getNameIf();
            // Interfaces already keyed in the aging time setup are left out. When the device has
            // interface restrictions, only eligible ones are kept.
            if (gtArray.get(interfaceName) == null)
            {
                if(MainFrameController.currentDevice().hasInterfaceRestrictions())
                {
                    if (fes[i].isEligible() )
                    {
                        form.interfaceCombo.addItem(interfaceName);
                    }
                } else {

                    form.interfaceCombo.addItem(interfaceName);
                }
            }
        }
        // The first free interface is preselected; with none left the combo stays empty, and
        // validate then reports that no interface is selected.
        if(form.interfaceCombo.getItemCount() > 0)
        {
            form.interfaceCombo.setSelectedIndex(0);
        }
    }

    @Override
    public Object getData()
    {
        return originalEntry;
    }

    @Override
    public boolean clearState()
    {
        currentEntry = null;
        return true;
    }

    @Override
    public String getHelpTopic()
    {
        return "ae_static_mac_address_entry";
    }

    @Override
    public boolean isModified()
    {
        // Add mode always counts as modified; in edit mode the entry is compared with the last
        // committed one.
        return currentEntry == null || !currentEntry.equals(originalEntry);
    }

    @Override
    public String getTitle()
    {
        // The title depends on the entry from setData, and after clearState it shows the add
        // title.
        return currentEntry == null ? "Add Static Mac Address Entry" : "Edit Static Mac Address Entry";
    }

    @Override
    public void commit()
    {
        // Uses the MAC and interface stored by the last validate call.
        originalEntry = new StaticMacEntry(macAddress, interfaceName);
    }
}
