/*
 * Drives a HostNetworkPanel that picks an address by IP and mask, by host or network name, or by
 * object group on an interface. The constructor attaches inner listeners: the mode radios switch
 * which controls are visible, an interface change refills the group list, group edits manage a
 * warning for a group with no owning interface, and the browse button opens a tree selector.
 * loadNetwork, loadGroup and setInterface fill the controls. The resolve methods turn the current
 * entry into a NetworkObjectNode or NetworkObjectGroup and may add a route to an interface, which
 * hostAdded records.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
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

import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Controller for the host/network selection panel.  Keeps the interface, address, name and
    group controls in sync and resolves the user's entry into a host, network or group.
    If a callback is given, every change is forwarded to it.  When silent is true, the
    resolve methods return null on error without showing messages.
*/
public class HostSelectionController {
    HostNetworkPanel panel;
    ModeChangeListener modeListener;
    InterfaceChangeListener interfaceListener;
    GroupNameWatcher groupWatcher;
    /**
     * Set when this controller adds a route or createHost reports a save; only clearHostAdded
     * resets it, and wasHostAdded reads it.
     */
    private boolean hostAdded;

    MessageForwarder callback = null;
    /**
     * Passed to each callback method; the resolve methods take their own silent argument instead
     * of reading this field.
     */
    boolean silent;

    /**
     * Host name left out of the name list and not passed to showNullableMessage.
     */
    public static String ANY_VALUE = "any";

    /**
     * Name of a loaded group that has no owning interface; the group watcher shows the warning
     * when the field text equals it, then clears it.
     */
    private String pendingGroup = null;


    public HostSelectionController(HostNetworkPanel panel, MessageForwarder callback, boolean silent) {
        this(panel);
        this.callback = callback;
        this.silent = silent;
    }


    /**
     * Each listener is an inner class working on this panel; groupWatcher gets both document edits
     * and item selections from the group field.
     */
    public HostSelectionController(HostNetworkPanel panel) {
        this.panel = panel;

        interfaceListener = new InterfaceChangeListener();
        panel.interfaceChoice.addItemListener(interfaceListener);

        modeListener = new ModeChangeListener();
        panel.ipAddressRadio.addItemListener(modeListener);
        panel.nameRadio.addItemListener(modeListener);
        panel.groupRadio.addItemListener(modeListener);

        groupWatcher = new GroupNameWatcher();
        panel.groupField.getTextField().getDocument().addDocumentListener(groupWatcher);
        panel.groupField.addItemListener(groupWatcher);

        BrowseListener browseListener = new BrowseListener();
        panel.browseButton.addActionListener(browseListener);
    }


    /**
     * A null network is ignored. The interface is selected only when the network has an owner; the
     * mask field is set from the rule key.
     */
    public void loadNetwork(NetworkObjectNode network) {
        if (network == null) {
            return;
        }
        if (network.getOwner() != null) {
            panel.interfaceChoice.select(network.getOwner().getNameIf());
        }
        panel.nameField.setSelectedItem(network.getName());
        panel.ipAddressField.setText(network.getSourceAddress().toString());
        // A veto from the mask field is ignored so the rest of the load still happens.
        try {
            panel.maskField.selectItem(network.getRuleKey().toString());
        } catch (PropertyVetoException ex) {
        }
        // Called with a null event to rerun the interface logic (callback and group list); none of
        // the inner listeners reads its event.
        interfaceListener.itemStateChanged(null);
        if (callback != null) {
            callback.showTitledMessage(panel.ipAddressField.getText(), panel.maskField.getSelectedText(), silent);
            if (!network.getName().equals(ANY_VALUE)) {
                callback.showNullableMessage(network.getName(), silent);
            }
        }
    }


