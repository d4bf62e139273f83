/*
 * Drives the first step of the service policy rule wizard: choosing whether the rule creates a new
 * traffic class, joins an existing ACL-based class, or uses class-default, and which match
 * criteria a new class uses. The navigator's name picks the target: empty means the global policy,
 * found through the VPN config, and otherwise it names an interface whose traffic shaper holds the
 * policy map. onShow rebuilds the choices when that target changes. itemStateChanged enforces the
 * two-criteria rules, commit publishes the class map, policy class map and criteria bit flags to
 * the navigator, and onHide clears them again.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.PolicyClassMap;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicyEntry;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

public class TrafficClassPanel2 extends WizardPage implements ItemListener {
	private TrafficClassPanel criteriaPanel = new TrafficClassPanel();
	/**
	 * Caches the navigator name last shown, so onShow rebuilds only for a new target; load resets
	 * it to null to force a rebuild.
	 */
	private String lastClassName=null;
	/**
	 * Counts checked match criteria. It is kept by hand because programmatic setState fires no
	 * item event, so every forced uncheck must decrement it too.
	 */
	private int matchCount=0;

	public TrafficClassPanel2() {
		title="Traffic Classification Criteria";
		helpKey="traffic_class_criteria";
		criteriaPanel.newClassCheckbox.addItemListener(this);
		criteriaPanel.addToExistingCheckbox.addItemListener(this);
		criteriaPanel.useDefaultCheckbox.addItemListener(this);
		criteriaPanel.aclMatchCheckbox.addItemListener(this);
		criteriaPanel.inspectionCheckbox.addItemListener(this);
		criteriaPanel.dscpCheckbox.addItemListener(this);
		criteriaPanel.portCheckbox.addItemListener(this);
		criteriaPanel.precedenceCheckbox.addItemListener(this);
		criteriaPanel.rtpCheckbox.addItemListener(this);
		criteriaPanel.tunnelGroupCheckbox.addItemListener(this);
		criteriaPanel.anyTrafficCheckbox.addItemListener(this);
	}
	
	public Panel getPanel() {
		return criteriaPanel;
	}
	
	public void load() {
		super.load();
		lastClassName=null;
		criteriaPanel.clearFields();
		matchCount=0;
		
		FirewallConfig config=AppContext.getDevice();
		// The tunnel-group criterion is offered only on a non-FWSM device in run mode one and
		// routed mode.
		boolean visible= !config.isFwsmPlatform() && config.isRunModeOne() && config.isRoutedMode();
		criteriaPanel.tunnelGroupCheckbox.setVisible(visible);
	}
	
	public void onShow() {
		if (navigator.getName().equals(lastClassName))
			return;
		lastClassName=navigator.getName();
		
		criteriaPanel.classNameField.setText(generateClassName());
		
		populateMatchList(navigator.getName());
		
		PolicyMap pmap=findClassMap(navigator.getName());
		// Add-to-existing is preselected only for an interface target when the current policy has
		// an ACL and is the very object (identity, not equals) that the interface policy map holds
		// under its class name.
		if (navigator.getName().length()>0 &&
		    policy != null &&
		    policy.getClassMap().getAccessControlList() != null &&
		    pmap != null &&
		    pmap.getPolicyClasses().get(policy.getClassMap().getName()) == policy) {
			criteriaPanel.group.setSelectedCheckbox(criteriaPanel.addToExistingCheckbox);
			criteriaPanel.existingClassChoice.select(policy.getClassMap().getName());
		} else {
			criteriaPanel.group.setSelectedCheckbox(criteriaPanel.newClassCheckbox);
		}
		updateEnabledState();
	}
	
	private void populateMatchList(String name) {
		criteriaPanel.existingClassChoice.removeAll();
		boolean aclEnabled=navigator.getName().length()>0;
		criteriaPanel.aclMatchCheckbox.setVisible(aclEnabled);
		// Hiding the ACL checkbox for the global target also unchecks it and decrements
		// matchCount, since setState raises no event.
		if (!aclEnabled && criteriaPanel.aclMatchCheckbox.getState()) {
			criteriaPanel.aclMatchCheckbox.setState(false);
			matchCount--;
		}
		int matches=0;
		PolicyMap pmap=findClassMap(name);
		
		// Only interface policy maps are scanned, and only classes with an access list are offered
		// as existing classes to join.
		if (pmap != null && name.length()>0) {
			for (Enumeration en=pmap.getPolicyClasses().valueEnumerator();en.hasMoreElements();) {
				ClassMap cmap=((PolicyClassMap)en.nextElement()).getClassMap();
				if (cmap.getAccessControlList() != null) {
					criteriaPanel.existingClassChoice.add(cmap.getName());
					matches++;
				}
			}
		}
		
		boolean visible=matches>0;
		criteriaPanel.aclPanel.setVisible(visible);
		if (visible)
			criteriaPanel.existingClassChoice.select(0);

		// The class-default option is hidden once the policy map already holds a class-default
		// entry.
		visible=pmap==null || pmap.getPolicyClasses().get("class-default") == null;

		criteriaPanel.defaultPanel.setVisible(visible);
		
		// && binds tighter than ||, so this falls back to a new class either when class-default
		// was chosen but is now hidden, or when add-to-existing was chosen but no ACL classes were
		// found.
		if (!visible && criteriaPanel.useDefaultCheckbox.getState() ||
			  matches == 0 && criteriaPanel.addToExistingCheckbox.getState())
			criteriaPanel.group.setSelectedCheckbox(criteriaPanel.newClassCheckbox);
	}
	
	public boolean canAdvance() {
		Checkbox current=criteriaPanel.group.getSelectedCheckbox();
		if (current == criteriaPanel.newClassCheckbox) {
			if (!FeatureFlags.validateTextInput((Object)criteriaPanel, (Component)criteriaPanel.classNameField, 
					40))
				return false;
			String name=criteriaPanel.classNameField.getTrimmedText();
			// The trimmed name is looked up in the device route table, which commit also uses to
			// fetch class maps by name; any hit counts as a duplicate.
			if (AppContext.getDevice().getRouteTable().get(name) != null) {
				PromptDialog.displayMessage(criteriaPanel, "Traffic class " + name + " already exists."
					+	"  Please enter a different name for new traffic class.", 2);
				return false;
			}
			if (!FeatureFlags.validateTextInput((Object)criteriaPanel, (Component)criteriaPanel.descriptionField, 
					200, 1))
				return false;
			if (!criteriaPanel.hasMatchCriteria()) {
				PromptDialog.displayMessage(criteriaPanel, "Please select a traffic match criteria.", 2);
				return false;
			}
		}
		else if (current == criteriaPanel.addToExistingCheckbox) {
			// An index of -1 means the drop-down has no selection.
			if (criteriaPanel.existingClassChoice.getSelectedIndex() == -1) {
				PromptDialog.displayMessage(criteriaPanel, "Please select an existing traffic class"+
				" from the drop-down list.", 2);
				return false;
			}
		}
		return true;
	}
	
	public void commit() {
		Checkbox selected=criteriaPanel.group.getSelectedCheckbox();
		ClassMap cmap;
		PolicyClassMap pmap; 
		int flags=0;
		
		if (selected == criteriaPanel.newClassCheckbox) {
			String name=criteriaPanel.classNameField.getTrimmedText();
			cmap=new ClassMap(name);
			cmap.setDescription(criteriaPanel.descriptionField.getTrimmedText());
			pmap=new PolicyClassMap(cmap);
		
			// Each checked criterion sets its own bit; for example, ACL plus inspection gives 1 |
			// 2 = 3, and tunnel group plus DSCP gives 0x10 | 0x40 = 0x50.
			if (criteriaPanel.aclMatchCheckbox.getState())
				flags |= 1;
			if (criteriaPanel.inspectionCheckbox.getState())
				flags |= 2;
			if (criteriaPanel.portCheckbox.getState())
				flags |= 4;
			if (criteriaPanel.rtpCheckbox.getState())
				flags |= 8;
			if (criteriaPanel.tunnelGroupCheckbox.getState())
				flags |= 0x10;
			if (criteriaPanel.precedenceCheckbox.getState())
				flags |= 0x20;
			if (criteriaPanel.dscpCheckbox.getState())
				flags |= 0x40;
			if (criteriaPanel.anyTrafficCheckbox.getState())
				flags |= 0x80;
		}
		else if (selected == criteriaPanel.addToExistingCheckbox) {
			String name=criteriaPanel.existingClassChoice.getSelectedItem();
			cmap=(ClassMap)AppContext.getDevice().getRouteTable().get(name);
			// findClassMap is non-null here, since the existing-class list only fills when the
			// interface has a policy map.
			pmap=(PolicyClassMap)findClassMap(navigator.getName()).getPolicyClasses().get(name);
			// Joining an existing class always marks an ACL match, plus bit 2 when that class has
			// default inspection.
			flags=1;
			if (cmap.getDefaultInspection())
				flags |= 2;
		}
		else {	//	class-default is selected.
			// An existing class-default is reused; otherwise a new one is created, and the rule is
			// marked with flag 512.
			cmap=(ClassMap)AppContext.getDevice().getRouteTable().get("class-default");
			if (cmap == null)
				cmap=new ClassMap("class-default");
			pmap=new PolicyClassMap(cmap);
			flags = 512;
		}
		
		navigator.setServiceRule(cmap);
		navigator.setServiceObject(pmap);
		navigator.setRuleFlags(flags);
	}
	
	public void onHide() {
		// Clearing on hide keeps later pages from seeing a stale class while this page's choices
		// are unconfirmed.
		navigator.setServiceRule((ClassMap)null);
		navigator.setServiceObject((PolicyClassMap)null);
		navigator.setRuleFlags(0);
	}

	public void itemStateChanged(ItemEvent e) {
		Checkbox source=(Checkbox)e.getSource();
		// The three class-choice radios only change the enabled state and are not counted as match
		// criteria.
		if (source == criteriaPanel.newClassCheckbox ||
		    source == criteriaPanel.addToExistingCheckbox ||
		    source == criteriaPanel.useDefaultCheckbox) {
			updateEnabledState();
			return;
		}
		
		// Worked case: with ACL checked (count 1), checking port makes the count 2; ACL plus port
		// is not an allowed pair, so port is unchecked and the count returns to 1. Checking
		// inspection instead would be accepted.
		matchCount += (e.getStateChange() == e.SELECTED ? 1 : -1);

		boolean inspect=criteriaPanel.inspectionCheckbox.getState();
		boolean group=criteriaPanel.tunnelGroupCheckbox.getState();
		boolean acl=criteriaPanel.aclMatchCheckbox.getState();
		boolean multi=criteriaPanel.dscpCheckbox.getState() ||
						criteriaPanel.portCheckbox.getState() ||
						criteriaPanel.precedenceCheckbox.getState() ||
						criteriaPanel.rtpCheckbox.getState();
		
		// Two criteria are allowed only as inspection plus ACL, or tunnel group plus one of DSCP,
		// port, precedence or RTP; the any-traffic checkbox also counts toward the limit.
		if (matchCount  == 2 && (inspect && acl || group && multi))
			;	//	this multi match is allowed
		else if (matchCount == 2) {
			PromptDialog.displayMessage(criteriaPanel, "You have selected "+source.getLabel()+
				" as second traffic match criteria.  "+
				"A second traffic match criteria can only be specified in following situations:\n - "
				+criteriaPanel.inspectionCheckbox.getLabel()+
				" and "
				+criteriaPanel.aclMatchCheckbox.getLabel()+".\n- "
				+criteriaPanel.tunnelGroupCheckbox.getLabel()+
				" and one of "
				+criteriaPanel.portCheckbox.getLabel()+", "
				+criteriaPanel.rtpCheckbox.getLabel()+", "
				+criteriaPanel.dscpCheckbox.getLabel()+", "
				+criteriaPanel.precedenceCheckbox.getLabel()+".", 0);
			source.setState(false);
			matchCount--;
		}
		else if (matchCount > 2) {
			PromptDialog.displayMessage(criteriaPanel, "You cannot select more than two traffic match criterias.", 0);
			source.setState(false);
			matchCount--;
		}
	}
	
	private void updateEnabledState() {
		boolean enabled=criteriaPanel.newClassCheckbox.getState();
		criteriaPanel.classNameField.setEnabled(enabled);
		criteriaPanel.descriptionLabel.setEnabled(enabled);
		criteriaPanel.descriptionField.setEnabled(enabled);
		criteriaPanel.matchPanel.setEnabled(enabled);
		criteriaPanel.anyTrafficCheckbox.setEnabled(enabled);
		criteriaPanel.aclMatchCheckbox.setEnabled(enabled);
		criteriaPanel.inspectionCheckbox.setEnabled(enabled);
		criteriaPanel.portCheckbox.setEnabled(enabled);
		criteriaPanel.rtpCheckbox.setEnabled(enabled);
		criteriaPanel.precedenceCheckbox.setEnabled(enabled);
		criteriaPanel.dscpCheckbox.setEnabled(enabled);
		criteriaPanel.tunnelGroupCheckbox.setEnabled(enabled);
		
		// The existing-class drop-down is usable only while add-to-existing is selected.
		enabled=criteriaPanel.addToExistingCheckbox.getState();
		criteriaPanel.existingClassChoice.setEnabled(enabled);
	}
	
	private PolicyMap findClassMap(String name) {
		Object obj=null;
		ServicePolicyEntry pol;
		
		// An empty name selects the global policy through the VPN config; otherwise the named
		// interface's traffic shaper is used. The result is null if there is no entry or it has no
		// policy map.
		if (name.length()==0)
			pol=AppContext.getDevice().getVpnConfig();
		else
			pol=AppContext.getDevice().findInterfaceByNameliteral(name).getTrafficShaper();
		
		if (pol != null)
			obj=pol.getPolicyMap();
		return (PolicyMap)obj;
	}
	
	private String generateClassName() {
		FirewallConfig config=AppContext.getDevice();
		// For interface "inside", this tries "inside-class", then "inside-class1", "inside-class2"
		// and so on until an unused name is found; an empty target uses "global" as the stem.
		String prefix=(navigator.getName().length() > 0 ? navigator.getName() : "global")+"-class";
		String classname=prefix;
		if (config.getRouteTable().get(classname) != null) {
			int count=1;
			while (config.getRouteTable().get(prefix + count) != null)
				count++;
			classname = prefix + count;
		}
		return classname;
	}
}
