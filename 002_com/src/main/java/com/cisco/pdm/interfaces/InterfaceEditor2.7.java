package com.cisco.pdm.interfaces;

import com.cisco.common.swing.dialogs.ConfirmDialog;
import com.cisco.common.swing.layout.FormBuilder;
import com.cisco.common.task.Activatable;
import com.cisco.pdm.cli.ConfigLoader;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.InterfaceCollection;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.SwitchInterface;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ConfigContext;
import com.cisco.pdm.ui.config.ChildPage;
import com.cisco.pdm.ui.config.ConfigPage;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.widgets.MessageDialogs;
import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class InterfaceEditor2 implements ConfigPage, ActionListener, ItemListener, ListSelectionListener, FocusListener {
    InterfacesPanel dialogParent;
    InterfaceConfigPanel2 panel;
    int mode = 0;
    FirewallInterface currentInterface;
    InterfaceData config2;
    ConfigContext context;
    private Firewall config = AsdmMainWindow.getFirePowerDevice();
    /**
     * Read once when the editor is built; later feature changes are not seen by this editor.
     */
    private boolean failoverEnabled = config.isFeatureEnabled(71);
    private boolean applyPending = false;
    private boolean ignoreEvents;

    /**
     * True when either address lies inside the other's subnet. A null address skips only the test
     * that would be called on that address.
     */
    public static boolean overlaps(IpAddress addrA, SubnetMask maskA, IpAddress addrB, SubnetMask maskB) {
        return (null != addrA && addrA.isInSubnet(addrB, maskB)) || (null != addrB && addrB.isInSubnet(addrA, maskA));
    }

    /**
     * Checks run in this order and stop at the first failure, each showing its own message: empty
     * IP, bad IP, empty mask, bad mask, host mask, network address, broadcast address, failover
     * overlap.
     */
    static boolean validateAddress(JPanel asdmparent, String ip, String mask) {
        ip = ip.trim();
        mask = mask.trim();
        // An empty IP is accepted only when the confirmation dialog returns 1; the mask is not
        // checked in that case.
        if (ip.length() == 0) {
            if (1
                    == DialogHelper.showOptionDialog(asdmparent, "No IP Address For Interface", "Are you sure that you do not want to assign any IP address for this interface?", 1, "Yes", "No", null, null, null)) {
                return true;
            }
            return false;
        }
        if (ip.equals("0.0.0.0") || (false == IpAddress.isValidAddress(ip))) {
            MessageDialogs.showMessage(asdmparent, "The IP Address is not valid. ", 2);
            return false;
        }
        if (mask.length() == 0) {
            // if ip provided but empty mask, tell the user to provide a mask
            MessageDialogs.showMessage(asdmparent, "Please enter a value for the Subnet Mask.", 2);
            return false;
        }

        if (mask.equals("0.0.0.0") || (false == SubnetMask.isValidMaskString(mask))) {
            MessageDialogs.showMessage(asdmparent, "The Netmask is not valid. ", 2);
            return false;
        }

        if (mask.equals("255.255.255.255")) {
            MessageDialogs.showMessage(asdmparent, "255.255.255.255 is not a valid subnet mask for an interface. The IP address and subnet mask are usually provided by your ISP or network administrator. Please contact them for the correct values.", 2);
            return false;
        }

        IpAddress ipAddr = new IpAddress(ip);
        SubnetMask subnet = new SubnetMask(mask);

        if (ipAddr.isNetworkAddress(mask)) {
            MessageDialogs.showMessage(asdmparent, "You may not assign a network address as the IP address of an interface.", 2);
            return false;
        }

        if (ipAddr.isBroadcastAddress(mask)) {
            MessageDialogs.showMessage(asdmparent, "You may not assign a broadcast address as the IP address of an interface.", 2);
            return false;
        }

        FailoverData failover = AsdmMainWindow.getFirePowerDevice().getFailoverData();
        // Without failover data there is nothing to overlap, so the address is accepted.
        if (failover == null) {
            return true;
        }
        String overlap = null;

        // LAN failover is tested before state failover, so only the first overlap found is named.
        if (overlaps(ipAddr, subnet, failover.getLanAddress(), failover.getLanMask())) {
            overlap = "LAN Failover";
        } else if (overlaps(ipAddr, subnet, failover.getStateAddress(), failover.getStateMask())) {
            overlap = "State Failover";
        }

        if (overlap != null) {
            MessageDialogs.showMessage(asdmparent, "The IP address, " + ip + "/" + mask + ", may not overlap " + "with the subnet of  " + overlap + " interface.", 2);
            return false;
        }
        return true;
    }

    class DhcpRenewCallback implements Activatable {
        @Override
        public void runRenew(Object data) throws Exception {
            Vector changes = new Vector();

            // Modes 9 and 10 are the ones that renew as dialup; every other mode renews as plain
            // DHCP.
            boolean dialupMode = ((mode == 9) || (mode == 10));
            currentInterface.addRenewCommands(null, changes, dialupMode);
            AsdmMainWindow.getMainWindow().sendWithSave(changes, false, true, false);
        }

        @Override
        public void onRenewResult(boolean success, boolean saved) {
            // The cursor is restored before the cancel check, so it is reset even when the result
            // is thrown away.
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            if (AsdmMainWindow.getMainWindow().isConfigCancelled()) {
                return;
            }

            // the new lease may take a moment to show up, so retry a few times
            for (int i = 0; i < 3; i++) {
                ConfigLoader.reload(currentInterface);
                if (currentInterface.getPrimaryIp() != null) {
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
            }

            String msg;
            // Success needs both address and mask; an address alone still reports that the lease
            // was not renewed.
            if ((currentInterface.getPrimaryIp() != null) && (currentInterface.getPrimaryMask() != null)) {
                msg = "DHCP lease has been renewed.  The new address is " + currentInterface.getPrimaryIp().toString() + "/" + currentInterface.getPrimaryMask().toString() + ".";
                MessageDialogs.showMessage(dialogParent, msg, 0);
                refreshRow();
                AsdmMainWindow.getFirePowerDevice().updateInterface(currentInterface);
            } else {
                msg = "DHCP lease has not been renewed.";
                MessageDialogs.showMessage(dialogParent, msg, 2);
            }
        }
    }

    private void addPortToSelected() {
        int selected = panel.switchPortsAvailableList.getSelectedRow();
        SwitchInterface obj = (SwitchInterface) panel.switchPortsAvailableList.getListModel().getItemAt(selected);

        // if selected switch port associated with another interface, switch it to this one
        if ((null != obj) && (obj.getPortMode() != 2) && (obj.getAccessVlan() != -1)) {
            int vlan = obj.getAccessVlan();
            FirewallInterface vlif = config.findPort("vlan" + vlan);
            if ((vlif != currentInterface) && (null != vlif)) {
                String vlanName = vlif.getNameIf();
                if ((null == vlanName) || (vlanName.length() <= 0)) {
                    vlanName = "vlan" + vlan;
                }
                String infoMsg = obj.getDisplayNameRaw() + " is associated with " + vlanName + " interface. Adding it to this interface," + "will remove it from " + vlanName + " interface.\n" + "\n Do you want to continue?";
                if (0 == DialogHelper.showOptionDialog(panel, "Change Switch Port", infoMsg, 1, "OK", "Cancel", null, null, null)) {
                    return;
                }
            }
        }

        // Keeps a selection after removal. If the last row was removed, the one above is selected;
        // for example, with 5 rows and row 4 removed, 4 rows remain and row 3 is selected.
        panel.switchPortsAvailableList.getListModel().removeItemAt(selected);
        int rows = panel.switchPortsAvailableList.getRowCount();
        if (rows > 0) {
            if (rows == selected) {
                panel.switchPortsAvailableList.selectRow(selected - 1);
            } else {
                panel.switchPortsAvailableList.selectRow(selected);
            }
        }
        int last = panel.switchPortsMembersList.getRowCount();
        // The moved port is appended at the end of the members list and selected.
        panel.switchPortsMembersList.getListModel().insertItemAt(last, obj);
        panel.switchPortsMembersList.selectRow(last);
        updateButtons();
    }

    private void removePortFromSelected() {
        int selected = panel.switchPortsMembersList.getSelectedRow();
        SwitchInterface obj = (SwitchInterface) panel.switchPortsMembersList.getListModel().getItemAt(selected);
        panel.switchPortsMembersList.getListModel().removeItemAt(selected);
        int rows = panel.switchPortsMembersList.getRowCount();
        if (rows > 0) {
            if (rows == selected) {
                panel.switchPortsMembersList.selectRow(selected - 1);
            } else {
                panel.switchPortsMembersList.selectRow(selected);
            }
        }
        // The port goes back at the first row holding an equal item, or at the end when there is
        // none.
        int i = 0;
        for (; i < panel.switchPortsAvailableList.getRowCount(); i++) {
            SwitchInterface port = (SwitchInterface) panel.switchPortsAvailableList.getListModel().getItemAt(i);
            if (obj.equals(port)) break;
        }

        panel.switchPortsAvailableList.getListModel().insertItemAt(i, obj);
        panel.switchPortsAvailableList.selectRow(i);
        updateButtons();
    }

    private void updateButtons() {
        panel.addSwitchPortButton.setEnabled(panel.switchPortsAvailableList.getSelectedRow() > -1);
        panel.removeSwitchPortButton.setEnabled(panel.switchPortsMembersList.getSelectedRow() > -1);

        panel.addMemberButton.setEnabled(panel.availableInterfacesList.getSelectedRow() > -1);
        panel.removeMemberButton.setEnabled(panel.membersList.getSelectedRow() > -1);
        // On a secondary device member buttons stay disabled, whatever is selected.
        if (AsdmMainWindow.getFirePowerDevice().isModeSecondary()) {
            panel.addMemberButton.setEnabled(false);
            panel.removeMemberButton.setEnabled(false);
        }
    }

    private void loadSwitchPorts() {
        InterfaceCollection ports = AsdmMainWindow.getFirePowerDevice().getPlatformSettings();
        panel.switchPortsAvailableList.setModel(new ModuleTableModel("Available Switch Ports"));
        panel.switchPortsMembersList.setModel(new ModuleTableModel("Selected Switch Ports"));
        Collection portList = ports.values();
        if (null != ports) {
            if (currentInterface != null) {
                // Ports already on this interface's VLAN, matched by display name without regard
                // to case, fill the members list; every other port goes to the available list. A
                // new interface gets every port as available.
                Vector v = ports.getByVlan(currentInterface.getDisplayNameRaw());
                int size = v != null ? v.size() : 0;
                Vector availableList = null;
                for (Object aPortList : portList) {
                    SwitchInterface ifa = (SwitchInterface) aPortList;
                    int i = 0;
                    for (; i < size; i++) {
                        SwitchInterface ifb = (SwitchInterface) v.get(i);
                        if (ifa.getDisplayNameRaw().equalsIgnoreCase(ifb.getDisplayNameRaw())) {
                            break;
                        }
                    }
                    if (i == size) {
                        if (null == availableList) {
                            availableList = new Vector(1);
                        }
                        availableList.add(ifa);
                    }
                }
                if (null != availableList) {
                    panel.switchPortsAvailableList.getListModel().addItems(availableList);
                }
                if (null != v) {
                    panel.switchPortsMembersList.getListModel().addItems(v);
                }
            } else {
                panel.switchPortsAvailableList.getListModel().addItemsFrom(ports.valueEnumeration());
            }
            if (panel.switchPortsAvailableList.getListModel().getRowCount() > 0) {
                panel.switchPortsAvailableList.selectRow(0);
            }
            // Remove starts disabled because no member row is selected yet.
            panel.removeSwitchPortButton.setEnabled(false);
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        updateButtons();
    }

    @Override
    public void updateManagementOnlyState() {
        // Acts only when failover is enabled and interface data exists. A locked interface forces
        // management-only off and uneditable.
        if ((null != config2) && failoverEnabled) {
            if (config2.isLocked) {
                panel.managementOnlyCheck.setSelected(false);
                panel.managementOnlyCheck.setEnabled(false);
            } else {
                panel.managementOnlyCheck.setEnabled(true);
            }
        }
    }

    /**
     * Only the first member is compared; an empty member list accepts either kind.
     */
    private boolean allManagementMatch(boolean isManagement) {
        int i = panel.membersList.getRowCount();
        if (i == 0) {
            return (true);
        }
        if (i > 0) {
            FirewallInterface vif = (FirewallInterface) panel.membersList.getListModel().getItemAt(0);
            if (isManagement) {
                return vif.isManagementOnly();
            }
            return !vif.isManagementOnly();
        }
        return (false);
    }

    private void addMemberPort() {
        int selected = panel.availableInterfacesList.getSelectedRow();
        FirewallInterface obj = (FirewallInterface) panel.availableInterfacesList.getListModel().getItemAt(selected);
        // The management/non-management match is enforced only in failover state.
        if (AsdmMainWindow.getFirePowerDevice().isFailoverState() && (allManagementMatch(obj.isManagementOnly()) == false)) {
            String selectedText = (obj.isManagementOnly()) ? "management" : "non-management";
            MessageDialogs.showMessage(panel, "Selected " + selectedText + " interface is imcompatible with other members.", 2);
            panel.addMemberButton.requestFocus();
            return;
        }
        int last = panel.membersList.getRowCount();
        // Membership is capped at 16; the check runs before the interface leaves the available
        // list, so a rejected add changes neither list.
        if (last == 16) {
            MessageDialogs.showMessage(panel, "EtherChannel cannot have more than 16 members.", 2);
            panel.addMemberButton.requestFocus();
            return;
        }
        if (last > 0) {
            int mode = 0;
            FirewallInterface firstObj = (FirewallInterface) panel.membersList.getListModel().getItemAt(0);
            // A new member takes the channel mode of the first member, so all members share one
            // mode.
            obj.setChannelMode(firstObj.channelMode());
        }
        int controlStatus = 0;
        if (last > 0) {
            FirewallInterface firstObj = (FirewallInterface) panel.membersList.getListModel().getItemAt(0);
            // Fixed and non-fixed media never mix, and media type names are compared without
            // regard to case.
            if ((firstObj.isFixedMedia() != obj.isFixedMedia()) || (!firstObj.mediaType().toLowerCase().equalsIgnoreCase(obj.mediaType()))) {
                MessageDialogs.showMessage(panel, "EtherChannel members must have the same media type.", 2);
                panel.addMemberButton.requestFocus();
                return;
            }
            if (firstObj.isFixedMedia()) {
                controlStatus = 1;
            }
        }

        if (obj.isFixedMedia()) {
            controlStatus = 1;
        }

        panel.availableInterfacesList.getListModel().removeItemAt(selected);
        int rows = panel.availableInterfacesList.getRowCount();
        if (rows > 0) {
            if (rows == selected) {
                panel.availableInterfacesList.selectRow(selected - 1);
            } else {
                panel.availableInterfacesList.selectRow(selected);
            }
        }
        last = panel.membersList.getRowCount();
        panel.membersList.getListModel().insertItemAt(last, obj);
        panel.membersList.selectRow(last);
        panel.memberCountLabel.setText(String.valueOf(last + 1));
        // Hardware configuration is turned off once any member has fixed media; this decision
        // looks only at the first member and the new one.
        if (controlStatus == 1) {
            panel.configureHardwareButton.setEnabled(false);
        } else {
            panel.configureHardwareButton.setEnabled(true);
        }
        updateButtons();
    }

    private void removeMemberPort() {
        int selected = panel.membersList.getSelectedRow();
        FirewallInterface obj = (FirewallInterface) panel.membersList.getListModel().getItemAt(selected);
        panel.membersList.getListModel().removeItemAt(selected);
        int rows = panel.membersList.getRowCount();
        if (rows > 0) {
            if (rows == selected) {
                panel.membersList.selectRow(selected - 1);
            } else {
                panel.membersList.selectRow(selected);
            }
        }
        int i = 0;
        for (; i < panel.availableInterfacesList.getRowCount(); i++) {
            FirewallInterface eif = (FirewallInterface) panel.availableInterfacesList.getListModel().getItemAt(i);
            if (obj.equals(eif)) break;
        }
        panel.availableInterfacesList.getListModel().insertItemAt(i, obj);
        panel.availableInterfacesList.selectRow(i);
        panel.memberCountLabel.setText(String.valueOf(panel.membersList.getRowCount()));
        // The fixed-media state is rebuilt from every remaining member, because the removed one
        // may have been the only fixed-media member.
        boolean controlStatus = false;
        for (int j = 0; j < panel.membersList.getRowCount(); j++) {
            FirewallInterface firstObj = (FirewallInterface) panel.membersList.getListModel().getItemAt(j);
            if (firstObj.isFixedMedia()) {
                controlStatus = true;
            }
        }

        panel.configureHardwareButton.setEnabled(!controlStatus);
        // With no members left there is nothing to configure, whatever the media.
        if (panel.membersList.getRowCount() == 0) {
            panel.configureHardwareButton.setEnabled(false);
        }
        updateButtons();
    }

    private void loadAvailablePorts() {
        Firewall config = AsdmMainWindow.getFirePowerDevice();
        panel.availableInterfacesList.setModel(new InterfaceTableModel(""));
        panel.membersList.setModel(new InterfaceTableModel(""));
        String thisID = (currentInterface == null) ? "" : currentInterface.getChannelNumber();
        Vector currentMembers = new Vector();
        Vector available = new Vector();

        boolean controlStatus = false;
        for (FirewallInterface obj : config.copyPorts()) {

            // only physical unassigned interfaces can be added to an EtherChannel
            if (!obj.isPhysical()) continue;
            // exclude portChannel interfaces
            if (obj.isPortChannel()) continue;
            if (obj.isSwitchedPort()) continue;
            if (obj.isBackplane()) continue;
            // exclude interfaces with names or devices configured
            if ((null != obj.getNameIf()) && !obj.getNameIf().equals("")) continue;
            if ((null != obj.getDeviceName()) && !obj.getDeviceName().equals("")) continue;
            if (obj.isRedundant()) continue;
            if (obj.isRedundantMember()) continue;
            if (obj.isSubinterface()) continue;
            if (obj.isVirtual()) continue;
            if (obj.portForwarding()) continue;
            if (obj.isBridged()) continue;

            // failover interfaces are not offered as members
            if (obj.equals(config.getFirewall().getFailoverData().getLanInterface())) continue;

            if (obj.equals(config.getFirewall().getFailoverData().getStateInterface())) continue;

            if (!obj.getVirtualIp().equalsAddress(new IpAddress("0.0.0.0"))) continue;

            if (obj.usesPppoe()) continue;
            if (obj.usesDhcp()) continue;

            // A new channel offers only ungrouped interfaces that are not "half". When editing,
            // those same interfaces are offered, and interfaces whose channel group equals this
            // channel's number become the current members.
            if (currentInterface == null) {
                // add new member
                if (obj.getVirtualIpText().equals("half")) continue;
                if ((obj.channelGroup() == null) || obj.channelGroup().equals("")) available.add(obj);
            } else {

                if (!obj.getVirtualIpText().equals("half") && ((obj.channelGroup() == null) || obj.channelGroup().equals(""))) available.add(obj);
                else {
                    if (obj.channelGroup().equals(thisID) == true) {
                        currentMembers.add(obj);
                        if (obj.isFixedMedia()) {
                            controlStatus = true;
                        }
                    }
                }
            }
        }


        // The button starts disabled when any existing member has fixed media, and it is forced
        // off again below when there are no members.
        panel.configureHardwareButton.setEnabled(!controlStatus);
        if (available.size() > 0) {
            panel.availableInterfacesList.getListModel().addItems(available);
        } else {
            panel.removeMemberButton.setEnabled(false);
        }

        if (currentMembers.size() > 0) {
            // edit mode, load existing members
            panel.membersList.getListModel().addItems(currentMembers);
            panel.membersList.selectRow(0);
            panel.memberCountLabel.setText(String.valueOf(currentMembers.size()));
        }

        if (currentMembers.size() == 0) {
            panel.configureHardwareButton.setEnabled(false);
        }
    }

    public Vector<InterfaceBase> getMembers() {
        return (panel.membersList.getListModel().getItems());
    }

    public boolean membersChanged() {
        boolean changed = false;
        Firewall config = AsdmMainWindow.getFirePowerDevice();
        String thisID = (currentInterface == null) ? "" : currentInterface.getChannelNumber();

        Vector members = getMembers();
        // The saved members for this channel number are the baseline. A change is a different
        // count, a member missing from the baseline, or a vssId or channel mode that differs from
        // the interface held by the device.
        Vector old1 = config.getUnaddressedInterfaces(thisID);
        if ((old1 == null) || (old1.size() == 0)) {
            if ((members != null) && (members.size() != 0)) {
                changed = true;
            }
        } else if ((members == null) || (members.size() == 0)) {
            changed = true;
        } else if (old1.size() != members.size()) {
            changed = true;
        } else {
            Object eObj;
            Iterator it = members.iterator();

            while (it.hasNext()) {
                eObj = it.next();
                if (!old1.contains((FirewallInterface) eObj)) {
                    changed = true;
                    break;
                }

                FirewallInterface oMemIf = config.getInterfaceFromParent(((InterfaceBase) eObj).getDisplayNameRaw());
                if ((oMemIf.vssId() != ((InterfaceBase) eObj).vssId())
                        || (oMemIf.channelMode() != ((InterfaceBase) eObj).channelMode())) {
                    changed = true;
                    break;
                }
            }
        }
        return (changed);
    }

    public String getIpText() {
        if (panel == null) return null;
        // ignoreEvents picks which pair of fields is read: the plain address and mask fields when
        // set, otherwise the static ones. Returns null before the panel exists.
        return ((ignoreEvents) ? panel.ipAddressField : panel.staticIpField).getText().trim();
    }

    public String getSubnetText() {
        if (panel == null) return null;
        return ((ignoreEvents) ? panel.subnetMaskField.getSelectedItem().toString() : panel.staticSubnetMaskField.getValue().trim());
    }
   @Override
    public void onSaved()
    {
        
    }

    @Override
    public boolean validateInput()
    {
        boolean val = validateAndRefresh();
        // The pending flag is cleared even when validation fails.
        applyPending = false;
        return val;
    }

    @Override
    public boolean onEdited()
    {
        applyPending = true;
        return true;
    }

    @Override
    public String getStatusText()
    {
        return getHelpTopic();
    }

    @Override
    public ChildPage []getExtraTabs()
    {
        return null;
    }

    @Override
    public ConfigContext getContext()
    {
        return context;
    }

    public void updateAccessState(boolean localOnly, InterfaceEditor iedit)
    {
        // CX forwarding controls stay only in inline mode, in failover state, on a non-secondary
        // device and when not local-only. FirePOWER controls follow the same rule with
        // version5Special in place of inline mode.
        if ((!config.isInlineMode()) || (!config.isFailoverState()) || (config.isModeSecondary()) || localOnly) {
            FormBuilder.setComponentVisible(panel.asaCxNote, false);
            FormBuilder.setComponentVisible(panel.asaCxForwardCheck, false);
        }
        if ((!config.isVersion5Special()) || (!config.isFailoverState()) || (config.isModeSecondary()) || localOnly) {
            FormBuilder.setComponentVisible(panel.firepowerNote, false);
            FormBuilder.setComponentVisible(panel.firepowerForwardCheck, false);
        }
    }

    @Override
    public void focusGained(FocusEvent e)
    {
    }

    public void checkCxForwarding()
    {
        boolean inline = config.isInlineMode();
        // Only unnamed interfaces may forward to CX. A result of 1 keeps the name and turns
        // forwarding off; any other result clears the name and keeps forwarding available.
        if (panel.interfaceNameField.getText().length() > 0 && inline && panel.asaCxForwardCheck.isSelected()) {
            if (1 == ConfirmDialog.showConfirm(
                    panel,
                    "Stop Traffic Forwarding to CX Module",
                    "This interface is configured for traffic forwarding to the ASA CX module. Only unnamed interfaces can forward traffic to the CX module. Do you want to disable traffic forwarding on this interface?",
                    "Yes",
                    "No",
                    1)) {
                panel.asaCxForwardCheck.setSelected(false);
                FormBuilder.setComponentEnabled(panel.asaCxNote, false);
                FormBuilder.setComponentEnabled(panel.asaCxForwardCheck, false);
            } else {
                panel.interfaceNameField.setText("");
                FormBuilder.setComponentEnabled(panel.asaCxNote, true);
                FormBuilder.setComponentEnabled(panel.asaCxForwardCheck, true);
            }
        } else if (panel.interfaceNameField.getText().length() > 0 && inline && !panel.asaCxForwardCheck.isSelected() && mode == 3) {
            FormBuilder.setComponentEnabled(panel.asaCxNote, false);
            FormBuilder.setComponentEnabled(panel.asaCxForwardCheck, false);
        } else if (panel.interfaceNameField.getText().length() == 0 && inline && !panel.asaCxForwardCheck.isSelected() && mode == 3) {
            FormBuilder.setComponentEnabled(panel.asaCxNote, true);
            FormBuilder.setComponentEnabled(panel.asaCxForwardCheck, true);
        }
    }

    public void setFirePowerControls(boolean add)
    {
        FormBuilder.setComponentEnabled(panel.firepowerNote, add);
        FormBuilder.setComponentEnabled(panel.firepowerForwardCheck, add);
    }

    public void checkFirePowerForwarding()
    {
        // The same rule as CX forwarding, but with no mode check: a named interface cannot keep
        // FirePOWER forwarding.
        if (panel.interfaceNameField.getText().length() > 0 && panel.firepowerForwardCheck.isSelected()) {
            if (1 == ConfirmDialog.showConfirm(
                    panel,
                    "Stop Traffic Forwarding to FirewPOWER Module",
                    "This interface is configured for traffic forwarding to the ASA FirewPOWER module. Only unnamed interfaces can forward traffic to the FirePOWER module. Do you want to disable traffic forwarding on this interface?",
                    "Yes",
                    "No",
                    1)) {
                panel.firepowerForwardCheck.setSelected(false);
                setFirePowerControls(false);
            } else {
                panel.interfaceNameField.setText(null);
                setFirePowerControls(true);
            }
        } else if (panel.interfaceNameField.getText().length() > 0 && !panel.firepowerForwardCheck.isSelected()) {
            setFirePowerControls(false);
        } else if (panel.interfaceNameField.getText().length() == 0 && !panel.firepowerForwardCheck.isSelected()) {
            setFirePowerControls(true);
        }
    }

    @Override
    public void focusLost(FocusEvent e)
    {
        // Forwarding rules are rechecked only in mode 3. Inline mode takes the CX rules, even when
        // version5Special also holds.
        if (mode == 3) {
            if (config.isInlineMode()) {
                checkCxForwarding();
            } else if (config.isVersion5Special()) {
                checkFirePowerForwarding();
            }
        }
    }
}
