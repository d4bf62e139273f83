/*
 * Inspections tab of the scansafe map editor: a table editor whose rows are the class-match list
 * of an InspectPolicyMap. setData hands that list to the table, and reset pushes the table's rows
 * back into the same map. If setData has not run first, reset writes nothing.
 */
package com.cisco.pdm.b.ib.f.cloudwebsecurity;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.classmap.ui.HierarchyTableEditor;
import com.jgoodies.forms.factories.Borders;

import javax.swing.JComponent;

public class InspectionsPanel extends HierarchyTableEditor implements EditorPage {
	private InspectPolicyMap inspectionMap = null;
	
	public InspectionsPanel(ManagerApplet controller) {
        super(2, controller);
        super.getPanel3().setName("Inspections");
        super.getPanel3().setBorder(Borders.DIALOG_BORDER);
    }
    
    @Override
    public JComponent getComponent()
    {
    	return super.getPanel3();
    }
    
    @Override
    public boolean hasChanges() {
        // Reports changes unconditionally, whatever was edited.
        return true;
    }

	@Override
	public String getCaption() {
		return "ae_scansafe_match_criterion";
	}

	@Override
	public ScansafePolicyPanel createEntryController() {
		// Each row is edited with a ScansafePolicyPanel built on the owner applet.
		return new ScansafePolicyPanel(getOwner());
	}

	@Override
	public String getEntryName() {
		return "Cloud Web Security";
	}
    
    @Override
    public boolean isRootMode(){
    	return true;
    }

	@Override
	public void setData(InspectPolicyMap currentMap) {
		this.inspectionMap = currentMap;
		setData(currentMap.getClassMatchList());
	}

	@Override
	public void reset() {
		super.reset();
		if (inspectionMap != null) {
			inspectionMap.setClassMatchList(getData());
		}
	}
	
	public boolean isEditable() {
		return true;
	}
	
	public JComponent getInspectionsPanel() {
		return super.getPanel3();
	}
}
