/*
 * Gives the class-map panel keyed "diameter" a DiameterClassMapEditor for its match criteria. An
 * empty string is returned as the map display name.
 */
package com.cisco.pdm.avp.rule.editor;

import com.cisco.pdm.classmap.ui.ClassMapPanel;
import com.cisco.pdm.classmap.ui.MatchCriteriaEditor;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.ManagerApplet;

/**
 * Class-map panel for Diameter, keyed "diameter" like the Diameter inspect-map views.
 */
public class DiameterProtocolMapPanel extends ClassMapPanel {

	public DiameterProtocolMapPanel(TabPage tabPage, ManagerApplet managerapplet) {
		super(tabPage, managerapplet, "diameter");
	}

	@Override
	protected MatchCriteriaEditor createCriteriaEditor() {
		return new DiameterClassMapEditor(getContext());
	}

	@Override
	public String getMapDisplayName() {
		return "";
	}
}
