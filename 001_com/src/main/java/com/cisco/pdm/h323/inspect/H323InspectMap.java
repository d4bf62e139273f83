/*
 * Edits H.323 class map entries as a list of match criteria, each paired with an action controller
 * that sets which actions can be picked. The constructor adds criterion editors by mode and only
 * then calls buildPanel. Two controllers are shared: defaultCriterion for ordinary criteria and
 * mediaTypeCriterion for media type ones. The callbacks onControlChanged and onTextChanged switch
 * between them when a media type criterion is chosen or an existing class map is named.
 */
package com.cisco.pdm.h323.inspect;

import com.cisco.pdm.classmap.ui.ClassMapManagePanel;
import com.cisco.pdm.classmap.ui.HierarchyEditorCallback;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.classmap.ui.MultiCriterionEditorBase;
import com.cisco.pdm.classmap.ui.TypedActionController;
import com.cisco.pdm.pdmdata.classmatch.ClassMatchRuleCopy;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.k.c.h323.H323Element;
import com.cisco.pdm.pdmdata.k.c.h323.MediaType2;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

public class H323InspectMap extends MultiCriterionEditorBase
	implements HierarchyEditorCallback {

	//////////////////
	// Editor Modes //
	//////////////////

	/**
	 * Indicates the editor should have all its UI elements,
	 * which include calling/called party, and others.
	 */
	public static final int MODE_FULL = -1;

	/**
	 * Indicates the editor should have limited UI elements
	 * mainly for the phone filter.
	 */
	public static final int MODE_PHONE_FILTER = 1;

	//////////////////////
	// Criterion Config //
	//////////////////////

	private static final TypedActionController.ActionConfig[] defaultCriteria = {
		new TypedActionController.ActionConfig(1, false, false),
		new TypedActionController.ActionConfig(2, false, false),
		new TypedActionController.ActionConfig(3, false, false)
	};

	/**
	 * Media type criteria get their own controller, which holds one action configuration instead
	 * of the three default ones.
	 */
	private static final TypedActionController.ActionConfig[] mediaTypeCriteria = {
		new TypedActionController.ActionConfig(1, true, false)
	};
	//////////////////////////////
	// Criteria Grouping System //
	//////////////////////////////

	private TypedActionController defaultCriterion =
		new TypedActionController(defaultCriteria);

	private TypedActionController mediaTypeCriterion =
		new TypedActionController(mediaTypeCriteria);

	private MediaTypeEditor mediaTypeGroup;

	H323InspectMap(ManagerApplet context) {
		this(MODE_FULL, context);
	}

	H323InspectMap(int mode, ManagerApplet context) {
		super(context);
		super.setDefaultActionCtrl(defaultCriterion);

		setSelectionListener(this);

		// mode & ~0 keeps every bit, so this branch runs only for MODE_FULL (-1). Any other mode
		// with bit 1 set, such as MODE_PHONE_FILTER, adds just the two party editors, in the
		// opposite order.
		if ((mode & ~0) == MODE_FULL) {
			mediaTypeGroup = new MediaTypeEditor("Media Type");
			addCriterionByEntry(new RegexClassEditor("Calling Party", context));
			addCriterionByEntry(new RegexMatchEditor("Called Party", context));
			addCriterionWithCtrl(mediaTypeGroup, mediaTypeCriterion);

			mediaTypeGroup.setControl(this);
		}
		else
		if ((mode & MODE_PHONE_FILTER) == MODE_PHONE_FILTER) {
			addCriterionByEntry(new RegexMatchEditor("Called Party", context));
			addCriterionByEntry(new RegexClassEditor("Calling Party", context));
		}
		buildPanel();
	}

	// HierarchyEditorCallback interface //

	@Override
	public String getSelectorTitle() {
		return "H323";
	}

	@Override
	public String getClassMapType() {
		return "h323";
	}

	@Override
	public boolean isClassMapMode() {
		return true;
	}

	@Override
	public ClassMapManagePanel createActionHandler() {
		return new H323PolicyFamily(getOwner());
	}

	@Override
	public String getCaption() {
		return "h323_inspect_map_advanced_ae_inspect";
	}

	/*
	 * Callback implementations
	 */

	@Override
	public void onControlChanged(MatchCriterionEditor.CriterionControl edit) {
		// Acts only when the changed control belongs to the selected criterion. A media type
		// change moves that criterion to mediaTypeCriterion, shows its action panel and clears any
		// typed action chosen earlier.
		if (getSelectedCriterion().getCriterionCtrl() == edit) {
			if (edit instanceof MediaTypeEditor) {
				getSelectedCriterion().setActionCtrl(mediaTypeCriterion);
				setActionPanel(mediaTypeCriterion);
				mediaTypeCriterion.setTypedAction(null);
			}
		}
	}

	@Override
	public void onTextChanged(String mapName) {

		// Looks up the named h323 class map on the current device. Only a match-all map whose
		// single match is a MediaType2 gets the media type controller. An unknown name, a
		// match-any map or any other match list falls through to the default controller.
		H323Element map = (H323Element)MainFrameController.currentDevice().
			getClassEntry("h323", mapName);
		if (map != null && map.isMatchAll()) {
			ClassMatchRuleCopy rule = (ClassMatchRuleCopy)map.getMatchObjectList();
			if (rule.size3() == 1 && (InspectMatch)
				rule.get4(0) instanceof MediaType2)
			{
				setClassMapActionCtrl(mediaTypeCriterion);
				setActionPanel(mediaTypeCriterion);

				return;
			}
		}

		setClassMapActionCtrl(defaultCriterion);
	}
}
