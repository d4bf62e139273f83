/*
 * Drives a dialog that adds or edits one IPv6 address on a firewall interface, along with an
 * optional list of prefix names. A caller builds it with the device, optionally calls
 * setClusterMode, then calls init with the address, the edit flag, the address list and the
 * interface info; init fills the view and sets which fields are enabled. When the dialog is
 * confirmed, apply parses the "address/length" text, checks it against special addresses, other
 * interfaces, failover subnets and the list itself, then updates currentAddress in place or
 * appends a new entry. The prefix names live in prefixModel: they are loaded from the address,
 * changed by the add and delete buttons through actionPerformed, and copied into a sorted set on
 * apply.
 */
package com.cisco.pdm.ipv6;

import com.cisco.gui.swing.dialog.DialogContent;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;
import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.DefaultListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class Ipv6AddressController implements DialogContent, ItemListener, ActionListener, ListSelectionListener
{
    /**
     * Built in each constructor; only the constructors that take linkLocal wire the add and delete
     * buttons and attach prefixModel to the prefix list.
     */
    private final AddressEditorPanel view;
    private Ipv6InterfaceAddress currentAddress;
    /**
     * Defaults to editing; init overwrites it, and apply and saveAddress branch on it.
     */
    private boolean editMode = true;
    private Ipv6InterfaceInfo iface;
    private List<Ipv6InterfaceAddress> addresses;
    private final Firewall device;
    private boolean linkLocal = false;
    private boolean clusterMode = false;
    private boolean showExtra = false;
    /**
     * Prefix names shown in the dialog; addPrefix inserts at index 0, so names typed in the dialog
     * appear newest first.
     */
    DefaultListModel<String> prefixModel = new DefaultListModel<String>();
    private boolean featureEnabled = MainFrameController.currentDevice().isFeatureEnabled(331);

    public Ipv6AddressController(Firewall device, boolean linkLocal)
    {
        this.device = device;
        this.linkLocal = linkLocal;
        view = new AddressEditorPanel(linkLocal);
        view.addButton.addActionListener(this);
        view.deleteButton.addActionListener(this);
        view.prefixList.setModel(prefixModel);
        view.prefixList.getSelectionModel().addListSelectionListener(this);
    }

    /**
     * Leaves linkLocal false and attaches no listeners, so the prefix buttons and list do nothing
     * with this controller.
     */
    public Ipv6AddressController(Firewall device)
    {
        this.device = device;
        view = new AddressEditorPanel();
    }

    /**
     * Builds the extended panel only when showExtraOptions is true; the listener wiring is the
     * same as in the two-flag constructor.
     */
    public Ipv6AddressController(Firewall device, boolean linkLocal, boolean showExtraOptions)
    {
        this.device = device;
        this.linkLocal = linkLocal;
        showExtra = showExtraOptions;
        if(showExtra)
        {
            view = new AddressEditorPanel(linkLocal, showExtra);
        }
        else
        {
            view = new AddressEditorPanel(linkLocal);
        }
        view.addButton.addActionListener(this);
        view.deleteButton.addActionListener(this);
        view.prefixList.setModel(prefixModel);
        view.prefixList.getSelectionModel().addListSelectionListener(this);
    }

    public List<Ipv6InterfaceAddress> getAddresses()
    {
        return addresses;
    }

    @Override
    public boolean hasHelp()
    {
        return true;
    }

    @Override
    public String getHelpId()
    {
        return "config_ipv6_addr_interface";
    }

    /**
     * Copies the given list, so later adds and removes do not touch the caller's list; init
     * instead keeps the caller's list itself.
     */
    public void setAddresses(List<Ipv6InterfaceAddress> an, Ipv6InterfaceInfo ifd)
    {
        addresses = new LinkedList<Ipv6InterfaceAddress>(an);
        iface = ifd;
    }

    /**
     * Expects text that apply has already accepted: "2001:db8::1/64" gives address "2001:db8::1"
     * and prefix length 64, and text without "/" would fail on the second element.
     */
    public void saveAddress()
    {
        if (!view.addressField.isEnabled() || iface == null)
            return;
        String addressTxt[] = view.addressField.getText().trim().split("/");
        IpAddress address = new IpAddress(addressTxt[0]);
        NetworkMask subnetMask = new NetworkMask(Integer.parseInt(addressTxt[1]), true);
        boolean isEui = view.eui64Box.isSelected();
        // Editing replaces currentAddress in both the interface and the list, carrying over its
        // standby address.
        if (editMode)
        {
            iface.removeAddress(currentAddress);
            addresses.remove(currentAddress);
            IpAddress standbyAddress = currentAddress.getStandbyAddress();
            // The standby address is kept only if it falls in the same network as the new address
            // under the new mask; otherwise it is dropped.
            if (standbyAddress != null && !IpAddress.isSameNetworkMask(address, subnetMask, standbyAddress, subnetMask))
            {
                standbyAddress = null;
            }
            addresses.add(iface.addAddressFlagged(address, subnetMask, standbyAddress, isEui));
        }
        else
        {
            Ipv6InterfaceAddress iad = iface.addAddressFlagged(address, subnetMask, null, isEui);
            addresses.add(iad);
        }
    }

    /**
     * Compares both addresses over the shorter prefix. For example, /48 and /64 are compared on
     * their first 48 bits, so the subnets overlap exactly when the wider one contains the other. A
     * missing mask counts as no overlap.
     */
    private static boolean subnetsOverlap(IpAddress a, NetworkMask am, IpAddress b, NetworkMask bm)
    {
        if(am == null || bm == null)
            return false;

        int sm = Math.min(am.getPrefixLength(), bm.getPrefixLength());
        return IpAddress.isSameNetwork(a, sm, b, sm);
    }

    /**
     * Returns true without checks when the address field is disabled. Each failed check throws
     * PrefixException, which is caught at the end, shown to the user, and turned into false so the
     * dialog stays open.
     */
    @Override
    public boolean apply()
    {
        if (!view.addressField.isEnabled())
        {
            return true;
        }
        try
        {
            // An empty field splits to a single empty string, which fails the first check;
            // "2001:db8::1" with no slash passes the address check but fails the length check.
            String addressTxt[] = view.addressField.getText().trim().split("/");
            if(addressTxt.length == 0 || addressTxt[0].length() == 0)
            {
                throw new PrefixException("An IPv6 address must be provided.");
            }
            if (!IPv6Utils.isIPv6Address(addressTxt[0]))
            {
                throw new PrefixException("The address '" + addressTxt[0] + "' is not a valid IPv6 address.");
            }
            if (addressTxt.length < 2)
            {
                throw new PrefixException("A prefix length must be specified.");
            }
            if (!NetworkMask.isValidPrefix(addressTxt[1], true))
            {
                throw new PrefixException("The prefix length '" + addressTxt[1]
                    + "' is not a valid IPv6 prefix length.  It must be between 0 and 128.");
            }
            NetworkMask subnetMask = new NetworkMask(Integer.parseInt(addressTxt[1]), true);
            IpAddress address = new IpAddress(addressTxt[0]);
            // Link-local addresses are never flagged for EUI-64, whatever the check box shows.
            boolean isEui = linkLocal ? false : view.eui64Box.isSelected();
            TreeSet<String> prefixes = new TreeSet<String>();
            IpAddress ifaceAddress = address;

            if (!linkLocal)
            {
                if (isEui)
                {
                    // The interface part comes from the interface's link-local address, or, if
                    // there is none, from the parent interface's MAC. The merged address is used
                    // only for the special-address test below; the typed address is what gets
                    // stored.
                    IpAddress linkLocal = iface.getLinkLocalIp();
                    if (linkLocal == null)
                        linkLocal = IpAddress.fromMacAddress(new MacAddress(iface.getParentInterface().getMacAddress()));
                    ifaceAddress = IpAddress.mergeAddress(address, subnetMask, linkLocal);
                }
                if (ifaceAddress.isAny() || ifaceAddress.isBroadcast() || ifaceAddress.isUnspecified() || ifaceAddress.isIpv4Mapped()
                    || ifaceAddress.isLinkLocal() || ifaceAddress.isLoopback())
                {
                    throw new PrefixException("The address '" + address + "' is not a valid " + "global IPv6 address.");
                }
                // The pool is required only while its field is enabled, meaning cluster mode is on
                // and EUI-64 is not selected.
                if (view.poolField.isEnabled() && view.poolField.getTextField().getText().trim().equals(""))
                {
                    throw new PrefixException("ASA Cluster IP Pool must be provided.");
                }
            }
            // Overlap with other interfaces is checked only when no prefix names are listed.
            if (prefixModel.getSize() == 0)
            {
                for (FirewallInterface i : device.copyPorts())
                {
                    // The interface being edited is skipped by reference, so its own addresses
                    // never count as a clash.
                    if (i.ipv6Config != iface)
                    {
                        for (Ipv6InterfaceAddress ipv6ia : i.ipv6Config.getAddresses())
                        {
                            if (subnetsOverlap(address, subnetMask, ipv6ia.getAddress(), ipv6ia.getSubnetMask()))
                            {
                                throw new PrefixException("This IPv6 address exists " + "in the subnet of the '" + i + "' interface.");
                            }
                        }
                    }
                }
            }
            // The failover LAN and state subnets are checked whether or not prefix names are
            // present.
            FailoverData fo = device.getFailover();
            if (fo != null)
            {
                if (subnetsOverlap(address, subnetMask, fo.getLanActiveIp(), fo.getLanSubnet()))
                {
                    throw new PrefixException("This IPv6 address exists " + "in the subnet of the LAN Failover interface.");
                }
                if (subnetsOverlap(address, subnetMask, fo.getStateActiveIp(), fo.getStateSubnet()))
                {
                    throw new PrefixException("This IPv6 address exists " + "in the subnet of the State Failover interface.");
                }
            }

            String ipPool = view.poolField.getTextField().getText();

            // Only another entry with the same address and the same EUI-64 flag counts as a
            // duplicate; currentAddress itself is skipped by identity.
            if (editMode)
            {
                // The address is being edited.
                for (Iterator<Ipv6InterfaceAddress> iter = addresses.iterator(); iter.hasNext();)
                {
                    Ipv6InterfaceAddress addr = iter.next();
                    if ((addr != currentAddress) && addr.getAddress().isSameAddress(address) && addr.isEui64() == isEui)
                    {
                        throw new PrefixException("This address already exists " + "for the interface, please provide a different "
                            + "address.");
                    }
                }
                IpAddress standbyAddress = currentAddress.getStandbyAddress();
                if (!IpAddress.isSameNetworkMask(address, subnetMask, standbyAddress, subnetMask))
                {
                    standbyAddress = null;
                }
                // The TreeSet sorts the names and drops duplicates before they are stored on the
                // address.
                for (Enumeration<?> en = prefixModel.elements() ; en.hasMoreElements() ;)
                {
                    prefixes.add((String)en.nextElement());
                }
                currentAddress.update(address, subnetMask, standbyAddress, isEui, ipPool, prefixes);
            }
            else
            {
                // There is a new Ipv6InterfaceAddress being added.
                for (Enumeration<?> en = prefixModel.elements() ; en.hasMoreElements() ;)
                {
                    prefixes.add((String)en.nextElement());
                }
                // The new entry is built before the duplicate scan; if a duplicate is found,
                // currentAddress already points at the rejected entry, but it is not added to the
                // list.
                currentAddress = new Ipv6InterfaceAddress(address, subnetMask, null, isEui, ipPool, prefixes);
                for (Iterator<Ipv6InterfaceAddress> iter = addresses.iterator(); iter.hasNext();)
                {
                    Ipv6InterfaceAddress addr = iter.next();
                    if (addr.sameAddressAs(currentAddress))
                    {
                        throw new PrefixException("This address already exists " + "for the interface, please provide a different "
                            + "address.");
                    }
                }
                addresses.add(currentAddress);
            }
        }
        catch (PrefixException ex)
        {
            MessageDialogs.showMessage(view, ex.getMessage(), 2);
            return false;
        }
        return true;
    }

    public Component getView()
    {
        return view;
    }

    /**
     * Stores the caller's list itself, so apply's add in new mode changes that list.
     * updateFieldStates runs last and reads clusterMode, so setClusterMode must be called before
     * init to take effect.
     */
    public void init(Ipv6InterfaceAddress currentAddress, boolean editMode, List<Ipv6InterfaceAddress> an, Ipv6InterfaceInfo ifd)
    {
        this.currentAddress = currentAddress;
        this.editMode = editMode;
        this.addresses = an;
        this.iface = ifd;
        if (editMode)
        {
            if (currentAddress.getAddress() != null)
                view.addressField.setText(currentAddress.toString());
            // Pool text is loaded only for addresses not flagged EUI-64.
            if (currentAddress.getIpPool() != null && !currentAddress.isEui64())
                view.poolField.getTextField().setText(currentAddress.getIpPool());
            if(currentAddress != null)
            {
                if(currentAddress.getPrefixes() != null)
                {
                    for(String prefix : currentAddress.getPrefixes())
                    {
                        prefixModel.addElement(prefix);
                    }
                }
                // Selects the first name so that delete has a target straight away.
                if(prefixModel.size() > 0)
                {
                    view.prefixList.setSelectedIndex(0);
                }
                view.eui64Box.setSelected(currentAddress.isEui64());
            }
        }
        view.invalidate();
        updateFieldStates();
    }

    /**
     * The pool field is shown only when clustering is supported, and it is enabled in cluster
     * mode. The EUI-64 box is hidden when the application says so; otherwise it is shown for
     * global addresses and disabled in cluster mode. The item listener is attached only when that
     * box ends up enabled.
     */
    public void updateFieldStates()
    {
        FormBuilder.setComponentVisible(view.poolField, AppState.isClusterSupported());
        view.poolField.setEnabled(clusterMode);
        if(AppState.isEui64Hidden())
        {
            FormBuilder.setComponentVisible(view.eui64Box, false);
        }
        else
        {
            if (!linkLocal)
            {
                FormBuilder.setComponentVisible(view.eui64Box, true);
                view.eui64Box.setEnabled(!clusterMode);
                if (view.eui64Box.isEnabled())
                    view.eui64Box.addItemListener(this);
            }
        }
    }

    public void setClusterMode(boolean b)
    {
        clusterMode = b;
    }

    /**
     * Selecting EUI-64 clears and disables the pool. Clearing the box does not enable the pool
     * again, because the new state is ANDed with the current one: enabled pool, check gives false,
     * uncheck gives true && false, so it stays false.
     */
    public void itemStateChanged(ItemEvent e)
    {
        Object source = e.getSource();
        if(source == view.eui64Box)
        {
            if(view.eui64Box.isVisible() && view.eui64Box.isSelected())
            {
                view.poolField.getTextField().setText("");
            }
            view.poolField.setEnabled(!view.eui64Box.isSelected() && view.poolField.isEnabled());
        }
        else if(source == view.eui64Box)
        {
            if(view.eui64Box.isVisible() && view.eui64Box.isSelected())
            {
                view.poolField.getTextField().setText("");
            }
            view.poolField.setEnabled(!view.eui64Box.isSelected() && view.poolField.isEnabled());
        }
    }

    /**
     * Matches exactly and case-sensitively against every name in the model.
     */
    public boolean containsPrefix(String prefix)
    {
        boolean contains = false;
        Enumeration<?> en = prefixModel.elements();
        while(en.hasMoreElements())
        {
            if(prefix.equals((String)en.nextElement()))
            {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * "12" and "-3" count as integers; "1.5" and values beyond int range such as "99999999999" do
     * not.
     */
    private boolean isInteger( String input )
    {
       try
       {
          Integer.parseInt( input );
          return true;
       }
       catch( NumberFormatException e )
       {
          return false;
       }
    }

    /**
     * The text is trimmed first, so only spaces inside a name such as "a b" are rejected. An
     * accepted name goes to the top of the list and is selected, and the input field is cleared.
     */
    private void addPrefix(ActionEvent evt)
    {
        String prefix = view.prefixNameField.getText().trim();
        if(prefix != "" && !prefix.isEmpty() && prefix != null)
        {
            if (isInteger(prefix))
            {
                MessageDialogs.showMessage(this, "Prefix name cannot be an interger." , 2);
                return;
            }
            // Check for spaces.
            else if(prefix.indexOf(" ") != -1)
            {
                MessageDialogs.showMessage(this, "Prefix name cannot contain spaces." , 2);
                view.prefixNameField.requestFocus();
                return;
            }
            else if(containsPrefix(prefix))
            {
                MessageDialogs.showMessage(this, prefix + " already exists in the list." , 2);
                view.prefixNameField.requestFocus();
                return;
            }
            else
            {
                prefixModel.add(0, prefix);
                view.prefixNameField.setText("");
                view.prefixList.setSelectedIndex(0);
            }
        }
        else
        {
            MessageDialogs.showMessage(this, prefix + "Prefix name cannot be empty." , 2);
            view.prefixNameField.requestFocus();
        }
    }

    /**
     * Keeps a selection after removal. For example, deleting index 2 of three items leaves size 2,
     * and 3 > 2 selects index 1; deleting index 0 selects the item that moved into index 0.
     */
    private void removePrefix(ActionEvent evt)
    {
        int selectedIndex = view.prefixList.getSelectedIndex();
        if(selectedIndex >= 0)
        {
            prefixModel.removeElementAt(selectedIndex);
            if(prefixModel.getSize() > 0)
            {
                if((selectedIndex + 1) > prefixModel.getSize())
                {
                    view.prefixList.setSelectedIndex(selectedIndex - 1);
                }
                else
                {
                    view.prefixList.setSelectedIndex(selectedIndex);
                }
            }
        }
    }

    /**
     * Events from the two prefix buttons are routed here; any other source is ignored.
     */
    public void actionPerformed(ActionEvent evt)
    {
        Object source = evt.getSource();
        if(source == view.addButton)
            addPrefix(evt);
        else if(source == view.deleteButton)
            removePrefix(evt);
    }

    /**
     * A change of selection needs no action; delete reads the selection when it is pressed.
     */
    public void valueChanged(ListSelectionEvent e)
    {
    }
}
