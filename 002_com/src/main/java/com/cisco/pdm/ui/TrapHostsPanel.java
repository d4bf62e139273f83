/*
 * Edits the device's SNMP settings: the default community string with its ACL number, contact,
 * location, listen port, the global shared pool flag and a table of SNMP hosts. The constructor
 * wires change tracking to the Apply button, then rebuilds two key sets (all hosts and trap hosts)
 * by expanding each configured host through expandHostKeys and checking the counts with
 * checkHostLimits. onOpen copies the SnmpConfig into the form, isInputValid checks the fields, and
 * onUpdate writes them back. Removing a table row subtracts that host's expanded keys from both
 * sets and checks the limits again.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.Ipv4Validator;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.config.SnmpConfig;
import com.cisco.pdm.pdmdata.config.SnmpHostConfig;
import com.cisco.pdm.pdmdata.config.SnmpV3User;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.settings.DhcpModule;
import com.cisco.pdm.pdmdata.config.SnmpUserList;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.BaseTableModel;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.PageHandler;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Implementation for Add/Edit SNMP panel.
 */

public class TrapHostsPanel extends SettingsPanelBase implements ItemListener {
    private UserTableController hostListPanel = null;
    /**
     * Created only when extendedLimit is true; onOpen tests the same flag before using it, so it
     * stays null otherwise.
     */
    private UsmGroupButtonHandler ipRangePanel = null;
    ManagerApplet owner;

    /**
     * Keys of the form "host-address-user" for every configured host; the constructor fills it and
     * removeSelectedEntry shrinks it.
     */
    Set<String> allHosts;
    /**
     * Same key format as allHosts, limited to hosts whose isTrap() is true; its size is checked
     * against the trap limit of 128.
     */
    Set<String> trapHosts;
    SnmpConfigPanel form;
    /**
     * Evaluated once at construction; expandHostKeys and checkHostLimits query feature 250
     * directly instead of reading this field.
     */
    public final boolean extendedLimit =  MainFrameController.currentDevice().isFeatureEnabled(250);



    public TrapHostsPanel(PageHost b, ManagerApplet context) {
        super(b, context, new SnmpConfigPanel());
        // The cast holds because the constructor hands a new SnmpConfigPanel to the superclass,
        // which exposes it as contentPanel.
        form = (SnmpConfigPanel) contentPanel;
        form.setOwner(context);
        this.owner = context;

        // One width per column of the host table, six in all.
        dataTable.setColumnWidths(55, 100, 104, 84, 60, 58);
        setPageHandler(new PageHandler(this));
        // Any state change of the shared pool check box reaches itemStateChanged, which enables
        // Apply.
        form.globalSharedPoolBox.addItemListener(this);

        form.communityField.registerApplyButton(getApplyButton());
        form.contactField.registerApplyButton(getApplyButton());
        form.locationField.registerApplyButton(getApplyButton());
        form.portField.registerApplyButton(getApplyButton());
        hostListPanel = new UserTableController(form, getChangeListener(), getApplyButton());
        if(extendedLimit) {
            ipRangePanel = new UsmGroupButtonHandler(form.usmModelPanel, getChangeListener(), getApplyButton());
        }
        allHosts = MainFrameController.currentDevice().getConfiguration().getSnmpConfig().getAllHostKeys();
        trapHosts = MainFrameController.currentDevice().getConfiguration().getSnmpConfig().getTrapHostKeys();
        // Whatever sets the SnmpConfig returned are emptied first, so after the loop they hold
        // only the keys computed from the current host list.
        allHosts.clear();
        trapHosts.clear();

        Enumeration serverHosts = getSnmpConfig().getValueEnumeration();

        while (serverHosts.hasMoreElements()) {
            SnmpHostConfig serverHost = (SnmpHostConfig) serverHosts.nextElement();
            Set hostSet = expandHostKeys(serverHost);
            // expandHostKeys returns null after showing its over-limit error; an empty set stands
            // in, so such a host adds no keys.
            if (hostSet == null) {
                hostSet = new HashSet();
            }
            allHosts.addAll(hostSet);
            if (serverHost.isTrap()){
                trapHosts.addAll(hostSet);
            }
        }
        // The boolean result is ignored here; the call matters for its error dialogs and for
        // enabling or disabling the add-host button.
        checkHostLimits(allHosts.size(), trapHosts.size());
        finishInit();

            
    }

    @Override
    protected BaseTableModel createTableModel() {
        return new SnmpTableModel();
    }

    @Override
    protected KeyedCollection getModelData() {
        return MainFrameController.currentDevice().getConfiguration().getSnmpConfig();
    }

