package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.util.TranslationTable;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides the columns and filter options of the VPN sessions table.
 *
 */
class SessionsTablePanel extends SessionTablePanel
{

    /**
     * The column headers for the table.
     */
    public static final String[] COLUMN_HEADERS =
    {
        "Username",
        "Group Policy\nTunnel Group",
        "Assigned IP Address\nPublic IP Address",
        "Protocol\nEncryption",
        "Login Time\nDuration",
        "Client Type\nVersion",
        "Bytes Tx\nBytes Rx"
    };

    /**
     * The filter labels for the details panel.
     * Matches the alignments for the normal table.
     */
    private static final String[][] FILTER_LABELS =
    {
        {"Username:"},
        {"Group:", "Group Policy:", "Tunnel Group:"},
        {"IP Addr:","Public IP:"},
        {"Protocol:","Encryption:"},
        {"Login Time:","Duration:"},
        {"Client Type:","Client Ver:"},
        {"Bytes Tx:", "Bytes Rx:"}
    };


    /**
    * The column width's for the table.
    */
    public static final int[] COLUMN_WIDTHS =
    {
        120,
        125,
        125,
        132,
        190,
        132,
        100
    };


    /**
     * The column alignment codes.
     */
    public static final int[] COLUMN_ALIGNMENTS =
    {
        17,
        17,
        18,
        17,
        17,
        20
    };


    /**
     * Index 3 is the "Protocol\nEncryption" column, the same property that sortFilters holds.
     */
    public static final int SORT_COLUMN_INDEX = 3;
    
    /**
     * Labels for the property by property filtering option.
     */
    public static final String[] FIELD_LABELS =
    {
        "Username:",
        "Group:", "Group Policy:", "Tunnel Group:",
        "IP Addr:", "Public IP:",
        "Protocol:", "Encryption:",
        "Login Time:", "Duration:",
        "Client Type:", "Client Ver:",
        "Bytes Tx:", "Bytes Rx:"
    };

    /**
     * Static and shared by every instance. Each constructor puts the same two tables again. Keys
     * end with a colon to match FIELD_LABELS.
     */
    protected static final Map PROPERTY_FILTERS = new HashMap();

    /**
     * These options are present in the first dropdown
     * list to filter sessions.
     */
    public static final TranslationTable SESSION_FILTER_OPTIONS = new TranslationTable(new String[][]
    {
        {"-- All Sessions --", ""},
        {"Username", "name"},
        {"Tunnel Group", "tunnel-group"},  //Tunnel Group
        {"Assigned IP Address", "a-ipaddress"}, //Assigned IP Address
        {"Public IP Address", "p-ipaddress"}, //Public IP Address
        {"Protocol", "protocol"}, //Protocol
        {"Encryption", "encryption"} //Encryption
    });

    /**
     * Translation from strings to value filters. This only contains
     * the filters that have value listboxes (secondary lists).  Otherwise,
     * the user is typing the value in manually (like IP addresses).
     */
    Map valueFilters = new HashMap();

    /**
     * List of protocol options in the filter list.
     */
    public static final TranslationTable VPN_PROTOCOL_OPTIONS = new TranslationTable(new String[][]
                                            {
                                                {"IPSec", "IPSec"},
                                                {"IPSec/UDP", "IPSecOverUDP"},
                                                {"IPSec/TCP", "IPSecOverTCP"},
                                                {"IPSec/NAT-T", "IPSecOverNatT"}
                                            });

   
    /**
     * Filter options for specific remote session data.
     */
    public static final TranslationTable REMOTE_FILTER_OPTIONS = new TranslationTable(new String[][]
    {
        {"-- All Sessions --", "remote"},
        {"Username", "name"},
        {"Tunnel Group", "tunnel-group"},
        {"Public IP Address", "ipaddress"},
        {"Protocol", "protocol"},
    });

    /**
    * List of encryption options for filter option list.
    */
    public static final TranslationTable ENCRYPTION_OPTIONS =  new TranslationTable(new String[][]
                                        {
                                            {"DES-56", "des"},
                                            {"3DES-168", "3des"},
                                            {"AES-128", "aes128"},
                                            {"AES-192", "aes192"},
                                            {"AES-256", "aes256"}
                                       });

    Map sortFilters = new HashMap();

      /**
     * Which protocols to show for a sort filter.
     */
    public static final TranslationTable SORT_PROTOCOL_OPTIONS;
    /**
     * Runs after VPN_PROTOCOL_OPTIONS is initialized because static initializers run in textual
     * order. Both names refer to the same table.
     */
    static
    {
        SORT_PROTOCOL_OPTIONS = VPN_PROTOCOL_OPTIONS;
    }

