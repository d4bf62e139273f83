/*
 * Edits the inspection list of a GTP inspect map on top of the shared list panel. load keeps the
 * map and shows its inspections as selected, and save writes the current selection back into that
 * same map, so load must come first.
 */
package com.cisco.pdm.gtp;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.inspect.common.EditablePanel;
import com.cisco.pdm.ui.config.inspect.common.InspectionListPanel;
import com.cisco.pdm.ui.config.inspect.common.InspectionModel;

import javax.swing.JComponent;

/**
 * Used to edit the inspections of a GTP inspect map.
 *
 */
public class GtpInspectionPanel extends InspectionListPanel implements EditablePanel {

	
	public GtpInspectionPanel(ManagerApplet cc) {
		super(0, cc);
		context = cc;
	}

	

	@Override
	public JComponent getComponent() {
		return super.getView();
	}

	@Override
	public boolean isValid() {
		return true;
	}
	

	
	@Override
	public void save() {
		// The superclass saves its own state first, and then the selection is copied into the map
		// kept by load.
		super.save();
		inspectMap.setInspections(getSelectedInspections());

	}
	
	private InspectPolicyMap inspectMap = null;
	
	@Override
	public void load(InspectPolicyMap theMap) {
		inspectMap = theMap;
		setSelectedInspections(theMap.getInspections());
		
	}

	@Override
	public InspectionModel createModel() {
		// The panel gets its list entries from a GTP-specific model built on the inspection
		// context.
		return new GtpInspectionModel(getInspectionContext());
	}
	
	@Override
	public String getProtocolName() {
		return "GTP";
	}

	@Override
	public String getHelpTopic() {
		return "";
	}

}
