/*
 * Edits which DNS server group a tunnel group uses, through a combo of group names read from the
 * current device's running config and two fields for that group's servers and domain. Selecting a
 * group copies its servers and domain into the fields. writeToPolicy stores the chosen name on the
 * tunnel group and writes the field text back into the shared server group. validatePolicy checks
 * the addresses and the domain; writeToPolicy parses the server text without checking it.
 */
package com.cisco.pdm.clientless.ui;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.config.DnsServerGroup;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.pdmdata.model.OrderedSet;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;
import com.cisco.pdm.vpn.grouppolicy.ui.AddressListField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

class DnsServerPanel extends AbstractComponentRowEditor
{

    private JComboBox groupCombo;

    private JButton browseButton;

    private JTextField serverField;

    private JTextField domainField;

    public DnsServerPanel(JComboBox groupCombo, JButton browseButton, JTextField serverField, JTextField domainField,
            ManagerApplet mapplet)
    {
        this(groupCombo, browseButton, mapplet);
        this.serverField = serverField;
        this.domainField = domainField;
        addComponent(serverField);
        addComponent(domainField);
        // The listener is attached only after the private constructor has filled the combo and
        // both fields are stored. The selection events fired while the first items are added
        // therefore cannot reach showDnsGroup while serverField and domainField are still null.
        groupCombo.addItemListener(new ItemListener()
        {

            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // 1 is ItemEvent.SELECTED, so the deselection event for the previous group is
                // ignored.
                if (1 == e.getStateChange())
                {
                    String groupName = e.getItem().toString();
                    showDnsGroup(groupName);
                }
            }
        });
    }

    private DnsServerPanel(JComboBox groupCombo, JButton browseButton, ManagerApplet mapplet)
    {
        super(mapplet);
        this.groupCombo = groupCombo;
        this.browseButton = browseButton;
        addComponent(groupCombo);
        addComponent(browseButton);
        reloadGroups();

        this.browseButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                addNewGroup();
            }
        });
    }

    private void showDnsGroup(String groupName)
    {
        // The name must match a configured group, because the lookup result is used directly.
        DnsServerGroup group = findDnsGroup(groupName);
        serverField.setText(formatServerList(group));
        domainField.setText(group.getDomainName());
    }

    @Override
    public void readFromPolicy(TunnelGroup policy)
    {
        String groupName = policy.getWebvpnAttributes().getDnsGroupName();
        // showDnsGroup is called directly because setSelectedItem fires no event when the name is
        // already selected, which would leave old text in the fields.
        groupCombo.setSelectedItem(groupName);
        showDnsGroup(groupName);
    }

    @Override
    public void writeToPolicy(TunnelGroup policy)
    {
        String groupName = groupCombo.getSelectedItem().toString();
        policy.getWebvpnAttributes().setDnsGroupName(groupName);
        // The servers and domain are written into the shared DnsServerGroup in the running config,
        // so every tunnel group that names this group sees the change.
        DnsServerGroup group = findDnsGroup(groupName);
        updateServers(group, serverField.getText());
        group.setDomainName(domainField.getText());
        // When no interface has DNS lookup yet, addAllDevices fills the lookup set; a set that
        // already has entries is left as it is.
        if (MainFrameController.currentDevice().getRunningConfig().getDnsSettings().getLookupInterfaces().isEmpty()) // no "dns domain-lookup" interface yet
        {
            addAllDevices();
        }

    }

    @Override
    public boolean validatePolicy(TunnelGroup policy)
    {
        String serverString = serverField.getText().trim();
        if (serverString.length() == 0)
        {
            // An empty server list passes only if the user confirms the warning; declining moves
            // focus back to the field and fails validation.
            int answer = JOptionPane.showConfirmDialog(
                    serverField,
                    "There is no DNS server defined, so you cannot access any URL " +
                            " with FQDN from the portal.\n" + "Are you sure about this?", "Warning",
                    JOptionPane.YES_NO_OPTION);
            if (answer == JOptionPane.YES_OPTION)
            {
                return true;
            }
            else
            {
                serverField.requestFocus();
                return false;
            }
        }
        StringTokenizer tok = new StringTokenizer(serverString, " ,;");
        int nTokens = 0;
        while (tok.hasMoreTokens())
        {
            String serverAddress = tok.nextToken();
            nTokens++;
            if (!AddressListField.isValidEntry(serverAddress))
            {
                String errorMessage = "DNS Server IP address not valid";
                // Highlights the first occurrence of the rejected token in the field text before
                // the error is shown.
                int location = serverString.indexOf(serverAddress);
                serverField.select(location, location + serverAddress.length());
                serverField.requestFocus();
                StandardDialog2.showMessage(serverField, errorMessage, 2);
                return false;
            }
        }
        return MessageDialogs.validateInputField(domainField, domainField, 255, 16);
    }

    @Override
    public String[] getKeywords()
    {
        return new String[] { "dns-group", "DNS" };
    }

    @Override
    protected JComponent getAnchor()
    {
        return serverField;
    }

    private void reloadGroups()
    {
        groupCombo.removeAllItems();
        // Rebuilds the combo from the server-group keys in their enumeration order; the loop body
        // is empty because the update clause adds each name.
        for (Enumeration groupNames = MainFrameController.currentDevice().getRunningConfig().getDnsSettings().getServerGroups()
                .getKeyEnumeration(); groupNames.hasMoreElements(); groupCombo.addItem(groupNames.nextElement()))
            ;
    }

    private static String formatServerList(DnsServerGroup group)
    {
        // Replaces every space in the set's string form with a comma and a space, so the field
        // shows the servers comma-separated.
        return group.getServers().toString().replaceAll(" ", ", ");
    }

    private static DnsServerGroup findDnsGroup(String groupName)
    {
        return MainFrameController.currentDevice().getRunningConfig().getDnsSettings().getServerGroups().getByKey(groupName);
    }

    private static void updateServers(DnsServerGroup group, String newServers)
    {
        OrderedSet oldServers = group.getServers();
        // Builds the parsed list in a clone detached from its owner and copies it into the live
        // set only when the two differ. Text that parses to an equal set leaves the live set
        // untouched.
        OrderedSet servers = (OrderedSet) oldServers.clone();
        servers.setOwner(null);
        servers.clear();
        StringTokenizer tok = new StringTokenizer(newServers, " ,;");
        while (tok.hasMoreTokens())
            servers.add(tok.nextToken());
        if (!servers.equals(oldServers))
        {
            oldServers.clear();
            oldServers.addAllFrom(servers);
        }
    }

    private static void addAllDevices()
    {
        LimitedStringSet allDevices = MainFrameController.currentDevice().getRunningConfig().getDnsSettings().getLookupInterfaces();
        // Adds each firewall interface that is not reported as down to the lookup-interface set.
        FirewallInterface firewallInterfaces[] = MainFrameController.currentDevice().getInterfaces();
        for (int i = 0; i < firewallInterfaces.length; i++)
            if (!firewallInterfaces[i].isDown())
                allDevices.add(firewallInterfaces[i]);

    }

    private void addNewGroup()
    {
        String origName = groupCombo.getSelectedItem().toString();
        // The dialog starts from the current selection. The combo is reloaded whether or not a
        // name comes back, and only a non-null name is then selected.
        String newName = com.cisco.pdm.ui.DnsServerPanel.selectDnsServerGroup(getContext(), origName);
        reloadGroups();
        if (newName != null)
            groupCombo.setSelectedItem(newName);
    }
}
