/*
 * Manage panel for "scansafe" class maps. It shows plain-text help pointing to the Identity
 * Options page, edits entries with a ScansafeTrafficClassEditor, and returns null as its caption.
 */
package com.cisco.pdm.b.ib.f.cloudwebsecurity;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.ClassMapManagePanel;
import com.cisco.pdm.classmap.ui.MatchCriteriaEditor;

public class ScansafeMatchPanel extends ClassMapManagePanel {
    public ScansafeMatchPanel(ManagerApplet ctrl) {
        // Unlike ScansafeInspectPolicyPanel, this help text is plain and gives the menu path
        // instead of a link.
        super("To associate user group match value, " +
        		"go to Cloud Web Security Configuration under Configuration > Firewall > Identity Options.",
        		ctrl);
    }

	@Override
	protected MatchCriteriaEditor createEditPanel() {
		return new ScansafeTrafficClassEditor(getContext());
	}
    
    @Override
    public String getMapDisplayName(){
        return "Cloud Web Security";
    }

    @Override
    public String getMapTypeKey(){
        return "scansafe";
    }

	@Override
	public String getCaption() {
		return null;
	}
}