    /**
     * A null group is ignored. Group mode is switched on first so the right controls are visible
     * before filling.
     */
    public void loadGroup(NetworkObjectGroup group) {
        if (group == null) {
            return;
        }
        panel.radioGroup.setSelectedCheckbox(panel.groupRadio);
        modeListener.itemStateChanged(null);
        AppContext.getDevice();
        // With an owning interface, the group list is refilled for it before the name is set,
        // because the interface listener clears the group selection.
        Interface oldIf = group.getTree();
        if (oldIf != null) {
            panel.interfaceChoice.select(oldIf.getNameIf());
            interfaceListener.itemStateChanged(null);
            panel.groupField.setSelectedItem(group.getObjectName2());
        }
        else {
            // Without an owner, the name is kept in pendingGroup and the warning is shown
            // directly; GroupNameWatcher hides it on a later change unless the text still equals
            // pendingGroup.
            pendingGroup = group.getObjectName2();
            try {
                panel.groupField.selectItem(pendingGroup);
            } catch (PropertyVetoException ex) {
            }
            panel.groupWarning.setVisible(true);
        }
        if (callback != null) {
            callback.setGroupEnabled(group.getObjectName2(), silent);
        }
    }


    /**
     * Rebuilds the interface and name lists, selects ifName or else the first interface, and
     * resets to IP mode with address and mask 0.0.0.0.
     */
    public void setInterface(String ifName) {
        FirewallUtils.populateChoiceAll(AppContext.getDevice(), panel.interfaceChoice);
        populateGroups();
        if (ifName != null) {
            panel.interfaceChoice.select(ifName);
        }
        else if (panel.interfaceChoice.getItemCount() > 0) {
            panel.interfaceChoice.select(0);
        }
        panel.groupWarning.setVisible(false);
        panel.radioGroup.setSelectedCheckbox(panel.ipAddressRadio);
        panel.ipAddressField.setText("0.0.0.0");
        try {
            panel.maskField.selectItem("0.0.0.0");
        } catch (PropertyVetoException ex) {
        }
        // The interface listener runs first so the group list is current before the mode listener
        // updates visibility.
        interfaceListener.itemStateChanged(null);
        modeListener.itemStateChanged(null);
        if (callback != null) {
            callback.showTitledMessage(panel.ipAddressField.getText(), panel.maskField.getSelectedText(), silent);
        }

    }


    /**
     * Fills the name field, not the group field, with the root values collected from each
     * interface's routeHolder, leaving out "any".
     */
    private void populateGroups() {
        AppContext.getDevice();
        Interface[] interfaces = AppContext.getDevice().copyInterfaces();
        Vector hosts = new Vector();
        for (int i = 0; i < interfaces.length; i++) {
            interfaces[i].routeHolder.collectRootValues(hosts, 2, false);
        }
        panel.nameField.clearEntries();
        Object prev = null;
        String curr = "any";
        for (int i = 0; i < hosts.size(); i++) {
            String name = (String)hosts.elementAt(i);
            if (!(name.equals("any"))) {
                panel.nameField.addItem(name);
            }
        }
        panel.nameField.repaint();
    }


    /**
     * Hiding the group radio also makes InterfaceChangeListener skip refilling the group list.
     */
    public void setGroupVisible(boolean visible) {
        panel.groupRadio.setVisible(visible);
    }


    public Object resolveSelection(String value) {
        return resolveSelectionQuietly(value, false);
    }


    public Object resolveSelectionQuietly(String value, boolean silent) {
        return resolveSelectionOrCreate(value, silent, false);
    }


    /**
     * Dispatches on the selected radio: name mode looks the name up, IP mode checks the address
     * with no source interface, and otherwise the group is found by name on the selected
     * interface. A missing group gives null, with a message unless silent.
     */
    public Object resolveSelectionOrCreate(String value, boolean silent, boolean create) {
        if (panel.nameRadio.getState()) {
            return findHostByName(panel.nameField.getSelectedText().trim(), value, silent);
        }
        else if (panel.ipAddressRadio.getState()) {
            return validateAddressEntry(panel.interfaceChoice.getSelectedItem(), panel.ipAddressField.getText().trim(),
                                        panel.maskField.getSelectedText().trim(), value, null, silent, create);
        }
        else {
            // resolve group
            Interface owner = AppContext.getDevice().findInterfaceByNameliteral(panel.interfaceChoice.getSelectedItem());
            NetworkObjectGroup group = owner.findChildByName(panel.groupField.getSelectedText().trim());
            if (group == null && !silent) {
                PromptDialog.displayMessage(panel, "Cannot find group " + panel.groupField.getSelectedText().trim() + " on interface " + owner.getNameIf(), 1);
            }
            return group;
        }
    }


