/*
 * Sets up the generic session panel for VPN sessions. Static tables define column labels, widths
 * and classes, the detail labels, and the filter, logout and sort options, each an OptionMap from
 * display text to command keyword. The overridden getters hand these tables to SessionPanel. The
 * constructor installs filterModel as the table model and fills value maps that every instance
 * shares. Columns and some value maps depend on features of MainFrameController.currentDevice().
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.dnd.RowDataProvider;
import com.cisco.common.util.OptionMap;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class VpnSessionsPage extends SessionPanel
{
    /**
     * Each row lists the detail labels of one column, in the same order as the column names from
     * buildColumnNames.
     */
    private static final String[][] columnLabelPairs = 
	{
	    {"Connection:", "IP Addr:"},
	    {"Protocol:", "Encryption:"},
	    {"Login Time:", "Duration:"},
	    {"Bytes Tx:", "Bytes Rx:"},
	    {"Index Number:"},
	    {"Owner:"},
	    {"Backup:"}
	};
    /**
     * Widths cover the four base columns, while buildColumnNames can produce up to nine.
     */
    public static final int[] COLUMN_WIDTHS = 
	{
	    135, 142, 220, 140
	};
    
    public static final int SORT_COLUMN = 1;
    

    /**
     * Detail keys in order; getIpAddress depends on "IP Addr:" being at index 1.
     */
    public final static String[] ALL_LABELS =
	{
	    "Connection:",
	    "IP Addr:",
	    "Protocol:",
	    "Encryption:",
	    "Login Time:",
	    "Duration:",
	    "Bytes Tx:",
	    "Bytes Rx:",
	    "Index Number:",
	    "Owner:",
	    "Backup:",
	    "Cer Auth Int:",
	    "Cer Auth Left:",
	};

    /**
     * Maps a detail label to its value map; the constructor fills it.
     */
    protected static final Map<String, OptionMap> labelToFilter = new HashMap<String, OptionMap>();
      
    public static OptionMap sessionFilter;

    static {

        // Chosen once, when the class loads, from the device that is current at that moment. With
        // unified IP address types the filter gains an "IP Address Type" option keyed "ipversion".
        if (TunnelGroup.supportsFeature(MainFrameController.currentDevice(),TunnelGroup.Feature.UNIFIED_IPADDRESS_TYPE)) {
            sessionFilter = new OptionMap(
                    new String[][]{
                        {"-- All Sessions --", ""},
                        {"Connection Profile", "name"},
                        {"Encryption", "encryption"},
                        {"IP Address", "ipaddress"},
                        {"IP Address Type", "ipversion"},
                        {"Protocol", "protocol"},
                    });
        } else
            sessionFilter = new OptionMap(new String[][]{{"-- All Sessions --", ""},{"Connection Profile", "name"},{"Encryption", "encryption"},{"IP Address", "ipaddress"},{"Protocol", "protocol"},});
    }

    
    protected static final Map<String, OptionMap> protocolFilters = new HashMap<String, OptionMap>();
    public static final OptionMap indexFilter;
    public static final OptionMap ownerFilter;
    public static final OptionMap backupFilter;
    public static final OptionMap ipsecFilter;
    public static final OptionMap encryptionFilter;
    public static final OptionMap tunnelFilter;
    protected static final Map<String, OptionMap> tunnelFilterMap = new HashMap<String, OptionMap>();
    public static final OptionMap protocolFilter;
    public static final OptionMap summaryFilter;

    /**
     * This field is static, so each new instance overwrites the value for all instances.
     */
    private static String sessionType = null;
    static {
        indexFilter = new OptionMap(new String[][]{{"Index Number", "index"}});
        ownerFilter = new OptionMap(new String[][]{{"Owner", "owner"}});
        backupFilter = new OptionMap(new String[][]{{"Backup", "backup"}});
        ipsecFilter = new OptionMap(new String[][]{
                {"IPsec", "ipsec"},
                {"IPsec over NAT-T", "ipsecovernatt"},
                {"IPsec over TCP", "ipsecovertcp"},
                {"IPsec over UDP", "ipsecoverudp"},
                });
        
        encryptionFilter = new OptionMap(new String[][]{
									    {"DES-56", "des"},
									    {"3DES-168", "3des"},
									    {"AES-128", "aes128"},
									    {"AES-192", "aes192"},
									    {"AES-256", "aes256"},
									    {"AES-GCM-128", "aes-gcm-128"},
									    {"AES-GCM-192", "aes-gcm-192"},
									    {"AES-GCM-256", "aes-gcm-256"},
									    {"AES-GMAC-128", "aes-gmac-128"},
									    {"AES-GMAC-192", "aes-gmac-192"},
									    {"AES-GMAC-256", "aes-gmac-256"}
									    });
        // Logout choices; the all-sessions entry maps to the keyword "l2l".
        tunnelFilter = new OptionMap(
                new String[][]{
                        {"-- All Sessions --", "l2l"},
                        {"Connection Profile", "tunnel-group"},
                        {"IP Address", "ipaddress"},
                        {"Protocol", "protocol"},
                        {"Site-to-Site", "site-to-site"},
                });

        // protocolFilter is the same object as ipsecFilter, so the protocol logout option offers
        // the IPsec variants.
        protocolFilter = ipsecFilter;
        
        summaryFilter = new OptionMap(
                new String[][]{
                    {"-- None --", ""},
                    {"IP Address", "ipaddress"},
                    {"Protocol", "protocol"},
                    {"Encryption", "encryption"},
                });

    }
    
    DetailTextModel filterModel = new DetailTextModel(); 


    /**
     * Creates new VpnSessionsPage
     */
    public VpnSessionsPage(final VpnSessionSummaryPanel vpnSessionSummaryPanel, ListTable detailTable, String sessionType)
    {
    	super(vpnSessionSummaryPanel, detailTable, sessionType);
    	// filterModel is assigned first so that setupTable receives it as the table model.
    	tableModel = filterModel;
    	this.sessionType = sessionType;
    	setupTable(table, tableModel);
    	// Repeated puts with the same keys replace earlier values. The feature-gated labelToFilter
    	// entries below are added but never removed.
    	protocolFilters.put("Protocol", ipsecFilter);
		protocolFilters.put("Encryption", encryptionFilter);
		protocolFilters.put("IP Address Type", IP_VERSION_OPTIONS);
		tunnelFilterMap.put("Protocol", protocolFilter);
		labelToFilter.put("Protocol:", ipsecFilter);
		labelToFilter.put("Encryption:", encryptionFilter);
		labelToFilter.put("IP Address Type", IP_VERSION_OPTIONS);
		if (MainFrameController.currentDevice().isFeatureEnabled(385)){
			labelToFilter.put("Index Number", indexFilter);
			labelToFilter.put("Owner", ownerFilter);
			labelToFilter.put("Backup", backupFilter);
		}
    }
    
	

    @Override
    protected String[] getColumnNames()
    {
    	return buildColumnNames();
    }


    /**
     * Starts from four two-line names, where "\n" splits the label pair. It adds three columns
     * under feature 385 and two under feature 284, giving 4, 6, 7 or 9 names.
     */
    private String[] buildColumnNames(){
    	List colName = new ArrayList();
    	Firewall fwd = MainFrameController.currentDevice();
		String[] columnNames = {
		"Connection Profile\nIP Address",
		"Protocol\nEncryption",
		"Login Time\nDuration",
		"Bytes Tx\nBytes Rx",
	    };
    	for (String s : columnNames) {
			colName.add(s);
		}
		if (fwd.isFeatureEnabled(385)){
			colName.add("Index Number");
			colName.add("Owner");
			colName.add("Backup");
		}
		if (fwd.isFeatureEnabled(284)){
			colName.add("Cer Auth Int");
			colName.add("Cer Auth Left");
		}
		
		return (String[]) colName.toArray(new String[colName.size()]);
    }
    
    @Override
    protected int[] getColumnWidths()
    {
	return COLUMN_WIDTHS;
    }

    @Override
    protected Class[] getColumnClasses()
    {
	// Classes cover only the four base columns, each drawn as multi-line text.
	return new Class[]
	{
	    RowDataProvider.MULTI_LINE_TEXT,
	    RowDataProvider.MULTI_LINE_TEXT,
	    RowDataProvider.MULTI_LINE_TEXT,
	    RowDataProvider.MULTI_LINE_TEXT
	};
    }

    
    @Override
    protected String[] getDetailKeys()
    {
	return ALL_LABELS;
    }

    @Override
    protected Map<String, OptionMap> getValueMaps()
    {
	return labelToFilter;
    }

    @Override
    protected OptionMap getFilterOptions()
    {
	return sessionFilter;
    }

    @Override
    protected Map<String, OptionMap> getFilterValueMaps()
    {
	return protocolFilters;
    }

    /**
     * @param filterBy the selected filter
     *
     * @return false when all sessions are selected
     */
    @Override
    protected boolean isFilterTextEnabled(String filterBy)
    {
	// The comparison uses the display text, so the text field is disabled only for the
	// all-sessions choice.
	return !"-- All Sessions --".equals(filterBy);
    }

    @Override
    protected OptionMap getLogoutFilterOptions()
    {
	return tunnelFilter;
    }

    @Override
    protected Map<String, OptionMap> getLogoutOptions()
    {
	return tunnelFilterMap;
    }

    /**
     * @param filterBy the selected filter
     *
     * @return false when all sessions are selected
     */
    @Override
    protected boolean isLogoutTextEnabled(String filterBy)
    {
	return !"-- All Sessions --".equals(filterBy);
    }

    @Override
    protected String getIpAddress(SessionRecord record)
    {
	// Index 1 matches "IP Addr:" in ALL_LABELS, the detail keys.
	return record.detailValues[1];
    }

    @Override
    protected OptionMap getSortOptions()
    {
	return summaryFilter;
    }

 


    @Override
    protected String[][] getTableHeaders()
    {
	return columnLabelPairs;
    }
    
    
}
