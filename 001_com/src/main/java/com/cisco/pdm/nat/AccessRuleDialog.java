/*
 * A dialog panel that creates or edits one extended access rule and files it under the access
 * group for its interface and traffic direction. loadRule must run first: it records the rule
 * kind, the edited row and the parent row, sets the address family, and fills the form fields.
 * isActive then builds a rule from the form and rejects duplicates. For kind 4 it copies the new
 * values into the existing rule. Otherwise it finds or creates the matching access list and group
 * and inserts the rule, either beside the parent row or at the list's end.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AccessGroup;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.nat.GlobalAccessGroup;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;

public final class AccessRuleDialog extends AclRulePanel implements ReorderableItems {
	
	/**
	 * Rule kind from loadRule. 1 and 10 fix the address family, 4 edits an existing rule in place,
	 * and 3 or 9 insert the new rule after the parent row.
	 */
	int type;
	AccessGroup ruleEntry;
	NatRuleTableModel4 sourceRow;
	NatRuleTableModel4 parentRow;
	boolean isManagement;
	boolean isIpv6;
	
	public AccessRuleDialog(Firewall data, ManagerApplet context, boolean management) {
		super(data, context, data.isFeatureEnabled(210), data.isFeatureEnabled(223));
		this.isManagement = management;
		if (data.isFeatureEnabled(169)) serviceBox.setEditorColumns(1535);
		if (management) {
			ExtendedFormBuilder.setRowVisible(destinationBox, false);
			ExtendedFormBuilder.setRowVisible(trafficDirectionLabel, false);
		} else if (data.isFeatureEnabled(167)) {
			// Choosing the "any" interface disables the direction controls. The in and out radios
			// also stay disabled while an existing rule is edited, because type is read each time
			// the selection changes.
			interfaceBox.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					boolean enabled = !interfaceBox.isAnySelected();
					trafficDirectionLabel.setEnabled(enabled);
					enabled &= (type != 4);
					inRadio.setEnabled(enabled);
					outRadio.setEnabled(enabled);
				}
			});
		}
	}
	
	public void loadRule(int type, AccessGroup ruleEntry, NatRuleTableModel4 sourceRow, NatRuleTableModel4 parentRow) {
		this.type = type;
		// Only an edit keeps the entry and the source row. For other kinds the parameters are
		// still used below, but the fields keep their earlier values.
		if (type == 4) {
			this.ruleEntry = ruleEntry;
			this.sourceRow = sourceRow;
		}
		this.parentRow = parentRow; 
		String ifName = null;
		if (ruleEntry != null) ifName = ruleEntry.getInterfaceName();
		ExtendedAccessRule rule = sourceRow != null ? sourceRow.rule : null;
		// The sequence comes from the existing group when there is one; otherwise it defaults to 4
		// for management rules and 1 for the rest.
		int sequence = ruleEntry != null ? ruleEntry.getSequence() : isManagement ? 4 : 1;
		// With feature 225 the service flags are set instead and isIpv6 keeps its previous value.
		// Otherwise the kind decides the address family, and only if the kind does not decide it
		// is the family taken from whether the rule's list, or failing that the group's ACL, is
		// empty.
		if (device.isFeatureEnabled(225)) {
			setFlags(1536);
		} else {
			if (type == 1) {
				isIpv6 = false;
			} else if (type == 10) {
				isIpv6 = true;
			} else if (rule != null && rule.getAccessList() != null) {
				isIpv6 = rule.getAccessList().isEmpty();
			} else if (ruleEntry != null && ruleEntry.getAcl() != null) {
				isIpv6 = ruleEntry.getAcl().isEmpty();
			}
			selectIPv6(isIpv6);
		}
		populateFields(ifName, sequence, rule, !isManagement && device.isFeatureEnabled(167));
		// In edit mode the interface becomes a fixed label and the direction cannot change, so the
		// rule stays in the same group.
		if (type == 4) {
			interfaceBox.replaceWithLabel();
			inRadio.setEnabled(false);
			outRadio.setEnabled(false);
		}
	}
	
	@Override
	public boolean isActive() {
		String ifName = getValidatedInterface();
		if (ifName == null) return false;
		int location = 0;
		if (isManagement) {
			location = 4;
		} else {
			// Location key: 4 for management, 5 for the empty (global) interface name, 1 for
			// inbound and 2 for outbound.
			if (ifName.equals("")) location = 5;
			else location = inRadio.isSelected() ? 1 : 2;
		}
		ExtendedAccessRule newRule = (ExtendedAccessRule)buildRule();
		if (newRule == null) return false;
		NetworkService dstPort = newRule.getDestinationPort();
		// A read-only destination port is a named service object, which cannot be combined with a
		// separate source service.
		if (dstPort.isReadOnly() && !sourceService.isEmpty()) {
			MessageDialogs.showErrorAndFocus(this, sourceService.getEditorField(), "Source Service cannot be specified with service object " + ((ProtocolObject)dstPort).getName() + ".");
			return false;
		}
		ruleEntry = (AccessGroup)device.getFailover().findAccessGroup(isIpv6 ? 2 : 1, ifName, location);
		ExtendedAccessRule oldRule = sourceRow != null ? sourceRow.rule : null;
		if (ruleEntry != null) {
			ExtendedAccessRule rule = ruleEntry.getAcl().findEntry(newRule);
			if (rule != null) {
				// Finding an equal rule is an error, except when editing and the match is the rule
				// being edited itself.
				if (type != 4 || rule != oldRule) {
					JOptionPane.showMessageDialog(this, "The Access Rule you are trying to create already exists.", "Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}
		ExtendedAccessList acl;
		if (type == 4) {
			oldRule.copyFrom(newRule);
			hideDialog();
			return true;
		}
		int order = -1;
		if (ruleEntry == null) {
			// With no group yet, a new ACL is created from the derived key, and a global or
			// per-interface group is registered to own it.
			acl = device.getExtendedAccessLists().addEntryResolved(device.getFailover().buildRuleKey(isIpv6 ? 2 : 1, ifName, location, false, ""));
			acl.setIpv6(isIpv6);
			if (ifName.equals(""))
				ruleEntry = new GlobalAccessGroup(acl);
			else
				ruleEntry = new AccessGroup(acl, ifName, location);
			device.getFailover().addAccessGroup(ruleEntry);
		} else {
			acl = (ExtendedAccessList)ruleEntry.getOwnedObject();
		}
		// The rule is placed by position only when the parent row belongs to this same group. For
		// example, a parent at index 5 with kind 3 gives order 6, just after it; any other case
		// appends or merges.
		if (parentRow != null && ((FilterPolicyNode)parentRow.getParent()).policy == ruleEntry) {
			order = parentRow.rule.getIndex4();
			if (type == 3 || type == 9) ++order;
		}
		if (order == -1)
			acl.addOrMergeEntry(newRule);
		else
			acl.insertEntry(order, newRule);
		hideDialog();
		return true;
	}

	@Override
	public boolean isCancelAllowed() {
		hideDialog();
		return true;
	}

	/** Hides the window holding this panel. */
	private void hideDialog() {
		java.awt.Window window = javax.swing.SwingUtilities.getWindowAncestor(this);
		if (window != null) window.setVisible(false);
	}

	@Override
	public String getCaption() {
		return isManagement ? "add_management_access_rule" : "ae_nw_extend_acl";
	}
}
