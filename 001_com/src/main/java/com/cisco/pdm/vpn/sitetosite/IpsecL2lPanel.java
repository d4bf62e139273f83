/*
 * Shows ipsec-l2l tunnel groups in a simpler table: name, group policy and per-protocol enable
 * checkboxes. IpsecL2lProfile is the entry editor and TunnelGroupPanel the editing component. The
 * inner model reads the device's IKEv2 support once and picks its column set and auth key from it.
 * Checkbox changes go through applyEnabledChange against the outer panel's table, and the outer
 * table is refreshed when auth settings become invalid.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.authentication.ui.AbstractGroupTablePanel;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

public class IpsecL2lPanel extends AbstractGroupTablePanel {
	
	public IpsecL2lPanel(TabPage parent, ManagerApplet context) {
		super(parent, context, new TunnelGroupPanel());
	}
	
	@Override
	protected BoundTableModel createBoundModel() {
		return new IpsecL2lTableModel();
	}
	
	@Override
	protected EditableItem createEntryController() {
		return new IpsecL2lProfile(getContext());
	}

	private class IpsecL2lTableModel extends AuthSettingsValidator {
		
		private static final int COLUMN_NAME = 0;
		private static final int COLUMN_GROUP_POLICY = 1;
		private static final int COLUMN_IKEV1_ENABLED = 2;
		private static final int COLUMN_IKEV2_ENABLED = 3;
		
		/**
		 * True when the current device lacks IKEv2. The third column is then a single Enabled
		 * column keyed on ipsec instead of ikev1.
		 */
		private boolean ipsecOnly = !TunnelGroup.supportsFeature(
			MainFrameController.getCurrentDevice(),
			TunnelGroup.Feature.IKEV2);
		private String protocolKey = ipsecOnly ? "ipsec" : "ikev1";
		
		IpsecL2lTableModel() {
			super("ipsec-l2l");
			String[] columns;
			if (ipsecOnly) {
				columns = new String[] {
						"Name",
						"Group Policy",
						"Enabled" };
			} else {
				columns = new String[] { 
						"Name",
						"Group Policy",
						"IKEv1 Enabled",
						"IKEv2 Enabled" };
			}
			setColumnNames(columns);
		}
		
		@Override
		public Object getValueAt(int row, int column) {
			TunnelGroup group = (TunnelGroup)getRow2(row);
			switch (column) {
			case COLUMN_NAME:
				return group.getGroupName();
			case COLUMN_GROUP_POLICY:
				return group.getGeneralAttributes().getGroupPolicyName();
			case COLUMN_IKEV1_ENABLED:
				return isAuthEnabled(group, protocolKey);
			case COLUMN_IKEV2_ENABLED:
				return isAuthEnabled(group, "ikev2");
			}
			
			return "";			
		}
		
		@Override
		public void setValueAt(Object value, int row, int column) {
			boolean enabled = ((Boolean)value).booleanValue();
			String config = null;
			// Only the two checkbox columns are editable, so config is set for every edit the
			// table actually delivers.
			switch (column) {
			case COLUMN_IKEV1_ENABLED:
				config = protocolKey;
				break;
			case COLUMN_IKEV2_ENABLED:
				config = "ikev2";
			}
	
			applyEnabledChange(IpsecL2lPanel.this.getTable(), row, enabled, config);
		}
		
		@Override
		public EditorContext getEditorContextAt(int row, int column) {
			// Editable cells use the default checkbox editor context; all other cells get no
			// editor.
			return isCellEditable(row, column) ? BooleanCheckBoxCellEditor.CONTEXT : null;
		}
		
		@Override
		public boolean isCellEditable(int row, int column) {
			return column == COLUMN_IKEV1_ENABLED || column == COLUMN_IKEV2_ENABLED;
		}
		
		@Override
		protected void onAuthInvalid() {
			IpsecL2lPanel.this.refreshTable();
		}
	}
}
