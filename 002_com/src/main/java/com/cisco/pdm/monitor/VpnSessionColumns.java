/*
 * Supplies the column, filter and sort settings that AbstractSessionPanel asks for when showing
 * the view's clientless sessions. The thirteen detail field names are grouped into display
 * columns, header text is built for the current device, and each getter returns one of the static
 * OptionMaps or maps. The maps are static and shared by all instances. sessionFilter is chosen
 * once, from the device that is current when the class loads.
 */
package com.cisco.pdm.monitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cisco.common.gui.widgets.table.TableCellTypes;
import com.cisco.common.util.OptionMap;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;

class VpnSessionColumns extends AbstractSessionPanel {
	
	public VpnSessionColumns(VpnSessionSummaryPanel view) {
		// Hands the clientless table, reached through the summary panel's view field, to the base
		// class.
		super(view, view.view.clientlessTable);
		
		// tableModel3 is already built here, because instance field initializers run right after
		// super() returns.
		tableModel = tableModel3;
		setupTable(table, tableModel);
		
		// These maps are static, so each new instance puts the same keys again. Each put replaces
		// the old value with the same OptionMap.
		filterFieldMap.put("Encryption", encryptionFilter);
		filterFieldMap.put("IP Address Type", ipVersionOptions);
		// The detail key "Encryption:" keeps the colon used in columnNames, while "IP Address
		// Type" has none.
		detailFilterMap.put("Encryption:", encryptionFilter);
		detailFilterMap.put("IP Address Type", ipVersionOptions);
	}
	
        // The following strings are used to signify specific groups of column
        private static final String[][] columnGroups = {
          {"Username:", "Public IP:"},
          {"Group:", "Group Policy:", "Tunnel Group:"},
          {"Protocol:", "Encryption:"},
          {"Login Time:", "Duration:"},
          {"Bytes Tx:", "Bytes Rx:"},
          {"Cer Auth Int:"},
          {"Cer Auth Left:"}
        };
        
       /**
        * Five widths, one for each of the common headers built by buildHeaderLabels.
        */
       public static final int[] columnWidths = {125, 125, 132, 190, 100};
       
       public static final int defaultFilterIndex = 1;

       
       /**
        * Order matters here, because getIpAddress reads index 1, Public IP:.
        */
       public static final String[] columnNames = { "Username:",        //0
                                                    "Public IP:",       //1
       								                "Group:",           //2
                                                    "Group Policy:",    //3
                                                    "Tunnel Group:",    //4
                                                    "Protocol:",        //5
       								                "Encryption:",      //6
                                                    "Login Time:",      //7
                                                    "Duration:",        //8
                                                    "Bytes Tx:",        //9
       								                "Bytes Rx:",        //10
                                                    "Cer Auth Int:",    //11
                                                    "Cer Auth Left:"};  //12
    
	/**
	 * Keyed by detail field name, and filled by the constructor.
	 */
	protected static final Map<String, OptionMap> detailFilterMap = new HashMap<String, OptionMap>();
	
	public static OptionMap sessionFilter;
	static {
		// The device is read once, at class load. A device selected later does not change which
		// session filter options appear.
		Firewall device = MainFrameController.currentDevice();
		// With unified IP address type support the list gains an IP Address Type entry, so it has
		// five options instead of four.
		if(TunnelGroup.supportsFeature(device, TunnelGroup.Feature.UNIFIED_IPADDRESS_TYPE))	{
			String[][] sessionfilteroptions = {
					{ "-- All Sessions --", "" },
					{ "Username", "name" },
					{ "Encryption", "encryption" },
					{ "IP Address", "ipaddress" },
					{ "IP Address Type", "ipversion"}};
			sessionFilter = new OptionMap(sessionfilteroptions);
		} else {
			String[][] sessionfilteroptions = {
					{ "-- All Sessions --", "" },
					{ "Username", "name" },
					{ "Encryption", "encryption" },
					{ "IP Address", "ipaddress" }};
			sessionFilter = new OptionMap(sessionfilteroptions);
		}
	}
	
	public static final OptionMap encryptionFilter;
	static {
		// Maps each displayed cipher name to its filter value, for example 3DES-168 to 3des.
		String[][] encryptionfilteroptions = { { "RC4", "rc4" },
				{ "DES-56", "des" },
				{ "3DES-168", "3des" }
				};
		encryptionFilter = new OptionMap(encryptionfilteroptions);
	}