    /**
     * Like resolveSelectionOrCreate, but passes source to the address check, never creates a
     * route, and returns null in group mode.
     */
    public NetworkObjectNode resolveAddress(String value, Interface source, boolean silent) {
        if (panel.nameRadio.getState()) {
            return findHostByName(panel.nameField.getSelectedText().trim(), value, silent);
        }
        else if (panel.ipAddressRadio.getState()) {
            return validateAddressEntry(panel.interfaceChoice.getSelectedItem(), panel.ipAddressField.getText().trim(), panel.maskField.getSelectedText().trim(),
                                        value, source, silent);
        }
        else {
            // resolve group
            return null;
        }
    }


    /**
     * whichEnd is put into every error prefix; for "source" it reads "Error in validating source
     * host or network. ".
     */
    public NetworkObjectNode findHostByName(String name, String whichEnd, boolean silent) {
        FirewallConfig device = AppContext.getDevice();
        Vector results = new Vector();

        String errPrefix = "Error in validating " +
                 ((whichEnd == null) ? "" : (whichEnd+" ")) + "host or network. ";

        if (name.trim().length() == 0) {
            if (!silent) {
                PromptDialog.displayMessage(panel, errPrefix +"Please enter the name of host or network.", 1);
            }
            return null;
        }
        // Collects every rule with this name; exactly one match is needed.
        device.collectRulesByName(name, results);
        // With no match, a non-silent call offers createHost with an empty interface and address
        // and the host mask 255.255.255.255. null is returned even after a save, so the caller
        // must resolve again; hostAdded records the save.
        if (results.size() == 0) { // No results
            if (silent) {
                return null;
            }
            int answer = FrameDialog.showLevelMessage(panel, "Add host/network?",
                                                      FirewallUtils.getProductName() + " cannot find the host or network with the name " +
                                                      name + ".  Would you like to add this host or network now?",
                                                      0);
            if (answer == FrameDialog.RESULT_OK) {
                String ifName = "";
                String ipAddress = "";
                String netMask = "255.255.255.255";
                String hostName = name;
                if (HostNetworkPanelController.createHost(panel, device, ifName, ipAddress, netMask, hostName).saved) {
                    hostAdded = true;
                }
            }
            return null;
        }
        else if (results.size() > 1) {
            if (!silent) {
                PromptDialog.displayMessage(panel, errPrefix + "There is more than one host or network whose name is " + name + ".", 1);
            }
            return null;
        }
        else {
            return (NetworkObjectNode)results.firstElement();
        }
    }


    public NetworkObjectNode validateAddressEntry(String ifName, String address, String mask,
                                                  String whichEnd, Interface source, boolean silent) {
        return validateAddressEntry(ifName, address, mask, whichEnd, source, silent, false);
    }


