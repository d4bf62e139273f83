/*
 * Lists site-to-site IPsec connection profiles in a table and lets the user toggle per-protocol
 * enablement and NAT exemption directly in its cells. ConnectionProfilePanel plugs three factories
 * into AbstractGroupTablePanel: a table model over tunnel groups, an IpsecL2lProfile as the entry
 * editor, and an interface-access model. Each row is a TunnelGroup of type ipsec-l2l that has a
 * crypto map profile. Its local and remote networks come from the first rule of the ACL owned by
 * that profile. The column layout depends on whether the current device supports IKEv2, so the
 * column indexes are fixed at construction and every cell method compares against those fields.
 * Deleting a row also processes the group's NAT rules, crypto map entries, ACL and unused named
 * network objects.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.AccessEntry;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMap;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.ManualNatRule;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.vpn.wizard.NetworkObjectRegistry;
import com.cisco.pdm.authentication.ui.AbstractGroupTablePanel;
import com.cisco.pdm.auth.ui.InterfaceAccessModel;
import com.cisco.pdm.authentication.ui.ProfileAccessHelper;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.SwingConstants;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.EditorContext;

public class ConnectionProfilePanel extends AbstractGroupTablePanel {

	/**
	 * Passes a new SiteToSitePanel to the base table panel as the component used to edit a
	 * profile.
	 */
	public ConnectionProfilePanel(TabPage parent, ManagerApplet context) {
		super(parent, context, new SiteToSitePanel());
	}

	@Override
	protected BoundTableModel createBoundModel() {
		return new ConnectionProfileTableModel(getTable(), this);
	}

	@Override
	protected EditableItem createEntryController() {
		return new IpsecL2lProfile(getContext());
	}

	@Override
	protected InterfaceAccessModel createInterfaceTableModel() {
		return new InterfaceAccessTableModel();
	}
	
	/**
	 * Stops the add when tableModel has no rows, showing the interface requirements and returning
	 * focus to the table. Otherwise the base class runs its own checks.
	 */
	@Override
	protected void checkCanAdd() {
		if (tableModel.getRowCount() == 0) {
			MessageDialogs.showErrorAndFocus(createContent(), getTable(),
				"To setup connection profile, you must have at least one interface that:\n\n" + 
				"    - has name defined,\n" + 
				"    - has IP address defined, and\n" + 
				"    - it is not management-only");
		} else {
			super.checkCanAdd();
		}
	}

	/**
	 * Table model over ipsec-l2l tunnel groups. The enable-state logic comes from
	 * AuthSettingsValidator through isAuthEnabled and applyEnabledChange.
	 */
	private static class ConnectionProfileTableModel extends AuthSettingsValidator {
		
		private final int COLUMN_NAME = 0;
		private final int COLUMN_INTERFACE = 1;
		private final int COLUMN_LOCAL_NETWORK = 2;
		private final int COLUMN_REMOTE_NETWORK = 3;
		private final int COLUMN_ENABLED = 4;
		/**
		 * These three are not final because the constructor shifts group policy and NAT exempt
		 * down by one when there is no IKEv2 column. The IKEv2 index stays 5 but is only consulted
		 * when ipsecOnly is false.
		 */
		private int COLUMN_IKEV2_ENABLED = 5;
		private int COLUMN_GROUP_POLICY = 6;
		private int COLUMN_NAT_EXEMPT = 7;
		
		private EnhancedTable context;
		/**
		 * Evaluated once per model instance, against the device that is current at construction.
		 * True means the device lacks IKEv2, so a single Enabled column covers plain IPsec.
		 */
		private boolean ipsecOnly = !TunnelGroup.supportsFeature(
			MainFrameController.getCurrentDevice(),
			TunnelGroup.Feature.IKEV2);
		private ConnectionProfilePanel parent;
		
		ConnectionProfileTableModel(EnhancedTable context, ConnectionProfilePanel parent) {
			super("ipsec-l2l");
			String[] columns;
			if (ipsecOnly) {
				columns = new String[] {
						"Name",
						"Interface", 
						"Local Network",
						"Remote Network",
						"Enabled",
						"Group Policy",
						"NAT Exempt"};
				// Without IKEv2 there are seven columns, so group policy becomes index 5 and NAT
				// exempt becomes index 6.
				COLUMN_GROUP_POLICY = 5;
				COLUMN_NAT_EXEMPT = 6;
			} else {
				columns = new String[] {
						"Name",
						"Interface", 
						"Local Network",
						"Remote Network",
						"IKEv1 Enabled",
						"IKEv2 Enabled",
						"Group Policy",
						"NAT Exempt"};				
			}
			setColumnNames(columns);
			setColumnClass(COLUMN_INTERFACE, VectorTableModel.STRING_CLASS);
			// This must run after the index shift above so that the Boolean class lands on the
			// actual NAT Exempt column, 6 or 7.
			setColumnClass(COLUMN_NAT_EXEMPT, Boolean.class);
			this.context = context;
			this.parent = parent;
		}
		
		/**
		 * Keeps the full collection in entries but shows only groups whose tunnel type equals this
		 * model's tunnelType and that have a crypto map profile. Rows follow the key enumeration
		 * order.
		 */
		@Override
		public void setData(KeyedCollection list) {
			entries = list;
			Vector rows = new Vector();
			Enumeration e = list.getKeyEnumeration();
			while(e.hasMoreElements()) {
				TunnelGroup group = (TunnelGroup)list.get3(e.nextElement().toString());
				if (tunnelType.equals(group.getTunnelType()) 
					&& TunnelGroupUtil.findProfile(group) != null) {
					rows.addElement(group);
				}
			}
			setRows(rows);
		}
		
		@Override
		public Object getValueAt(int row, int column) {
			TunnelGroup group = (TunnelGroup)getRowAt(row);
			switch (column) {
			case COLUMN_NAME:
				return getDisplayName(group);
			case COLUMN_INTERFACE:
				return TunnelGroupUtil.getRoutes(group); 
			case COLUMN_LOCAL_NETWORK:
				return getLocalNetwork(group);
			case COLUMN_REMOTE_NETWORK:
				return getRemoteNetwork(group);
			// The fifth column means plain IPsec on devices without IKEv2 and IKEv1 otherwise.
			case COLUMN_ENABLED:
				if (ipsecOnly) {
					return isAuthEnabled(group, "ipsec");					
				} else {
					return isAuthEnabled(group, "ikev1");				
				}
			default:
				// The ipsecOnly guard matters. Without IKEv2, COLUMN_IKEV2_ENABLED and
				// COLUMN_GROUP_POLICY are both 5, so dropping the guard would make column 5 show
				// IKEv2 state instead of the policy name.
				if (!ipsecOnly && COLUMN_IKEV2_ENABLED == column) {
					return isAuthEnabled(group, "ikev2");
				} else if (COLUMN_GROUP_POLICY == column) {
					return group.getGeneralAttributes().getGroupPolicyName();
				} else if (COLUMN_NAT_EXEMPT == column) {
					// NAT exemption is derived, not stored. The group counts as exempt when some
					// manual NAT rule maps its local network to its remote network, from any
					// interface towards the group's first routed interface. A missing route or
					// unresolved networks give false.
					LimitedStringSet iface = TunnelGroupUtil.getRoutes(group);
					if (iface == null) {
						return false;
					}
					String ifaceName = (String)iface.iterator().next();
					FirewallInterface outside = MainFrameController.getCurrentDevice().findInterface(ifaceName);
					FirewallInterface inside = MainFrameController.getCurrentDevice().getInsideCandidate();
					AbstractNetworkObject source = getLocalNetwork(group);
					AbstractNetworkObject destination = getRemoteNetwork(group);
					if (source == null || destination == null) {
						return false;
					}
					
					// A fresh registry over the current device is built on every read of this
					// cell. The inside candidate is tried first, then every other interface, and
					// the first match returns true.
					NetworkObjectRegistry nat = new NetworkObjectRegistry(MainFrameController.getCurrentDevice());
					// check if there is NAT-rule from 'inside' to this destination
					if (nat.findObject(source, destination, inside, outside) != null) {
						return true;
					}
					// check of NAT rule exists from other interface
					FirewallInterface[] interfaces = MainFrameController.getCurrentDevice().getInterfaces();
					for (int i = 0; i < interfaces.length; i++) {
						// skip the 'inside' interface, because did it above
						if (interfaces[i] == inside) {
							continue;
						}
						if (nat.findObject(source, destination, interfaces[i], outside) != null) {
							return true;
						}
					}
					
					return false;
				} else {
					return "";
				}
			}
		}
		
		/**
		 * Every editable column is a checkbox, so value is cast to Boolean. NAT Exempt is handled
		 * apart from the protocol columns and returns early.
		 */
		@Override
		public void setValueAt(Object value, int row, int column) {
			boolean enabled = ((Boolean)value).booleanValue();
			
			if (column == COLUMN_NAT_EXEMPT) {
				// there is a special logic, based on interface, that has to be executed
				// when 'NAT Exempt' cell value is modified
				if (enabled) {
					// change status to 'checked' for NAT Exempt by executing default interface ruleflow
					NatExemptHandler.applyingDefault = true;
					// NatExemptHandler.readFromPolicy uses the static flag set just above as the
					// checkbox state when it finds no matching NAT rule. Resetting it right after
					// the refresh keeps later reads unaffected.
					onAuthInvalid();
					NatExemptHandler.applyingDefault = false;
				} else {
					// Unchecking processes every manual NAT rule that matches the group's
					// networks, from any interface.
					clearCryptoMaps((TunnelGroup)getRowAt(row));
				}
				return;
			}
			
			String config = null;
			// Maps the column to its auth key: ipsec when there is a single Enabled column, else
			// ikev1 for the fifth column and ikev2 for the other protocol column.
			if (ipsecOnly) {
				config = "ipsec";
			} else {
				if (column == COLUMN_ENABLED)
					config = "ikev1";
				else
					config = "ikev2";
			}

			applyEnabledChange(context, row, enabled, config);
		}
		
		@Override
		public EditorContext getEditorContextAt(int row, int column) {
			// For an editable cell, registers a Boolean editor factory whose checkbox is
			// vertically centred, then returns the shared checkbox context. Other cells get null,
			// so they have no editor.
			if (isCellEditable(row, column)) {
				CellEditorManager.initDefaultEditor();
				CellEditorFactory editorFactory = new CellEditorFactory() {
					@Override
					public CellEditor create() {
			            return new BooleanCheckBoxCellEditor() {
			                @Override
			                protected void configureCheckBox() {
			                    super.configureCheckBox();
			                    _checkBox.setVerticalAlignment(SwingConstants.CENTER);
			                }
			            };
					}
				};
				CellEditorManager.registerEditor(Boolean.class, editorFactory, BooleanCheckBoxCellEditor.CONTEXT);
				return BooleanCheckBoxCellEditor.CONTEXT;
			}
			
			return null;
		}
		
		@Override
		public boolean isCellEditable(int row, int column) {
			return column == COLUMN_ENABLED || (!ipsecOnly && column == COLUMN_IKEV2_ENABLED) || column == COLUMN_NAT_EXEMPT;
		}
		
		/**
		 * Order matters here. NAT rules are cleared while the row's policy ACL is still reachable,
		 * and the profile entry is looked up before the row leaves the model. Afterwards, if the
		 * map is dynamic, the map's entry in the owner group is processed. Then the profile entry
		 * itself is processed, and finally the ACL and its endpoints.
		 */
		@Override
		public void removeRow(int index) {
			TunnelGroup group = (TunnelGroup)getRowAt(index);
			clearCryptoMaps(group);

			// remove the tunnel group
			DynamicCryptoMapEntry entry = TunnelGroupUtil.findProfile(group);
			super.removeRow(index);
			if (entry == null) {
				return;
			}
			DynamicCryptoMap map = (DynamicCryptoMap)entry.getOwner();
			if (map.isDynamic()) {
				TunnelGroupUtil.getOwnerGroup(entry).findEntry(map.getName()).process();
			}
			
			entry.process();
			cleanUpLink((ExtendedAccessList)entry.getOwnedObject());
		}
		
		@Override
		protected void onAuthInvalid() {
			parent.refreshTable();
		}
		
        /**
         * A null ACL means there is nothing to clean. The ACL itself is processed only when no
         * AccessEntry instances are collected from it, but its rule endpoints are checked either
         * way.
         */
        private static void cleanUpLink(ExtendedAccessList acl) {
                if (acl == null) {
                        return;
                }

                if (acl.collectInstances(AccessEntry.class).isEmpty()) {
                        acl.process();
                }
                
                cleanUpPolicies(acl);
        }

        private static void cleanUpPolicies(ExtendedAccessList acl) {
        		ExtendedAccessRule[] rules = acl.getEntries();
        		for (int i = 0; i < rules.length; i++) {
        			ExtendedAccessRule rule = rules[i];
        			AbstractNetworkObject source = rule.getSource();
        			AbstractNetworkObject destination = rule.getDestination();

        			cleanUpEndpoint(source);
        			cleanUpEndpoint(destination);
        		}
        }
        
        
        /**
         * Only objects that are security names and have no remaining AccessEntry instances are
         * processed. Any other endpoint is left alone.
         */
        private static void cleanUpEndpoint(AbstractNetworkObject endpoint) {
                if (endpoint.isSecurityName() && endpoint.collectInstances(AccessEntry.class).size() == 0) {
                        endpoint.process();
                }
        }
		
		/**
		 * Returns the first rule of the ACL owned by the group's crypto map profile. It returns
		 * null when there is no profile, no ACL, or an empty ACL. The local and remote networks
		 * are that rule's source and destination.
		 */
		private static ExtendedAccessRule findFirstPolicy(TunnelGroup group) {
			DynamicCryptoMapEntry entry = TunnelGroupUtil.findProfile(group);
			if (entry == null) {
				return null;
			} else {
				ExtendedAccessList acl = (ExtendedAccessList)entry.getOwnedObject();
				ExtendedAccessRule result = null;
				if (acl != null) {
					ExtendedAccessRule[] rules = acl.getEntries();
					if (rules.length != 0) {
						result = rules[0];
					}
				}
				return result;
			}
		}

		private static AbstractNetworkObject getLocalNetwork(TunnelGroup group) {
			ExtendedAccessRule rule = findFirstPolicy(group);
			return rule == null ? null : rule.getSource();
		}

		private static AbstractNetworkObject getRemoteNetwork(TunnelGroup group) {
			ExtendedAccessRule rule = findFirstPolicy(group);
			return rule == null ? null : rule.getDestination();
		}
		
		private static String getDisplayName(TunnelGroup group) {
			CryptoMapStaticEntry entry = TunnelGroupUtil.findL2lTunnel(group);
			if (entry == null) {
				return null;
			} else {
				LimitedStringSet peers = entry.getPeer();
				String peer = null;
				if (!peers.isEmpty()) {
					peer = (String)peers.iterator().next();
				}
				String name = group.getGroupName();
				if (peer != null && !group.getGroupName().equals(peer)) {
					name = name + " (" + peer + ")";
				}
				
				return name;
			}
		}
		
		/**
		 * Uses the first routed interface as the NAT destination side and looks for a matching
		 * rule from each device interface, including the inside one. Returns silently when the
		 * group has no route or its networks cannot be resolved.
		 */
		private static void clearCryptoMaps(TunnelGroup group) {
			LimitedStringSet iface = TunnelGroupUtil.getRoutes(group);
			if (iface == null) {
				return;
			}
			String ifaceName = (String)iface.iterator().next();
			FirewallInterface outside = MainFrameController.getCurrentDevice().findInterface(ifaceName);
			AbstractNetworkObject source = getLocalNetwork(group);
			AbstractNetworkObject destination = getRemoteNetwork(group);
			if (source == null || destination == null) {
				return;
			}
			
			NetworkObjectRegistry nat = new NetworkObjectRegistry(MainFrameController.getCurrentDevice());
			ManualNatRule mt;
			mt = null;
			
			// check all interfaces
			FirewallInterface[] interfaces = MainFrameController.getCurrentDevice().getInterfaces();
			for (int i = 0; i < interfaces.length; i++) {
				mt = nat.findObject(source, destination, interfaces[i], outside);
				if (mt != null) {
					mt.process();
				}
			}
		}
	}
	
	/**
	 * Interface access table. With IKEv2 support a third column holds the IKEv2 setting and is
	 * handled here, while the other columns stay with ProfileAccessHelper.
	 */
	private static class InterfaceAccessTableModel extends ProfileAccessHelper {
		
		private static final int COLUMN_IKEV2_ACCESS = 2;
		
		InterfaceAccessTableModel() {
			String[] columns;
			if (isIkev2Enabled()) {
				columns = new String[] {"Interface","Allow IKE v1 Access","Allow IKE v2 Access"};
			} else {
				columns = new String[] {"Interface","Allow Access"};
			}
			setColumnNames(columns);
		}
			
		@Override
		public Object getValueAt(int row, int column) {
			// Column 2 only exists when isIkev2Enabled held at construction. Its value comes from
			// isDisabledFor on the row item.
			if (column == COLUMN_IKEV2_ACCESS) {
				return isDisabledFor(getRowAt(row));
			} else {
				return super.getValueAt(row, column);
			}
		}
		
		@Override
		public void setValueAt(Object value, int row, int column) {
			if (column == COLUMN_IKEV2_ACCESS) {
				// Delegates to applyAccessWithPort with false as the third argument. The other
				// columns use the base logic.
				applyAccessWithPort(getRowAt(row), (Boolean)value, false);
			} else {
				super.setValueAt(value, row, column);
			}
		}	
		
		@Override
		public boolean isCellEditable(int row, int column) {
			if (column == COLUMN_IKEV2_ACCESS) {
				return true;
			}
			return super.isCellEditable(row, column);
		}
		
		private static boolean isIkev2Enabled() {
			return TunnelGroup.supportsFeature(MainFrameController.getCurrentDevice(),
					TunnelGroup.Feature.IKEV2);
		}
	}
}
