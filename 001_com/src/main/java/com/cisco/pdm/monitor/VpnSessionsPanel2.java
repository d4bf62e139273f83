/*
 * Lists active VPN sessions in a table and lets the user narrow them down. Some filters are added
 * to the show command sent to the device, and the rest hide rows in the table. The superclass
 * fetches and parses sessions, while this class supplies column headers and widths, label groups,
 * filter choices and command clauses. Username and Encryption filters have option keys and go into
 * the command through getFilterClause. IP Address, Connection Profile and Group Policy have blank
 * keys, so installFilters wraps the table model in a row filter that is switched on only when one
 * of those three is chosen.
 */
package com.cisco.pdm.monitor;

import com.cisco.applet.support.StringTranslationTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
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

/**
 * Displays the table of active VPN sessions.
 */
class VpnSessionsPanel2 extends AbstractSessionPanel {
    private static final int USERNAME_COLUMN = 0;
    private static final int GROUP_COLUMN = 1;
    private static final int IP_COLUMN = 1;
    private static final int PROTOCOL_COLUMN = 2;
    private static final int LOGIN_COLUMN = 3;
    /**
     * Returned by getColumnOptions; the groups follow the two-line headers from
     * buildColumnHeaders, such as Protocol and Encryption sharing the "Protocol\nEncryption"
     * column.
     */
    private static final String[][] attributeGroups = {
        { "Username:" },
        { "Group:", "Group Policy:", "Tunnel Group:" },
        { "Public IP:", "IP Addr:" },
        { "Protocol:", "Encryption:" },
        { "Login Time:", "Duration:" },
        { "Bytes Tx:", "Bytes Rx:" },
        { "Audit Session ID:" },
        { "Security Group Tag:" },
        { "Cer Auth Int:" },
        { "Cer Auth Left:" }
    };
    private static final int BYTES_COLUMN = 5;
    private static final String[] allLabels = {
        "Username:", "Group:",
        "Group Policy:", "Tunnel Group:",
        "IP Addr:", "Public IP:", "Protocol:", "Encryption:",
        "Login Time:", "Duration:",
        "Client Type:", "Client Ver:",
        "Bytes Tx:", "Bytes Rx:",
        "Audit Session ID:",
        "Security Group Tag:",
        "Cer Auth Int:",
        "Cer Auth Left:"
    };
    /**
     * Static, so it is shared by all instances. Each constructor puts the same Encryption entry
     * again, which only replaces the previous one.
     */
    private static final Map labelFilters = new HashMap();
    private static final int PROFILE_COLUMN = 2;
    private static final int POLICY_COLUMN = 3;
    private static final int ENCRYPTION_COLUMN = 4;

    /**
     * The key decides where filtering happens: a non-empty key goes into the command, and an empty
     * key is handled by the table filters. The index checks 2, 3 and 4 in installFilters match IP
     * Address, Connection Profile and Group Policy in this order.
     */
    private static final StringTranslationTable userFilterChoices =
        new StringTranslationTable(new String[][] {
        { "-- All Sessions --", "" },
        { "Username", "name" },
        { "IP Address", "" },
        { "Connection Profile", "" },
        { "Group Policy", "" },
        { "Encryption", "encryption" }
    });
    // Encryption filter choices.
    private static final StringTranslationTable encryptionChoices =
        new StringTranslationTable(new String[][] {
        { "RC4", "rc4" },
        { "DES-56", "des" },
        { "3DES-168", "3des" },
        { "AES-128", "aes128" },
        { "AES-192", "aes192" },
        { "AES-256", "aes256" }
    });
    // Filter value choices.
    private static Map filterValues = new HashMap();
    private static final Map noFilterValues = new HashMap();
    /**
     * Returned by getSortOptions as the sort choices.
     */
    private static final StringTranslationTable noneChoices =
        new StringTranslationTable(new String[][] {
        { "-- None --", "" },
        { "Username", "name" },
        { "Encryption", "encryption" },
    });
    private ListTextTableModel listModel = new ListTextTableModel();

    /**
     * Constructs the sessions panel and configures the
     * table model and renderer for this table.
     */
    public VpnSessionsPanel2(VpnSessionSummaryPanel view) {
        // The table model and filters must be set up before installFilters runs, because
        // installFilters wraps whatever model the table holds at that moment.
        super(view, view.view.sessionTable);
        tableModel = listModel;
        configureTable(table, tableModel);
        filterValues.put("Encryption", encryptionChoices);
        labelFilters.put("Encryption:", encryptionChoices);

        installFilters();
    }
    
    @Override
    protected String[] getColumnNames() {
        return buildColumnHeaders();
    }
    
