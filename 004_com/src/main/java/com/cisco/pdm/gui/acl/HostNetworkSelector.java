package com.cisco.pdm.gui.acl;

import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.HostNetworkPanelController;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.SubnetMask;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/*
 * Drives a single panel of host/network/group selector:
 *    > Checkbox list: Address, Name, Group
 *    > The address and mask fields, the name field and the group field
 *      (with their labels) are shown/hidden following the selected choice.
 */
public class HostNetworkSelector
{
    HostNetworkPanel  panel;
    TypeChangeListener dialog;
    HostFieldListener  hostListener;
    private boolean hostAdded;

     boolean standalone;

    public HostNetworkSelector(HostNetworkPanel panel, boolean standalone)
    {
        this(panel);
        this.standalone = standalone;
    }

    /**
     * One TypeChangeListener watches all three radios, so any choice re-runs the visibility
     * update. The group field's document events and item events both go to HostFieldListener, so
     * typing and picking from the list each recheck pendingGroup.
     */
    public HostNetworkSelector(HostNetworkPanel panel)
    {
        this.panel = panel;
        this.dialog = new TypeChangeListener();
        panel.ipAddressRadio.addItemListener(dialog);
        panel.nameRadio.addItemListener(dialog);
        panel.groupRadio.addItemListener(dialog);
        hostListener = new HostFieldListener();
        panel.groupField.getTextField().getDocument().addDocumentListener(hostListener);
        panel.groupField.addItemListener(hostListener);
    }

    /**
     * Show a host on the preview panel.
     */
    public void showHost(NetworkObjectNode host)
    {
        if (host == null)
            return;

        // The radio choice is not changed, so the filled fields are visible only if their choice
        // is already selected.
        panel.nameField.selectEntry(host.getName());
        panel.ipAddressField.setText(host.getSourceAddress().toString());
        try {
            panel.maskField.selectItem(host.getRuleKey().toString());
        } catch (PropertyVetoException ex) {
            //will not occur here
        }
    }

    //hold group name if the group has no tree
    private String pendingGroup = null;

    /**
     * Show a group on the preview panel.
     */
    public void showGroup(NetworkObjectGroup group)
    {
        if (group == null)
            return;

        //select the group radio and show related controls
        panel.hostSelectGroup.setSelectedCheckbox(panel.groupRadio);
        // Selecting a checkbox from code fires no ItemEvent in AWT, so the visibility update is
        // run by hand here. The listener ignores its argument, so null is accepted. With the group
        // choice now on, this also rechecks pendingGroup before the new value is set below.
        dialog.itemStateChanged(null);

        FirewallConfig host = AppContext.getDevice();
        if (group.getTree() != null)
        {
            panel.groupField.selectEntry(group.getObjectName2());
        }
        else
        {
            // pendingGroup is set before setText, so the text-change check in HostFieldListener
            // compares the field against this name.
            pendingGroup = group.getObjectName2();
            try {
                panel.groupField.selectItem(group.getObjectName2());
            } catch (PropertyVetoException ex) {
                //will not occur here
            }
        }
    }

    /**
     * Populate the Name/Group lists and select 'Address' with 0.0.0.0/0.0.0.0.
     */
    public void reset(String defaultHost_toBeRemoved)
    {
        FirewallConfig host = AppContext.getDevice();
        populateNetworkNames();
        populateGroupNames();
        //show the address like a text field
        panel.hostSelectGroup.setSelectedCheckbox(panel.ipAddressRadio);
        panel.ipAddressField.setText("0.0.0.0");
        try {
            panel.maskField.selectItem("0.0.0.0");
        } catch (PropertyVetoException ex) {
            //will not occur here
        }
        // Called last, after the fields are filled, because setSelectedCheckbox above fires no
        // item event.
        dialog.itemStateChanged(null);
    }

    /// Add all existing networks to the choosing list named Name.
    private void populateNetworkNames()
    {
        FirewallConfig host = AppContext.getDevice();

        Interface[] interfaces = AppContext.getDevice().copyInterfaces();
        Vector names = new Vector();
        for (int i = 0; i < interfaces.length; i++)
            interfaces[i].routeHolder.collectRootValues(names, 2, false);

        // Cleared first so repeated resets don't pile up entries.
        panel.nameField.removeAllItems();
        final String NETWORK_ANY = "any";
        String defaultNetwork = null;
        for (int i = 0; i < names.size(); i ++) {
            String s = (String) names.elementAt(i);
            // The name "any" is never offered in the Name list.
            if (!s.equals(NETWORK_ANY)) {
                panel.nameField.addItem(s);
            }
        }
        // Sorted after all interfaces are read, so the list order doesn't follow the interface
        // order.
        panel.nameField.sort();
    }

