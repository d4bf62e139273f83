/*
 * Supplies the fixed column layout and filter choices for the VPN session table by overriding
 * hooks of SessionTablePanel. Static arrays and translation tables hold the data. The constructor
 * fills the static lookup maps and registers this object on the view's filter button. Each
 * TranslationTable row pairs the text shown to the user with a command value.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.util.TranslationTable;

import java.util.HashMap;
import java.util.Map;

/**
 * Column and filter configuration for the VPN session table
 *
 */
class SessionFilterConfig extends SessionTablePanel {

    /**
     * The "\n" splits each header into two lines; index i also selects columnWidths[i],
     * columnAlignments[i] and filterLabelPairs[i].
     */
    public static final String[] columnHeaders = new String[] {
        "Tunnel Group\nIP Address",
        "Protocol\nEncryption",
        "Login Time\nDuration",
        "Bytes Tx\nBytes Rx"
    };
    /**
     * Row i gives the two field labels under column i; together they list the same strings, in the
     * same order, as allFilterLabels.
     */
    private static final String[][] filterLabelPairs = new String[][] {
            {"Connection:", "IP Addr:"},
            {"Protocol:", "Encryption:"},
            {"Login Time:", "Duration:"},
            {"Bytes Tx:", "Bytes Rx:"}
    };
    @Override protected String[] columnHeaders() { return columnHeaders; }
    @Override protected int[] columnWidths() { return columnWidths; }
    @Override protected int[] columnAlignments() { return columnAlignments; }
    @Override protected String[][] columnFieldGroups() { return filterLabelPairs; }

    /**
     * One width per column header; changing the column count means changing all the parallel
     * arrays.
     */
    public static final int[] columnWidths = { 125, 132, 190, 100 };
    public static final int[] columnAlignments = { 17, 18, 17, 20 };
    public static final int defaultSelection = 1;

    /**
     * The list of field labels.
     */
    public static final String[] allFilterLabels = new String[] {
        "Connection:", "IP Addr:",
        "Protocol:", "Encryption:",
        "Login Time:", "Duration:",
        "Bytes Tx:", "Bytes Rx:",
    };

    /**
     * This table specifies which field labels use which filter
     * specifications for formatting and value constraints.
     */
    protected static final Map labelFilterMap = new HashMap();

    /**
     * The primary session table filter choices
     */
    public static final TranslationTable allSessionsFilter = new TranslationTable(new String[][] {
        { "-- All Sessions --", "" },
        { "Tunnel Group", "tunnel-group" }, { "IP Address", "ipaddress" },
        { "Protocol", "protocol" }, { "Encryption", "encryption" },
    });

    /**
     * Static maps that the constructor fills; building another instance puts the same keys again,
     * which just replaces the values.
     */
    protected static final Map protocolSubFilterMap = new HashMap();
    public static final TranslationTable vpnTypeFilter = new TranslationTable(new String[][] {
        { "IPSec", "IPSecLAN2LAN" }, { "IPSec/NAT-T", "IPSecLAN2LANOverNatT" },
        { "VCA LAN2LAN", "vpnLoadBalanceMgmt" },
    });
    public static final TranslationTable encryptionFilter = new TranslationTable(new String[][] {
        { "DES-56", "des" }, { "3DES-168", "3des" }, {"AES-128", "aes128"}, {"AES-192", "aes192"},
        {"AES-256", "aes256"},
    });

    /**
     * The logout session table filter choices
     */
    public static final TranslationTable secondarySessionFilter = new TranslationTable(new String[][] {
        { "-- All Sessions --", "l2l" }, { "Tunnel Group", "tunnel-group" },
        { "IP Address", "ipaddress" }, { "Protocol", "protocol" },
    });
    protected static final Map secondaryProtocolFilterMap = new HashMap();
    /**
     * Refers to the same table object as vpnTypeFilter, so both names share its rows.
     */
    public static final TranslationTable defaultVpnTypeFilter = vpnTypeFilter;

    public static final TranslationTable noneFilter = new TranslationTable(new String[][] {
        { "-- None --", "" }, { "Tunnel Group", "tunnel-group" }, { "IP Address", "ipaddress" },
        { "Protocol", "protocol" }, { "Encryption", "encryption" },
    });

    /**
     * super gets the view and its page's lanGrid; the maps are filled after super returns, so they
     * are empty during the superclass constructor.
     */
    public SessionFilterConfig(VpnSessionPanel view) {
        super(view, view.page.lanGrid);
        this.view.filterButton.addActionListener(this);

        protocolSubFilterMap.put("Protocol", vpnTypeFilter);
        protocolSubFilterMap.put("Encryption", encryptionFilter);
        secondaryProtocolFilterMap.put("Protocol", defaultVpnTypeFilter);

        labelFilterMap.put("Protocol:", vpnTypeFilter);
        labelFilterMap.put("Encryption:", encryptionFilter);
    }

    @Override protected String[] fieldKeys() { return allFilterLabels; }

    @Override protected Map fieldFormatters() { return labelFilterMap; }

    @Override protected TranslationTable filterOptions() { return allSessionsFilter; }
    @Override protected Map filterDetails() { return protocolSubFilterMap; }
    /**
     * Only the exact text "-- All Sessions --" turns editing off; any other filter, such as
     * "Tunnel Group", is editable.
     */
    @Override protected boolean isFilterEditable(String filter) { if (filter.equals("-- All Sessions --")) return false; return true; }

    @Override protected TranslationTable logoutFilterOptions() { return secondarySessionFilter; }
    @Override protected Map logoutFilterDetails() { return secondaryProtocolFilterMap; }
    /**
     * Same rule for the logout filter, whose "-- All Sessions --" entry maps to "l2l" rather than
     * to an empty value.
     */
    @Override protected boolean isLogoutFilterEditable(String filter) { if (filter.equals("-- All Sessions --")) return false; return true; }

    /**
     * Index 1 is the second column, "Protocol\nEncryption" by header order.
     */
    @Override protected String getRowAddress(SessionRow row) { return row.columnValues[1]; }

    /**
     * Sort choices reuse noneFilter, whose first entry "-- None --" maps to an empty value.
     */
    @Override protected TranslationTable sortOptions() { return noneFilter; }

}
