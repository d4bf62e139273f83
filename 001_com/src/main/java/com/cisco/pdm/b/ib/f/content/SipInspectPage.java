/*
 * Shows the SIP map's match criteria in a hierarchy table. setData hands the map's class match
 * list to the table and keeps the map, and reset writes the table's data back into it.
 */
package com.cisco.pdm.b.ib.f.content;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.CriterionEditor;
import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.classmap.ui.HierarchyTableEditor;

import javax.swing.JComponent;

/**
 * Inspections page of the SIP inspect policy-map: the map's match criteria, each edited in a
 * SipMatchCriteria (as HttpInspectMapEditor does for HTTP).
 */
class SipInspectPage extends HierarchyTableEditor implements EditorPage
{
    InspectPolicyMap profile;

    SipInspectPage(ManagerApplet owner)
    {
        super(0, owner);
    }

    @Override
    public String getCaption()
    {
        return "";
    }

    @Override
    public CriterionEditor createEntryController()
    {
        return new SipMatchCriteria(getOwner());
    }

    @Override
    public String getEntryName()
    {
        return "SIP";
    }

    @Override
    public JComponent getComponent()
    {
        return getPanel3();
    }

    @Override
    public boolean hasChanges()
    {
        return true;
    }

    @Override
    public void setData(InspectPolicyMap profile)
    {
        this.profile = profile;
        // The map is stored first, and then the inherited setData gets the list, so reset later
        // has a map to write to.
        setData(profile.getClassMatchList());
    }

    @Override
    public void reset()
    {
        super.reset();
        // Before any setData there is no map, so reset only does the table's own reset.
        if (profile != null)
        {
            profile.setClassMatchList(getData());
        }
    }
}
