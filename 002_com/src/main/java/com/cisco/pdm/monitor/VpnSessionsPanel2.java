/*
 * Lists VPN sessions for the protocols of the selected tab in a multi-line table and filters them
 * both on the device and locally. doWork clears the shared sessions, runs the page's own work with
 * the page's command, and builds filter and sort arguments. It then runs "show vpn-sessiondb
 * detail full" once per protocol and hands each reply to the base-class parser. Filter types with
 * a CLI keyword go into the command. Types without one are applied by row filters on a
 * FilterableTableModel wrapped around the column model. The column count and widths depend on two
 * device features, and the filter option maps are static, so all instances share them.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.util.OptionMap;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.InputValidator;
import com.jidesoft.grid.AbstractTableRowFilter;
import com.jidesoft.grid.FilterableTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

class VpnSessionsPanel2 extends AbstractSessionPanel
{
    private static final int COL_USERNAME = 0;
    private static final int COL_GROUP = 1;
    private static final int COL_PUBLIC_IP = 1;
    private static final int COL_PROTOCOL = 2;
    private static final int COL_LOGIN_TIME = 3;
    /**
     * Each inner array lists the detail labels whose values share one table column. The ten groups
     * line up with the six base headers and the four optional ones from buildColumnNames.
     */
    private static final String[][] labelGroups = { { "Username:" }, { "Group:", "Group Policy:", "Tunnel Group:" }, { "Public IP:", "IP Addr:" }, { "Protocol:", "Encryption:" }, { "Login Time:", "Duration:" }, { "Bytes Tx:", "Bytes Rx:" }, { "Audit Session ID:" }, { "Security Group Tag:" }, { "Cer Auth Int:" }, { "Cer Auth Left:" } };
    private static final int COL_BYTES = 5;
    private static final String[] detailLabels = { "Username:", "Group:", "Group Policy:", "Tunnel Group:", "IP Addr:", "Public IP:", "Protocol:", "Encryption:", "Login Time:", "Duration:", "Client Type:", "Client Ver:", "Bytes Tx:", "Bytes Rx:", "Audit Session ID:", "Security Group Tag:", "Cer Auth Int:", "Cer Auth Left:" };
    private static final Map labelFilters = new HashMap();
    private static final int COL_EXTRA_1 = 2;
    private static final int COL_EXTRA_2 = 3;
    private static final int COL_EXTRA_3 = 4;
    /**
     * The second entry of each option is the CLI keyword. Entries left blank have no keyword, and
     * the type-box listener treats them as local filters.
     */
    private static final OptionMap filterOptions = new OptionMap(new String[][] { { "-- All Sessions --", "" }, { "Username", "name" }, { "IP Address", "" }, { "Connection Profile", "" }, { "Group Policy", "" }, { "Encryption", "encryption" } });
    private static final OptionMap encryptionOptions = new OptionMap(new String[][] { { "RC4", "rc4" }, { "DES-56", "des" }, { "3DES-168", "3des" }, { "AES-128", "aes128" }, { "AES-192", "aes192" }, { "AES-256", "aes256" } });
    /**
     * Static and shared by every instance. The constructor adds the encryption choices, and
     * getFilterValueOptions refreshes the connection profile and group policy choices on each
     * call.
     */
    private static Map subFilters = new HashMap();
    private static final Map filterMaps = new HashMap();
    private static final OptionMap defaultFilterOptions = new OptionMap(new String[][] { { "-- None --", "" }, { "Username", "name" }, { "Encryption", "encryption" } });
    private ColumnMappedTableModel model = new ColumnMappedTableModel();
    
    public VpnSessionsPanel2(SessionSummaryPanel2 summaryPanel)
    {
        super(summaryPanel, summaryPanel.view.sessionsPane);
        this.tableModel = this.model;
        setupTable(this.table, this.tableModel);
        
        // Map.put replaces any earlier entry, so building a second panel still leaves one
        // encryption entry per key.
        subFilters.put("Encryption", encryptionOptions);
        labelFilters.put("Encryption:", encryptionOptions);
        
        setupFilters();
    }
    
    @Override
    protected String[] getColumnNames()
    {
        return buildColumnNames();
    }
    
    private String[] buildColumnNames()
    {
        List names = new ArrayList();
        Firewall firewall = AsdmMainWindow.getFirePowerDevice();
        // The newlines split these headers over two lines, matching the two values stacked in
        // those cells.
        String[] baseNames = { "Username", "Group Policy\nConnection Profile", "Public IP Address\nAssigned IP Address", "Protocol\nEncryption", "Login Time\nDuration", "Bytes Tx\nBytes Rx" };
        for (String name : baseNames) {
            names.add(name);
        }
        // Feature 244 adds two columns and feature 284 adds two more, giving 6, 8 or 10 names.
        if (firewall.isFeatureEnabled(244))
        {
            names.add("Audit Session ID");
            names.add("Security Group Tag");
        }
        if (firewall.isFeatureEnabled(284))
        {
            names.add("Cer Auth Int");
            names.add("Cer Auth Left");
        }
        return (String[])names.toArray(new String[names.size()]);
    }
    
    @Override
    protected int[] getColumnWidths()
    {
        Firewall firewall = AsdmMainWindow.getFirePowerDevice();
        int base = firewall.isFeatureEnabled(244) ? 8 : 6;
        // copyOf trims or zero-pads the eight defaults to the column count, then the loop sets
        // every slot from base onward to 100. With only feature 284 on, base is 6 and the length
        // is 8, so the last two defaults both become 100. With both features on, the length is 10
        // and the two padded slots get 100. With only feature 244 on, the eight defaults stay as
        // they are.
        int[] widths = Arrays.copyOf(new int[] { 125, 125, 132, 190, 100, 100, 100, 125 }, firewall.isFeatureEnabled(284) ? base + 2 : base);
        for (int i = base; i < widths.length; i++)
        {
            widths[i] = 100;
        }
        return widths;
    }
    
    @Override
    protected String[] getDetailKeys()
    {
        return detailLabels;
    }
    
    @Override
    protected Map getDetailRenderers()
    {
        return labelFilters;
    }
    
    @Override
    protected OptionMap getFilterOptions()
    {
        return filterOptions;
    }
    
    @Override
    protected Map getFilterValueOptions()
    {
        // Rebuilt on every call, so group policies and tunnel groups added to the device registry
        // appear. buildFilterArgs also calls this, which rebuilds them again.
        subFilters.put("Connection Profile", buildConnectionProfileOptions());
        subFilters.put("Group Policy", buildGroupPolicyOptions());
        return subFilters;
    }
    
    @Override
    protected boolean isFreeTextFilter(String filterType)
    {
        // Every type except the all-sessions entry needs a value from the user.
        if ("-- All Sessions --".equals(filterType)) {
            return false;
        }
        return true;
    }
    
    @Override
    protected Map getLogoffOptions()
    {
        return filterMaps;
    }
    
    @Override
    protected OptionMap getLogoffFilterOptions()
    {
        // Choosing all sessions logs off with the current tab's command instead of a filter
        // keyword.
        return new OptionMap(new String[][] { { "-- All Sessions --", (String)getCommand() }, { "Username", "name" }, { "IP Address", "ipaddress" } });
    }
    
    @Override
    protected boolean isFreeTextLogoff(String filterType)
    {
        if ("-- All Sessions --".equals(filterType)) {
            return false;
        }
        return true;
    }
    
    @Override
    protected String getIpAddress(AbstractSessionPanel.SessionRow sessionRow)
    {
        // Reads the sixth detail value. In detailLabels, the sixth label is "Public IP:".
        return sessionRow.detailValues[5];
    }
    
    @Override
    protected Class[] getColumnClasses()
    {
        return new Class[] { EntryTableModel.MULTI_LINE_CLASS, EntryTableModel.MULTI_LINE_CLASS, EntryTableModel.MULTI_LINE_CLASS, EntryTableModel.MULTI_LINE_CLASS, EntryTableModel.MULTI_LINE_CLASS, EntryTableModel.MULTI_LINE_CLASS };
    }
    
    @Override
    protected OptionMap getSortOptions()
    {
        return defaultFilterOptions;
    }
    
    @Override
    protected String[][] getColumnDefinitions()
    {
        return labelGroups;
    }
    
    @Override
    public Object getCommand()
    {
        // Returns the value of the selected tab from the page's tab list.
        return this.page.tabList.getSelectedValue(this.controls.tabName);
    }
    
    @Override
    public void doWork(Object param)
            throws Exception
    {
        // Clearing first means an early return below leaves no sessions rather than stale ones.
        this.sessions.removeAllElements();
        this.page.doWork(this.page.getCommand());
        
        String filterArgs = buildFilterArgs();
        // A null result means a validation message was already shown, so no command runs.
        if (filterArgs == null) {
            return;
        }
        String args = filterArgs + buildSortArgs();
        // The parameter is a comma-separated protocol list. With "A,B", two commands run, "show
        // vpn-sessiondb detail full A" and then the same for B, each followed by the filter and
        // sort arguments.
        String[] protocols = ((String)param).split(",");
        for (String protocol : protocols) {
            super.parseSessionOutput("show vpn-sessiondb detail full " + protocol + args, protocol);
        }
    }
    
    @Override
    protected String buildFilterArgs()
    {
        String selectedItem = (String)this.controls.filterTypeBox.getSelectedItem();
        // Username and Encryption have keywords, so for them the base arguments go straight to the
        // CLI.
        String keyword = getFilterOptions().getSelectedValue(this.controls.filterTypeBox);
        String args = super.buildFilterArgs();
        if (keyword.length() > 0) {
            return args;
        }
        // For keyword-less types this only checks that a value was chosen. IP Address has no entry
        // in the value map, so it passes null and leaves the check to the base class. Connection
        // profile and group policy fail here while the placeholder is still selected.
        if ((isFreeTextFilter(selectedItem)) && (getFilterValueText((OptionMap)getFilterValueOptions().get(selectedItem)) == null)) {
            return null;
        }
        return args;
    }
    
    @Override
    protected String getFilterValueText(OptionMap valueOptions)
    {
        // The placeholder is the first option of every value list built here. Leaving it selected
        // is rejected with a message, and focus moves to the value box.
        if ((valueOptions != null) && ("--- Select ---".equals(this.controls.filterValueBox.getSelectedItem().toString())))
        {
            InputValidator.showErrorAndFocus(this.controls, this.controls.filterValueBox, "Please select a value to filter.");
            return null;
        }
        return super.getFilterValueText(valueOptions);
    }
    
    protected OptionMap buildGroupPolicyOptions()
    {
        OptionMap options = new OptionMap();
        // A null second entry means the option has no CLI value. The name itself is what the local
        // row filters compare.
        options.addOption(new String[] { "--- Select ---", null });
        for (GroupPolicy groupPolicy : AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getGroupPolicies()) {
            options.addOption(new String[] { groupPolicy.getName(), null });
        }
        return options;
    }
    
    protected OptionMap buildConnectionProfileOptions()
    {
        OptionMap options = new OptionMap();
        options.addOption(new String[] { "--- Select ---", null });
        for (TunnelGroup tunnelGroup : AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getTunnelGroups()) {
            // Only tunnel groups with type code 2 are offered.
            if (tunnelGroup.getTypeCode() == 2) {
                options.addOption(new String[] { tunnelGroup.getName(), null });
            }
        }
        return options;
    }
    
    private void setupFilters()
    {
        // The filters below are attached to this wrapper, not to the column model, and stay
        // inactive until the type-box listener turns them on.
        final FilterableTableModel filterableModel = new FilterableTableModel(this.table.getModel());
        this.table.setModel(filterableModel);
        // Connection profile is the second line of the group column
        filterableModel.addFilter(1, new AbstractTableRowFilter()
        {
            @Override
            public boolean isValueFiltered(Object value)
            {
                // Index 3 is the fourth filter type, "Connection Profile" in filterOptions. Index
                // 0 of the value box is the placeholder, which hides nothing. Returning true hides
                // the row.
                if (VpnSessionsPanel2.this.controls.filterTypeBox.getSelectedIndex() != 3) {
                    return false;
                }
                if (VpnSessionsPanel2.this.controls.filterValueBox.getSelectedIndex() == 0) {
                    return false;
                }
                String selectedItem = (String)VpnSessionsPanel2.this.controls.filterValueBox.getSelectedItem();
                // A cell without a second line has no profile.
                String[] lines = value.toString().split("\n");
                String profile = lines.length > 1 ? lines[1] : "";
                return !profile.equals(selectedItem);
            }
        });
        // Group policy is the first line of the group column
        filterableModel.addFilter(1, new AbstractTableRowFilter()
        {
            @Override
            public boolean isValueFiltered(Object value)
            {
                // Index 4 is "Group Policy" in filterOptions.
                if (VpnSessionsPanel2.this.controls.filterTypeBox.getSelectedIndex() != 4) {
                    return false;
                }
                if (VpnSessionsPanel2.this.controls.filterValueBox.getSelectedIndex() == 0) {
                    return false;
                }
                String selectedItem = (String)VpnSessionsPanel2.this.controls.filterValueBox.getSelectedItem();
                String policy = value.toString().split("\n")[0];
                return !policy.equals(selectedItem);
            }
        });
        // Matches either the public or the assigned IP address
        filterableModel.addFilter(2, new AbstractTableRowFilter()
        {
            @Override
            public boolean isValueFiltered(Object value)
            {
                if (VpnSessionsPanel2.this.controls.filterTypeBox.getSelectedIndex() != 2) {
                    return false;
                }
                String address = VpnSessionsPanel2.this.controls.filterValueField.getText().trim();
                if (address.length() == 0) {
                    return false;
                }
                String[] lines = value.toString().split("\n");
                if (address.equals(lines[0])) {
                    return false;
                }
                // A one-line cell has no second address to match.
                if (lines.length == 1) {
                    return true;
                }
                return !address.equals(lines[1]);
            }
        });
        // Local filters are applied only for filter types without a CLI keyword
        this.controls.filterTypeBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                String selectedItem = (String)VpnSessionsPanel2.this.controls.filterTypeBox.getSelectedItem();
                Set localTypes = new HashSet();
                // The first option, the all-sessions entry, is skipped. Of the rest, only options
                // with a null or blank keyword count as local: IP Address, Connection Profile and
                // Group Policy.
                ListIterator iterator = VpnSessionsPanel2.filterOptions.listIterator();
                iterator.next();
                while (iterator.hasNext())
                {
                    String[] option = (String[])iterator.next();
                    if ((option[1] != null) && (option[1].trim().length() != 0)) {
                        continue;
                    }
                    localTypes.add(option[0]);
                }
                // Selecting Username or Encryption turns the local filters off, leaving filtering
                // to the CLI.
                filterableModel.setFiltersApplied(localTypes.contains(selectedItem));
            }
        });
    }
}
