/*
 * Tab for the match criteria of a rule's traffic class. load shows the criteria stored in the
 * ClassDefaultEntry and records their flag bits. Checkbox clicks are checked against the allowed
 * pairs of criteria and reported to the rule editor. save compares the current bits with the
 * recorded ones, creates or releases the access list, clears the criterion-specific values and
 * updates the description.
 */
package com.cisco.pdm.trafficmatch;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.nat.ExtendedAce;
import com.cisco.pdm.pdmdata.policy.ClassDefaultEntry;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class TrafficMatchTab extends PolicyTabBase implements ActionListener {
	/**
	 * Read once per tab; it must be declared before view because field initializers run in order
	 * and the view's constructor takes this value.
	 */
	private boolean featureEnabled = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(381);
	/**
	 * When save creates a new access list, this interface's getNameIf value is passed along, or ""
	 * if no class map was set.
	 */
	private FirewallInterface classMap;

	protected TrafficMatchCriteriaPanel view = new TrafficMatchCriteriaPanel(featureEnabled);

	/**
	 * Flag bits from the last load or save; save compares the current bits with it to decide
	 * whether anything changed.
	 */
	protected int lastFlags = 0;

	/**
	 * This constructor only calls the base constructor; it sets no title or help topic and
	 * registers no checkbox listeners.
	 */
	public TrafficMatchTab(ManagerApplet owner) {
		super(owner);
	}

	public TrafficMatchTab(ManagerApplet owner, boolean disableDefaultInspection) {
		super(owner);
		title = "Traffic Classification";
		helpTopic = "edit_rule_traffic_match_tab";

		if (disableDefaultInspection) view.defaultInspectionCheck.setVisible(false);

		// Every checkbox in the view reports to actionPerformed, which is why that method can cast
		// any event source to JCheckBox.
		for (int i = 0; i < view.checkBoxes.length; i++)
			view.checkBoxes[i].addActionListener(this);
	}

	@Override
	public JComponent getComponent() {
		return view;
	}

	@Override
	public void load() {
		super.load();
		final ClassDefaultEntry entry = rule.getTrafficClass();
		view.nameLabel.setText(entry.getName());
		view.descriptionField.setText(entry.getDescription());
		Firewall firewall = AsdmMainWindow.getFirePowerDevice();
		// The tunnel-group criterion is shown only on a device outside the FWSM family that is in
		// primary mode and in normal state.
		boolean haveTunnelGroup = !firewall.isFwsmFamily() && firewall.isModePrimary()
			&& firewall.isNormalState();
		view.tunnelGroupCheck.setVisible(haveTunnelGroup);
		view.rtpRangeCheck.setVisible(firewall.isFeatureEnabled(64));
		view.dscpCheck.setVisible(firewall.isFeatureEnabled(65));
		view.ipPrecedenceCheck.setVisible(firewall.isFeatureEnabled(66));
		// Checkboxes are only switched on here from values present in the entry, never switched
		// off.
		if (entry.getAccessList() != null)
			view.sourceDestCheck.setSelected(true);
		if (entry.isDefaultInspection()) view.defaultInspectionCheck.setSelected(true);
		if (entry.getPort() != null) view.portCheck.setSelected(true);
		if (entry.getRtpRangeStart() != -1) view.rtpRangeCheck.setSelected(true);
		if (entry.getTunnelGroup() != null) view.tunnelGroupCheck.setSelected(true);
		if (entry.getPrecedences().size() > 0) view.ipPrecedenceCheck.setSelected(true);
		if (entry.getDscpValues().size() > 0) view.dscpCheck.setSelected(true);
		if (entry.isAnyTraffic()) view.anyTrafficCheck.setSelected(true);
		lastFlags = getFlags();
	}

	@Override
	public boolean validate() {
		// For the class-default entry the description and criteria are not checked at all.
		if (rule.getTrafficClass().getName().equals("class-default")) return true;

		if (!InputValidator.validateInputField(view, view.descriptionField, 200, 1)) return false;

		// With no criterion checked the tab is rejected.
		if (countSelectedCriteria() == 0) {
			MessageDialogs.showMessage(view, "Please select a traffic match criterion.", 2);
			return false;
		}
		return true;
	}

	public void setClassMap(FirewallInterface classMap) {
		this.classMap = classMap;
	}

	public FirewallInterface getClassMap() {
		return classMap;
	}

	@Override
	public void save() {
		final int flags = getFlags();
		// modified reflects only flag changes here; a changed description sets it further down.
		modified = (lastFlags != flags);
		final ClassDefaultEntry entry = rule.getTrafficClass();
		if (modified) {
			lastFlags = flags;
			// Bit 1 is source/destination. If it was cleared while an ACL exists, each ACE is
			// released before the ACL is removed; if it was set and no ACL exists, a new ACL is
			// created.
			if (entry.getAccessList() != null && (lastFlags & 1) == 0) {
				// the ACL is dropped; release each of its entries first
				ExtendedAce[] aces = entry.getAccessList().getAces();
				for (int i = 0; i < aces.length; i++)
					aces[i].release();
				entry.setAccessList(null);
			} else if (entry.getAccessList() == null && (lastFlags & 1) != 0) {
				entry.setAccessList(AsdmMainWindow.getFirePowerDevice().getCdRegistry().createAccessList(
					65536, classMap != null ? classMap.getNameIf() : "",
					false));
			}
			entry.setDefaultInspection((lastFlags & 2) != 0);
			// Any traffic is stored only when the bits are exactly 128, which getFlags produces
			// whenever that box is checked.
			entry.setAnyTraffic(lastFlags == 128);
			// Whenever the flags change, every criterion-specific value is reset, so nothing from
			// a deselected criterion is carried forward.
			entry.setPort(null);
			entry.setRtpRange(-1, -1);
			entry.setTunnelGroup(null);
			entry.getPrecedences().removeAllElements();
			entry.getDscpValues().removeAllElements();
		}
		String description = view.descriptionField.getInputText();
		// The description is compared and saved even when the flags are unchanged.
		if (!entry.getDescription().equals(description)) {
			entry.setDescription(description);
			modified = true;
		}
	}

	// one bit per selected criterion; "Any traffic" replaces all others
	@Override
	public int getFlags() {
		// For example, tunnel group plus port gives 0x10 | 4 = 20, and source/destination plus
		// default inspection gives 3.
		int flags = 0;
		if (view.sourceDestCheck.isSelected()) flags |= 1;
		if (view.defaultInspectionCheck.isSelected()) flags |= 2;
		if (view.portCheck.isSelected()) flags |= 4;
		if (view.rtpRangeCheck.isSelected()) flags |= 8;
		if (view.tunnelGroupCheck.isSelected()) flags |= 0x10;
		if (view.ipPrecedenceCheck.isSelected()) flags |= 0x20;
		if (view.dscpCheck.isSelected()) flags |= 0x40;
		if (view.anyTrafficCheck.isSelected()) flags = 128;

		return flags;
	}

	/**
	 * Counts every checked box in view.checkBoxes, including any that are hidden.
	 */
	protected int countSelectedCriteria() {
		int count = 0;
		for (int i = 0; i < view.checkBoxes.length; i++) {
			if (view.checkBoxes[i].isSelected()) count++;
		}
		return count;
	}

	private String buildSecondCriterionMessage(JCheckBox source) {
		String message = "You have selected "
			+ source.getText()
			+ " as second traffic match criterion.  A second traffic match criterion can only be specified in following situations:\n"
			+ " - " + view.defaultInspectionCheck.getText() + " and "
			+ view.sourceDestCheck.getText() + ".\n";
		// The tunnel-group pairing is listed only for devices outside the FWSM family.
		if (!AsdmMainWindow.getFirePowerDevice().isFwsmFamily()) {
			message += "- " + view.tunnelGroupCheck.getText() + " and one of "
				+ view.portCheck.getText() + ", " + view.rtpRangeCheck.getText() + ", "
				+ view.dscpCheck.getText() + ", " + view.ipPrecedenceCheck.getText() + ".";
		}
		return message;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JCheckBox source = (JCheckBox) e.getSource();

		// check for invalid combinations
		boolean enableDefaultInspect = view.defaultInspectionCheck.isSelected();
		boolean enableTunnelGroup = view.tunnelGroupCheck.isSelected();
		boolean enableSourceDest = view.sourceDestCheck.isSelected();
		boolean hasSub = view.dscpCheck.isSelected() || view.portCheck.isSelected()
			|| view.ipPrecedenceCheck.isSelected() || view.rtpRangeCheck.isSelected();
		int count = countSelectedCriteria();
		// A pair is allowed only as default inspection with source/destination, or tunnel group
		// with one of DSCP, port, precedence or RTP range. For example, port plus DSCP fails both
		// tests, so the click is undone.
		if (count == 2 && (!enableDefaultInspect || !enableSourceDest)
			&& (!enableTunnelGroup || !hasSub)) {
			MessageDialogs.showMessage(view, buildSecondCriterionMessage(source), 0);
			source.setSelected(false);
		} else if (count > 2) {
			MessageDialogs.showMessage(view,
				"You cannot select more than two traffic match criteria.", 0);
			source.setSelected(false);
		} else {
			// Same bit values as getFlags; Any traffic and any other source leave the flag at 0,
			// so no tab update is sent for them.
			int flag = 0;
			if (source == view.sourceDestCheck)
				flag = 1;
			else if (source == view.defaultInspectionCheck) {
				// The warning appears only when default inspection is being checked; any answer
				// other than 1 unchecks the box and returns before the tabs are updated.
				if (source.isSelected()) if (ruleEditor.actionsTab.hasNonInspectActions()) {
					// default inspection keeps only protocol inspect actions;
					// warn the user before the others are lost
					String message = "You have selected "
						+ source.getText()
						+ " as a matching criterion. "
						+ "Only protocol inspect rule actions can be specified for the default inspection traffic. "
						+ "All other rule actions will be lost.\n\nDo you want to continue ?";
					int rc = DialogHelper.showOptionDialog(view, "Warning", message, "Yes", "No",
						1);
					if (rc != 1) {
						source.setSelected(false);
						return;
					}
				}
				flag = 2;
			} else if (source == view.portCheck)
				flag = 4;
			else if (source == view.rtpRangeCheck)
				flag = 8;
			else if (source == view.tunnelGroupCheck)
				flag = 16;
			else if (source == view.ipPrecedenceCheck)
				flag = 32;
			else if (source == view.dscpCheck) flag = 64;

			// The rule editor gets the criterion's bit and its new checked state so it can adjust
			// the other tabs; nothing is sent when no editor is set.
			if (flag != 0 && ruleEditor != null) ruleEditor.updateTabs(flag, source.isSelected());
		}
	}
}
