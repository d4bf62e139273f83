/*
 * Manages H.323 class maps under the h323 type key. It creates a TrafficClassMap to edit each map
 * and takes its display name from H323InspectMapType, so both screens show the same label.
 */
package com.cisco.pdm.h323.inspect;

import com.cisco.pdm.classmap.ui.ClassMapManagePanel;
import com.cisco.pdm.classmap.ui.MatchCriteriaEditor;
import com.cisco.pdm.ui.ManagerApplet;

public class H323PolicyFamily extends ClassMapManagePanel
{
	public H323PolicyFamily(ManagerApplet context) {
		super(context);
	}

	@Override
	protected MatchCriteriaEditor createEditPanel() {
		return new TrafficClassMap(getContext());
	}

	@Override
	public String getMapDisplayName() {
		return H323InspectMapType.PROTOCOL_NAME;
	}

	@Override
	public String getMapTypeKey() {
		return "h323";
	}

	@Override
	public String getCaption() {
		return null;
	}
}