    /// Add the groups of all interfaces and of the device to the Group list.
    private void populateGroupNames()
    {
        FirewallConfig device = AppContext.getDevice();

        Interface[] interfaces = device.copyInterfaces();
        panel.groupField.removeAllItems();
        for (int i=0; i<interfaces.length; i++) {
            // Every interface child must be a NetworkObjectGroup, or the cast throws
            // ClassCastException.
            Vector names = interfaces[i].getChildren();
            for (int ii=0; ii<names.size(); ii++) {
                NetworkObjectGroup ng2 = (NetworkObjectGroup) names.elementAt(ii);
                String name = ng2.getObjectName2();
                panel.groupField.addItem(name);
            }
        }
        Vector names = device.getGroupResolver().getGroups();    // get names
        for (int i = 0; i < names.size(); i ++) {
            NetworkObjectGroup ng = (NetworkObjectGroup) names.elementAt(i);
            String name = ng.getObjectName2();
            panel.groupField.addItem(name);
        }

        panel.groupField.sort();
    }

    /**
     * Control if to show the 'Group' option.
     */
    public void setGroupOptionVisible(boolean value)
    {
        // Only the radio is hidden. The current choice and the visible fields are left as they
        // are.
        panel.groupRadio.setVisible(value);
    }

    public Object resolveSelection(String role)
    {
        // Shows popups on failure.
        return resolveSelection(role, false);
    }

    /**
     * Validate the selections and return the selected host/network or group:
     *    > Upon invalid selection, pop up (unless bNoPopup) and return null
     *    > Otherwise return the host/network or the group
     */
    public Object resolveSelection(String role, boolean bNoPopup)
    {
        // Checked in this order: Name, then Address, and anything else falls through to Group. The
        // result is a NetworkObjectNode, a NetworkObjectGroup or null, so callers must test its
        // type.
        if (panel.nameRadio.getState())    {
            return findHostOrNetwork(panel.nameField.getSelectedText().trim(), role, bNoPopup);
        }
        else if (panel.ipAddressRadio.getState()) {
            return createHostOrNetwork(panel.ipAddressField.getText().trim(),
                                       panel.maskField.getSelectedText().trim(), role, bNoPopup);
        }
        else {
           // Groups are looked up only in the device's NAT rule set, by the trimmed field text.
           NetworkObjectGroup group = AppContext.getDevice()
                                    .getGroupResolver()
                                    .findGroup(panel.groupField.getSelectedText().trim());
            if (group == null) {
                if (!bNoPopup)
                    PromptDialog.displayMessage(panel,
                                       "Cannot find group " + panel.groupField.getSelectedText().trim(),
                                       2);
                return null;
            }
            return group;
        }
    }

    /**
     * Look up the host/network by name.
     * On failure pops up a message (unless bNoPopup); if not found,
     *   the user can create the host then.
     */
    public NetworkObjectNode findHostOrNetwork(String hostName, String role, boolean bNoPopup)
    {
        FirewallConfig host = AppContext.getDevice();
        Vector hosts = new Vector();
        NetworkObjectNode answer;
        // With role "source" the prefix reads "Error in validating source host or network. ". With
        // a null role that word is left out.
        String errorMessage = "Error in validating " + (role == null? "" : role + " ")
                            + "host or network. ";

        //validate the name of the selected item in the combo list
        if (hostName.trim().length() == 0)
        {
            if (!bNoPopup)
                PromptDialog.displayMessage(panel, errorMessage +
                                                   "Please enter the name of host or network.",
                                            1);
            return null;
        }
        host.collectRulesByName(hostName, hosts);
        if (hosts.size() == 0)  {  //not found
            if (!bNoPopup) {
                String msg = FirewallUtils.getProductName() + " cannot find the host or network " +
                                        "with the name " + hostName + ".  Would you like to add this host or network now?";
                if (FrameDialog.showLevelMessage(panel, "Add host/network?", msg, 0) == FrameDialog.RESULT_OK) {
                    if (HostNetworkPanelController.createHost(panel, host, "", "", "255.255.255.255", hostName).saved)
                        hostAdded = true;
                }
            }
        }
        else if (hosts.size() > 1) {//multiple exist
            if (!bNoPopup)
                PromptDialog.displayMessage(panel, errorMessage +
                                                   "There is more than one host or network whose name is " +
                                                   hostName + ".", 1);
        }
        else    //the host/network is found and returned
        {
            answer = (NetworkObjectNode)hosts.firstElement();
            return answer;
        }
        return null;
    }

