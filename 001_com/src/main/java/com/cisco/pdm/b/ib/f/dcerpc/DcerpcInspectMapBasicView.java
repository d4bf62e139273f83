/*
 * Editor page for one DCERPC inspect map, plus static helpers that move UUID-match rules between
 * rule lists. DcerpcParametersEditor uses copyUuidEntries to build a working copy of a map's UUID
 * rules for its filter dialog, and mergeEntries to write the edited copy back.
 * DcerpcParametersEditor is also this page's controller.
 */
package com.cisco.pdm.b.ib.f.dcerpc;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.classmatch.ActionSortedList;
import com.cisco.pdm.pdmdata.classmatch.ClassMatchRule;
import com.cisco.pdm.pdmdata.dcerpc.DcerpcUuidMatch;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.classmap.ui.PanelCtrl;
import com.cisco.pdm.classmap.ui.SecurityLevelEditor;

import java.util.Enumeration;

public class DcerpcInspectMapBasicView extends InspectMapEditor {
	public DcerpcInspectMapBasicView(ManagerApplet owner) {
		super("dcerpc", "DCERPC", owner);
	}

	@Override
	public String getPage() {
		return "dcerpc_inspect_map_basic_view";
	}

	@Override
	public PanelCtrl createAdvancedController() {
		// Devices that report support for 312 get the tabbed parameters-and-inspections view, and
		// all others get the parameters-only controller.
		return (MainFrameController.currentDevice().supports(312)) ? new DcerpcTabbedPolicy(
				getContext())
				: new DcerpcEmptyParameters();
	}

	/**
	 * Moves the rules of src into target, replacing the UUID rules of target at
	 * the position of the first one, or appending them if target has none.
	 */
	public static void mergeEntries(ActionSortedList target,
			ActionSortedList src) {
		// Worked case: target [A, U1, B, U2] and src [X, Y] give i = 1, then [A, B] after removal,
		// then [A, X, Y, B]. Removal never shifts index i, because the first UUID rule sits at i
		// and the rest come after it.
		ClassMatchRule uuidrule = findUuidEntry(target);

		if (uuidrule == null) {
			// With no UUID rule in target, src rules are appended and src keeps its elements,
			// while the other branch empties src.
			for (Enumeration iter = src.elements(); iter.hasMoreElements();) {
				target.add((ClassMatchRule) iter.nextElement());
			}
		} else {
			int i = target.indexOf(uuidrule);

			removeUuidEntries(target);

			while (src.size() > 0) {
				ClassMatchRule rule = (ClassMatchRule) src.get(0);
				src.removeAt(0);
				target.insertAt(rule, i++);
			}
		}
	}

	private static ClassMatchRule findUuidEntry(ActionSortedList in) {
		for (Enumeration iter = in.elements(); iter.hasMoreElements();) {
			ClassMatchRule rule = (ClassMatchRule) iter.nextElement();
			if (rule.getMatch() instanceof DcerpcUuidMatch) {
				DcerpcUuidMatch uuidMatch = (DcerpcUuidMatch) rule.getMatch();
				return rule;
			}
		}

		return null;
	}

	private static void removeUuidEntries(ActionSortedList target) {
		ClassMatchRule uuidrule = null;

		while ((uuidrule = findUuidEntry(target)) != null) {
			target.remove(uuidrule);
		}
	}

	/**
	 * Only rules whose match is a DcerpcUuidMatch are cloned into the new list, and src is not
	 * modified.
	 */
	public static ActionSortedList copyUuidEntries(ActionSortedList src) {
		ActionSortedList retval = new ActionSortedList();

		for (Enumeration iter = src.elements(); iter.hasMoreElements();) {
			ClassMatchRule rule = (ClassMatchRule) iter.nextElement();
			if (rule.getMatch() instanceof DcerpcUuidMatch) {
				DcerpcUuidMatch uuidMatch = (DcerpcUuidMatch) rule.getMatch();
				retval.insertSorted((ConfigObject) rule.clone());
			}
		}

		return retval;
	}

	@Override
	protected SecurityLevelEditor createController() {
		return new DcerpcParametersEditor(false, getContext());
	}
}
