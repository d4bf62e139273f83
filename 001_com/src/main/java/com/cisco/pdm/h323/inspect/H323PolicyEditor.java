/*
 * Top-level editor for one H.323 inspect map. It supplies a basic settings controller, the
 * advanced tab pages and the help page id for the current security-level mode. Its static helpers
 * treat the rules whose match data is CalledParty or CallingParty as one block inside an
 * ActionSortedList. extractH323Criteria clones that block out, and replaceH323Criteria swaps a new
 * block in at the position where the first old rule stood. H323GeneralSettings uses the pair for
 * phone number filtering.
 */
package com.cisco.pdm.h323.inspect;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.classmatch.ActionSortedList;
import com.cisco.pdm.pdmdata.classmatch.ClassMatchRule;
import com.cisco.pdm.pdmdata.k.c.h323.CalledParty;
import com.cisco.pdm.pdmdata.k.c.h323.CallingParty;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.classmap.ui.PanelCtrl;
import com.cisco.pdm.classmap.ui.SecurityLevelEditor;

import java.util.Enumeration;

public class H323PolicyEditor extends InspectMapEditor {

	public H323PolicyEditor(ManagerApplet appContext) {
		super("h323", "H.323", appContext);
	}

	@Override
	public PanelCtrl createAdvancedController() {
		return new H323InspectionPages(getContext());
	}

	@Override
    protected SecurityLevelEditor createController() {
		return new H323GeneralSettings(false, getContext());
	}

	/**
	 * Returns a new list of clones, so editing the result never touches the source list.
	 */
	public static ActionSortedList extractH323Criteria(ActionSortedList list) {
		ActionSortedList h323list = new ActionSortedList();
		Enumeration e = list.entries();
		while (e.hasMoreElements()) {
			ClassMatchRule rule = (ClassMatchRule) e.nextElement();
			if (rule.getMatchData() instanceof CalledParty || rule.getMatchData() instanceof CallingParty) {
				h323list.add((ConfigObject) rule.clone());
			}
		}
		return h323list;
	}

	/**
	 * When the source holds no called or calling party rule, the new rules are simply added.
	 * Otherwise they take the place of the old ones, starting at the first old rule's index. For
	 * example, source [A, C1, B, C2] with append [X, Y] becomes [A, X, Y, B].
	 */
	public static void replaceH323Criteria(ActionSortedList source, ActionSortedList append) {
		ClassMatchRule sourceInsertPoint = findFirstH323Criterion(source);
		if (sourceInsertPoint == null) {
			//No existing H.323 criteria in source policy. Just add append's.
			Enumeration e = append.entries();
			while (e.hasMoreElements()) {
				ClassMatchRule rule = (ClassMatchRule) e.nextElement();
				source.add(rule);
			}
		} 
		else {
			// The index is read before removal. Every removed rule sits at or after this index, so
			// the positions before it do not shift and the index stays valid.
			int insertIndex = source.indexOf(sourceInsertPoint);

			//First remove the existing H.323 criteria from the source policy, from the first H.323 criterion and onwards.
			removeH323Criteria(source); 
			
			//Then insert the append's criteria at correct index.
			while (append.size() > 0) {
				ClassMatchRule rule = (ClassMatchRule) append.get(0);
				// Each rule is moved out of append, so append is empty once this branch has run.
				append.removeAt(0);	
				source.insertAt(rule, insertIndex++);
			}
		}
	}
	
	private static ClassMatchRule findFirstH323Criterion(ActionSortedList list) {
		Enumeration e = list.entries();
		while (e.hasMoreElements()) {
			ClassMatchRule rule = (ClassMatchRule) e.nextElement();
			if (rule.getMatchData() instanceof CalledParty || rule.getMatchData() instanceof CallingParty) {	
				return rule;
			}
		}
		return null;
	}
	
	/**
	 * Keeps removing the first matching rule until the scan finds none, which clears every called
	 * and calling party rule.
	 */
	private static void removeH323Criteria(ActionSortedList list) {
		ClassMatchRule rule;
		do {
			rule = findFirstH323Criterion(list);
			if (rule != null) {
				list.remove(rule);
			}
		} while (rule != null);
	}
	
	@Override
	public String getPage() {
		// The help page follows the form's security-level button: the basic page when it is
		// selected, the advanced page otherwise.
		return  form.securityLevelButton.isSelected() ? "h323_inspect_map_basic" : "h323_inspect_map_advanced";
	}
	
}
