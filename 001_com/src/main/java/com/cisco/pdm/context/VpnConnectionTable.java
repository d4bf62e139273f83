/*
 * Shows VPN connection usage per context as a grouped table of existing and peak counts.
 * initColumnGroups hides column pairs the device does not support. ConnectionTableModel reads each
 * row as a Map keyed by the rowNames strings and maps each column constant to the first or second
 * value of one entry. getColumnGroups renames two groups when feature 221 is off.
 */
package com.cisco.pdm.context;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.jidesoft.grid.TableColumnChooser;

import java.util.Map;

public class VpnConnectionTable extends ResourceUsagePanel {

	@Override
	protected void initColumnGroups() {
		super.initColumnGroups();

		// Without feature 221, columns 1 to 4, the AnyConnect and AnyConnect burst pairs, are
		// hidden.
		if (!MainFrameController.currentDevice().isFeatureEnabled(221)) {
			TableColumnChooser.hideColumn(table, 1);
			TableColumnChooser.hideColumn(table, 2);
			TableColumnChooser.hideColumn(table, 3);
			TableColumnChooser.hideColumn(table, 4);		
		}
		
		// Hide the IKEv1 columns when that limit is not supported
		if (!ResourceClassPanel.supportsIkev1Limit()) {
			TableColumnChooser.hideColumn(table, 9);
			TableColumnChooser.hideColumn(table, 10);		
		}
	}

	@Override
	protected ConnectionTableModel createModel() {
		return new ConnectionTableModel();
	}

	protected static class ConnectionTableModel extends ResourceUsageModel {
		/**
		 * There are eleven headers: Context, then an "Existing" and "Peak" pair for each of the
		 * five groups. The group titles come from columnGroups.
		 */
		private static final String headerNames[] = {"Context",
			DeviceContext.getI18n().tr("Existing (#)"), DeviceContext.getI18n().tr("Peak (#)"), 
			DeviceContext.getI18n().tr("Existing (#)"), DeviceContext.getI18n().tr("Peak (#)"), 
			DeviceContext.getI18n().tr("Existing (#)"), DeviceContext.getI18n().tr("Peak (#)"), 
			DeviceContext.getI18n().tr("Existing (#)"), DeviceContext.getI18n().tr("Peak (#)"),
			DeviceContext.getI18n().tr("Existing (#)"), DeviceContext.getI18n().tr("Peak (#)")};

		/**
		 * Column indices match the headerNames positions and the ColumnGroup pairs below.
		 */
		static final int COL_CONTEXT = 0;
		static final int COL_ANYCONNECT_EXISTING = 1;
		static final int COL_ANYCONNECT_PEAK = 2;
		static final int COL_ANYCONNECT_BURST_EXISTING = 3;
		static final int COL_ANYCONNECT_BURST_PEAK = 4;
		static final int COL_OTHER_EXISTING = 5;
		static final int COL_OTHER_PEAK = 6;
		static final int COL_OTHER_BURST_EXISTING = 7;
		static final int COL_OTHER_BURST_PEAK = 8;
		static final int COL_IKEV1_EXISTING = 9;
		static final int COL_IKEV1_PEAK = 10;

		/**
		 * These index rowNames, whose strings are the keys of each row's Map.
		 */
		private static final int ROW_ANYCONNECT_SESSIONS = 0;
		private static final int ROW_ANYCONNECT_BURST = 1;
		private static final int ROW_OTHER_SESSIONS = 2;
		private static final int ROW_OTHER_BURST = 3;
		private static final int ROW_IKEV1_NEGOTIATION = 4;

		private static final String rowNames[] = { "AnyConnect VPN Sessions",
			"AnyConnect VPN Burst",
			"Other VPN Sessions",
			"Other VPN Burst",
			"IKEv1 in-negotiati"
		};

		/**
		 * Each group names a pair of column indices matching the COL_ constants. Entries 2 and 3
		 * are renamed in getColumnGroups.
		 */
		private static final ColumnGroup columnGroups[] = {
				new ColumnGroup("AnyConnect Connections", 1, 2),
				new ColumnGroup("AnyConnect Burst Connections", 3, 4),
				new ColumnGroup("Other VPN Connections", 5, 6),
				new ColumnGroup("Other VPN Burst Connections", 7, 8),  
				new ColumnGroup("IKEv1 SAs In Negotiation", 9, 10) 							

		};
		ConnectionTableModel() {
			setColumnNames(headerNames);		
		}

		@Override
		public Object getValueAt(int row, int col) {

			// For example, getValueAt(row, 4) reaches COL_ANYCONNECT_BURST_PEAK and returns
			// getSecondValue of the "AnyConnect VPN Burst" entry.
			Map rowData = (Map) getRowAt(row);

			switch (col) {
			case COL_CONTEXT: 
				// The context column is the text value of the "Other VPN Sessions" entry.
				return getTextValue((RankedValue) rowData.get(
						rowNames[ROW_OTHER_SESSIONS]));
			case COL_ANYCONNECT_EXISTING:
				return getFirstValue((RankedValue) rowData.get(
						rowNames[ROW_ANYCONNECT_SESSIONS]));
			case COL_ANYCONNECT_PEAK:
				return getSecondValue((RankedValue) rowData.get(
						rowNames[ROW_ANYCONNECT_SESSIONS]));
			case COL_ANYCONNECT_BURST_EXISTING:
				return getFirstValue((RankedValue) rowData.get(
						rowNames[ROW_ANYCONNECT_BURST]));
			case COL_ANYCONNECT_BURST_PEAK:
				return getSecondValue((RankedValue) rowData.get(
						rowNames[ROW_ANYCONNECT_BURST]));
			case COL_OTHER_EXISTING:
				return getFirstValue((RankedValue) rowData.get(
						rowNames[ROW_OTHER_SESSIONS]));
			case COL_OTHER_PEAK:
				return getSecondValue((RankedValue) rowData.get(
						rowNames[ROW_OTHER_SESSIONS]));
			case COL_OTHER_BURST_EXISTING:
				return getFirstValue((RankedValue) rowData.get(
						rowNames[ROW_OTHER_BURST]));
			case COL_OTHER_BURST_PEAK:
				return getSecondValue((RankedValue) rowData.get(
						rowNames[ROW_OTHER_BURST]));
			case COL_IKEV1_EXISTING:
				return getFirstValue((RankedValue) rowData.get(	
						rowNames[ROW_IKEV1_NEGOTIATION]));
			case COL_IKEV1_PEAK:
				return getSecondValue((RankedValue) rowData.get(	
						rowNames[ROW_IKEV1_NEGOTIATION]));
			default: 
				return null;				
			}
		}

		@Override
		public String[] getColumnNames() {
			// Returns the five rowNames strings, the same keys getValueAt uses, rather than
			// headerNames.
			return rowNames;
		}

		@Override
		public ColumnGroup[] getColumnGroups() {

			// The new names are written into the shared static array, so the original names are
			// written back when the feature is enabled.
			if (!MainFrameController.currentDevice().isFeatureEnabled(221)) {
				columnGroups[2].name = "VPN Connections";
				columnGroups[3].name = "VPN Burst Connections";				
			} else {
				columnGroups[2].name = "Other VPN Connections";
				columnGroups[3].name = "Other VPN Burst Connections";
			}

			return columnGroups;
		}
	}	
}
