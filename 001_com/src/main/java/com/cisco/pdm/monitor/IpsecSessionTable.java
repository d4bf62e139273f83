/*
 * Supplies the column titles, widths, detail labels and filter tables that the shared
 * session-panel base class uses to show IPsec sessions in an EnhancedTable. Static translation
 * tables map display text to command keywords. The constructor registers some of them in static
 * maps keyed by filter or label text, so every instance writes the same entries into shared maps.
 * The session filter list is rebuilt from the current device each time the base class asks for
 * filter options, and the column titles are also chosen by a feature check on the current device
 * at call time.
 */
package com.cisco.pdm.monitor;

import com.cisco.applet.support.StringTranslationTable;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.RowDataProvider;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class IpsecSessionTable
    extends AbstractSessionPanel {

    /**
     * One row per table column. The last two rows hold a single label each, matching the two
     * optional columns that buildColumnTitles may add.
     */
    private static final String[][] labelPairs = {
        { "Connection:", "IP Addr:" },
        { "Protocol:", "Encryption:" },
        { "Login Time:", "Duration:" },
        { "Bytes Tx:", "Bytes Rx:" },
        { "Cer Auth Int:" },
        { "Cer Auth Left:" }
    };
    
    /**
     * Widths for the four base columns, in the order buildColumnTitles lists them.
     */
    public static final int[] columnWidths = { 135, 142, 220, 140 };
    
    public static final int defaultSelection = 1;
    
    /**
     * The labels of labelPairs flattened in row order, ten entries including the two optional
     * ones.
     */
    public static final String[] detailLabels = {
        "Connection:", "IP Addr:", "Protocol:", "Encryption:", "Login Time:",
        "Duration:", "Bytes Tx:", "Bytes Rx:", "Cer Auth Int:", "Cer Auth Left:"
    };
    
    /**
     * Keyed by detail label text and filled by the constructor. It is static, so all instances
     * share one map, and getValueFieldMaps hands it to the base class.
     */
    protected static final Map<String, StringTranslationTable> labelFilters
        = new HashMap<String, StringTranslationTable>();
    
    /**
     * Not final, because refreshSessionFilter replaces it in the static initializer and again on
     * every getFilterOptions call.
     */
    public static StringTranslationTable sessionFilter;
    
    static{
        // Reads MainFrameController.currentDevice() while the class is loading.
        refreshSessionFilter( );
    }
    
    /**
     * Both tables start with "-- All Sessions --" mapped to an empty keyword, which hasFilterValue
     * treats as no filter.
     */
    private static void refreshSessionFilter( ) {
        // Decided from the device current at the time of the call. The
        // extra "IP Address Type" entry maps to "ipversion".
        if(TunnelGroup.supportsFeature( MainFrameController.currentDevice( ), TunnelGroup.Feature.UNIFIED_IPADDRESS_TYPE)){
        sessionFilter =
            new StringTranslationTable( new String[][] {
                { "-- All Sessions --", "" },
                { "Connection Profile", "name" },
                { "Encryption", "encryption" },
                { "IP Address", "ipaddress"},
                { "IP Address Type", "ipversion"},
                { "Protocol", "protocol" }
            } );
        }else{
            sessionFilter =
                new StringTranslationTable( new String[][] {
                    { "-- All Sessions --", "" },
                    { "Connection Profile", "name" },
                    { "Encryption", "encryption" },
                    { "IP Address", "ipaddress"},
                    { "Protocol", "protocol" }
                } );
        }
    }
    
    /**
     * Maps a filter name to the values offered for it. The constructor adds Protocol, Encryption
     * and IP Address Type entries, and getFilterItems returns the map.
     */
    protected static final Map<String, StringTranslationTable> filterDependencies
        = new HashMap<String, StringTranslationTable>( );
    
    public static final StringTranslationTable ipsecFilter =
        new StringTranslationTable( new String[][] {
            { "IPsec", "ipsec" },
            { "IPsec over NAT-T", "ipsecovernatt" },
            { "IPsec over TCP", "ipsecovertcp"},
            { "IPsec over UDP", "ipsecoverudp" }
        } );
    
    public static final StringTranslationTable encryptionFilter =
        new StringTranslationTable( new String[][] {
            { "DES-56", "des" },
            { "3DES-168", "3des" },
            { "AES-128", "aes128" },
            { "AES-192", "aes192" },
            { "AES-256", "aes256" }
        } );
    
    /**
     * Returned as the IP version options. Its "-- All Sessions --" entry maps to "l2l" rather than
     * to an empty keyword.
     */
    public static final StringTranslationTable l2lFilter =
        new StringTranslationTable( new String[][] {
            { "-- All Sessions --", "l2l" },
            { "Connection Profile", "tunnel-group" },
            { "IP Address", "ipaddress"},
            { "Protocol", "protocol" }
        } );
    
    /**
     * Holds one entry mapping Protocol to ipsecProtocolFilter, and getIpVersionItems returns it.
     */
    protected static final Map<String, StringTranslationTable> protocolDependencies
        = new HashMap<String, StringTranslationTable>();
    
    /**
     * Refers to the same object as ipsecFilter.
     */
    public static final StringTranslationTable ipsecProtocolFilter = ipsecFilter;
    public static final StringTranslationTable defaultProtocolFilter =
        new StringTranslationTable( new String[][] {
            { "-- None --", "" },
            { "IP Address", "ipaddress"},
            { "Protocol", "protocol" },
            { "Encryption", "encryption" }
        } );
    
    ListTextTableModel tableModel9 = new ListTextTableModel( );
    
    public IpsecSessionTable( VpnSessionSummaryPanel parent, EnhancedTable table ) {
        super( parent, table );
        
        // configureTable is passed the tableModel field, so the field has to be set first.
        super.tableModel = tableModel9;
        configureTable( this.table, tableModel );
        // These puts go into static maps on every construction. A second instance writes the same
        // keys with the same tables, so the contents stay the same.
        filterDependencies.put( "Protocol", ipsecFilter );
        filterDependencies.put( "Encryption", encryptionFilter );
        filterDependencies.put( "IP Address Type", IP_VERSION_OPTIONS );
        protocolDependencies.put( "Protocol", ipsecProtocolFilter );
        labelFilters.put( "Protocol:", ipsecFilter );
        labelFilters.put( "Encryption:", encryptionFilter );
        labelFilters.put( "IP Address Type", IP_VERSION_OPTIONS );
    }
    
    @Override
    protected String[] getColumnNames( ) {
        
        return buildColumnTitles( );
    }
    
    /**
     * Starts from four fixed titles and appends two more when feature 284 is enabled on the
     * current device. The table therefore has 4 columns with the feature off and 6 with it on. The
     * "\n" in each title separates the two values stacked in one cell.
     */
    private String[] buildColumnTitles() {
        List<String> titles = new ArrayList<String>();
        
        Firewall device = MainFrameController.currentDevice( );
        String[] baseTitles = {
            "Connection Profile\nIP Address",
            "Protocol\nEncryption",
            "Login Time\nDuration",
            "Bytes Tx\nBytes Rx"
        };
        
        for ( String baseTitle : baseTitles ) {
            titles.add( baseTitle );
        }
        
        if ( device.isFeatureEnabled( 284 ) ) {
            titles.add( "Cer Auth Int" );
            titles.add( "Cer Auth Left" );
        }
        
        return titles.toArray( new String[titles.size()] );
    }
    
    @Override
    protected int[] getColumnWidths( ) {
        return columnWidths;
    }
    
    @Override
    protected Class[] getColumnClasses( ) {
        // Four entries, all RowDataProvider.CELL_CLASS.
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
    protected Map<String, StringTranslationTable> getValueFieldMaps( ) {
        return labelFilters;
    }
    
    @Override
    protected StringTranslationTable getFilterOptions( ) {
        // Rebuilt on each call, so the list follows the device current now rather than the one
        // seen at class load.
        refreshSessionFilter( );
        return sessionFilter;
    }
    
    @Override
    protected Map<String, StringTranslationTable> getFilterItems( ) {
        return filterDependencies;
    }
    
    @Override
    protected boolean hasFilterValue( final String filterValue ) {
        // Only the exact "-- All Sessions --" text counts as no filter. Because equals is called
        // on the literal, a null value returns true.
        return ! "-- All Sessions --".equals( filterValue );
       
    }
    
    @Override
    protected StringTranslationTable getIpVersionOptions( ) {
        return l2lFilter;
    }
    
    @Override
    protected Map<String, StringTranslationTable> getIpVersionItems( ) {
        return protocolDependencies;
    
    }
    
    @Override
    protected boolean isCustomIpVersion( final String ipVersion ) {
        // Same test as hasFilterValue, applied to the selection from l2lFilter.
        return ! "-- All Sessions --".equals( ipVersion );
       
    }
    
    @Override
    protected String getIpAddress( SessionRecord rec ) {
        // Returns the record's second column value.
        return rec.columnValues[1];
    }
    
    @Override
    protected StringTranslationTable getSortOptions( ) {
        // Its "-- None --" entry maps to an empty keyword.
        return defaultProtocolFilter;
    }
    
    @Override
    protected String[][] getColumnOptions( ) {
        return labelPairs;
    }
}
