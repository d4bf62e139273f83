/*
 * Table editor for the rule list of one inspect policy map, with each row edited through a
 * DcerpcInspectMapView. setData keeps the map and loads its class-match list, and reset writes the
 * table's data back into that map.
 */
package com.cisco.pdm.b.ib.f.dcerpc;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.CriterionEditor;
import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.classmap.ui.HierarchyTableEditor;

import javax.swing.JComponent;

public class DcerpcInspectRule extends HierarchyTableEditor implements EditorPage {

	private InspectPolicyMap policyEntry = null;

	public DcerpcInspectRule(ManagerApplet managerapplet) {
		super(0, managerapplet);
	}

	@Override
	public String getCaption() {
		return "ae_dcerpc_match_criterion";
	}

	@Override
	public void setData(InspectPolicyMap myEntry) {
		this.policyEntry = myEntry;
		this.setData(policyEntry.getClassMatchList());
	}

	@Override
	public void reset() {
		super.reset();
		// Without an earlier setData call there is no map to write into, so only the table is
		// reset.
		if (policyEntry != null) {
			policyEntry.setClassMatchList(getData());
		}
	}
	
	@Override
	public CriterionEditor createEntryController() {
		return new DcerpcInspectMapView(getOwner());
	}
	
	@Override
	public String getEntryName() {
		return "DCERPC";
	}
	
	@Override
	public JComponent getComponent() {
		return getPanel3();
	}
	
	@Override
	public boolean hasChanges() {
		return true;
	}
}