    /**
     * Parses the address and mask, requires them to agree, then returns an existing route, a newly
     * added one, or an unattached route the source interface can reach; every failure gives null,
     * with a message unless silent.
     */
    public NetworkObjectNode validateAddressEntry(String ifName, String address, String mask,
                                                  String whichEnd, Interface source, boolean silent, boolean create) {
        FirewallConfig config = AppContext.getDevice();
        NetworkObjectNode result = null;
        NetworkObjectNode route = null;

        String errPrefix = "Error in validating " +
                 ((whichEnd == null) ? "" : (whichEnd+" ")) + "host or network. ";

        Interface iface = config.findInterfaceByNameliteral(ifName);
        if (address != null && !address.equals("")) {

            // "interface <name>" stands for the interface's own address
            if (address.length() == 10 + iface.getNameIf().length() &&
                address.startsWith("interface ") && address.endsWith(iface.getNameIf())) {
                return iface.getBroadcastRoute();
            }

            IpAddress oAddress = null;
            try {
                oAddress = new IpAddress(address);
            }
            catch (NumberFormatException e) {
                if (!silent) {
                    PromptDialog.displayMessage(panel, errPrefix + "Cannot interpret the IP address: " + address, 1);
                }
                return null;
            }

            if (mask == null || mask.equals("")) {
                if (!silent) {
                    PromptDialog.displayMessage(panel, errPrefix + "Please specify an address mask.", JOptionPane.WARNING_MESSAGE);
                }
                return null;
            }
            else {
                SubnetMask oMask = null;
                try {
                    oMask = new SubnetMask(mask);
                }
                catch (NumberFormatException nfe) {
                    if (!silent) {
                        PromptDialog.displayMessage(panel, errPrefix + "Cannot interpret the address mask: " + mask, 1);
                    }
                    return null;
                }

                if (oAddress.equalsAddress(oAddress.and(oMask))) {
                    route = new NetworkObjectNode("", iface, oAddress, oMask);
                    // A non-null result from addRoute2 with false is returned as is.
                    if ((result = iface.addRoute2(route, false)) != null) {
                        return result;
                    }
                    if (create) {          // If host creation is allowed, do it right here.
                        result = iface.addRoute(route);
                        // hostAdded is set even when addRoute returns null, in which case the code
                        // goes on to the checks below.
                        hostAdded = true;
                        if (result != null) {
                            return result;
                        }
                    }

                    // With a source of the same security level that has NAT matches or collected
                    // routes for this entry, the new route is returned without being added to the
                    // interface.
                    if (source != null && source.isSameSecurityLevel(iface) &&
                        (source.getNatConfig().collectMatchesByAddress(oAddress, oMask, new Vector()) > 0 ||
                         config.collectRoutes(route, source, new Vector()) > 0)) {
                        result = route;
                        return result;
                    }

                    // A silent call stops here; a non-silent one adds the route without asking and
                    // returns it.
                    if (silent) {
                        return null;
                    }
                    else {
                        iface.addRoute(route);
                        hostAdded = true;
                        return route;
                    }
                }
                else {
                    if (!silent) {
                        PromptDialog.displayMessage(panel, "The address mask does not match the IP address. \n" +
                                              "To specify a host, use address mask 255.255.255.255. To specify a network," +
                                              " for example 192.168.0.0/16, use address mask 255.255.0.0.",
                                              JOptionPane.WARNING_MESSAGE);
                    }
                    return null;
                }
            }
        }
        else {
            // A null or empty address is rejected before any parsing.
            if (!silent) {
                PromptDialog.displayMessage(panel, errPrefix + "Please specify an IP address.", 1);
            }
            return null;
        }
    }


    public boolean wasHostAdded() {
        return hostAdded;
    }


    public void clearHostAdded() {
        hostAdded = false;
    }


    /**
     * Routes document insertions and removals and item selections to one check; attribute changes
     * (changedUpdate) are ignored.
     */
    class GroupNameWatcher implements DocumentListener, ItemListener {
        /**
         * Also called by ModeChangeListener with a null event when group mode is entered.
         */
        public void onGroupTextChanged(TextEvent e) {
            updateGroupVisibility();
        }

        // "DocumentListener" implementation
        public void insertUpdate(DocumentEvent e) {
            updateGroupVisibility();
        }

        /**
         * Insertions, deletions and item selections re-check the pending-group warning.
         */
        public void removeUpdate(DocumentEvent e) {
            updateGroupVisibility();
        }
        public void changedUpdate(DocumentEvent e) { }


        // "ItemListener" implementation
        public void itemStateChanged(ItemEvent e) {
            updateGroupVisibility();
        }


        /**
         * The warning is shown once per pendingGroup: a match shows it and clears the name, so the
         * next check hides it.
         */
        private void updateGroupVisibility() {
            if (pendingGroup != null && panel.groupField.getSelectedText().trim().equals(pendingGroup)) {
                setWarningVisible(true);
                pendingGroup = null;
            }
            else {
                setWarningVisible(false);
            }
        }

        private void setWarningVisible(boolean visible) {
            panel.groupWarning.setVisible(visible);
        }
    }