    private String[] buildColumnHeaders() {
        java.util.List columns = new ArrayList();
        Firewall device = MainFrameController.currentDevice();
        // The first six headers are always present; two-line headers show two session values in
        // one cell, separated by a newline.
        String[] firstColumns = new String[]{"Username", "Group Policy\nConnection Profile", "Public IP Address\nAssigned IP Address",
                "Protocol\nEncryption", "Login Time\nDuration", "Bytes Tx\nBytes Rx"};
        for (String col : firstColumns) {
            columns.add(col);
        }
        // Feature 244 adds the audit and tag columns and feature 284 adds the certificate columns,
        // so there can be 6, 8 or 10 columns.
        if (device.isFeatureEnabled(244)) {
            columns.add("Audit Session ID");
            columns.add("Security Group Tag");
        }
        if (device.isFeatureEnabled(284)) {
            columns.add("Cer Auth Int");
            columns.add("Cer Auth Left");
        }
        return (String[]) columns.toArray(new String[columns.size()]);
    }
    
    @Override
    protected int[] getColumnWidths() {
        Firewall device = MainFrameController.currentDevice();
        // For example, if only feature 284 is on, base is 6 and the array length is 8, so slots 6
        // and 7 are set to 100. If both features are on, the length is 10: copyOf pads slots 8–9
        // with zeros and the loop sets them to 100.
        int base = device.isFeatureEnabled(244) ? 8 : 6;
        int[] widths = Arrays.copyOf(new int[] { 125, 125, 132, 190, 100, 100, 100, 125 },
            device.isFeatureEnabled(284) ? base + 2 : base);
        for (int i = base; i < widths.length; i++) {
            widths[i] = 100;
        }
        return widths;
    }

    @Override
    protected String[] getValueFieldNames() { return allLabels; }

    @Override
    protected Map getValueFieldMaps() { return labelFilters; }

    @Override
    protected StringTranslationTable getFilterOptions() { return userFilterChoices; }

    @Override
    protected Map getFilterItems() {
        // Fill in Connection Profile and Group Policy.
        filterValues.put("Connection Profile", buildConnectionProfileChoices());
        filterValues.put("Group Policy", buildGroupPolicyChoices());
        return filterValues;
    }

    @Override
    protected boolean hasFilterValue(String filterName) {
        // Every filter type except "-- All Sessions --" needs a value.
        if("-- All Sessions --".equals(filterName)){
            return false;
        }else{
            return true;
        }
    }

    @Override
    protected Map getIpVersionItems() {
        // No options.
        return noFilterValues;
    }

    @Override
    protected StringTranslationTable getIpVersionOptions() {
        // The "-- All Sessions --" key is the current target, so picking it fetches with the same
        // target as getTarget.
        return new StringTranslationTable(new String[][] {
            { "-- All Sessions --", (String)getTarget() },
            { "Username", "name" },
            { "IP Address", "ipaddress" }
        });
    }
    @Override
    protected boolean isCustomIpVersion(String ipOptionKey) {
        if("-- All Sessions --".equals(ipOptionKey)){
            return false;
        }else{
            return true;
        }
    }

    @Override
    protected String getIpAddress(SessionRecord record) {
        return record.columnValues[5];
    }

    @Override
    protected Class[] getColumnClasses() {
        return new Class[] {
            VectorTableModel.CELL_CLASS, VectorTableModel.CELL_CLASS, VectorTableModel.CELL_CLASS,
            VectorTableModel.CELL_CLASS, VectorTableModel.CELL_CLASS,
            VectorTableModel.CELL_CLASS
        };
    }

    @Override
    protected StringTranslationTable getSortOptions() { return noneChoices; }

    @Override
    protected String[][] getColumnOptions() { return attributeGroups; }

    @Override
    public Object getTarget() {
        return controller.navigator.getSelectedComboKey(ui.filterByCombo);
    }

    @Override
    public void doWork(Object arg) throws Exception {
        // The list is cleared first, so a fetch that stops at a missing filter value leaves the
        // table empty.
        sessions.removeAllElements();
        controller.doWork(controller.getTarget());

        String target = (String) arg;
        String filterClause = getFilterClause();
        if (filterClause == null) {
            return;
        }
        filterClause += getSortClause();
        // A target may list several comma-separated parts, and each part gets its own detail
        // command with the same filter and sort clause.
        String[] targetParts = target.split(",");
        for (String part : targetParts) {
            super.fetchSessions("show vpn-sessiondb detail full " + part + filterClause, part);
        }
    }

    /**
     * Specialized this to handle non-required filter values.
     */
    @Override
    protected String getFilterClause() {
        // Test for a value if there is a filter and filter needs value.
        String selectedFilterItem = (String) ui.filterTypeCombo.getSelectedItem();
        // A non-empty option key (Username, Encryption) means the filter goes into the command, so
        // the superclass clause is returned as is.
        String filterName = getFilterOptions().getSelectedComboKey(ui.filterTypeCombo);
        String filterClause = super.getFilterClause();
        if(filterName.length() > 0){
            return filterClause;
        }
        if(hasFilterValue(selectedFilterItem)){
            // No entry exists for IP Address, so the table is null and only the profile and policy
            // lists can trigger the "--- Select ---" check below.
            StringTranslationTable filterValuesTable = (StringTranslationTable) getFilterItems().get(selectedFilterItem);
            String filterValue = getFilterValue(filterValuesTable);
            if(filterValue == null){
                return null;
            }
        }
        return filterClause;
    }

