/*
 * Table-based editor page for the H.323 match criteria of an inspect policy map. setData keeps the
 * policy map and loads its class match list into the inherited hierarchy table. reset commits the
 * table edits through the base class and then stores the table's list back on the map. Each entry
 * is edited with an H323InspectMap controller.
 */
package com.cisco.pdm.h323.inspect;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.CriterionEditor;
import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.classmap.ui.HierarchyTableEditor;

import javax.swing.JComponent;

/**
 * Renders inspection GUI 
 */
public class H323InspectionEditor extends HierarchyTableEditor implements EditorPage
{
	private InspectPolicyMap model = null;

	public H323InspectionEditor(ManagerApplet appContext) {
		super(0, appContext);
	}

    
	@Override
    public JComponent getComponent() {
		return super.getPanel3();
	}
	
	@Override
    public boolean hasChanges() {
		return true;
	}

	@Override
	public void reset() {
		// The base reset must run first so that getData returns the committed table contents.
		super.reset();
		// Guards against reset being called before any setData.
		if (model != null) {		
			model.setClassMatchList(getData());
		}	
	}

	@Override
    public void setData(InspectPolicyMap model) {
		this.model = model;
		// Fills the inherited table with the map's class match list, and the model field remembers
		// where reset writes it back.
		setData(model.getClassMatchList());
		
	}
	
	@Override
	public String getEntryName() {
		return "H323";
	}

	@Override
	public CriterionEditor createEntryController() {
		// Every new or edited entry gets its own H323InspectMap bound to the table's owner.
		return new H323InspectMap(owner);
	}
	
	@Override
	public String getCaption() {
		return "ae_h323_match_criterion";
	}
}
