/*
 * Shows translation rules in an expandable table and routes user actions on them into a
 * rule-editing dialog. The constructor lays out two device-wide checkboxes below the table and
 * builds the table model. setFirewall refills that model before the superclass receives the
 * firewall, then syncs the checkboxes from it. Add, insert, edit and paste all go through
 * executeAction, which opens a NatRulePanel in a dialog and, on OK, reselects the first row for
 * the chosen interface. Packet-trace lookups reach the table through onTableChanged, and
 * beforeAddRow opens a packet tracer prefilled from the current row.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.packettrace.LookupFactory;
import com.cisco.pdm.packettrace.PacketTraceManager;
import com.cisco.pdm.packettrace.PacketTracerDialog;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.CompositeFilter;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.GlobalPool;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NatRule4;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.SortedRuleList;
import com.cisco.pdm.pdmdata.acl.StaticRoute;
import com.cisco.pdm.policyview.MixedCellRenderer;
import com.cisco.pdm.policyview.RuleTableCellRenderer;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.jidesoft.grid.Row;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;

public class NatRulesPanel extends ExpandableTablePanel {

    /**
     * Created in the constructor and refilled by setFirewall; every row lookup and selection below
     * goes through it.
     */
    NatTableModel tableModel;
    /**
     * Its checked state is the inverse of the device's forwarding flag: setFirewall stores
     * !isForwardingEnabled, and actionPerformed writes back !isSelected.
     */
    JCheckBox noNatCheckBox =
        new JCheckBox("Enable traffic through the firewall without address translation");
    private JCheckBox xlateBypassCheckBox = new JCheckBox("Enable Xlate-bypass");
    public NatRulesPanel(TabPage onTab, ManagerApplet context) {
        super(onTab, context);

        // Add Translation checkbox
        this.add(noNatCheckBox, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(4, 0, 0, 0), 0, 0));
        // The xlate-bypass box is only placed in the layout when the device reports feature 185;
        // otherwise it is still created, loaded and listened to, but never added to the panel.
        if (MainFrameController.currentDevice().isFeatureEnabled(185))
        {
            this.add(xlateBypassCheckBox, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(4, 0, 0, 0), 0, 0));
        }

        // Column groups are installed on the inherited table as soon as the model exists, so the
        // header grouping comes from this model.
        tableModel = new NatTableModel(false, context);
    	tableModel.installColumnGroups(table);

        // Both boxes report to this panel's actionPerformed, which handles them itself and passes
        // every other event to the superclass.
        noNatCheckBox.addActionListener(this);
        xlateBypassCheckBox.addActionListener(this);
    }

    @Override
    protected String settingsKeyPrefix() {
        return "natrules";
    }

    @Override
    protected int getModelType() {
        return 4;
    }

    @Override
	public void setFirewall(Firewall fw) {
		tableModel.loadRows(fw);
        super.setFirewall(fw);

        // Syncing uses setSelected, which in Swing fires no ActionEvent, so loading a firewall
        // does not write these values back to the device.
        noNatCheckBox.setSelected(!fw.isForwardingEnabled());
        xlateBypassCheckBox.setSelected(fw.isScpEnabled());
	}

    @Override
    protected boolean isRowEditable(Row row) {
        // Only PolicyTableModel rows can be edited in place, and then only when their rule is
        // multi-source or a StaticRoute; group rows and all other rows return false.
        if (row instanceof PolicyTableModel) {
            NatRule4 rule = ((PolicyTableModel) row).cryptoMap;
            if (rule.isMultiSource() || rule instanceof StaticRoute) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Object getMovableItem(Row row, boolean up) {
		if (!(row instanceof PolicyTableModel)) {
			return null;
		}
		// A row's access-list entry takes priority: if it can move in the requested direction, the
		// entry is moved; otherwise the rule itself is tried.
		ExtendedAccessRule acl = ((PolicyTableModel) row).selector;
		if (acl != null && acl.canMove(up)) {
			return acl;
		}
		NatRule4 rule = ((PolicyTableModel) row).cryptoMap;
		int flags = rule.getFlags();
		// Flags are compared whole, not bit-tested: the rule moves only at exactly 512, or exactly
		// 256 with a multi-source rule. Its owner is then cast to SortedRuleList to check the
		// move.
		if (flags == 512 || (flags == 256 && rule.isMultiSource())) {
			SortedRuleList list = (SortedRuleList)rule.getOwner();
			if (list.canMoveEntry(list.indexOfEntry(rule), up)) {
				return rule;
			}
		}
		return null;
	}

    @Override
    public void onCellChanged(int delta, int operation) {
    	// For operations 2 and 3 the delta is ignored, and the current row's flag bits become the
    	// dialog mask.
    	if (operation == 2 ||
    			operation == 3)
    	{
	        // Use the flag bits of the current row
	    	int flags = ((PolicyTableModel) getCurrentRow()).getFlagBits();
	        executeAction(flags, operation, null);
	    }
	    else
	    	executeAction(delta, operation, null);
	}

    private void executeAction(int mask, int operation, PolicyTableModel source) {
    	PolicyTableModel selectedRule = null;
    	// Only operations 2, 3, 8 and 9 hand the current row to the dialog as the selected rule.
    	// For other operations, or when the current row is a group row, selectedRule stays null.
    	if (operation == 2 ||
				operation == 3 ||
				operation == 8 ||
				operation == 9)
        {
    		Row row = getCurrentRow();
    		if (row instanceof PolicyTableModel) {
    			selectedRule = (PolicyTableModel) row;
    		}
    	}

    	NatRulePanel panel = new NatRulePanel(mask, getContext());
        panel.loadRule(operation, getSelectedName(), source, selectedRule);
        // The dialog title comes from the mask and operation. After OK, the first row for the
        // interface chosen in the panel is selected when the table gives it an index other than
        // -1.
        if (FrameDialog.showDialog(this, RuleMenus.describeRule(mask, operation), panel, panel) == FrameDialog.RESULT_OK) {
        	// Select first inserted or modified row
        	Row row = tableModel.findFirstRow(panel.interfaceSelector.getName());
        	if (row != null) {
	        	int index = table.getRowIndex(row);
	        	if (index != -1) {
	        		table.changeSelection(index, 0, false, false);
	        	}
        	}
        	// Button states are refreshed only after OK; cancelling leaves the selection and
        	// buttons as they were.
        	updateButtonStates();
        }
	}

	/**
	 * Gives the interface to preselect in the dialog: a rule row yields its rule's interface name,
	 * a group row its title, and anything else, including no current row, null.
	 */
	private String getSelectedName() {
        Row row = getCurrentRow();
        if (row instanceof PolicyTableModel) {
        	return ((PolicyTableModel) row).cryptoMap.getInterfaceName();
        }
        if (row instanceof RuleGroupRow) {
            return ((RuleGroupRow) row).title;
        }
        return null;
    }

    @Override
    protected void editRow(Row row) {
		PolicyTableModel rrtx = (PolicyTableModel) row;
		// Editing uses operation 4 with the row as its source, so the dialog is loaded from that
		// row and uses the row's own flag bits as the mask.
		executeAction(rrtx.getFlagBits(), 4, rrtx);
	}

    @Override
    protected void deleteRow(Row row) {
    	PolicyTableModel rrtx = (PolicyTableModel) row;
    	// When the row has an access-list entry, only that entry is processed; the rule is
    	// processed only for rows without one.
    	if (rrtx.selector != null) {
			rrtx.selector.process();
    	} else {
    		rrtx.cryptoMap.process();
    	}
	}

    @Override
	protected void applyFilter(CompositeFilter filter) {
		tableModel.setFilter(filter);
	}

    @Override
	public Object createTransferData() {
		Row row = getCurrentRow();
		if (row instanceof DirectionRuleRow) {
			return ((DirectionRuleRow) row).copy();
		} else if (row instanceof NatRuleTableModel) {
			return ((NatRuleTableModel) row).copy();
		} else if (row instanceof RuleEntryRow) {
			return ((RuleEntryRow) row).copy();
		}
		return null;
	}

    @Override
	public Class<PolicyTableModel> getDataClass() {
		return PolicyTableModel.class;
	}

    @Override
	public void importValue(Object data) {
		// A paste while the selection is locked uses operation 9, otherwise 8. The lock is cleared
		// here so it applies to one import only, and the data must be a PolicyTableModel, as
		// getDataClass declares.
		int cmd = selectionLocked ?
			9 : 8;
		selectionLocked = false;
	    PolicyTableModel rrtx = (PolicyTableModel) data;
	    executeAction(rrtx.getFlagBits(), cmd, rrtx);
	}

    @Override
	public void onTableChanged() {
		PacketTraceManager traceManager = PacketTraceManager.getInstance(getContext());
		LookupFactory.NatLookup lookup = (LookupFactory.NatLookup) traceManager.takePendingObject();
		// With no pending lookup there is nothing to select. A missing rule shows the lookup's
		// selection error, a multi-source rule without an access entry selects the rule's first
		// row, and any other case selects the exact rule and entry pair when the model finds it.
		if (lookup == null) {
			return;
		}
		NatRule4 rule = lookup.getNatRule();
		ExtendedAccessRule acl = lookup.getNatAccessList();
    	if (rule == null) {
    		lookup.showSelectionError();
    	} else if (rule.isMultiSource() && acl == null) {
    		selectRowFor(rule);
    	} else {
    		int index = tableModel.getRowIndexOf(rule, acl);
    		if (index != -1) {
    			table.changeSelection(index, 0, false, false);
    		}
    	}
	}

    /**
     * Selects the first row belonging to this rule.
     */
	public void selectRowFor(NatRule4 rule) {
		// The rule's owned object must be an ExtendedAccessList with at least one entry; if the
		// cast or get(0) throws, the exception is swallowed and the selection is left unchanged.
		try {
	        // Select the ACL that belongs to the rule
	        ExtendedAccessList acl = (ExtendedAccessList) rule.getOwnedObject();
	        ExtendedAccessRule ace = acl.get(0);
	        int index = tableModel.getRowIndexOf(rule, ace);
	        if (index != -1) {
	            table.changeSelection(index, 0, false, false);
	        }
        } catch (Exception e) {}
	}

    @Override
    public void updateDiagram(PolicyPanel diagram) {
        Row row = getCurrentRow();
        if (!(row instanceof PolicyTableModel)) {
            diagram.clear();
            return;
        }
        PolicyTableModel rrtx = (PolicyTableModel) row;
        RuleType nat = null;
        // Columns 1, 2, 3, 5 and 6 feed the diagram. A value of an unexpected type leaves the rule
        // type null and the port text and destination as empty strings.
        Object nat_ = rrtx.getValueAt(1);
        if (nat_ instanceof RuleType) {
            nat = (RuleType) nat_;
        }
        Object src = rrtx.getValueAt(2);
        Object dst = rrtx.getValueAt(3);
        String intf = rrtx.cryptoMap.getInterfaceName();
        String pat = "";
        Object pat_ = rrtx.getValueAt(5);
        if (pat_ instanceof String) {
            pat = ((String) pat_);
        }
        String destination = "";
        Object dest_ = rrtx.getValueAt(6);

        // The translated destination is labelled according to its type: a pool directly, a network
        // object by its display name, and a group by its first member only. An empty group leaves
        // the label empty.
        if (dest_ instanceof GlobalPool) {
            destination = MixedCellRenderer.labelFor((GlobalPool) dest_);
        }
        else if (dest_ instanceof AbstractNetworkObject) {
            destination = RuleTableCellRenderer.displayName((AbstractNetworkObject) dest_, false);
        }
        else if (dest_ instanceof NetworkObjectGroup) {
            GlobalPool[] members = ((NetworkObjectGroup) dest_).getMembers();
            if (members.length > 0) {
                destination = MixedCellRenderer.labelFor(members[0]);
            }
        }
        diagram.showRuleEntry(nat, src, dst, intf, pat, destination);
    }

    @Override
    protected void beforeAddRow() {
        Row base = getCurrentRow();

        if (base == null) {
            return;
        }

        if (!(base instanceof PolicyTableModel)) {
            return;
        }

        PolicyTableModel rrtx = (PolicyTableModel) base;
        String intf = rrtx.cryptoMap.getInterfaceName();
        Object src = rrtx.getValueAt(2);
        Object dst = rrtx.getValueAt(3);
        Object svc = rrtx.getValueAt(4);
        // Without a PortMatch in the service column, the tracer falls back to protocol 6 (TCP) and
        // port 1065.
        int p = 1065;
        int protocol = 6;

        // Build addresses
        String realSrcAddr = "";
        String realDstAddr = "";
        String realPort;
        if (src instanceof AbstractNetworkObject) {
            IpAddress a = ((AbstractNetworkObject) src).buildIpAddress();
            if (a != null) {
                realSrcAddr = a.toString();
            }
        }
        // A PortMatch service is also cast to ProtocolObject, which supplies the protocol number,
        // while the PortMatch supplies the destination port.
        if (svc instanceof PortMatch) {
            p = ((PortMatch) svc).getDestinationPort();
            protocol = ((ProtocolObject) svc).getNumber();
        }
        realPort = "" + p;
        if (dst instanceof AbstractNetworkObject) {
            AbstractNetworkObject a = (AbstractNetworkObject) dst;
            if (a != null) {
                IpAddress a_ = a.buildIpAddress();
                if (a_ != null) {
                    realDstAddr = a_.toString();
                }
            }
        }
        // Protocol 17 opens the UDP tracer and 132 the SCTP tracer. Anything else, including the
        // default 6, opens the TCP tracer, which is the only one given the context; every call
        // passes "80" as its last port.
        if (protocol == 17) {
            PacketTracerDialog.showUdpIp(intf, realSrcAddr, realDstAddr,
            		realPort, "80");
        } else if (protocol == 132) {
            PacketTracerDialog.showSctpIp(intf, realSrcAddr, realDstAddr,
            		realPort, "80");
        } else {
            PacketTracerDialog.openTcpIp(intf, realSrcAddr, realDstAddr,
            		realPort, "80", getContext());
        }
    }

    @Override
    public String getCaption() {
		return "translation_rules";
	}


    @Override
	protected void onCellEditStopped(int row, int column) {
		// Reselect the first row when the edited row is no longer selected
        if (this.table.getSelectedRow() != row) {
        	// The row found for a null name is selected at the edited column, provided the table
        	// gives it an index.
        	Row target = tableModel.findFirstRow(null);
        	int index = table.getRowIndex(target);
        	if (index != -1) {
	            table.changeSelection(index, column, false, false);
        	}
        }

	}


    @Override
	public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == noNatCheckBox) {
            // Each checkbox change is written to the device at once: forwarding gets the inverse
            // of the box, while xlate-bypass gets the box's value directly.
            MainFrameController.currentDevice().setForwardingEnabled(!noNatCheckBox.isSelected());
        }
        else if (src == xlateBypassCheckBox) {
            MainFrameController.currentDevice().setScpEnabled(xlateBypassCheckBox.isSelected());
        }
        else {
           super.actionPerformed(e);
        }
    }
}