    @Override
    protected String getFilterValue(StringTranslationTable table) {
        // Shows an error and returns null when a value list is present but its placeholder is
        // still selected; doWork then returns without fetching.
        if (table != null && "--- Select ---".equals(ui.filterValueCombo.getSelectedItem().toString())) {
             MessageDialogs.showErrorAndFocus(ui, ui.filterValueCombo, "Please select a value to filter.");
             return null;
        }
        return super.getFilterValue(table);
    }

    protected StringTranslationTable buildGroupPolicyChoices() {
        StringTranslationTable item = new StringTranslationTable();
        // Placeholder at index 0; the row filters treat value index 0 as "no filter".
        item.addEntry(new String[] { "--- Select ---", null });
        Iterable<GroupPolicy> groupData = MainFrameController.currentDevice().getFeatureConfig().getGroupPolicies();
        for (GroupPolicy policy : groupData) {
            item.addEntry(new String[] { policy.getName(), null });
        }
        return item;
    }

    protected StringTranslationTable buildConnectionProfileChoices() {
        StringTranslationTable item = new StringTranslationTable();
        item.addEntry(new String[] { "--- Select ---", null });
        Iterable<TunnelGroup> tunnelData = MainFrameController.currentDevice().getFeatureConfig().getAuthSettings();
        for (TunnelGroup tunnelGroup : tunnelData) {
            // Only tunnel groups with type code 2 are offered as connection profiles.
            if (tunnelGroup.getTypeCode() == 2)
                item.addEntry(new String[] { tunnelGroup.getGroupName(), null });
        }
        return item;
    }

    private void installFilters() {
        // Rows are hidden by this filtering wrapper, which is now the table's model in place of
        // the model set up in the constructor.
        final FilterableTableModel filterModel = new FilterableTableModel(table.getModel());
        table.setModel(filterModel);

        // Connection profile filter.
        filterModel.addFilter(GROUP_COLUMN, new AbstractTableRowFilter() {
            @Override
            public boolean isValueFiltered(Object value) {
                if(ui.filterTypeCombo.getSelectedIndex()!=3){//3 is index of connection profile
                    return false;
                }else if(ui.filterValueCombo.getSelectedIndex() == 0){//indexof --- Select ---
                    return false;
                }else{
                String value1 = (String)ui.filterValueCombo.getSelectedItem();                
                String s = value.toString();
                String[] colVal=s.split("\n");
                // The profile is the second line of the column 1 cell; a cell without one has no
                // profile.
                if(colVal.length > 1 && colVal[1].equals(value1)){
                    return false;
                }else{
                    return true;
                }
                }
            }
        });
        
        // Group policy filter.
        filterModel.addFilter(GROUP_COLUMN, new AbstractTableRowFilter() {
            @Override
            public boolean isValueFiltered(Object value) {
                if(ui.filterTypeCombo.getSelectedIndex()!=4){//4 is index of group policy
                    return false;
                }else if(ui.filterValueCombo.getSelectedIndex() == 0){//indexof --- Select ---
                    return false;
                }else{
                String value1 = (String)ui.filterValueCombo.getSelectedItem();                
                String s = value.toString();
                String[] colVal=s.split("\n");
                if(colVal[0].equals(value1)){
                    return false;
                }else{
                    return true;
                }
                }
            }
        });


        // Handle IP address values
        filterModel.addFilter(2, new AbstractTableRowFilter() {
            @Override
            public boolean isValueFiltered(Object value) {
                if(ui.filterTypeCombo.getSelectedIndex()!=2){//2 is index of ip address
                    return false;
                }else{
                String value1 = ui.filterValueField.getText().trim();
                if(value1.length()==0){
                    return false;
                }
                String s = value.toString();
                String[] address = s.split("\n");
                if(value1.equals(address[0])){
                    return false;
                }else{
                    // A cell with a single line has no second address to match.
                    if(address.length == 1){
                        return true;
                    }else if(value1.equals(address[1])){
                        return false;
                    }else{
                        return true;
                    }
                }
                }
            }
        });

        // Handle changes on the Filter type choice.
        ui.filterTypeCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String filterItem = (String) ui.filterTypeCombo.getSelectedItem();
                Set setValues = new HashSet();
                ListIterator i = userFilterChoices.listIterator();
                // Skip "-- All Sessions --".
                i.next();
                for (; i.hasNext();) {
                    String[] valuePair = (String[]) i.next();
                        // Choices without a command option are filtered in the table.
                    if (valuePair[1] == null || valuePair[1].trim().length() == 0) {
                        setValues.add(valuePair[0]);
                    }
                }

                // For example, choosing "Username" (key "name") switches the filters off, and
                // choosing "Group Policy" switches them on.
                filterModel.setFiltersApplied(setValues.contains(filterItem));
            }
        });
    }
}