    @Override
    public void onUpdate() {
    	SnmpConfig snmp = (SnmpConfig) getSnmpConfig();
        SnmpConfigPanel formPanel = (SnmpConfigPanel) contentPanel;
    	String val = formPanel.communityField.getValue();
    	int list = formPanel.communityField.getAclNumber();
        // Defaults are filled only when the stored community is empty and the new one is not; for
        // example a stored "" and a new "abc" give every host with no community "abc" and the
        // current ACL number.
        if ((snmp.getCommunity().length() > 0) || (val.length() <= 0)) {
        } else {
            fillCommunityDefaults(snmp, val, list);
        }
        snmp.setCommunity(val);
        snmp.setAclNumber(list);
        snmp.setLocation(formPanel.locationField.getTrimmedText());
        snmp.setContact(formPanel.contactField.getTrimmedText());
        // A blank port field falls back to 161; a non-blank one is parsed directly, so it relies
        // on isInputValid having passed checkPort first.
        int port = 161;
        if (formPanel.portField.getTrimmedText().length() > 0) {
            port = Integer.parseInt(formPanel.portField.getTrimmedText());
        }
        snmp.setListenPort(port);
        snmp.setGlobalSharedPool(formPanel.globalSharedPoolBox.isSelected());
    }

    /**
     * Fill community string in all the SNMP hosts when it is empty. This is done
     * when the to apply the community string that has undergone change
     * @param val community string.
     * @param list access list number.
     */
    private void fillCommunityDefaults(SnmpConfig snmp, String val, int list) {
        // Tracks whether any host changed, so the table is redrawn once and only when needed.
        boolean anyUpdate = false;
        Enumeration enum1 = snmp.getValueEnumeration();
        while (enum1.hasMoreElements()) {
            SnmpHostConfig serverHost = (SnmpHostConfig) enum1.nextElement();
            String community = serverHost.getCommunity();
            // A null community and an empty one are both treated as unset.
            if (community == null || community.length() <= 0) {
                serverHost.setCommunity(val);
                serverHost.setAclNumber(list);
                anyUpdate = true;
            }
        }
        if (anyUpdate) {
            dataTable.getDataModel().fireTableDataChanged();
        }
    }

    @Override
    public void onOpen() {
		// Lets the base class load its own form values before the SNMP-specific fields are filled.
		super.loadFormValues();
		SnmpConfigPanel formPanel = (SnmpConfigPanel) contentPanel;
        SnmpConfig snmp = (SnmpConfig) getSnmpConfig();
        formPanel.communityField.setText(snmp.getCommunity());
        formPanel.communityField.setAclNumber(snmp.getAclNumber());
        formPanel.contactField.setText(snmp.getContact());
        formPanel.locationField.setText(snmp.getLocation());
        formPanel.portField.setText(String.valueOf(snmp.getListenPort()));
        formPanel.communityField.requestFocus();
        formPanel.globalSharedPoolBox.setSelected(snmp.isGlobalSharedPool());
        // Fills the host table from the configuration's host list on every open.
        hostListPanel.loadData(snmp.getHostList());
        if(extendedLimit) {
            ipRangePanel.loadData(snmp.getUsmModel());
        }
    }

    @Override
    public boolean isInputValid() {
        SnmpConfigPanel formPanel = (SnmpConfigPanel) contentPanel;

        String val = formPanel.communityField.getValue();
        int list = formPanel.communityField.getAclNumber();
        // The length check with arguments 32 and 5 runs only when the community ACL number is 0.
        if ((list == 0) && !InputValidator.checkLength(formPanel,
                formPanel.communityField, 32, 5)) {
            return false;
        }
        // An empty value passes only when the password array is also empty; an empty value with
        // characters in the password array is rejected with the spaces message.
        if (val.length() <= 0) {
            if (formPanel.communityField.getPassword().length < 1) {
                // OK
            } else {
                InputValidator.showFieldError(formPanel,
                        formPanel.communityField, "Community String(default) cannot contain spaces.");
                return false;
            }
        }
    	// Contact and location get the same checkLength arguments, 127 and 1.
    	if (!InputValidator.checkLength(formPanel,
            formPanel.contactField, 127, 1)) {
		    	return false;
    	}
    	if (!InputValidator.checkLength(formPanel,
            formPanel.locationField, 127, 1)) {
		    	return false;
    	}
        if (!InputValidator.checkPort(formPanel,
                formPanel.portField, 161)) {
            return false;
        }
    	return true;
    }

    @Override
    public void configureButtons(ButtonTablePanel b) {
        super.initButtons(b);
        // Casts the button panel to SnmpConfigPanel to reach its traps button; any other panel
        // type would throw ClassCastException.
        JButton btn = ((SnmpConfigPanel) b).trapsButton;
        // The new action takes the button's current text as its name, so the label does not
        // change.
        btn.setAction(new AbstractAction(btn.getText()) {
            @Override
            public void actionPerformed(ActionEvent e) {
                showTrapDialog(e);
            }
        });
    }

