/*
 * Edits an H.323 traffic class map. It creates MatchCriterion rows for new criteria, starts new
 * maps from H323ElementFactory and adds one rule to validation on top of the base checks.
 */
package com.cisco.pdm.h323.inspect;

import java.util.Enumeration;

import com.cisco.pdm.classmap.ui.MatchCriteriaEditor;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.classmap.ui.MatchOptionsPanel;
import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.k.c.h323.H323ElementFactory;
import com.cisco.pdm.pdmdata.k.c.h323.MediaType2;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;

/**
 * Provides UI to create and modify an H.323 traffic match
 * object description.
 */
class TrafficClassMap extends MatchCriteriaEditor {

	TrafficClassMap(ManagerApplet context) {
		super("h323", context);
	}

	/**
	 * Insert-row factory method.
	 */
	@Override
	public MatchCriterionEditor createMatchEditor() {
		return new MatchCriterion(getContext());
	}

	/**
	 * Create-match factory method.
	 */
	@Override
	public ClassMap createNewMatch() {
		ClassMap dummy = new H323ElementFactory().createClassMap("", true);
		return dummy;
	}

	@Override
	public String getMatchKind() {
		return H323InspectMapType.PROTOCOL_NAME;
	}

	@Override
	public boolean isActive() {
		if (!super.isActive()) return false;

		MatchOptionsPanel opt = (MatchOptionsPanel)getComponent2();
		// The mixing rule applies only when match-all is selected.
		boolean any_condition = opt.getMatchAll().isSelected();

		boolean has_calledparty = false;
		boolean has_mediatype = false;
		// Every match that is not a MediaType2 counts as a party match, and the scan stops once
		// both kinds are seen. Example: a called party match plus a media type match with
		// match-all selected shows the error and returns false; the same pair without match-all
		// passes.
		Enumeration en = copyMatches().elements3();
		while (en.hasMoreElements()) {
			InspectMatch match = (InspectMatch)en.nextElement();
			if (match instanceof MediaType2)
			has_mediatype = true;
			else
			has_calledparty = true;

			if (has_mediatype && has_calledparty) break;
		}
		if (has_mediatype && has_calledparty && any_condition) {
			StandardDialog2.showLevelOwned(opt, "Match on media type cannot be combined with " +
				"calling party and called party matches.", 2);
			return false;
		}
		else return true;
	}

	@Override
	public String getCaption() {
		return "ae_h323_traffic_class_map";
	}
}
