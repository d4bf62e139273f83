/*
 * Hierarchical table editor for an inspect map's class-match list, where each entry is edited by a
 * new M3uaInspection that shares the given settings tab. setData keeps the map and loads its list
 * into the table. reset runs the base reset and then stores the table data back on the map, so
 * setData must first have been called with a non-null map.
 */
package com.cisco.pdm.inspect.m3ua;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.classmap.ui.HierarchyTableEditor;
import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.classmap.ui.CriterionEditor;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JComponent;

public class M3uaInspectionEditor extends HierarchyTableEditor implements EditorPage {
    private InspectPolicyMap config = null;
    M3uaSettingsTab settings;

    public M3uaInspectionEditor(ManagerApplet c, M3uaSettingsTab settings) {
        super(0, c);
        this.settings = settings;
        owner = c;
    }
    @Override
    public JComponent getComponent() {
        return super.getPanel3();
    }

    @Override
    public boolean hasChanges() {
        // Reports changes unconditionally.
        return true;
    }
    
    @Override
    public void reset() {
        super.reset();
        config.setClassMatchList(getData());
    }

    @Override
    public void setData(InspectPolicyMap c) {
        // A null map is ignored, leaving the previously set map and table data in place.
        if (c == null) {
            return;
        }
        
        this.config = c;
        setData(c.getClassMatchList());
    }

    @Override
    public String getCaption() {
        return "";
    }
	@Override
	public CriterionEditor createEntryController() {
		return new M3uaInspection(getOwner(),settings);
	}
	
	@Override
	public String getEntryName() {
		return "M3UA";
	}
    
}