    @Override
    protected void removeSelectedEntry() {
        // The selected row index from the form's table is used to look up the row in hostTable's
        // model.
        int sRow = form.getTable().getSelectedRow();
        SnmpHostConfig serverHost = (SnmpHostConfig)
                form.hostTable.getDataModel().getRowAt(sRow);
        Set hostSet = expandHostKeys(serverHost);
        if (hostSet == null) {
            hostSet = new HashSet();
        }
        allHosts.removeAll(hostSet);
        if (serverHost.isTrap()){
            trapHosts.removeAll(hostSet);
        }
        // Keys are subtracted before the base class removes the row, while the row object is still
        // known, and the add-button state is then recomputed from the smaller sets.
        super.removeSelectedTrap();
        checkHostLimits(allHosts.size(), trapHosts.size());
        
    }

    private void showTrapDialog(ActionEvent e) {
        SnmpTrapConfigPanel trapPanel = new SnmpTrapConfigPanel();
        // The trap panel loads its own configuration before it is shown inside a scroll pane.
        trapPanel.loadConfig();
        JScrollPane pane = new JScrollPane(trapPanel.getForm(),
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Apply is enabled only when the dialog returns 1 and the trap panel reports that
        // something was modified.
        if (DialogHelper.showDialog("SNMP Trap Configuration",
                pane, trapPanel) == 1) {
            if (trapPanel.isModified()) {
                getApplyButton().setEnabled(true);
            }
        }
    }

    @Override
    protected ConfigPage createInterfaceSelector() {
        // With no named interface, a warning is shown and null is returned instead of an entry
        // panel.
        if (MainFrameController.currentDevice().getNamedInterfaceCount() == 0) {
            MessageDialogs.showMessage(contentPanel,
                    "No named interface available in the context.  " +
                    "Please make sure that at least one interface is " +
                    "allocated and named in this context.", 2);
            return null;
        }
        return new SnmpHostAccessEntryPanel(this, owner);
    }

    public Set expandHostKeys(SnmpHostConfig serverHost){
        NatPolicy natConfig = MainFrameController.currentDevice().getNatConfig();
        DhcpModule dhcpModule = MainFrameController.currentDevice().getDhcpModule();
               
        Set hostKeySet = new HashSet();
        
        String hostGroupName = serverHost.getPrincipal();
        String hostName = serverHost.getHost();
        String commStr = serverHost.getCommunity();
        String usm = serverHost.getSecurityName();

       
        // If the security name resolves to a user list, its child users' group names are used,
        // giving one key per child; otherwise the security name itself is the only user.
        SnmpUserList snmpObjectKey =
                dhcpModule.lookupObject(usm);
        List usmUsers = new ArrayList();
        if(snmpObjectKey != null) {
            // A USM GROUP
            SnmpV3User [] usmUsersArr =
                    snmpObjectKey.getChildObjects();
            for(SnmpV3User usmUser:usmUsersArr){
                usmUsers.add(usmUser.getGroupName());
            }
        } else {
            usmUsers.add(usm);
        }
       
        // A literal IPv4 or IPv6 principal is used unchanged, giving one key per user.
        if (Ipv4Validator.isValidIPv4Format(hostGroupName)) {
            for(Object oo : usmUsers){
                String uu = (String)oo;
                hostKeySet.add(hostName+"-"+hostGroupName+"-"+uu);
            }
        } else if (IPv6Utils.isValidIPv6Format(hostGroupName)){
            for(Object oo : usmUsers){
                String uu = (String)oo;
                hostKeySet.add(hostName+"-"+hostGroupName+"-"+uu);
            }
        } else {
            // Otherwise the principal is treated as a name: it first resolves to a single address
            // and, failing that, to an address object that is a range or a network.
            IpAddress ipAddress = natConfig.findIpAddress(hostGroupName);
            if (ipAddress == null) {
                try {
                    int [] addresses = new int[4];
                    AbstractNetworkObject addrRef =
                            natConfig.findAddressRef(hostGroupName);
                    int MAX_HOSTS = 4096;
                    // For a range, getNumericValue() minus 1 is the expansion count. For a value
                    // of 10 the count is 9, and the keys are the base address plus the addresses
                    // expandAddresses produces, for each user.
                    if (addrRef.isRange()) {
                        if(MainFrameController.currentDevice().isFeatureEnabled(250)) {
                            if(((NetworkObject2)addrRef).getNumericValue() - 1 > MAX_HOSTS) {
                                String errMessage = "Total number of hosts in the system" +
                                                    " will exceed the " + MAX_HOSTS +
                                                        " limit";
                                JOptionPane.showMessageDialog(form, errMessage, "Error",
                            JOptionPane.ERROR_MESSAGE);
                                // Callers substitute an empty set for this null, so the rejected
                                // host contributes no keys.
                                return null;
                            }
                        }
                        // The host is parsed as four dotted decimal parts; any other format throws
                        // and ends up in the catch below.
                        String[] address =
                                ((NetworkObject2)addrRef).getHost().
                                        toString().split("\\.");
                        addresses[0] = Integer.parseInt(address[0]);
                        addresses[1] = Integer.parseInt(address[1]);
                        addresses[2] = Integer.parseInt(address[2]);
                        addresses[3] = Integer.parseInt(address[3]);
                                                
                        Set adSet = InputValidator.expandAddresses(
                                addresses,(((NetworkObject2)addrRef).getNumericValue()) - 1);
                        for(Object oo : usmUsers){
                            String uu = (String)oo;
                            hostKeySet.add(hostName + "-" +
                                    ((NetworkObject2)addrRef).getHost().toString()
                                    + "-" + uu);
                            for(Object serObj : adSet) {
                                String servHost = (String)serObj;
                                hostKeySet.add(hostName + "-" + servHost + "-" + uu);
                            }
                        }
                        return hostKeySet;
                    } else if(addrRef.isNetwork()) {
                        // For a network, the address count comes from countHosts on the host and
                        // mask, and only the addresses from expandAddresses are added, without a
                        // separate key for the base address.
                        long count = InputValidator.countHosts(
                                ((NetworkObject2)addrRef).getHost().toString(),
                                ((NetworkObject2)addrRef).getMask().toString());
                        if (MainFrameController.currentDevice().isFeatureEnabled(250)) {
                            if (count > MAX_HOSTS) {
                                String errMessage = "Total number of hosts in the system" +
                                                    " will exceed the " + MAX_HOSTS +
                                                        " limit";
                                JOptionPane.showMessageDialog(form, errMessage, "Error",
                            JOptionPane.ERROR_MESSAGE);
                                return null;
                            }
                        }
                        String[] address =
                                ((NetworkObject2)addrRef).getHost().
                                        toString().split("\\.");
                        addresses[0] = Integer.parseInt(address[0]);
                        addresses[1] = Integer.parseInt(address[1]);
                        addresses[2] = Integer.parseInt(address[2]);
                        addresses[3] = Integer.parseInt(address[3]);
                        
                        Set adSet = InputValidator.expandAddresses(
                                addresses,count);
                        for(Object oo : usmUsers){
                            String uu = (String)oo;
                            for(Object serObj : adSet) {
                                String servHost = (String)serObj;
                                hostKeySet.add(hostName + "-" + servHost + "-" + uu);
                            }
                        }
                    }
                }catch(Exception e) {
                    System.out.println(e);
                    return hostKeySet;
                }
            } else{
                String toStr = ipAddress.toString();
                for(Object oo : usmUsers){
                    String uu = (String)oo;
                    hostKeySet.add(hostName+"-"+toStr+"-"+uu);
                }
            }
        }
        return hostKeySet;
    }
   

    /**
     * The overall limit is 4096 when feature 250 is enabled and 32 otherwise, and the trap limit
     * is always 128. Going over a limit shows an error and returns false without touching the add
     * button.
     */
    public boolean checkHostLimits(int allHostSize, int trapHostSize){
        int MAX_HOSTS_FP = 32;
        int MAX_HOSTS_ASA = 4096;
        int MAX_TRAP_SIZE = 128;
        int allowedHosts = 0;

        if(MainFrameController.currentDevice().isFeatureEnabled(250)) {
            allowedHosts = MAX_HOSTS_ASA;
        } else {
            allowedHosts = MAX_HOSTS_FP;
        }

        if(allHostSize > allowedHosts){
            String errMessage = "Total number of hosts in the system" +
                                " will exceed the " + allowedHosts +
                                        " limit";
            JOptionPane.showMessageDialog(form, errMessage, "Error",
            JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
        if(trapHostSize > MAX_TRAP_SIZE){
            JOptionPane.showMessageDialog(form, " SNMP server traps cannot be exceed more than " + MAX_TRAP_SIZE, "Error",
            JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // The add button is disabled only at exactly the limit; with a limit of 32, 31 hosts leave
        // it enabled and 32 disable it.
        if ((allHostSize) == allowedHosts){
            form.addHostButton.setEnabled(false);
        } else {
            form.addHostButton.setEnabled(true);
        }
        
        return true;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Any item change on the shared pool box enables Apply; the check only avoids setting a
        // state that is already on.
        if (!getApplyButton().isEnabled()) {
            getApplyButton().setEnabled(true);
        }
    }
}
