/*
 * Tab that edits a policy rule's class map match criteria. disable loads the class map into the
 * form and saves the criteria bit mask in lastFlags. Checkbox actions allow at most two criteria,
 * and only certain pairs, and pass each criterion's bit to serviceFilter's feature tabs. populate
 * recomputes the mask, and when it differs from lastFlags it sets locked and resets the class
 * map's criteria, adding or dropping the match ACL. disable must run before populate, or the
 * comparison has no meaningful baseline.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class TrafficMatchTab extends AbstractRulePanel implements ActionListener {
	
	/**
	 * Its getNameIf value goes into the rule key for a new match ACL; an empty string is used when
	 * it is null.
	 */
	private FirewallInterface rule;
	protected MatchCriteriaPanel  form = new MatchCriteriaPanel();
	/**
	 * The mask from computeFlags at the last load or criteria change; populate compares against
	 * it.
	 */
	protected int lastFlags = 0;

	/**
	 * This constructor sets no name or description and attaches no checkbox listeners.
	 */
	public TrafficMatchTab(ManagerApplet context) {
		super(context);
	}

	/**
	 * @param hideDefaultInspection true hide default inspection in this tab
	 */
	public TrafficMatchTab(ManagerApplet context, boolean hideDefaultInspection) {
		super(context);
		name = "Traffic Classification";
		description = "edit_rule_traffic_match_tab";
		if (hideDefaultInspection) {
			// The hidden box is still read by computeFlags and countSelected.
			form.defaultInspectionCheckBox.setVisible(false);
		}
		for (int i = 0; i < form.checkBoxes.length; i++) {
			form.checkBoxes[i].addActionListener(this);
		}
	}
	
	@Override
	public JComponent getComponent() {
		return form;
	}
	
	@Override
	public void disable() {
		super.disable();
		ClassMap classMap = policyRule.getClassMap();
		form.nameLabel.setText(classMap.getClassName());
		form.descriptionField.setText(classMap.getDescription());
		
		Firewall device = MainFrameController.currentDevice();
		// The tunnel group option is visible only when isFwsmFamily is false and the device is
		// both phase one and in primary state.
		boolean primaryOnly = !device.isFwsmFamily() && device.isPhaseOne() && device.isPrimaryState();
		
		form.tunnelGroupCheckBox.setVisible(primaryOnly);
		form.rtpRangeCheckBox.setVisible(device.isFeatureEnabled(64));
		form.dscpCheckBox.setVisible(device.isFeatureEnabled(65));
		form.ipPrecedenceCheckBox.setVisible(device.isFeatureEnabled(66));

		if (classMap.getMatchAcl() != null)
			form.sourceDestCheckBox.setSelected(true);
		if (classMap.getDefaultInspection())
			form.defaultInspectionCheckBox.setSelected(true);
		if (classMap.getMatchPort() != null )
			form.tcpUdpPortCheckBox.setSelected(true);
		// A minimum RTP port of -1 means no range; populate clears the range by writing (-1, -1).
		if (classMap.getRtpMinPort() != -1 )
			form.rtpRangeCheckBox.setSelected(true);
		if (classMap.getTunnelGroup() != null )
			form.tunnelGroupCheckBox.setSelected(true);
		if (classMap.getPrecedences().size() > 0 )
			form.ipPrecedenceCheckBox.setSelected(true);
		if (classMap.getDscpValues().size() > 0 )
			form.dscpCheckBox.setSelected(true);
		if (classMap.getMatchAny())
			form.anyTrafficCheckBox.setSelected(true);

		// This baseline is what lets populate detect a change in criteria later.
		lastFlags = computeFlags();
	}

	@Override
	public boolean apply() {
		// class-default accepts without checking the description or the criteria.
		if (policyRule.getClassMap().getClassName().equals("class-default"))
			return true;
		
		if (!FormValidator.validateInputField(
			form, 
			form.descriptionField, 200, 1)) {
			return false;
		}
		
		// At least one criterion must be checked, counting hidden boxes as well.
		if (countSelected() == 0) {
			StandardDialog2.showMessage(
				form,
				"Please select a traffic match criterion.",
				2);
			return false;			
		}

		return true;
	}

	public void setRule(FirewallInterface rule) {
		this.rule = rule;
	}
	
	public FirewallInterface getRule() {
		return rule; 
	}

	@Override
	public void populate() {
		// Example: a class map loaded with only an ACL has lastFlags 1; if the user switches to
		// port, the new mask is 4, so locked becomes true, each ACL entry is processed, the ACL is
		// dropped, and every other criterion is cleared.
		int newFlags = computeFlags();
		
		locked = (lastFlags != newFlags);
		
		ClassMap classMap = policyRule.getClassMap();
		if (locked) {
			lastFlags = newFlags;

			// Bit 1 off with an ACL present processes and drops the ACL; bit 1 on with no ACL
			// creates one from a rule key built with 65536 and the rule's interface name.
			if (classMap.getMatchAcl() != null && (lastFlags&1) == 0) {
				ExtendedAccessRule []entries = classMap.getMatchAcl().getEntries();
				for (int i = 0; i < entries.length; i++) {
					entries[i].process();
				}
				classMap.setMatchAcl(null);
			}
			else if (classMap.getMatchAcl() == null && (lastFlags&1) != 0) {
				classMap.setMatchAcl(MainFrameController.currentDevice(
							).getExtendedAccessLists().addEntryResolved(MainFrameController.currentDevice(
							).getFailover(
							).getRuleKey(
								65536, 
								rule != null ? rule.getNameIf() : "", 
								false)));
			}
			
			classMap.setDefaultInspection((lastFlags&2) != 0);
			// Mask 128 arises only from the any-traffic box, because computeFlags overwrites the
			// whole mask with it.
			classMap.setMatchAny(lastFlags == 128);
			
			// These criteria are cleared even when their bits stay set, leaving them empty for the
			// changed class map.
			classMap.setMatchPort(null);
			classMap.setRtp(-1, -1);
			classMap.setTunnelGroup(null);
			
			classMap.getPrecedences().removeAllElements();
			classMap.getDscpValues().removeAllElements();
		}
		
		String text = form.descriptionField.getTrimmedText();
		// A changed description alone also sets locked, independent of the criteria mask.
		if (!classMap.getDescription().equals(text)) {
			classMap.setDescription(text);
			locked = true;
		}
	}

	@Override
	public int computeFlags() {
		int flags = 0;
		
		if (form.sourceDestCheckBox.isSelected())
			flags |= 1;
		if (form.defaultInspectionCheckBox.isSelected())
			flags |= 2;
		if (form.tcpUdpPortCheckBox.isSelected())
			flags |= 4;
		if (form.rtpRangeCheckBox.isSelected())
			flags |= 8;
		if (form.tunnelGroupCheckBox.isSelected())
			flags |= 16;
		if (form.ipPrecedenceCheckBox.isSelected())
			flags |= 32;
		if (form.dscpCheckBox.isSelected())
			flags |= 64;
		if (form.anyTrafficCheckBox.isSelected())
			flags = 128;

		return flags;
	}
	
	/**
	 * Counts every checked box in form.checkBoxes, visible or hidden.
	 */
	protected int countSelected() {
		int count = 0;
		for (int idx = 0; idx < form.checkBoxes.length; idx++) {
			if (form.checkBoxes[idx].isSelected()) {
				count++;
			}
		}
		return count;
	}
	
	private String buildSecondCriterionMessage(JCheckBox second) {
		String buf = "You have selected " 
					+ second.getText() 
					+ " as second traffic match criterion.  "
					+ "A second traffic match criterion can only be specified in "
					+ "following situations:\n"
					+ " - " + form.defaultInspectionCheckBox.getText()
					+ " and " + form.sourceDestCheckBox.getText() 
					+".\n";
		// The tunnel-group pairing is listed only when isFwsmFamily is false.
		if (!MainFrameController.currentDevice().isFwsmFamily()) {	
			buf += "- " + form.tunnelGroupCheckBox.getText()
				+ " and one of " + form.tcpUdpPortCheckBox.getText()
				+ ", " + form.rtpRangeCheckBox.getText()
				+ ", " + form.dscpCheckBox.getText()
				+ ", " + form.ipPrecedenceCheckBox.getText()
				+ ".";
		}
		
		return buf; 
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// This runs after the box has toggled, so the count already includes the new state.
		JCheckBox source = (JCheckBox)e.getSource();
		
		boolean defaultSelected = form.defaultInspectionCheckBox.isSelected();
		boolean tunnelSelected = form.tunnelGroupCheckBox.isSelected();
		boolean aclSelected = form.sourceDestCheckBox.isSelected();
		boolean otherSelected = 
					form.dscpCheckBox.isSelected() 
					|| form.tcpUdpPortCheckBox.isSelected() 
					|| form.ipPrecedenceCheckBox.isSelected() 
					|| form.rtpRangeCheckBox.isSelected();
		
		int count = countSelected();
		
		// Only default inspection with ACL, or tunnel group with one of port, RTP, DSCP or
		// precedence, may pair; ACL with port is refused and the just-checked box is unchecked
		// again.
		if (count == 2 
			&& !((defaultSelected && aclSelected) || (tunnelSelected && otherSelected) )) {
			StandardDialog2.showMessage(
				form,
				buildSecondCriterionMessage(source),
				0);
			source.setSelected(false);
		} else if (count > 2) {
			StandardDialog2.showMessage(
				form,
				"You cannot select more than two traffic match criteria.",
				0);
			source.setSelected(false);
		} else {
			

			// Uses the same bits as computeFlags; any traffic leaves the mask at 0, so no feature
			// tab is changed for it.
			int ruleMask = 0;
			if (source == form.sourceDestCheckBox) {
				ruleMask = 1;
			} else if (source == form.defaultInspectionCheckBox) {
				// The warning appears only when default inspection is being checked while actions
				// are configured; answering No unchecks it and returns before any feature tab
				// changes.
				if (source.isSelected() && serviceFilter != null && serviceFilter.actionsPage.hasConfiguredActions()) {
					String msg  = "You have selected " 
						+ source.getText() 
						+ " as a matching criterion. "
						+ "Only protocol inspect rule actions can be specified for the default inspection traffic. "
						+ "All other rule actions will be lost.\n\n"
						+ "Do you want to continue ?";
					
					if (FrameDialog.showConfirm(form, "Warning", msg, "Yes", "No", 1) != FrameDialog.RESULT_OK) {
						source.setSelected(false);
						return;						
					}
				}
				ruleMask = 2;
			} else if (source == form.tcpUdpPortCheckBox) {
				ruleMask = 4;
			} else if (source == form.rtpRangeCheckBox) {
				ruleMask = 8;
			} else if (source == form.tunnelGroupCheckBox) {
				ruleMask = 16;
			} else if (source == form.ipPrecedenceCheckBox) {
				ruleMask = 32;
			} else if (source == form.dscpCheckBox) {
				ruleMask = 64;
			} 
			// Unchecking a criterion passes false, so its feature tab is switched off too;
			// rejected boxes above never reach this call.
			if (ruleMask != 0 && serviceFilter != null)
				serviceFilter.setFeatureTabs(ruleMask, source.isSelected());
		}
	}
}
