/*
 * Supplies the H.323 class map tab. It passes the h323 type key to ClassMapPanel, creates a
 * TrafficClassMap as its criteria editor and shows PROTOCOL_NAME, which other classes in this
 * package reuse as their label.
 */
package com.cisco.pdm.h323.inspect;

import com.cisco.pdm.classmap.ui.ClassMapPanel;
import com.cisco.pdm.classmap.ui.MatchCriteriaEditor;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.ManagerApplet;

public class H323InspectMapType extends ClassMapPanel {

	public static final String PROTOCOL_NAME = "H.323";

	public H323InspectMapType(TabPage owner, ManagerApplet context) {
		super(owner, context, "h323");
	}

	@Override
	protected MatchCriteriaEditor createCriteriaEditor() {
		return new TrafficClassMap(getContext());
	}

	@Override
	public String getMapDisplayName() {
		return PROTOCOL_NAME;
	}

}