    /**
     * Walks up the parent chain from the event source to the enclosing ConfirmDialog and calls
     * onOk on it; nothing happens when there is none.
     */
    class DialogCloseListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Component source = (Component)e.getSource();

            while (source != null && !(source instanceof ConfirmDialog)) {
                source = source.getParent();
            }
            if (source != null && source instanceof ConfirmDialog) {
                ((ConfirmDialog)source).onOk();
            }
        }
    }


    /**
     * Opens the selector on the current interface and, on OK, copies the chosen node's interface,
     * address, mask and name into the panel.
     */
    class BrowseListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            FirewallConfig firewall = AppContext.getDevice();
            String ifName = panel.interfaceChoice.getSelectedItem();
            HostSelectionPanel selectder = new HostSelectionPanel();

            selectder.selector.setFirewallConfig(firewall);
            selectder.selector.selectInterface(ifName);
            selectder.selector.addActionListenerToAll(new DialogCloseListener());


            int response = FrameDialog.showDialog(panel, "Select host/network", true, selectder,
                                                  "OK", "Cancel", null, null, null);
            if (response == FrameDialog.RESULT_OK) {
                tea.set.TreeNode2 node = null;
                String path = selectder.selector.selectedPanel.getSelectedPath();
                // With no selected path or node, the panel is left unchanged.
                node = (path == null) ? null : selectder.selector.selectedPanel.findNode(path, false);

                NetworkObjectNode host =  (node == null) ? null : (NetworkObjectNode)node.getUserObject();
                if (host != null) {
                    // A veto from the mask field skips the name and the callback, but the
                    // interface listener still runs.
                    try {
                        panel.interfaceChoice.select(host.getOwner().getNameIf());
                        panel.ipAddressField.setText(host.getSourceAddress().toString());
                        panel.maskField.selectItem(host.getRuleKey().toString());
                        panel.nameField.setSelectedItem(host.getName());
                        if (callback != null) {
                            callback.showTitledMessage(panel.ipAddressField.getText(), panel.maskField.getSelectedText(), silent);
                            callback.showNullableMessage(host.getName(), silent);
                        }
                    } catch (PropertyVetoException ex) {
                    }
                    interfaceListener.itemStateChanged(null);
                }
            }
        }
    }


    /**
     * Always forwards the interface name to the callback; while the group radio is visible it also
     * refills the group list from that interface and clears the group selection.
     */
    class InterfaceChangeListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            if (callback != null) {
                callback.showMessage(panel.interfaceChoice.getSelectedItem(), silent);
            }
            if (!panel.groupRadio.isVisible()) {
                return;
            }
            Interface tree = AppContext.getDevice().findInterfaceByNameliteral(panel.interfaceChoice.getSelectedItem());
            FeatureFlags.populateRuleList(tree, panel.groupField);
            try {
                panel.groupField.selectItem("");
            } catch (PropertyVetoException ex) {
            }
        }
    }


    /**
     * The interface is shown in IP and group modes; address, mask and browse only in IP mode; the
     * name only in name mode; the group only in group mode.
     */
    class ModeChangeListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            boolean isHost = panel.ipAddressRadio.getState();
            boolean isName = panel.nameRadio.getState();
            boolean isGroup = panel.groupRadio.getState();

            panel.interfaceLabel.setVisible((isHost || isGroup));
            panel.interfaceChoice.setVisible((isHost || isGroup));
            panel.ipAddressLabel.setVisible(isHost);
            panel.ipAddressField.setVisible(isHost);
            panel.maskLabel.setVisible(isHost);
            panel.maskField.setVisible(isHost);
            panel.browseButton.setVisible(isHost);

            panel.nameLabel.setVisible(isName);
            panel.nameField.setVisible(isName);

            panel.groupLabel.setVisible(isGroup);
            panel.groupField.setVisible(isGroup);

            // Entering group mode rechecks the pending-group warning, and any other mode hides it.
            if (isGroup) {
                groupWatcher.onGroupTextChanged(null);
            }
            else {
                groupWatcher.setWarningVisible(false);
            }
        }
    }

}
