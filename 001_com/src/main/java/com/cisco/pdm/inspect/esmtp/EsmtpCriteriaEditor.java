/*
 * Presents the ESMTP security-level view. getOptions turns the current EsmtpPolicy into one
 * readable line per configured setting, and isCustomizable opens a dialog for MIME file type
 * filtering. The dialog edits a cloned copy of the active MIME rules. Only when the user confirms
 * and the edited list differs are the rules merged back into the policy's class-match list, and
 * only then does isCustomizable return true.
 */
package com.cisco.pdm.inspect.esmtp;

import com.cisco.pdm.pdmdata.classmatch.ActionSortedList;
import com.cisco.pdm.pdmdata.classmatch.ClassMatchRule;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.pdmdata.esmtp.EsmtpPolicy;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.classmap.ui.SecurityLevelEditor;

import java.util.Vector;

public class EsmtpCriteriaEditor extends SecurityLevelEditor {

	MimeFilterInspect mimeFilterPanel;

	public EsmtpCriteriaEditor(boolean tree_display, ManagerApplet context) {
		super("esmtp", tree_display, true, context);
		setCustomizeLabel("MIME File Type Filtering");
	}

	/**
	 * Builds a sentence prefix ending in a space, and the caller appends the condition to it; a
	 * reset that also logs yields "Reset and log ". Throws if the action is none of drop, reset or
	 * log.
	 */
	private String describeAction(TypedAction  act) {
		
		String action = "";
		
		if (act.isDropConnection()) 
			action = "Drop Connections ";
		else if (act.isReset()) 
			action = "Reset ";
		else if (act.isLogAction()) 
			action = "Log ";
		else {
			throw new IllegalStateException("Invalid action.");
		}

		// A log-only action already reads "Log", so the "and log" suffix is added only for drop
		// and reset.
		if (act.isDropConnection() || act.isReset()) {
			if (act.isLog()) 
				action += "and log ";
		}
		
		return action;
	}
	
	@Override
	public String[] getOptions() {
		// Lines are added in a fixed order, so the same policy always yields the same summary.
		Vector v = new Vector();

		EsmtpPolicy esmtpPolicy = (EsmtpPolicy)setting;

		if (esmtpPolicy.isEnabled())
			v.add("Obfuscate Server Banner");


		String domain = esmtpPolicy.getMailRelay();
		// A null or empty domain counts as no mail relay and adds no line.
		if (domain != null && domain.length() > 0) 
			v.add(describeAction(esmtpPolicy.getMailRelayRule()) + "for mail relay with domain " + domain);

		ClassMatchRule rule = esmtpPolicy.findCommandLineRule();
		if (rule != null)
			v.add(describeAction(rule.getActionData()) + "if command line length is greater than 512");

		rule = esmtpPolicy.findRecipientCountRule();
		if (rule != null)
			v.add(describeAction(rule.getActionData()) + "if command recipient count is greater than 100");
		
		rule = esmtpPolicy.findBodyLineRule();
		if (rule != null)
			v.add(describeAction(rule.getActionData()) + "if body line length is greater than 998");

		rule = esmtpPolicy.findSenderAddressRule();
		if (rule != null)
			v.add(describeAction(rule.getActionData()) + "if sender address length is greater than 320");
	
		rule = esmtpPolicy.findMimeFilenameRule();
		if (rule != null)
			v.add(describeAction(rule.getActionData()) + "if MIME file name length is greater than 255");
	
		if (esmtpPolicy.hasMimeRuleValues())
			v.add("MIME file type filtering has been configured");
		
		String[] data = new String[v.size()];
		v.toArray(data);

		return data;
	}


	@Override
	public boolean isCustomizable() {
		// The panel is created on first use and reused on later calls.
		if (mimeFilterPanel == null)
			mimeFilterPanel = new MimeFilterInspect(getContext());

		ActionSortedList cfglist = (ActionSortedList)setting.getClassMatchList();
		// A cloned snapshot, so edits cancelled in the dialog never reach the configured list.
		ActionSortedList defaultsList =
				EsmtpInspectMap.copyActiveRules(cfglist);

		mimeFilterPanel.setData(defaultsList);
		
		int dialogResult = FrameDialog.showDialog(panel, "MIME File Type Filtering", 
        		mimeFilterPanel.getPanel3(), mimeFilterPanel);
		
		if (dialogResult == FrameDialog.RESULT_OK) {
			mimeFilterPanel.reset();
			ActionSortedList newList =
				(ActionSortedList) mimeFilterPanel.getData();
			
			// The comparison uses a fresh copy of the live list, so confirming without edits
			// reports no change and merges nothing.
			if (!newList.equals(EsmtpInspectMap.copyActiveRules(cfglist))) {
				EsmtpInspectMap.mergeRules(
						(ActionSortedList) setting.getClassMatchList(), 
						newList);
				return true;
			}
		} 
		
		return false;
	}
}
