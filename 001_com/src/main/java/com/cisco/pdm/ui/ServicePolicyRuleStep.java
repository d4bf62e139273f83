/*
 * Drives one wizard step that edits a service policy rule sending matched traffic to the module
 * named by AsdmDeviceUtils. initialize fills a FirewallModulePanel from an existing PolicyTableRow
 * (mode 2) or with defaults, and isActive validates the choice before the step is left. reset then
 * writes the panel back into the device model: it finds or creates the ServicePolicy for the
 * chosen interface or the global policy, creates the class map, rule and IpsSettings when adding,
 * and builds or updates the match ACL entry through buildRule. The model fields carry state from
 * initialize to reset, and the resulting row is returned by getEditedValue.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpPoolConfig;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicy;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.pdmdata.policy.IpsSettings;
import com.cisco.pdm.address.editor.ServiceComboBox;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JOptionPane;

public final class ServicePolicyRuleStep implements EditableItem {

	/**
	 * getCaption returns this identifier unchanged.
	 */
	private static final String TAB_ID = "spr_wiz_rule_actions_ids_tab";

	private FirewallModulePanel panel;

	private ServicePolicyRule rule;

	/**
	 * Null marks add mode for reset, which creates a class map, rule and IpsSettings only in that
	 * case; initialize sets it in mode 2.
	 */
	private ClassMap classMap;

	private ServicePolicy policyMap;

	private PolicyMap policies;

	private PolicyTableRow result;

	/**
	 * Set only in mode 2 to the first entry of the class map's match ACL; reset copies changes
	 * into this object instead of adding a new entry.
	 */
	private ExtendedAccessRule savedRule;

	/**
	 * IPS action of the edited rule; reset rewrites its fail action, mode and sensor from the
	 * radios and the sensor combo.
	 */
	private IpsSettings ruleEntry;

	ServicePolicyRuleStep(ManagerApplet context) {
		this.panel = new FirewallModulePanel(context);
		// Index 0 is the global entry, which add-mode initialize selects; the other entries are
		// interfaces of the current device.
		panel.interfaceSelector.loadInterfaces(MainFrameController.currentDevice());
		panel.interfaceSelector.insertItemAt("Global (All Interfaces)", 0);
	}

	/**
	 * Builds the ACL entry the panel describes; on IllegalArgumentException from any field it
	 * shows the message and returns null. The source parses as part 1. If it is a security name,
	 * the destination starts after the source editor's next group id (next id 3 gives part 4);
	 * otherwise the destination is also part 1.
	 */
	public ExtendedAccessRule buildRule() {
		try {
			int partID = 1;
			AbstractNetworkObject netSrcObject = panel.sourceField.parseAddress(partID);
			if (netSrcObject.isSecurityName()) {
				partID = panel.sourceField.getTextEditor().getNextGroupId() + 1;
			}
			AbstractNetworkObject netDestObject = panel.destinationField.parseAddress(partID);
			ServiceComboBox serviceBox = new ServiceComboBox(panel.getContext());
			serviceBox.setEditorColumns(114);
			// Service numbering restarts at 1, and an inverted first service moves the
			// replacement's part past the selected count (2 selected gives 3).
			partID = 1;
			NetworkService slb = panel.serviceField.getServiceAt(partID);
			if (slb.isInverted())
				partID = panel.serviceField.getSelectedCount() + 1;
			NetworkService replacement = serviceBox.replaceService(slb, partID);
			ExtendedAccessRule newRule = new ExtendedAccessRule(true, netSrcObject, netDestObject, replacement, slb);
			newRule.setRemarks(panel.descriptionField.getLines());
			return newRule;
		} catch (IllegalArgumentException ex) {
			if (ex.getMessage() != null)
				JOptionPane.showMessageDialog(panel, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}

	/**
	 * Returns the device's global policy for the global entry, otherwise the selected interface's
	 * getIkeOwner value; either may be null, which isActive checks and reset fills in.
	 */
	public ServicePolicy currentPolicyMap() {
		if (panel.interfaceSelector.getSelectedName().equals("Global (All Interfaces)")) {
			return MainFrameController.currentDevice().getGlobalPolicy();
		} else {
			return panel.interfaceSelector.getSelectedInterface().getIkeOwner();
		}
	}

	@Override
	public boolean isActive() {
		// Only interfaces are looked up by name, and a management-only one is rejected with focus
		// moved back to the selector.
		if (!panel.interfaceSelector.getSelectedName().equals("Global (All Interfaces)")) {
			FirewallInterface theInterface = MainFrameController.currentDevice()
					.getInterface(panel.interfaceSelector.getSelectedName().trim());
			if (theInterface.isManagementOnly()) {
				FormValidator
						.showErrorAndFocus(this, panel.interfaceSelector, "The interface " + theInterface.getInterfaceName()
								+ " is a management only interface.  " + "It cannot be used for "
								+ AsdmDeviceUtils.getModuleName() + " scanning");
				return false;
			}
		}

		ServicePolicy policyMap = this.currentPolicyMap();
		if (policyMap != null) {
			PolicyMap policies = policyMap.getPolicyMap();
			if (policies != null) {
				Iterator iter = policies.iterator();
				while (iter.hasNext()) {
					ServicePolicyRule rule = (ServicePolicyRule) iter.next();
					// Rules without an IPS action are ignored, and so is the rule being edited, so
					// editing it is not counted as a duplicate.
					if (rule.getIpsAction() == null || rule.equals(this.rule))
						continue;
					// buildRule runs once per candidate rule; if it fails, its dialog has already
					// appeared and the step does not advance.
					ExtendedAccessRule newRule = buildRule();
					if (newRule == null)
						return false;
					ExtendedAccessList targetACL = rule.getDefinition().getMatchAcl();
					if (targetACL != null) {
						ExtendedAccessRule matching = targetACL.findEntry(newRule);
						// A hit counts only when the ACL holds an entry matching the panel's rule
						// that is not that same object.
						if (matching == null || matching == newRule)
							continue;
						// By Java precedence this reads (same fail mode and both inline) or both
						// promiscuous. An existing promiscuous fail-open rule therefore blocks a
						// new promiscuous rule even with Deny selected, while inline rules must
						// also agree on fail mode.
						if ((rule.getIpsAction().getFailAction() == IpsSettings.FAIL_OPEN && panel.permitRadio.isSelected()
								|| rule.getIpsAction().getFailAction() == IpsSettings.FAIL_CLOSE && panel.denyRadio.isSelected())
								&& rule.getIpsAction().getAction() == IpsSettings.INLINE && panel.inlineRadio.isSelected()
										|| rule
												.getIpsAction().getAction() == IpsSettings.PROMISCUOUS
												&& panel.promiscuousRadio.isSelected()) {
							StandardDialog2.showMessage(panel, "The Service Policy Rule you are trying to create already exists.", 2);
							return false;
						}
					}
				}
			}
		}

		return true;
	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	@Override
	public String getCaption() {
		return TAB_ID;
	}

	@Override
	public String getTitle() {
		return "Specify traffic for " + AsdmDeviceUtils.getModuleName() + " Scan";
	}

	@Override
	public Component getComponent2() {
		return panel;
	}

	@Override
	public void initialize(int mode, Object ctx, Object ctxParam2) {
		// ctx must be a PolicyTableRow; in add mode reset later replaces it with a new row.
		this.result = (PolicyTableRow) ctx;
		panel.virtualSensorField.removeAllItems();
		IpPoolConfig ipPoolConfig = MainFrameController.currentDevice().getIpsSensors();
		// The default sensor is always entry 0, followed by the device's pool names, so
		// setSelectedIndex(0) in add mode picks the default sensor.
		panel.virtualSensorField.addEntry(IpsSettings.DEFAULT_SENSOR_NAME);
		Enumeration poolnames = ipPoolConfig.getPoolNames();
		while (poolnames.hasMoreElements()) {
			String poolname = poolnames.nextElement().toString();
			panel.virtualSensorField.addEntry(poolname);
		}

		if (mode == 2) {
			this.rule = result.getQueryResult();
			this.policies = rule.getPolicyOwner();
			this.policyMap = result.getParentObject();
			this.classMap = rule.getDefinition();
			this.ruleEntry = rule.getIpsAction();

			String serviceLocation;
			// Any display name containing "global" maps to the global entry; the selector is then
			// locked so the edited rule cannot move to another policy.
			if (result.getDisplayName().indexOf("global") != -1) {
				serviceLocation = "Global (All Interfaces)";
			} else {
				serviceLocation = result.getDisplayName();
			}

			panel.interfaceSelector.selectByName(serviceLocation);
			panel.interfaceSelector.setEnabled(false);

			panel.sourceField.setAddress((AbstractNetworkObject) result.getSourceAddress());
			panel.destinationField.setAddress((AbstractNetworkObject) result.getActionName());
			panel.serviceField.addService((NetworkService) result.getServiceName());
			panel.descriptionField.setLinesList(result.getAddressList());

			this.savedRule = classMap.getMatchAcl().get(0);
			// Fail-open maps to the Permit radio and fail-close to Deny; reset applies the same
			// mapping in reverse.
			boolean ruleFailsOpen = ruleEntry.getFailAction() == IpsSettings.FAIL_OPEN;
			panel.permitRadio.setSelected(ruleFailsOpen);
			panel.denyRadio.setSelected(!ruleFailsOpen);
			boolean inline = ruleEntry.getAction() == IpsSettings.INLINE;
			panel.inlineRadio.setSelected(inline);
			panel.promiscuousRadio.setSelected(!inline);
			String sensorName = ruleEntry.getSensorName();
			panel.virtualSensorField.setSelectedItem(sensorName);
		} else {
			// Add-mode defaults: global policy, any IPv4 to any IPv4, service text ip, fail-close
			// through Deny, and the default sensor.
			panel.interfaceSelector.setSelectedIndex(0);
			panel.sourceField.setAddress(NetworkObject.ANY_IPV4);
			panel.destinationField.setAddress(NetworkObject.ANY_IPV4);
			panel.serviceField.getEditorField().setText("ip");
			panel.denyRadio.setSelected(true);
			panel.virtualSensorField.setSelectedIndex(0);
		}
	}

	@Override
	public void reset() {
		String policyName;

		if (panel.interfaceSelector.getSelectedName().equalsIgnoreCase("Global (All Interfaces)")) {
			policyName = "global";
		} else {
			policyName = panel.interfaceSelector.getSelectedName();
		}

		// A missing global policy is created around the found-or-created policy map and registered
		// on the device.
		if (panel.interfaceSelector.getSelectedName().equalsIgnoreCase("Global (All Interfaces)")) {
			policyMap = MainFrameController.currentDevice().getGlobalPolicy();
			if (policyMap == null) {
				policies = findPolicy(policyName);
				policyMap = new ServicePolicy(findPolicy(policyName));
				MainFrameController.currentDevice().setGlobalExtension(policyMap);
			}
			policies = policyMap.getPolicyMap();
		} else {
			policyMap = panel.interfaceSelector.getSelectedInterface().getIkeOwner();
			if (policyMap == null) {
				policyMap = new ServicePolicy(findPolicy(policyName));
			}
			policies = policyMap.getPolicyMap();
			// The interface's policy is stored back every time, including one just created here.
			panel.interfaceSelector.getSelectedInterface().setIkeOwner(policyMap);
		}

		if (classMap == null) { //Add mode.
			// A new class map gets a device-unique name built from policyName plus "-class".
			classMap = new ClassMap(AsdmDeviceUtils.uniqueName(policyName + "-class", MainFrameController.currentDevice()));
			rule = new ServicePolicyRule(classMap);
			policies.addClass(rule);
			// The sensor starts as vs0, but the action, fail action and sensor are all overwritten
			// below from the panel.
			ruleEntry = new IpsSettings(panel.inlineRadio.isSelected() ? IpsSettings.INLINE : IpsSettings.PROMISCUOUS,
					panel.permitRadio.isSelected() ? IpsSettings.FAIL_OPEN : IpsSettings.FAIL_CLOSE, "vs0");
			rule.addAction(ruleEntry);
			MainFrameController.currentDevice().getClassMapTable().add2(classMap);
		}
		classMap.setMatchAny(false);
		ExtendedAccessRule newRule = this.buildRule();
		// The first save creates the match ACL under a rule key from the failover config. Later
		// saves change the saved entry in place, and only when the rebuilt rule differs.
		if (classMap.getMatchAcl() == null) {
			ExtendedAccessList acl = MainFrameController.currentDevice().getExtendedAccessLists().addEntryResolved(MainFrameController.currentDevice().getFailover().getRuleKey(65536, policyName, false));
			classMap.setMatchAcl(acl);
			acl.addOrMergeEntry(newRule);
		} else if (!savedRule.equals(newRule)) {
			savedRule.copyFrom(newRule);
			savedRule.setModified();
		}

		if (panel.denyRadio.isSelected()) {
			ruleEntry.setFailAction(IpsSettings.FAIL_CLOSE);
		} else {
			ruleEntry.setFailAction(IpsSettings.FAIL_OPEN);
		}
		if (panel.inlineRadio.isSelected()) {
			ruleEntry.setAction(IpsSettings.INLINE);
		} else {
			ruleEntry.setAction(IpsSettings.PROMISCUOUS);
		}
		String sensorName = (String) panel.virtualSensorField.getSelectedItem();
		ruleEntry.setSensorName(sensorName);
		// This new row is what getEditedValue returns.
		result = new PolicyTableRow(policyMap, rule, policies, policyName);
	}

	@Override
	public Object getEditedValue() {
		return result;
	}

	@Override
	public boolean isModified3() {
		return true;
	}

	/**
	 * Finds the parent policy map by name and creates it if missing: global becomes global_policy,
	 * while an interface name such as dmz becomes dmz-policy.
	 */
	private PolicyMap findPolicy(String policyName) {
		String classMapName = "";
		if (policyName.equalsIgnoreCase("global")) {
			classMapName = "_policy";
		} else {
			classMapName = "-policy";
		}
		PolicyMap parentPolicy = MainFrameController.currentDevice().findNatRule(policyName + classMapName);
		if (parentPolicy == null)
			parentPolicy = MainFrameController.currentDevice().createPolicyMap(policyName + classMapName);
		return parentPolicy;
	}
}
