/*
 * Wizard page that edits the DHCP server settings for the interface named by
 * services.getInterfaceName(). onShow() rebuilds the auto-config interface list from the other
 * named interfaces, fills in the description texts, and loads the pool, DNS, WINS, domain, lease
 * and ping values from that interface's DhcpServer2 entry. validate() checks the pool range
 * against a DhcpServer2 built from the inside interface, then checks DNS/WINS order and overlap
 * with the pool and the limits on the other fields. apply() writes every field back, reset()
 * restores DHCP settings from the cached services, and changes to either checkbox update relay
 * mode.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.config.DhcpServer;
import com.cisco.pdm.pdmdata.config.DhcpServer2;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.support.DeviceContext;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Iterator;

public final class DhcpServerPage extends WizardPage implements ItemListener {

    private DhcpServerPanel panel4;

    public DhcpServerPage(String title, ManagerApplet services) {
        super(new DhcpServerPanel(), title, services);

        panel4 = (DhcpServerPanel) panel;
        panel4.setPage(this);

        initListeners();
    }

    private void initListeners() {
        // Add listeners
        panel4.enableCheckBox.addItemListener(this);
        // Both checkboxes share itemStateChanged(), so toggling either one refreshes the combo
        // state and relay mode.
        panel4.autoConfigCheckBox.addItemListener(this);
    }

    @Override
    public void onShow() {
        super.onShow();

        try {
            // The label defaults to "Inside"; when services.hasFlag(67) is set it comes from
            // InterfacePanel2 in lower case instead.
            String inside = "Inside";
            if (services.hasFlag(67)) {
                inside = InterfacePanel2.getInterfaceLabelLower(services.useTypeNames(), 2);
            }

            String intfName = services.getInterfaceName();

            // With no interface name set, the inside interface's display name is used for the
            // texts and the exclusion below.
            if (intfName == null || intfName.length() <= 0) {
                intfName = services.getInsideInterface().getDisplayName();
            }

            Iterator data = services.getNamedInterfaces().iterator();

            // The combo is rebuilt on every show, and the served interface is left out, so
            // auto-config can only draw from another interface.
            panel4.interfaceCombo.removeAllItems();
            while (data.hasNext()) {
                FirewallInterface intf = (FirewallInterface) data.next();
                
                String details = intf.getNameIf();
                
                if (details.equals(intfName)) {
                    continue;
                }
                panel4.interfaceCombo.addItem(details);
            }
            // The first entry is preselected; an enabled auto-config setting replaces it below.
            if (panel4.interfaceCombo.getItemCount() > 0) {
                panel4.interfaceCombo.setSelectedIndex(0);
            }

            String alternativeDisable = AsdmDeviceUtils.getFirewallType();
            // The three values fill MessageFormat placeholders {0}, {1} and {2} in both panel
            // texts, in this order.
            String[] cp = { alternativeDisable, inside, intfName };
            panel4.descriptionText.setText(MessageFormat.format(panel4.infoText, cp));
            panel4.enableCheckBox.setText(MessageFormat.format(panel4.enableText, cp));

            // The entry is looked up by services.getInterfaceName() itself, not by the fallback
            // name worked out above.
            DhcpServer2 dhcpInfo = services.getDhcpServer().getInterfaceByName(services.getInterfaceName());

            panel4.enableCheckBox.setSelected(dhcpInfo.isEnabled());
            panel4.startIpField.setText(dhcpInfo.getPoolStartIp());
            panel4.endIpField.setText(dhcpInfo.getPoolEndIp());
            panel4.dns1Field.setText(dhcpInfo.getDnsIp1());
            panel4.dns2Field.setText(dhcpInfo.getDnsIp2());
            panel4.wins1Field.setText(dhcpInfo.getWinsIp1());
            panel4.wins2Field.setText(dhcpInfo.getWinsIp2());
            panel4.domainNameField.setText(dhcpInfo.getDomainName());
            panel4.leaseLengthField.setText(dhcpInfo.getLeaseLength());
            panel4.pingTimeoutField.setText(dhcpInfo.getPingTimeout());

            if (dhcpInfo.isAutoConfigEnabled()) {
                panel4.autoConfigCheckBox.setSelected(true);
                panel4.interfaceCombo.setSelectedItem(dhcpInfo.getAutoConfigInterface());
            } else {
                panel4.autoConfigCheckBox.setSelected(false);
            }
            // The combo is enabled only while the auto-config box is ticked.
            updatePoolEnabled();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean isNavigable() {
        // When services.hasFlag(67) is set, the page is navigable unless type names are used;
        // otherwise it is navigable unless the current interface is the outside one.
        return services.hasFlag(67) ? !services.useTypeNames() 
               : !services.isOutsideInterface();
    }

    @Override
    public void enter() {
        super.enter();
        onShow();
    }

    @Override
    public void apply() {
        DhcpServer2 dhcpInfo = services.getDhcpServer().getInterfaceByName(services.getInterfaceName());

        dhcpInfo.setEnabled(panel4.enableCheckBox.isSelected());

        // All fields are written whether or not the server is enabled. The auto-config interface
        // is set only when the box is ticked and is cleared when it is unticked.
        dhcpInfo.setPoolRange(getFieldText(panel4.startIpField), getFieldText(panel4.endIpField));
        dhcpInfo.setDnsIp1(getFieldText(panel4.dns1Field));
        dhcpInfo.setDnsIp2(getFieldText(panel4.dns2Field));
        dhcpInfo.setWinsIp1(getFieldText(panel4.wins1Field));
        dhcpInfo.setWinsIp2(getFieldText(panel4.wins2Field));
        dhcpInfo.setDomainName(getFieldText(panel4.domainNameField));
        dhcpInfo.setLeaseLength(getFieldText(panel4.leaseLengthField));
        dhcpInfo.setPingTimeout(getFieldText(panel4.pingTimeoutField));

        if (panel4.autoConfigCheckBox.isSelected()) {
            dhcpInfo.setAutoConfigInterface((String) panel4.interfaceCombo.getSelectedItem());
        } else {
            // Unticking auto-config clears the stored interface with null.
            dhcpInfo.setAutoConfigInterface(null);
        }
    }

    @Override
    public String getSummary() {
        DhcpServer2 dhcpInfo = services.getDhcpServer().getInterfaceByName(services.getInterfaceName());

        String inside = "Inside";
        if (services.hasFlag(67)) {
            // The summary uses the label without lower-casing it, unlike onShow().
            inside = InterfacePanel2.getInterfaceLabel(services.useTypeNames(), 2);
        }
        if (dhcpInfo.isEnabled()) {
            return "\n DHCP Server is enabled on " + inside + " interface. Pool : " + dhcpInfo.getPoolStartIp() + " - "
                   + dhcpInfo.getPoolEndIp();
        } else {
            return null;
        }
    }

    @Override
    public boolean validate() {

        // Validate interface
        boolean enabled = panel4.enableCheckBox.isSelected();

        // The start field is checked with the enable state as its third argument, while the end
        // and every later field pass false.
        if (!checkIpAddress(panel4.startIpField, panel4.startIpLabel, enabled)) {
            return false;
        }

        if (!checkIpAddress(panel4.endIpField, panel4.endIpLabel, false)) {
            return false;
        }
        
        // Verify range.
        services.getDhcpServer();
        String rangeStart = getFieldText(panel4.startIpField);
        String rangeEnd = getFieldText(panel4.endIpField);
        IpAddress start = new IpAddress(rangeStart);
        IpAddress end = new IpAddress(rangeEnd);
        
        DhcpServer2 dhcp = null;
        // The pool counts as active only when the start text is non-empty; only then do the range
        // check and the overlap checks run.
        boolean active = (rangeStart == null || rangeStart.equals("")) ? false : true;
        
        FirewallInterface intf = services.getInsideInterface();
        // Validation checks the range with a fresh DhcpServer2 for the interface.
        dhcp = new DhcpServer2(intf);
        
        int error = active ? dhcp.validatePoolRange(rangeStart, rangeEnd) : 0;
        if (error != 0) {
            IpAddress address;
            NetworkMask mask;
            
            // These values appear only in the messages: the management IP and target netmask in a
            // management context, otherwise the inside interface's address and mask.
            if (services.isManagementContext()) {
                address = services.getManagementIp();
                mask = services.getTargetNetmask(); 
            } else {
                address = intf.ipAddress;
                mask = intf.ipMask;   
            }
            
            String text;
            switch (error) {
            case 0:
                break;
            case 16:
                text = "Incorrect IP address range.  The starting IP address must be less "
                        + "than the ending IP address.";
                MessageDialogs.showErrorAndFocus(this, panel4.startIpField, text);
                return false;
            case 17:
                text = "The '" + intf.getNameIf() + "' interface has no "
                        + "IP address. DHCP range cannot be configured.";
                MessageDialogs.showErrorAndFocus(this, panel4.startIpField, text);
                return false;
            case 1002:
                text = "The IP address range cannot contain more than " + 
                        dhcp.getMaxPoolAddresses() + " IP addresses.";
                MessageDialogs.showErrorAndFocus(this, panel4.startIpField, text);
                return false;
            case 1000:
                IpAddress firstAddress = address.getFirstHost(mask);
                IpAddress lastAddress = address.getLastHost(mask);
                text = "The IP address range " + rangeStart + " to " + rangeEnd + 
                        " is not within the subnet addresses " + firstAddress 
                        + " to " + lastAddress + 
                        (services.isManagementContext() ? " as the management IP address." : 
                                    " on the '" + intf.getNameIf() + "' interface.");
                MessageDialogs.showErrorAndFocus(this, panel4.startIpField, text);
                return false;
            case 1001:
                String where = services.isManagementContext() ? "management" : "interface"; 
                text = "The IP address range must not include the "
                    + where + " IP address " + address + ".";
                MessageDialogs.showErrorAndFocus(this, panel4.startIpField, text);
                return false;
            default:
                // An unknown code is only logged and does not stop validation, which goes on to
                // the DNS checks.
                DeviceContext.logError("Internal: Unknown error type: " + error);
            }   
        }

        // Validate DNS
        boolean dns2Populated = getFieldText(panel4.dns1Field).length() <= 0 && getFieldText(panel4.dns2Field).length() > 0 ? true
                                                                                                                            : false;

        if (dns2Populated) {
            MessageDialogs.showErrorAndFocus(this, panel4.dns1Field,
                                             "In order to specify a value for DNS Server 2, please enter a value for DNS Server 1.");
            return false;
        }

        if (!checkIpAddress(panel4.dns1Field, panel4.dns1Label, false)) {
            return false;
        }

        IpAddress ip = new IpAddress(getFieldText(panel4.dns1Field));

        // Check for overlap
        if (active && ip.isAtLeast(start) && ip.isAtMost(end)) {
            MessageDialogs.showErrorAndFocus(this, panel4.dns1Field, "DNS Server 1 overlaps with the DHCP Address Pool.");
            return false;
        }

        if (!checkIpAddress(panel4.dns2Field, panel4.dns2Label, false)) {
            return false;
        }

        ip = new IpAddress(getFieldText(panel4.dns2Field));

        // Check for overlap
        if (active && ip.isAtLeast(start) && ip.isAtMost(end)) {
            MessageDialogs.showErrorAndFocus(this, panel4.dns2Field, "DNS Server 2 overlaps with the DHCP Address Pool.");
            return false;
        }

        // Validate WINS
        boolean wins2Populated = getFieldText(panel4.wins1Field).length() <= 0 && getFieldText(panel4.wins2Field).length() > 0 ? true
                                                                                                                               : false;

        if (wins2Populated) {
            MessageDialogs.showErrorAndFocus(this, panel4.wins1Field,
                                             "In order to specify a value for WINS Server 2, please enter a value for WINS Server 1.");
            return false;
        }

        if (!checkIpAddress(panel4.wins1Field, panel4.wins1Label, false)) {
            return false;
        }

        ip = new IpAddress(getFieldText(panel4.wins1Field));

        // Check for overlap
        if (active && ip.isAtLeast(start) && ip.isAtMost(end)) {
            MessageDialogs.showErrorAndFocus(this, panel4.wins1Field, "WINS Server 1 overlaps with the DHCP Address Pool.");
            return false;
        }

        if (!checkIpAddress(panel4.wins2Field, panel4.wins2Label, false)) {
            return false;
        }

        ip = new IpAddress(getFieldText(panel4.wins2Field));

        // Check for overlap
        if (active && ip.isAtLeast(start) && ip.isAtMost(end)) {
            MessageDialogs.showErrorAndFocus(this, panel4.wins2Field, "WINS Server 2 overlaps with the DHCP Address Pool.");
            return false;
        }

        // Verify domain name length
        if (getFieldText(panel4.domainNameField).length() > 255) {
            MessageDialogs.showErrorAndFocus(this, panel4.domainNameField, "The domain name must not be more than 255 characters.");
            return false;
        }

        // Verify lease length
        if (getFieldText(panel4.leaseLengthField).length() > 0) {
            // A blank field skips this check; the bounds come from DhcpServer's static limits.
            if (!requireIntRange(panel4.leaseLengthField, panel4.leaseLengthLabel, DhcpServer.getMinLeaseLength(), DhcpServer
                .getMaxLeaseLength())) {
                return false;
            }
        }

        // Verify ping timeout
        if (getFieldText(panel4.pingTimeoutField).length() > 0) {
            if (!requireIntRange(panel4.pingTimeoutField, panel4.pingTimeoutLabel, DhcpServer.getMinPingTimeout(), DhcpServer
                .getMaxPingTimeout())) {
                return false;
            }
        }

        // Verify interface if auto-config chosen
        if (panel4.autoConfigCheckBox.isSelected()) {
            // getSelectedItem() returns null when the combo is empty, e.g. when the served
            // interface is the only named one.
            if (panel4.interfaceCombo.getSelectedItem() == null) {
                MessageDialogs
                    .showErrorAndFocus(this, panel4.interfaceCombo,
                                       "An interface must be chosen from which to obtain " + "WINS/DNS/domain information.");
                return false;
            }
        }

        return true;
    }

    @Override
    public void reset() {
        // Restore the cached services object
        services.copyDhcpSettings(cacheServices);
    }

    // --- Helper methods ---
    private void updatePoolEnabled() {
        panel4.interfaceCombo.setEnabled(panel4.autoConfigCheckBox.isSelected());
    }

    public void itemStateChanged(ItemEvent event) {
        updatePoolEnabled();
        
        // The warning appears whenever the enable box is ticked while relay is on, even if the
        // event came from the auto-config box.
        if (panel4.enableCheckBox.isSelected() && services.isDhcpRelayEnabled()) {
            showWarning("DHCP Server and DHCP Relay cannot both be enabled.  Enabling DHCP Server will automatically disable DHCP Relay.");
        }

        // Relay mode is updated from the enable box on every change to either checkbox.
        services.setDhcpRelayMode(panel4.enableCheckBox.isSelected());
    }
}
