/*
 * Supplies the VPN session settings that AbstractSessionPanel asks for through its overridden
 * getters: headings, widths, cell classes, value field names, detail label pairs, and the option
 * maps used for filtering, logoff and sorting. The filter maps are static and filled by the
 * constructor, so every instance shares them and each new instance puts the same keys again.
 * Headings and some label filters depend on feature checks against the device current at call
 * time. allSessionsFilter is fixed once, when the class is first initialized.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.util.OptionMap;
import com.cisco.dnd.RowDataProvider;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class VpnSessionsPanel3 extends AbstractSessionPanel {
    /**
     * Each inner array is one detail row of one or two labels. The first four rows match the four
     * two-line headings, and the last three rows hold a single label each.
     */
    private static final String[][] labelPairs =
    { { "Connection:", "IP Addr:" },
            { "Protocol:", "Encryption:"  },
            { "Login Time:", "Duration:" },
            { "Bytes Tx:", "Bytes Rx:"  },
            {"Index Number:"},
            {"Owner:"},
            {"Backup:"}
    };

    // Widths of the header columns
    public static final int columnWidths[] = {135, 142, 220,  140 };
    public static final int defaultOption = 1;

    /**
     * Thirteen value field names: the eight paired labels, then Index Number, Owner, Backup and
     * the two Cer Auth fields. Index 1 is "IP Addr:".
     */
    public static final String columnNames[] = { "Connection:", "IP Addr:",
            "Protocol:", "Encryption:", "Login Time:", "Duration:", "Bytes Tx:", "Bytes Rx:","Index Number:",
            "Owner:", "Backup:","Cer Auth Int:", "Cer Auth Left:" };

    protected static final Map<String, OptionMap> labelFilters = new HashMap<String, OptionMap>();
    // User provided filters for this panel
    public static OptionMap allSessionsFilter;
    static {
        // Evaluated once at class initialization against whichever device is current then. The two
        // maps differ only by the "IP Address Type" entry.
        if (TunnelGroup
                .isFeatureSupported(MainFrameController.currentDevice(),
                            TunnelGroup.Feature.UNIFIED_IPADDRESS_TYPE)) {
           // Each pair holds a shown name and a keyword, and the "-- All Sessions --" entry has an
           // empty keyword.
           allSessionsFilter = new OptionMap (new String[][]{
                     {"-- All Sessions --", ""},
                     {"Connection Profile", "name"},
                     {"Encryption", "encryption"},
                     {"IP Address", "ipaddress"},
                     {"IP Address Type", "ipversion"},
                     {"Protocol", "protocol"},
                     
              }
           );
        }else
        {
           allSessionsFilter = new OptionMap (new String[][]{
              {"-- All Sessions --", ""},
              {"Connection Profile", "name"},
              {"Encryption", "encryption"},
              {"IP Address", "ipaddress"},
              {"Protocol", "protocol"},
              
           }
        );       
        }    
    }
    protected static final Map<String, OptionMap> protocolFilters =
        new HashMap<String, OptionMap>();
    /**
     * Single-entry maps used as label filters for Index Number, Owner and Backup when feature 385
     * is enabled.
     */
    public final static OptionMap indexFilter = new OptionMap(new String[][]{
            {"Index Number", "index"}
    });
    public final static OptionMap ownerFilter = new OptionMap(new String[][]{
            {"Owner", "owner"}
    });
    public final static OptionMap backupFilter = new OptionMap(new String[][]{
            {"Backup", "backup"}
    });

    // Information below is used to build the logoff settings combos
    public final static OptionMap ipsecProtocolFilter;
    static {
        ipsecProtocolFilter = 
            new OptionMap(new String[][]{
                { "IPsec", "ipsec" }, { "IPsec over NAT-T", "ipsecovernatt" },
                { "IPsec over TCP", "ipsecovertcp" }, { "IPsec over UDP", "ipsecoverudp" } }
        );
    }
    public final static OptionMap encryptionFilter = new OptionMap(
            new String[][]{
                    { "DES-56", "des"},
                    {"3DES-168","3des"},
                    {"AES-128", "aes128"},
                    {"AES-192", "aes192"},
                    {"AES-256", "aes256"},
              {"AES-GCM-128", "aes-gcm-128"},
              {"AES-GCM-192", "aes-gcm-192"},
              {"AES-GCM-256", "aes-gcm-256"},
              {"AES-GMAC-128", "aes-gmac-128"},
              {"AES-GMAC-192", "aes-gmac-192"},
              {"AES-GMAC-256", "aes-gmac-256"},
    }
    );
    /**
     * Unlike allSessionsFilter, the "-- All Sessions --" entry here carries the keyword "l2l"
     * instead of an empty one.
     */
    public final static OptionMap l2lFilter = new OptionMap(
            new String[][]{
        { "-- All Sessions --", "l2l"},
        {"Connection Profile", "tunnel-group"},
        {"IP Address", "ipaddress"},
        {"Protocol", "protocol"},
        {"Site-to-Site", "site-to-site"}
    }
    );

    protected static final Map<String, OptionMap> filtersByProtocol =
        new HashMap<String, OptionMap>();

    /**
     * The same object as ipsecProtocolFilter, not a copy.
     */
    public final static OptionMap protocolFilterDefault = ipsecProtocolFilter;

    public final static OptionMap noneFilter = new OptionMap(
            new String[][]{
        { "-- None --", ""},
        {"IP Address", "ipaddress"},
        {"Protocol", "protocol"},
        {"Encryption", "encryption"}
    }
    );

    ColumnMappedTableModel sessionModel = new ColumnMappedTableModel();

    public VpnSessionsPanel3(VpnSessionSummaryPanel summaryPanel, ListTable table) {
        // Assign the table model and fill the filter maps
        super(summaryPanel, table);
        // tableModel is set first because it is the model passed to setupTable.
        tableModel = sessionModel;
        super.setupTable(this.table, this.tableModel);
        // put replaces any earlier value for the same key, so repeated construction leaves these
        // entries unchanged. Entries added under the feature check stay in the static map for
        // later instances.
        protocolFilters.put("Protocol", ipsecProtocolFilter);
        protocolFilters.put("Encryption", encryptionFilter);
        protocolFilters.put("IP Address Type", ipVersionOptions);
        filtersByProtocol.put("Protocol", protocolFilterDefault);
        labelFilters.put("Protocol:", ipsecProtocolFilter);
        labelFilters.put("Encryption:", encryptionFilter);
        labelFilters.put("IP Address Type", ipVersionOptions);
         if(MainFrameController.currentDevice().isFeatureEnabled(385))
        {
             labelFilters.put("Index Number:",indexFilter);
             labelFilters.put("Owner:",ownerFilter);
             labelFilters.put("Backup:",backupFilter);
        }
    }
	@Override
	protected String[] getColumnNames() {
	    return buildDisplayLabels();
	}
    /**
     * Builds four two-line headings split by a newline. It adds three more names when feature 385
     * is enabled and two more when feature 284 is, so with both enabled there are nine names.
     */
    private String[] buildDisplayLabels() {
        List <String> names = new ArrayList<String>();
        Firewall device = MainFrameController.currentDevice();

        String[] labels = {
            "Connection Profile\n" + "IP Address",
            "Protocol\n" + "Encryption",
            "Login Time\n" + "Duration",
            "Bytes Tx\n" + "Bytes Rx"
        };
        for (String label : labels) {
            names.add(label);
        }
        if (device.isFeatureEnabled(385)) {
            names.add("Index Number");
            names.add("Owner");
            names.add("Backup");
        }
        if (device.isFeatureEnabled(284)) {
            names.add("Cer Auth Int");
            names.add("Cer Auth Left");
        }
        return names.toArray(new String[names.size()]);
    }

    @Override
    protected int[] getColumnWidths() {
        return columnWidths;
    }

    @Override
    protected Class[] getColumnClasses() {
        // Holds four classes, one multi-line class for each base heading.
        Class [] klasses = {
                      RowDataProvider.MULTI_LINE, RowDataProvider.MULTI_LINE, RowDataProvider.MULTI_LINE, RowDataProvider.MULTI_LINE };
        return klasses;
    }
	@Override
	protected String[] getValueFieldNames() {
	    return columnNames;
	}
    @Override
    protected Map<String, OptionMap> getValueFieldMaps() {
        return labelFilters;
    }
	@Override
	protected OptionMap getFilterOptions() {
	    return allSessionsFilter;
	}
	@Override
	protected Map<String, OptionMap> getFilterItems() {
	    return protocolFilters;
	} 
    // Is the name after &-- All Sessions -- &text a free text field
    // or is only the predefined option available
    @Override
    protected boolean hasFilterValue(String name) {
        // Only "-- All Sessions --" returns false. Any other name, null included, returns true
        // because equals is called on the literal.
        if ("-- All Sessions --".equals(name)) {
            return false;
        }
        return true;
    }

    // Returns the filter options for logging off sessions
    @Override
    protected OptionMap getIpVersionOptions() {
        return l2lFilter;
    }

    // Returns the predefined logoff values for each filter option
    @Override
    protected Map<String, OptionMap> getIpVersionItems()   {
        // Only the "Protocol" key has predefined values, and they are the IPsec protocol list.
        return filtersByProtocol;
    }

    // Is the name after &-- All Sessions -- &text a free text field
    // or is only the predefined option available
    @Override
    protected boolean isCustomIpVersion(String optionName) {
        // Uses the same rule as hasFilterValue: false only for "-- All Sessions --", and true
        // otherwise, null included.
        if ("-- All Sessions --".equals(optionName)) {
            return false;
        }
        return true;
    }

    /**
     * Return the IP Address of the given session row.
     */
    @Override
    protected String getIpAddress(SessionRecord row) {
        // Reads index 1 of the row's detail values, the position that "IP Addr:" holds in
        // columnNames.
        return row.detailValues[1];

    }
    @Override
    protected OptionMap getSortOptions() {
        // Sorting offers noneFilter, whose "-- None --" entry has an empty keyword.
        return noneFilter;
    }
    @Override
    protected String[][] getColumnOptions() {
        return labelPairs;
    }

}