    /**
     * Validate the input host/net for the address and mask, and pop up the warning message on failure.
     * To return a temporary host to caller if succeeded to validate.
     */
    public NetworkObjectNode createHostOrNetwork(String address, String mask,
                                                 String role, boolean bNoPopup)
    {
        NetworkObjectNode answer = null;

        String errorMessage = "Error in validating " + (role == null? "" : role + " ")
            + "host or network. ";

        IpAddress ip = null;
        if (address == null || address.equals("")) {
            if (!bNoPopup)
                PromptDialog.displayMessage(panel, errorMessage +
                                                   "Please specify an IP address.",
                                            2);
            return null;
        }
        else
        {
            try {
                ip = new IpAddress(address);
            } catch (NumberFormatException ne) {
                if (!bNoPopup)
                    PromptDialog.displayMessage(panel, errorMessage +
                                                       "Cannot interpret the IP address: " + address,
                                                1);
                return null;
            }
        }
        if (mask == null || mask.equals(""))
        {
            if (!bNoPopup)
                PromptDialog.displayMessage(panel, errorMessage +
                                                   "Please specify an address mask.",
                                            2);
            return null;
        }
        SubnetMask sm = null;
        try {
            sm = new SubnetMask(mask);
        } catch (NumberFormatException ne) {
            if (!bNoPopup)
                PromptDialog.displayMessage(panel, errorMessage +
                                                   "Cannot interpret the address mask: " + mask,
                                            1);
            return null;
        }
        //the address must have no bits outside the mask
        if (!ip.equalsAddress(ip.and(sm)))
        {
            if (!bNoPopup)
                PromptDialog.displayMessage(panel,
                                            "The address mask does not match the IP address." +
                                            " \nTo specify a host, use address mask 255.255.255.255." +
                                            " To specify a network, for example 192.168.0.0/16," +
                                            " use address mask 255.255.0.0.",
                                            2);
            return null;
        }
        // The node is unnamed and has no parent. It is only returned, not added to the
        // configuration here.
        answer = new NetworkObjectNode("", null, ip, sm);

        return answer;
    }

    /**
     * @return true if a host was added, false otherwise
     */
    public boolean isHostAdded() {
        // Set only by findHostOrNetwork after a successful add, and never cleared automatically.
        return hostAdded;
    }

    /**
     * Set hostAdded to false
     */
    public void clearHostAdded() {
        hostAdded = false;
    }

    //-------------------------------------------------------------------------
    //    inner classes
    class ParentPanelActionListener implements ActionListener    //confirms the enclosing dialog
    {
        public void actionPerformed(ActionEvent event)
        {
            // The event source must be a Component. The walk goes up the parent chain to the
            // nearest ConfirmDialog and confirms it. If none is found, nothing happens.
            Component eventSource = (Component) event.getSource();
            while (eventSource != null &&
                   !(eventSource instanceof ConfirmDialog))
            {
                eventSource = eventSource.getParent();
            }
            if (eventSource != null && eventSource instanceof ConfirmDialog)
                ((ConfirmDialog)eventSource).onOk();
        }
    }

    class TypeChangeListener implements ItemListener
    {
        /**
         * Show related input field depending on the type selections.
         */
        public void itemStateChanged(ItemEvent event)
        {
            // The event is never read, which lets showGroup and reset call this with null.
            boolean isAddress = panel.ipAddressRadio.getState(),
                    isName    = panel.nameRadio.getState(),
                    isGroup   = panel.groupRadio.getState();

            panel.ipAddressLabel.setVisible(isAddress);
            panel.ipAddressField.setVisible(isAddress);
            panel.maskLabel.setVisible(isAddress);        //show mask
            panel.maskField.setVisible(isAddress);
            panel.nameLabel.setVisible(isName);
            panel.nameField.setVisible(isName);
            panel.groupLabel.setVisible(isGroup);
            panel.groupField.setVisible(isGroup);
            if (isGroup)
            {
                // When the group field becomes visible, recheck whether it already shows the
                // pending name.
                hostListener.onTextChanged(null);
            }
        }
    }

    /**
     * Clears the pending group name when the group field holds it.
     */
    class HostFieldListener
        implements DocumentListener, ItemListener
    {
        public void onTextChanged(TextEvent event)  { clearPendingGroup(); }
        //from DocumentListener
        public void insertUpdate(DocumentEvent e) { clearPendingGroup(); }
        public void removeUpdate(DocumentEvent e) { }
        public void changedUpdate(DocumentEvent e) { }
        //from ItemListener
        public void itemStateChanged(ItemEvent event) {
            clearPendingGroup();
        }

        //clear the pending group if the group field shows it
        private void clearPendingGroup()
        {
            // Compares trimmed text, so surrounding spaces still match.
            if (pendingGroup != null &&
                panel.groupField.getSelectedText().trim().equals(pendingGroup))
            {
                pendingGroup = null;
            }
        }
    }
}