	protected static final Map<String, OptionMap> filterFieldMap = new HashMap<String, OptionMap>();

	public static final OptionMap webvpnFilter;
	static {
		// Here "-- All Sessions --" maps to webvpn rather than to an empty value.
		// getLogoffFilterOptions returns this map.
		String[][] webvpnfilteroptions = {
				{ "-- All Sessions --", "webvpn" },
				{ "Username", "name" },
				{ "IP Address", "ipaddress" }
				};
		webvpnFilter = new OptionMap(webvpnfilteroptions);
	}
	protected static final Map<String, OptionMap> emptyFilterMap = new HashMap<String, OptionMap>();

	public static final OptionMap noneFilter;
	static {
		// Returned as the sort options, where "-- None --" maps to an empty value.
		String[][] nonefilteroptions = {
				{ "-- None --", "" },
				{ "Username", "name" },
				{ "IP Address", "ipaddress" },
				{ "Encryption", "encryption" },	
				};
		noneFilter = new OptionMap(nonefilteroptions);
	}

	@Override
	protected String[] getColumnNames() {
		return buildHeaderLabels();
	}
	
	/**
	 * Always starts with five two-line headers. Cer Auth Int and Cer Auth Left are added only when
	 * the device has feature 284, so the result has five or seven labels.
	 */
	private String[] buildHeaderLabels() {
		List list = new ArrayList();
		// Unlike sessionFilter, the device is read on each call, so the headers follow whichever
		// device is current when the columns are requested.
		Firewall device = MainFrameController.currentDevice();
		String[] commonHeaders = new String[] { "Username\nIP Address", 
											    "Group Policy\nConnection Profile",
											    "Protocol\nEncryption",
											    "Login Time\nDuration",
											    "Bytes Tx\nBytes Rx"};
		for (String commonHeader : commonHeaders) {
			list.add(commonHeader);
		}
		if (device.isFeatureEnabled(284)) {
			list.add("Cer Auth Int");
			list.add("Cer Auth Left");
		}
		
		// The raw List is copied into a String array sized to fit it.
		return (String[]) list.toArray(new String[list.size()]);
	}
	@Override
	protected int[] getColumnWidths() {
		return columnWidths;
	}
	@Override
	protected Class[] getColumnClasses() {
		// All five columns use the multi-line cell type.
		return new Class[] {TableCellTypes.MULTI_LINE, TableCellTypes.MULTI_LINE, TableCellTypes.MULTI_LINE,
				TableCellTypes.MULTI_LINE, TableCellTypes.MULTI_LINE};
	}
	@Override
	protected String[] getValueFieldNames() {
		return columnNames;
	}
	@Override
	protected Map<String, OptionMap> getValueFieldMaps() {
		return detailFilterMap;
	}
	@Override
	protected OptionMap getFilterOptions() {
		return sessionFilter;
	}
	@Override
	protected Map<String, OptionMap> getFilterItems() {
		return filterFieldMap;
	}
	@Override
	protected boolean hasFilterValue(String filterby) {
		// Only "-- All Sessions --" means no value is needed. Any other text, even null, returns
		// true, since equals on a literal never throws.
		if( "-- All Sessions --".equals(filterby) )
			return false;
		else 
			return true;
	}
	@Override
	protected Map<String, OptionMap> getIpVersionItems() {
		return emptyFilterMap;
	}
	@Override
	protected OptionMap getLogoffFilterOptions() {
		return webvpnFilter;
	}
	@Override
	protected boolean isCustomIpVersion(String filterby) {
		// Uses the same test as hasFilterValue: true for every choice except "-- All Sessions --".
		if( "-- All Sessions --".equals(filterby) )
			return false;
		else 
			return true;
	}
	ColumnMappedTableModel tableModel3 = new ColumnMappedTableModel();

	@Override
	protected String getIpAddress(SessionRecord session) {
		// Index 1 is Public IP: in columnNames, the array that getValueFieldNames returns.
		return session.detailValues[1];
	}
	@Override
	protected OptionMap getSortOptions() {
		return noneFilter;
	}
	@Override
	protected String[][]  getColumnOptions() {
	  	// Seven groups split the thirteen columnNames in order. For example, the third group is
	  	// Protocol: and Encryption:, matching the header "Protocol\nEncryption".
	  	return columnGroups;
	}
}