      /**
     * Not filtered options for dropdowns.
     */
    public static final TranslationTable NONE_FILTER_OPTIONS = new TranslationTable(new String[][]
    {
        {"-- None --", ""},
        {"Username", "name"},
        {"Tunnel Group", "tunnel-group"},  //Tunnel Group
        {"Assigned IP Address", "a-ipaddress"}, //Assigned IP Address
        {"Public IP Address", "p-ipaddress"}, //Public IP Address
        {"Protocol", "protocol"}, //Protocol
        {"Encryption", "encryption"} //Encryption
    });



    /**
     * Constructs a table panel.
     * @param c The context for the table.
     */
    public SessionsTablePanel(VpnSessionPanel c)
    {
        super(c, c.page.remoteGrid);
        // Registers this panel for action events from view.app.
        view.getRefreshButton().addActionListener(this);
        // Keys match the labels "Protocol" and "Encryption" in SESSION_FILTER_OPTIONS and
        // NONE_FILTER_OPTIONS, without a colon.
        valueFilters.put("Protocol", VPN_PROTOCOL_OPTIONS);
        valueFilters.put("Encryption", ENCRYPTION_OPTIONS);

        // Protocol is the only property with a sort filter.
        sortFilters.put("Protocol", SORT_PROTOCOL_OPTIONS);

        PROPERTY_FILTERS.put("Protocol:", VPN_PROTOCOL_OPTIONS);
        PROPERTY_FILTERS.put("Encryption:", ENCRYPTION_OPTIONS);

    }

    /**
     * Column headers.
     * @return Values for columns in the table.
     */
    protected String[] columnHeaders()
    {
        return COLUMN_HEADERS;
    }

    /**
     * Column widths
     * @return Column widths.
     */
    protected int[] columnWidths()
    {
        return COLUMN_WIDTHS;
    }

    /**
     * Alignment
     * @return Array of alignment codes.
     */
    protected int[] columnAlignments()
    {
        return COLUMN_ALIGNMENTS;
    }

    protected String[] fieldKeys()
    {
        // FILTER_LABELS flattened in the same order, 14 labels.
        return FIELD_LABELS;
    }

    /**
     * Which filters by property are allowed.
     * @return value filter translations.
     */
    protected Map fieldFormatters()
    {
        return PROPERTY_FILTERS;
    }

    /**
     * Which filters for selection may be chosen.
     * @return Selections.
     */
    protected TranslationTable filterOptions()
    {
        return SESSION_FILTER_OPTIONS;
    }


    /**
     * Which filters by value are allowed.
     * @return value filter translations.
     */
    protected Map filterDetails()
    {
        return this.valueFilters;
    }

    /**
     * Is a particular selection a specific filter?
     * @param label Label of selected object.
     * @return True if specific filter.
     */
    protected boolean isFilterEditable(String label)
    {
        // An exact string match. Every other label, including "-- None --", counts as specific;
        // renaming the option in SESSION_FILTER_OPTIONS requires changing this string too.
        if(label.equals("-- All Sessions --"))
        {
            return false;
        }
        else return true;
    }

    /**
     * Filters for ordering results.
     * @return Eligible filters.
     */
    protected Map logoutFilterDetails()
    {
        return this.sortFilters;
    }

    /**
     * Remote sessions options.
     * @return Filter options list.
     */
    protected TranslationTable logoutFilterOptions()
    {
        return REMOTE_FILTER_OPTIONS;
    }

    /**
     * A particular remote filter selection is selected.  Which ones are eligible
     * to request these?
     * @param label The label of selected option.
     * @return True if specific.
     */
    protected boolean isLogoutFilterEditable(String label)
    {
        // Matches the first label of REMOTE_FILTER_OPTIONS; any other option counts as specific.
        if(label.equals("-- All Sessions --"))
        {
            return false;
        }
        else return true;
    }

    /**
     * Get the public IP from the session row.
     * @param r Session to get public IP from.
     * @return The public IP as a string.
     */
    protected String getRowAddress(SessionRow r)
    {
        // The public IP is read from columnValues index 3, so the row's value layout must keep it
        // there.
        return r.columnValues[3];
    }

    /**
     * Non-selected filter options.
     */
    protected TranslationTable sortOptions()
    {
        return NONE_FILTER_OPTIONS;
    }

    /**
     * The filter labels in use with the details
     * panel.
     */
    protected String[][] columnFieldGroups()
    {
        // One group per column header, in the same order. The Group column has three labels
        // although its header has two lines.
        return FILTER_LABELS;
    }
}
