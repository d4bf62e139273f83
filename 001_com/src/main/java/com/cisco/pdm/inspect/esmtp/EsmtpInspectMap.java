/*
 * Edits an ESMTP inspect map by supplying the advanced settings page and the security-level
 * editor. It also holds static helpers that manage MIME file type rules inside an ordered
 * ActionSortedList. A MIME rule here is a class-match rule whose match data is a MimeRule with a
 * regex object or a regex class. copyActiveRules clones these out, and mergeRules swaps an edited
 * set back in as one block at the old block's position.
 */
package com.cisco.pdm.inspect.esmtp;

import com.cisco.pdm.pdmdata.classmatch.ActionSortedList;
import com.cisco.pdm.pdmdata.classmatch.ClassMatchRule;
import com.cisco.pdm.pdmdata.esmtp.MimeRule;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.classmap.ui.PanelCtrl;
import com.cisco.pdm.classmap.ui.SecurityLevelEditor;

import java.util.Enumeration;

public class EsmtpInspectMap extends InspectMapEditor {

	public EsmtpInspectMap(ManagerApplet context) {
		super("esmtp", "ESMTP", context);
	}
	
	/**
	 * Creates the controller for the advanced ESMTP settings.
	 */
	@Override
	public PanelCtrl createAdvancedController() {
		SmtpSettingsPanel advSettingPanel = new SmtpSettingsPanel(getContext());
		return advSettingPanel;
	}
	
	/**
	 * Creates the security level editor part.
	 */
	@Override
	protected SecurityLevelEditor createController() {
		return new EsmtpCriteriaEditor(false, getContext());
	}

	public static ActionSortedList copyActiveRules(ActionSortedList configList) {

		// Rules are cloned so the copy can be edited without altering the configured list.
		ActionSortedList copyList = new ActionSortedList();

		for (Enumeration en = configList.elements(); en.hasMoreElements();) {
			ClassMatchRule crule = (ClassMatchRule) en.nextElement();
			if (crule.getMatchData() instanceof MimeRule) {
				MimeRule mrule = (MimeRule) crule.getMatchData();
				if (mrule.getRegexObject() != null
						|| mrule.getRegexClass() != null)
					copyList.insertSorted((ConfigObject) crule.clone());
			}
		}

		return copyList;
	}

	public static void mergeRules(ActionSortedList cm_list,
			ActionSortedList mime_rules) {
		// Found before any removal so that the new block can reuse the old block's position.
		ClassMatchRule first_rule = findFirstRule(cm_list);

		if (first_rule == null) {
			// no MIME rules yet: insertSorted puts each one in order
			for (Enumeration en = mime_rules.elements(); en.hasMoreElements();)
				cm_list.insertSorted(((ClassMatchRule) en.nextElement()));
		} else {
			// replace the old ones at the position of the first one
			int ins_pos = cm_list.indexOf(first_rule);

			// toss out all the old MIME rules
			removeAllRules(cm_list);

			// and put all the new ones into the list
			ClassMatchRule curRule = null;
			// This path empties the caller's mime_rules, unlike the sorted-insert path. Elements
			// before the first MIME rule are untouched by the removal, so ins_pos stays valid.
			// Example: cm_list [A, M1, B, M2] with new [N1, N2] gives ins_pos 1, then [A, B] after
			// removal, then [A, N1, N2, B].
			while (mime_rules.size() > 0) {
				curRule = (ClassMatchRule) mime_rules.get(0);
				mime_rules.removeAt(0);
				cm_list.insertAt(curRule, ins_pos++);
			}
		}
	}

	/**
	 * A linear scan that returns the earliest MIME rule in list order, or null if there is none.
	 */
	private static ClassMatchRule findFirstRule(ActionSortedList list) {
		for (Enumeration en = list.elements(); en.hasMoreElements();) {
			ClassMatchRule crule = (ClassMatchRule) en.nextElement();
			if (crule.getMatchData() instanceof MimeRule) {
				MimeRule mrule = (MimeRule) crule.getMatchData();
				if (mrule.getRegexObject() != null
						|| mrule.getRegexClass() != null)
					return crule;
			}
		}
		return null;
	}

	private static void removeAllRules(ActionSortedList list) {
		ClassMatchRule first;
		// Rescans from the start after each removal, so the list is never modified while it is
		// being enumerated.
		while ((first = findFirstRule(list)) != null)
			list.remove(first);
	}

	@Override
	public String getPage() {
		return form.securityLevelButton.isSelected() ? "esmtp_inspect_map_basic"
				: "esmtp_inspect_map_advanced";
	}
}
