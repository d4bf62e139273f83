/*
 * Criterion editor for one DCERPC inspect-map entry: a UUID-type criterion plus a typed action,
 * which newMatchEntry combines into a rule. Its action handler is DcerpcInspectionsView, which
 * manages the DCERPC class maps.
 */
package com.cisco.pdm.b.ib.f.dcerpc;

import com.cisco.pdm.pdmdata.classmatch.ClassMatchRule;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.pdmdata.dcerpc.DcerpcPolicyMap;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.ClassMapManagePanel;
import com.cisco.pdm.classmap.ui.MultiCriterionEditorBase;
import com.cisco.pdm.classmap.ui.TypedActionController;

public class DcerpcInspectMapView extends MultiCriterionEditorBase {
 	/**
 	 * Two configurations for the default TypedActionController, whose codes and flags are
 	 * interpreted by ActionConfig.
 	 */
 	private static final TypedActionController.ActionConfig[] ACTION_CONFIGS = {
		new TypedActionController.ActionConfig(3, true, false),
		new TypedActionController.ActionConfig(7, false, false),
	};

	public DcerpcInspectMapView(ManagerApplet owner) {
		super(owner);
		super.setDefaultActionCtrl(new TypedActionController(ACTION_CONFIGS));
		addCriterionByEntry(new DcerpcUuidField("UUID"));
		buildPanel();
	}

	@Override
	public ClassMatchRule newMatchEntry(InspectMatch match, TypedAction action) {
		// DcerpcPolicyMap here is the imported data class, not the same-named panel class in this
		// package, because a single-type import shadows a same-package type.
		return new DcerpcPolicyMap(match, action);
	}

	@Override
	public String getSelectorTitle() {
		return "DCERPC";
	}

	@Override
	public String getClassMapType() {
		return "dcerpc";
	}

	@Override
	public boolean isClassMapMode() {
		return true;
	}

	@Override
	public ClassMapManagePanel createActionHandler() {
		return new DcerpcInspectionsView(getOwner());
	}
	
	@Override
	public String getCaption() {
		return "dcerpc_inspect_map_view_ae_inspect";
	}
}
