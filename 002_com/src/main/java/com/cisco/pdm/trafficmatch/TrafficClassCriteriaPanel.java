/*
 * Wizard tab that picks the traffic class a service-policy rule matches on. There are four modes:
 * a new class with a name, description and up to two criteria; adding a rule to an access-list
 * class already in this policy; an existing class map not yet in the policy; or class-default.
 * load resets the view, presets criteria and hides checkboxes by device state. refresh rebuilds
 * the class lists only when the policy name changes. applyChanges puts the class map, rule and
 * criteria flags into the policy context, and discardChanges clears the same three. Checkbox
 * clicks enforce the allowed criteria pairs and pass each criterion's bit to ruleHandler.
 */
package com.cisco.pdm.trafficmatch;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.nat.AclRuleOptionsPanel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.policy.ClassDefaultEntry;
import com.cisco.pdm.pdmdata.policy.InterfaceExtension;
import com.cisco.pdm.pdmdata.policy.PolicyMapList;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

public class TrafficClassCriteriaPanel extends PolicyTabBase implements
		ItemListener, ActionListener {
	/**
	 * Read once at construction and handed to the view's constructor; later load calls do not
	 * check it again.
	 */
	private boolean criteriaFeatureEnabled = AsdmMainWindow
			.getFirePowerDevice().isFeatureEnabled(381);

	protected TrafficMatchPanel view = new TrafficMatchPanel(criteriaFeatureEnabled);
	/**
	 * Policy name the class lists were last built for; null forces the next refresh to rebuild
	 * them.
	 */
	private String lastPolicyName = null;

	// constructor

	public TrafficClassCriteriaPanel(ManagerApplet context) {
		super(context);
		title = "Traffic Classification Criteria";
		helpKey = "traffic_class_criteria";
		// Radio changes only re-run updateEnabledState, while checkbox clicks go through
		// actionPerformed, which can undo them.
		view.newClassRadio.addItemListener(this);
		view.addRuleRadio.addItemListener(this);
		view.useExistingRadio.addItemListener(this);
		view.classDefaultRadio.addItemListener(this);

		view.srcDstCheck.addActionListener(this);
		view.defaultInspectCheck.addActionListener(this);
		view.dscpCheck.addActionListener(this);
		view.portCheck.addActionListener(this);
		view.precedenceCheck.addActionListener(this);
		view.rtpRangeCheck.addActionListener(this);
		view.tunnelGroupCheck.addActionListener(this);
		view.anyTrafficCheck.addActionListener(this);
	}

	// component access

	@Override
	public JComponent getComponent() {
		return view;
	}

	@Override
	public void load() {
		super.load();
		// Clearing lastPolicyName makes the next refresh rebuild even when the policy name has not
		// changed.
		lastPolicyName = null;
		view.reset();
		// When a source entry is being edited, its class map's criteria are ticked; otherwise the
		// view stays as reset left it.
		if (policyContext != null && policyContext.getSourceEntry() != null) {
			selectMatchCriteria(policyContext.getSourceEntry().getRule()
					.getClassMap());
		}

		Firewall device = AsdmMainWindow.getFirePowerDevice();
		// Tunnel group is shown only on a device outside the Fwsm family that is in primary mode
		// and normal state; the other three boxes follow device feature checks.
		boolean showTunnel = !device.isFwsmFamily()
				&& device.isModePrimary() && device.isNormalState();
		FormBuilder.setShown(view.tunnelGroupCheck, showTunnel);
		FormBuilder.setShown(view.rtpRangeCheck,
				device.isFeatureEnabled(64));
		FormBuilder.setShown(view.dscpCheck,
				device.isFeatureEnabled(65));
		FormBuilder.setShown(view.precedenceCheck,
				device.isFeatureEnabled(66));
	}

	@Override
	public void refresh() {
		// Same policy as last time means nothing is rebuilt, so the user's selections survive
		// repeated visits to this tab.
		if (policyContext.getPolicyName().equals(lastPolicyName)) {
			return;
		}
		lastPolicyName = policyContext.getPolicyName();

		AclRuleOptionsPanel.savedTimeRange = lastPolicyName;

		// The default name is the policy name, or global for an empty one, plus -class, made
		// unique on the device; for example an empty policy name gives a base of global-class.
		view.nameField.setText(getClassDisplayName());

		refreshClassLists(policyContext.getPolicyName());
		PolicyMapList classMap = getClassMap(policyContext.getPolicyName());
		// Add-rule mode is preselected only when the policy is an interface policy (non-empty
		// name) and currentRule has an access list. The rule stored under its class name in that
		// policy map must also be currentRule itself; the comparison is by identity.
		if (policyContext.getPolicyName().length() > 0
				&& currentRule != null
				&& currentRule.getClassMap().getAccessList() != null
				&& classMap != null
				&& classMap.get(currentRule.getClassMap().getName()) == currentRule) {
			view.addRuleRadio.setSelected(true);
			view.existingClassCombo.setSelectedItem(currentRule.getClassMap().getName());
		} else {
			view.newClassRadio.setSelected(true);
		}
		updateEnabledState();
	}

	/**
	 * The parameter is the policy name, used as the key for getClassMap.
	 */
	private void refreshClassLists(String currentClassName) {

		// Both combos are emptied first so that repeated refreshes do not duplicate items.
		view.existingClassCombo.removeAllItems();
		view.useExistingCombo.removeAllItems();

		int classCount = 0;

		// existingClassCombo lists only this policy's classes that have an access list; classCount
		// counts them.
		PolicyMapList classMap = getClassMap(currentClassName);
		if (classMap != null) {
			Enumeration enumeration = classMap.valueEnumeration();
			while (enumeration.hasMoreElements()) {
				ServicePolicyRule rule = (ServicePolicyRule) enumeration
						.nextElement();
				ClassDefaultEntry entry = rule.getDefinition();
				if (entry.getAccessList() != null) {
					view.existingClassCombo.addItem(entry.getName());
					classCount++;
				}
			}
		}

		// useExistingCombo lists every device class map except class-default and those already in
		// this policy.
		Firewall device = AsdmMainWindow.getFirePowerDevice();
		Enumeration enumeration = device.getClassMapTable().valueEnumeration();
		while (enumeration.hasMoreElements()) {
			ClassDefaultEntry entry = (ClassDefaultEntry) enumeration
					.nextElement();
			if (entry.getName().equals("class-default")) {
				continue;
			}
			if (classMap != null && classMap.get(entry.getName()) != null) {
				continue;
			}

			view.useExistingCombo.addItem(entry.getName());
		}

		// The use-existing option is hidden when there is nothing left to offer.
		FormBuilder.setShown(view.existingClassPanel, view.useExistingCombo
				.getItemCount() > 0);
		// Add-rule needs a visible new-class radio and at least one access-list class in the
		// policy; when it is shown, the first class is selected so the combo starts with a choice.
		boolean addEnabled = view.newClassRadio.isVisible() && classCount > 0;
		FormBuilder.setShown(view.addRuleNote, addEnabled);
		FormBuilder.setShown(view.addRulePanel, addEnabled);
		if (addEnabled) {
			view.existingClassCombo.setSelectedIndex(0);
		}

		// class-default can be offered only when there is no policy map or the map has no
		// class-default yet.
		boolean classDefaultEnabled = classMap == null
				|| classMap.get("class-default") == null;
		FormBuilder.setShown(view.classDefaultPanel, classDefaultEnabled);

		// If the selected radio's option was just hidden or emptied, selection falls back to new
		// class; for example, add-rule was selected but the new policy has no access-list classes.
		if ((!addEnabled && view.addRuleRadio.isSelected())
				|| (view.useExistingCombo.getItemCount() == 0 && view.useExistingRadio
						.isSelected())
				|| (!classDefaultEnabled && view.classDefaultRadio.isSelected())) {
			view.newClassRadio.setSelected(true);
		}
	}

	@Override
	public boolean isInputValid() {
		// Only the new-class and add-rule modes are checked here; use-existing and class-default
		// always pass.
		if (view.newClassRadio.isSelected()) {
			if (!InputValidator.validateInputFieldDefault(view,
					view.nameField, 40))
				return false;

			// The trimmed name must not match any class map already on the device, even one
			// outside this policy.
			String name = view.nameField.getText().trim();
			Firewall device = AsdmMainWindow.getFirePowerDevice();
			if (device.getClassMapTable().get(name) != null) {
				MessageDialogs
						.showMessage(view, "Traffic class "
								+ name
								+ " already exists.  Please enter a different name for new traffic class.",
								2);
				return false;
			}
			if (!InputValidator.validateInputField(view,
					view.descriptionField, 200, 1))
				return false;

			// A new class needs at least one ticked criterion.
			if (!view.hasSelectedCriterion()) {
				MessageDialogs.showMessage(view,
						"Please select a traffic match criterion.",
						2);
				return false;
			}
		} else if (view.addRuleRadio.isSelected()
				&& view.existingClassCombo.getSelectedIndex() == -1) {
			MessageDialogs
					.showMessage(view,
							"Please select an existing traffic class from the drop-down list.",
							2);
			return false;
		}

		return true;
	}

	private void selectMatchCriteria(ClassDefaultEntry mapEntry) {
		// Each property of the class map ticks its box: an rtp range of -1 counts as none, and
		// empty precedence and DSCP lists leave those boxes clear. Boxes are only set here, never
		// cleared, so this depends on view.reset running first in load.
		if (mapEntry.getAccessList() != null) {
			view.srcDstCheck.setSelected(true);
		}
		if (mapEntry.isDefaultInspection()) {
			view.defaultInspectCheck.setSelected(true);
		}
		if (mapEntry.getPort() != null) {
			view.portCheck.setSelected(true);
		}
		if (mapEntry.getRtpRange() != -1) {
			view.rtpRangeCheck.setSelected(true);
		}
		if (mapEntry.getTunnelGroup() != null) {
			view.tunnelGroupCheck.setSelected(true);
		}
		if (mapEntry.getPrecedences().size() > 0) {
			view.precedenceCheck.setSelected(true);
		}
		if (mapEntry.getDscpValues().size() > 0) {
			view.dscpCheck.setSelected(true);
		}
		if (mapEntry.isMatchAny()) {
			view.anyTrafficCheck.setSelected(true);
		}
	}

	@Override
	public void applyChanges() {
		ClassDefaultEntry classMapEntry;
		ServicePolicyRule serviceList;
		int criteriaFlags = 0;
		if (view.newClassRadio.isSelected()) {
			String name = view.nameField.getText().trim();
			classMapEntry = new ClassDefaultEntry(name);
			classMapEntry.setDescription(view.descriptionField.getText()
					.trim());
			serviceList = new ServicePolicyRule(classMapEntry);
			// One bit per criterion: 1 source/destination, 2 default inspection, 4 port, 8 RTP
			// range, 0x10 tunnel group, 0x20 precedence, 0x40 DSCP, 0x80 any traffic. For example,
			// default inspection plus source/destination gives 3.
			if (view.srcDstCheck.isSelected())
				criteriaFlags |= 1;
			if (view.defaultInspectCheck.isSelected())
				criteriaFlags |= 2;
			if (view.portCheck.isSelected())
				criteriaFlags |= 4;
			if (view.rtpRangeCheck.isSelected())
				criteriaFlags |= 8;
			if (view.tunnelGroupCheck.isSelected())
				criteriaFlags |= 0x10;
			if (view.precedenceCheck.isSelected())
				criteriaFlags |= 0x20;
			if (view.dscpCheck.isSelected())
				criteriaFlags |= 0x40;
			if (view.anyTrafficCheck.isSelected())
				criteriaFlags |= 0x80;
		} else if (view.addRuleRadio.isSelected()) {
			String name = (String) view.existingClassCombo
					.getSelectedItem();
			Firewall device = AsdmMainWindow.getFirePowerDevice();
			classMapEntry = device.getClassMapTable()
					.get(name);
			serviceList = getClassMap(
					policyContext.getPolicyName()).get(name);
			// Adding to an existing access-list class reuses the rule already in the policy map.
			// Its flags are 1 for the access list, plus 2 when default inspection is set, so the
			// result is 1 or 3.
			criteriaFlags = 1;
			if (classMapEntry.isDefaultInspection()) {
				criteriaFlags |= 2;
			}
		} else if (view.useExistingRadio.isSelected()) {
			String name = (String) view.useExistingCombo
					.getSelectedItem();
			Firewall device = AsdmMainWindow.getFirePowerDevice();
			classMapEntry = device.getClassMapTable()
					.get(name);
			// A class map taken from the device gets a fresh rule and no criteria flags.
			serviceList = new ServicePolicyRule(classMapEntry);
			criteriaFlags = 0;
		} else {
			// class-default is taken from the device table, or created when it is absent, and
			// flagged with 512.
			Firewall device = AsdmMainWindow.getFirePowerDevice();
			classMapEntry = device.getClassMapTable()
					.get("class-default");
			if (classMapEntry == null) {
				classMapEntry = new ClassDefaultEntry(
						"class-default");
			}
			serviceList = new ServicePolicyRule(classMapEntry);
			criteriaFlags = 512;
		}

		// The three values are written together, and discardChanges resets exactly these three.
		policyContext.setClassMap(classMapEntry);
		policyContext.setRule(serviceList);
		policyContext.setMatchFlags(criteriaFlags);
	}

	@Override
	public void discardChanges() {
		policyContext.setClassMap(null);
		policyContext.setRule(null);
		policyContext.setMatchFlags(0);
	}

	/**
	 * Builds the refusal text, naming the clicked box and the allowed pairs; the tunnel-group pair
	 * is listed only for devices outside the Fwsm family.
	 */
	private String secondCriteriaMessage(JToggleButton button) {
		String message = "You have selected "
				+ button.getText()
				+ " as second traffic match criterion.  A second traffic match criterion can only be specified in following situations:\n - "
				+ view.defaultInspectCheck.getText()
				+ " and "
				+ view.srcDstCheck.getText()
				+ ".\n";
		if (!AsdmMainWindow.getFirePowerDevice().isFwsmFamily()) {
			message += "- " + view.tunnelGroupCheck.getText()
					+ " and one of " + view.portCheck.getText()
					+ ", " + view.rtpRangeCheck.getText()
					+ ", " + view.dscpCheck.getText()
					+ ", " + view.precedenceCheck.getText() + ".";
		}

		return message;
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		updateEnabledState();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only criteria checkboxes are registered as action listeners, so the cast holds.
		JCheckBox button = (JCheckBox) e.getSource();

		boolean defaultInspection = view.defaultInspectCheck
				.isSelected();
		boolean tunnelGroup = view.tunnelGroupCheck.isSelected();
		boolean acl = view.srcDstCheck.isSelected();
		boolean flowOption = view.dscpCheck.isSelected()
				|| view.portCheck.isSelected()
				|| view.precedenceCheck.isSelected()
				|| view.rtpRangeCheck.isSelected();

		// The click has already toggled the box, so the count includes it. Two criteria are
		// allowed only as default inspection with source/destination, or tunnel group with a flow
		// option. For example, port plus DSCP counts 2, matches neither pair, and the newly ticked
		// box is cleared.
		int matchCount = countSelectedCriteria();
		if (matchCount == 2 && !(defaultInspection && acl)
				&& !(tunnelGroup && flowOption)) {
			MessageDialogs.showMessage(view, secondCriteriaMessage(button),
					0);
			button.setSelected(false);
		} else if (matchCount > 2) {
			MessageDialogs
					.showMessage(view,
							"You cannot select more than two traffic match criteria.",
							0);
			button.setSelected(false);
		} else {
			// For an accepted change, the box's bit (the same values applyChanges uses) tells
			// ruleHandler which row to enable or disable. Any traffic has no bit here, so mask
			// stays 0 and nothing is sent.
			int mask = 0;
			if (button == view.srcDstCheck) {
				mask = 1;
			} else if (button == view.defaultInspectCheck) {
				mask = 2;
			} else if (button == view.portCheck) {
				mask = 4;
			} else if (button == view.rtpRangeCheck) {
				mask = 8;
			} else if (button == view.tunnelGroupCheck) {
				mask = 16;
			} else if (button == view.precedenceCheck) {
				mask = 32;
			} else if (button == view.dscpCheck) {
				mask = 64;
			}
			if (mask != 0 && ruleHandler != null) {
				ruleHandler.setRowEnabled(mask, button.isSelected());
			}
		}
	}

	protected int countSelectedCriteria() {
		int count = 0;
		for (int i = 0; i < view.criteriaChecks.length; ++i) {
			if (view.criteriaChecks[i].isSelected()) {
				count++;
			}
		}
		return count;
	}

	private void updateEnabledState() {
		// Name, description and criteria are editable in new-class mode, and always when the
		// new-class radio is hidden.
		boolean newEnabled = !view.newClassRadio.isVisible()
				|| view.newClassRadio.isSelected();
		view.nameField.setEnabled(newEnabled);
		view.nameField.setEditable(newEnabled);
		view.descriptionLabel.setEnabled(newEnabled);
		view.descriptionField.setEnabled(newEnabled);
		view.descriptionField.setEditable(newEnabled);
		InputValidator.setContainerEnabled(view.matchCriteriaPanel,
				newEnabled);

		boolean selected = view.addRuleRadio.isSelected();
		view.existingClassCombo.setEnabled(selected);
		view.useExistingCombo
				.setEnabled(view.useExistingRadio.isSelected());

	}

	/**
	 * An empty key means the global policy, read from getVfsConfig; any other key names an
	 * interface whose extension holds its policy map. The result is null when there is no
	 * extension.
	 */
	private PolicyMapList getClassMap(String key) {
		InterfaceExtension entry;
		if (key.length() == 0) {
			entry = AsdmMainWindow.getFirePowerDevice().getVfsConfig();
		} else {
			entry = AsdmMainWindow.getFirePowerDevice().getInterfaceByKey(key)
					.getExtension();
		}
		return entry != null ? entry.getPolicyMapList() : null;
	}

	private String getClassDisplayName() {
		Firewall device = AsdmMainWindow.getFirePowerDevice();
		return AsdmDeviceUtils.makeUniqueName((policyContext.getPolicyName().length() > 0 ? policyContext
				.getPolicyName() : "global")
				+ "-class", device);
	}
}
