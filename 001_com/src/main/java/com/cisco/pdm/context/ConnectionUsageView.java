/*
 * Resource usage view whose model shows, for each context row, the existing and peak connection
 * counts for three management protocols. Each row is a Map from protocol name to a RankedValue.
 * getValueAt picks the entry for the column's protocol and reads its first or second value, and
 * takes the context label from the ASDM entry's text. Column groups place each protocol's existing
 * and peak pair under one shared heading.
 */
package com.cisco.pdm.context;

import com.cisco.pdm.support.DeviceContext;

import java.util.Map;

public class ConnectionUsageView extends ResourceUsagePanel {
	
	protected ConnectionUsageModel createModel() {
		return new ConnectionUsageModel();
	}
	
	protected static class ConnectionUsageModel extends ResourceUsageModel {
		
		/**
		 * Seven headers: the context name, then one existing/peak pair per protocol in PROTOCOLS
		 * order. The pair labels repeat because PROTOCOL_COLUMN_GROUPS supplies the protocol name
		 * above each pair.
		 */
		private static final String[] CONTEXT_HEADERS = { "Context", DeviceContext.getI18n().tr("Existing (#)"), DeviceContext.getI18n().tr("Peak (#)"), 
			DeviceContext.getI18n().tr("Existing (#)"), DeviceContext.getI18n().tr("Peak (#)"), 
			DeviceContext.getI18n().tr("Existing (#)"), DeviceContext.getI18n().tr("Peak (#)") };
		
		private static final int 
			IDX_CONTEXT = 0, 
			IDX_ASDM_EXISTING = 1, 
			IDX_ASDM_PEAK = 2,
			IDX_TELNET_EXISTING = 3,
			IDX_TELNET_PEAK = 4, 
			IDX_SSH_EXISTING = 5,
			IDX_SSH_PEAK = 6;
		
		/**
		 * These are the Map keys of each row. The PROTOCOL_INDEX_ constants index into this array,
		 * so the two must stay in the same order.
		 */
		private static final String[] PROTOCOLS = { "ASDM", "Telnet", "SSH" };
		
		private static final int 
			PROTOCOL_INDEX_ASDM = 0, 
			PROTOCOL_INDEX_TELNET = 1, 
			PROTOCOL_INDEX_SSH = 2;

		private static final ColumnGroup[] PROTOCOL_COLUMN_GROUPS = {
			new ColumnGroup("ASDM Connections", IDX_ASDM_EXISTING, IDX_ASDM_PEAK), 
			new ColumnGroup("Telnet Connections", IDX_TELNET_EXISTING, IDX_TELNET_PEAK), 
			new ColumnGroup("SSH Connections", IDX_SSH_EXISTING, IDX_SSH_PEAK)
		};
		
		ConnectionUsageModel() {
			setColumnNames(CONTEXT_HEADERS);
		}
		
		public Object getValueAt(int row, int column) {
			Map map = (Map) getRowAt(row);
			switch(column) {
				case IDX_CONTEXT:
					// The context label is read from the ASDM entry alone; the Telnet and SSH
					// entries are never consulted for it.
					return getTextValue((RankedValue) map.get(PROTOCOLS[PROTOCOL_INDEX_ASDM]));
				case IDX_ASDM_EXISTING:
					return getFirstValue((RankedValue) map.get(PROTOCOLS[PROTOCOL_INDEX_ASDM]));
				case IDX_ASDM_PEAK:
					return getSecondValue((RankedValue) map.get(PROTOCOLS[PROTOCOL_INDEX_ASDM]));
				case IDX_TELNET_EXISTING:
					return getFirstValue((RankedValue) map.get(PROTOCOLS[PROTOCOL_INDEX_TELNET]));
				case IDX_TELNET_PEAK:
					return getSecondValue((RankedValue) map.get(PROTOCOLS[PROTOCOL_INDEX_TELNET]));
				case IDX_SSH_EXISTING:
					return getFirstValue((RankedValue) map.get(PROTOCOLS[PROTOCOL_INDEX_SSH]));
				case IDX_SSH_PEAK:
					return getSecondValue((RankedValue) map.get(PROTOCOLS[PROTOCOL_INDEX_SSH]));
			}
			// Column indexes outside 0..6 fall through to null.
			return null;
		}
		
		/**
		 * Returns the three protocol names, not the seven headers set in the constructor.
		 */
		public String[] getColumnNames() {
			return PROTOCOLS;
		}
		
		public ColumnGroup[] getColumnGroups() {
			return PROTOCOL_COLUMN_GROUPS;
		}
		
	}

}
