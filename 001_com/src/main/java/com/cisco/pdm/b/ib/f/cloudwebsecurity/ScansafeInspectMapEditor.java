/*
 * Editor for the "scansafe" inspect map, with its name and description fields hidden. Its advanced
 * area is a tab set holding a parameters tab and an InspectionsPanel, and it supplies no
 * security-level controller.
 */
package com.cisco.pdm.b.ib.f.cloudwebsecurity;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.classmap.ui.MatchCriteriaTabs;
import com.cisco.pdm.classmap.ui.PanelCtrl;
import com.cisco.pdm.classmap.ui.SecurityLevelEditor;

public class ScansafeInspectMapEditor extends InspectMapEditor {
    public ScansafeInspectMapEditor(ManagerApplet ctrl) {
        super("scansafe", "Cloud Web Security", ctrl);
        form.descriptionField.setVisible(false);
        form.nameField.setVisible(false);
	}

	class InspectTabs extends MatchCriteriaTabs {
		
		public InspectTabs(ManagerApplet ctrl) {
			super(ctrl);

			addTab("Parameters", new DefaultUserGroupPanel2());
			addTab("Inspections", new InspectionsPanel(ctrl));		    
		}
	}
	
	@Override
	public PanelCtrl createAdvancedController() {
		return new InspectTabs(getContext());
	}
    
    @Override
    protected SecurityLevelEditor createController() {
        // Returns null in place of a SecurityLevelEditor.
        return null;
    }
    
    @Override
    public String getPage() {
        return "scansafe_inspect_map_edit";
    }
}
