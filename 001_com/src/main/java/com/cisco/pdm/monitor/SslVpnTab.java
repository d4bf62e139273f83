/*
 * Supplies the column layout, detail labels and filter tables that the shared session-panel base
 * class uses to show SSL VPN sessions in the summary panel's session table. The titles and session
 * filter are fixed, not chosen per device. The constructor writes into the per-instance
 * filterDependencies map and the static maps protocolDependencies and labelFilters, which the base
 * class reads through the getter overrides.
 */
package com.cisco.pdm.monitor;

import com.cisco.applet.support.StringTranslationTable;
import com.cisco.dnd.RowDataProvider;

import java.util.HashMap;
import java.util.Map;

class SslVpnTab extends AbstractSessionPanel {

    public static final String[] columnTitles = {
        "Username\nIP Address",
        "Protocol\nEncryption",
        "Login Time\nDuration",
        "Bytes Tx\nBytes Rx"
    };
    /**
     * One row per column, each pairing the two labels shown together in that cell.
     */
    private static final String[][] labelPairs = {
        { "Username:", "Public IP:" },
        { "Protocol:", "Encryption:" },
        { "Login Time:", "Duration:" },
        { "Bytes Tx:", "Bytes Rx:" }
    };

    /**
     * Widths for the four columns, in the order of columnTitles.
     */
    public static final int[] columnWidths = {145, 132, 220, 220};

    public static final int defaultSelection = 1;

    public static final String[] detailLabels = {
        "Username:", "IP Addr:", "Protocol:", "Encryption:", "Login Time:", "Duration:", "Bytes Tx:", "Bytes Rx:"
    };

    /**
     * Raw-typed static map shared by all instances. The constructor adds only the "Encryption:"
     * entry.
     */
    protected static final Map labelFilters = new HashMap( );

    public static final StringTranslationTable sessionFilter =
            new StringTranslationTable( new String[][] {
                { "-- All Sessions --", "" },
                { "Username", "name" },
                { "IP Address", "ipaddress"},
                { "Protocol", "protocol" },
                { "Encryption", "encryption" }
    });

    /**
     * Per-instance, unlike the other maps, so each tab has its own filter map.
     */
    Map filterDependencies = new HashMap( );

    public static final StringTranslationTable protocolFilter =
            new StringTranslationTable( new String[][] {
                { "POP3S", "pop3s" },
                { "IMAP4S", "imap4s"},
                { "SMTPS", "smtps" }
    });

    public static final StringTranslationTable encryptionFilter =
            new StringTranslationTable( new String[][] {
                { "RC4", "rc4" },
                { "DES-56", "des" },
                { "3DES-168", "3des" }
    });

    /**
     * Returned as the IP version options. Its "-- All Sessions --" entry maps to "email-proxy"
     * rather than to an empty keyword.
     */
    public static final StringTranslationTable emailSessionFilter =
            new StringTranslationTable( new String[][] {
                { "-- All Sessions --", "email-proxy" },
                { "Username", "name" },
                { "IP Address", "ipaddress"},
                { "Protocol", "protocol" }
    });

    protected static final Map protocolDependencies = new HashMap( );

    /**
     * Refers to the same object as protocolFilter.
     */
    public static final StringTranslationTable defaultProtocolFilter = protocolFilter;

    /**
     * Returned as the sort options. Its "-- None --" entry maps to an empty keyword.
     */
    public static final StringTranslationTable noneFilter =
            new StringTranslationTable( new String[][] {
                { "-- None --", "" },
                { "Username", "name" },
                { "IP Address", "ipaddress"},
                { "Protocol", "protocol" },
                { "Encryption", "encryption" }
    });

    ListTextTableModel tableModel8 = new ListTextTableModel( );

    public SslVpnTab( VpnSessionSummaryPanel parent ) {
        // Takes its table from parent.view.sessionTable, so the parent's view must exist before
        // this tab is built.
        super( parent, parent.view.sessionTable );

        // configureTable is passed this field, so it has to be set first.
        super.tableModel = tableModel8;
        configureTable( table, tableModel );
        filterDependencies.put( "Encryption", encryptionFilter );
        filterDependencies.put( "Protocol", protocolFilter );
        protocolDependencies.put( "Protocol", defaultProtocolFilter );
        labelFilters.put( "Encryption:", encryptionFilter );
    }

    @Override
    protected String[] getColumnNames( ) {
        return columnTitles;
    }

    @Override
    protected int[] getColumnWidths( ) {
        return columnWidths;
    }

    @Override
    protected Class[] getColumnClasses( ) {
        return new Class[] {
            RowDataProvider.CELL_CLASS,
            RowDataProvider.CELL_CLASS,
            RowDataProvider.CELL_CLASS,
            RowDataProvider.CELL_CLASS
        };
    }

    @Override
    protected String[] getValueFieldNames( ) {
        return detailLabels;
    }

    @Override
    protected Map getValueFieldMaps( ) {
        return labelFilters;
    }

    @Override
    protected StringTranslationTable getFilterOptions( ) {
        return sessionFilter;
    }

    @Override
    protected Map getFilterItems( ) {
        return filterDependencies;
    }

    @Override
    protected boolean hasFilterValue( String val ) {
        // Only the exact "-- All Sessions --" text counts as no filter. A null value returns true.
        if ( "-- All Sessions --".equals( val ) ) {
            return false;
        }

        return true;
    }

    @Override
    protected Map getIpVersionItems( ) {
        return protocolDependencies;
    }

    @Override
    protected StringTranslationTable getIpVersionOptions( ) {
        return emailSessionFilter;
    }

    @Override
    protected boolean isCustomIpVersion( String val ) {
        // Same rule as hasFilterValue, applied to the selection from emailSessionFilter.
        if ( "-- All Sessions --".equals( val ) ) {
            return false;
        }

        return true;
    }

    @Override
    protected String getIpAddress( SessionRecord rec ) {
        // Returns the record's second column value.
        return rec.columnValues[1];
    }

    @Override
    protected StringTranslationTable getSortOptions( ) {
        return noneFilter;
    }

    @Override
    protected String[][] getColumnOptions( ) {
        return labelPairs;
    }
}
