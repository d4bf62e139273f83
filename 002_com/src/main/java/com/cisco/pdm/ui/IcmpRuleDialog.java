/*
 * Edits one ICMP rule in a dialog page: interface, action, ICMP type, and an address with either
 * an IPv4 mask or an IPv6 prefix length. The constructor fills the combos from the device and
 * picks mask or prefix mode from flag bit 0x200. initialize switches mode to match the rule it
 * receives and fills the form. validateInput parses the address and mask, checks that they match
 * and, outside edit mode, rejects duplicates in the running config; on success it stores the new
 * rule that getResult returns. The any-address check box drives applyMode, which disables and
 * fills the address fields or re-enables and restores them.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.nat.Icmp6ServiceObject2;
import com.cisco.pdm.pdmdata.acl.IcmpService;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.config.IcmpLogRule;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Map;

import javax.swing.JComboBox;

class IcmpRuleDialog
    implements ConfigPage, ItemListener
{

    public IcmpRuleDialog(int flags, ManagerApplet context)
    {
        // context holds the firewall device. The ManagerApplet argument is only passed to
        // IcmpRulePanel.
        this.context = AsdmMainWindow.getFirePowerDevice();
        addressFormatter = this.context.getContextDb();
        form = new IcmpRulePanel(context);
        // Fills the type list with IPv4 names first. usePrefixLength starts false, so
        // setPrefixMode below only rebuilds the list when prefix mode is wanted.
        populateMaskCombo(false);
        for(FirewallInterface fi : this.context.getInterfaces())
            form.interfaceCombo.addItem(fi.getNameIf());

        form.actionCombo.addItem("permit");
        form.actionCombo.addItem("deny");
        form.addressPicker.setAddressType(flags);
        form.addressPicker.setDisplayStyle(2);
        form.anyAddressCheck.addItemListener(this);
        form.maskField.setName("Mask");
        // Bit 0x200 selects mask mode, and prefix-length mode is used when it is clear. For
        // example, flags 0x200 gives masks and 0x400 gives prefix lengths.
        boolean prefixMode = (flags & 0x200) == 0;
        setPrefixMode(prefixMode);
    }

    private void setPrefixMode(boolean prefixMode)
    {
        // The guard avoids rebuilding the type list, which would drop its current selection, when
        // the mode has not changed.
        if(usePrefixLength != prefixMode)
        {
            populateMaskCombo(prefixMode);
            form.maskLabel.setPrefixMode(prefixMode);
            form.maskField.setPrefixMode(prefixMode);
            form.maskField.setName(prefixMode ? "Prefix Length" : "Mask");
            usePrefixLength = prefixMode;
        }
    }

    private void setMaskText(Netmask mask)
    {
        form.maskField.setValueText(mask == null ? null : mask.toString());
    }

    /**
     * Despite its name, this fills the ICMP type combo: "any" first, then either the IPv6 type
     * names or the keys of the IPv4 name entries.
     */
    private void populateMaskCombo(boolean ipv6)
    {
        JComboBox combo = form.icmpTypeCombo;
        combo.removeAllItems();
        combo.addItem("any");
        if(ipv6)
        {
            Icmp6ServiceObject2.Icmp6Type[] types = Icmp6ServiceObject2.Icmp6Type.values();
            for(Icmp6ServiceObject2.Icmp6Type type : types)
                combo.addItem(type.toString());
        } else
        {
            Map.Entry[] entries = IcmpService.getNameEntries();
            for(Map.Entry entry : entries)
                combo.addItem(entry.getKey());
        }

    }

    @Override
    public Component getComponent()
    {
        return form;
    }

    @Override
    public String getTitle()
    {
        return mode != 2 ? "Create ICMP Rule" : "Edit ICMP Rule";
    }

    @Override
    public void initialize(int mode, Object object1, Object object2)
    {
        this.mode = mode;
        originalRule = (IcmpLogRule)object1;
        if(originalRule != null)
        {
            // The rule's IPv6 flag decides the mode, and the address picker is set to the matching
            // type: 1024 with prefix lengths, 512 with masks.
            boolean prefixMode = originalRule.isIpv6();
            setPrefixMode(prefixMode);
            form.addressPicker.setAddressType(usePrefixLength ? 1024 : 512);
        }
        switch(mode)
        {
        // View mode shows only the interface. applyMode(2) enables the address fields and, because
        // the mode is not 2 or 3, leaves them blank.
        case 1:
            form.interfaceCombo.setSelectedItem(originalRule.getInterfaceName());
            form.interfaceCombo.setEnabled(false);
            applyMode(2);
            break;

        case 2:
        case 3:
            // An empty qualifier is shown as the "any" item.
            String mt = originalRule.getQualifier();
            if(mt.length() == 0)
                mt = "any";
            form.icmpTypeCombo.setSelectedItem(mt);
            form.interfaceCombo.setSelectedItem(originalRule.getInterfaceName());
            form.interfaceCombo.setEnabled(false);
            form.actionCombo.setSelectedItem(originalRule.getMessageType());
            IpAddress ipAddress = originalRule.getAddress();
            // The picker shows the NatPolicy entry returned for the rule's address.
            form.addressPicker.setAddress(addressFormatter.findOrAddEntry(ipAddress));
            setMaskText(originalRule.getMask());
            // An any address ticks the box and applyMode(1) disables the fields, showing the zero
            // address and mask for the current mode.
            if(ipAddress.isAny())
            {
                form.anyAddressCheck.setSelected(true);
                applyMode(1);
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void applyChanges()
    {
    }

    @Override
    public Object getResult()
    {
        return resultRule;
    }

    @Override
    public boolean isModified()
    {
        // A null result means validation never succeeded, so nothing counts as modified.
        return resultRule != null && !resultRule.equals(originalRule);
    }

    @Override
    public boolean validateInput()
    {
        IpAddress address = null;
        Netmask mask;
        try
        {
            // An address that cannot be parsed shows the exception's message and returns focus to
            // the address text.
            address = form.addressPicker.getAddress(0).toIpAddress();
        }
        catch(IllegalArgumentException e)
        {
            InputValidator.showErrorAndFocus(form, form.addressPicker.getTextField(), e.getMessage());
            return false;
        }
        try
        {
            String maskText = form.maskField.getValueText();
            // In prefix mode the text is read as an integer, so "64" becomes Netmask(64, true);
            // otherwise the mask text itself is parsed. A non-numeric prefix throws
            // NumberFormatException, which this catch also handles because it is an
            // IllegalArgumentException.
            if(usePrefixLength)
                mask = new Netmask(Integer.parseInt(maskText), true);
            else
                mask = new Netmask(maskText);
        }
        catch(IllegalArgumentException e)
        {
            InputValidator.showErrorAndFocus(form, form.maskField.getTextField(), "The " + form.maskField.getName() + " is not valid.");
            return false;
        }
        // Rejects any pair that IpAddress.matchesMask refuses, naming prefix length or mask to
        // suit the mode.
        if(!address.matchesMask(mask))
        {
            InputValidator.showErrorAndFocus(form, form.maskField.getTextField(), "The " + (usePrefixLength ? "prefix length" : "address mask") + " does not match the IP address.");
            return false;
        }
        String messageType = (String)form.icmpTypeCombo.getSelectedItem();
        String interfaceName = (String)form.interfaceCombo.getSelectedItem();
        String action = (String)form.actionCombo.getSelectedItem();
        boolean found = false;
        // The duplicate lookup is skipped only in edit mode (2), so saving an edited rule is not
        // flagged as its own duplicate.
        if(mode != 2)
            found = AsdmMainWindow.getFirePowerDevice().getRunningConfig().getIcmpRules().containsRule(interfaceName, action, messageType, address, mask);
        if(found)
        {
            MessageDialogs.showMessage(form, "Entry with IP address " + address + " and " + (usePrefixLength ? "prefix length " : "mask ") + mask + " already exists on " + interfaceName + " interface.", 2);
            return false;
        } else
        {
            // The result rule exists only after a successful validation, which is what getResult
            // and isModified read.
            resultRule = new IcmpLogRule(interfaceName, action, messageType, address, mask);
            return true;
        }
    }

    @Override
    public void itemStateChanged(ItemEvent evt)
    {
        // getStateChange is 1 for SELECTED and 2 for DESELECTED, matching the cases in applyMode.
        applyMode(evt.getStateChange());
    }

    private void applyMode(int stateChange)
    {
        // Ticked: the address fields are disabled and show the any address with a zero mask, IPv6
        // or IPv4 by current mode.
        if(stateChange == 1)
        {
            form.ipLabel.setEnabled(false);
            form.addressPicker.setEnabled(false);
            form.maskLabel.setEnabled(false);
            form.maskField.setEnabled(false);
            form.addressPicker.setAddress(new NetworkObject(usePrefixLength ? IpAddress.ANY_IPV6 : IpAddress.ANY_IPV4));
            setMaskText(usePrefixLength ? Netmask.ZERO_IPV6 : Netmask.ZERO);
        } else
        {
            form.ipLabel.setEnabled(true);
            form.addressPicker.setEnabled(true);
            form.maskLabel.setEnabled(true);
            form.maskField.setEnabled(true);
            // Unticked: in modes 2 and 3 the original address and mask come back unless they were
            // "any"; in all other cases the fields are cleared for entry.
            if(mode == 2 || mode == 3)
            {
                IpAddress ipAddress = originalRule.getAddress();
                if(!ipAddress.isAny())
                {
                    form.addressPicker.setAddress(addressFormatter.findOrAddEntry(ipAddress));
                    setMaskText(originalRule.getMask());
                } else
                {
                    form.addressPicker.getTextField().setText(null);
                    setMaskText(null);
                }
            } else
            {
                form.addressPicker.getTextField().setText(null);
                setMaskText(null);
            }
        }
    }

    @Override
    public boolean isOptional()
    {
        return true;
    }

    @Override
    public String getTitleKey()
    {
        return "add_icmp_rules";
    }

    private final IcmpRulePanel form;
    private IcmpLogRule originalRule;
    private IcmpLogRule resultRule;
    private int mode;
    private final NatPolicy addressFormatter;
    private final Firewall context;
    private boolean usePrefixLength;
    public static final String ANY_ITEM = "any";
    /**
     * These values match the mode numbers tested in initialize, getTitle and validateInput.
     */
    public static final int MODE_VIEW = 1;
    public static final int MODE_EDIT = 2;
}
