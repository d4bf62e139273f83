/*
 * Table editor page for HTTP inspection entries. Each entry controller is an HttpInspectMap built
 * with all flags. setData loads the profile's class match list into the table, and reset writes
 * the table's data back into that profile.
 */
package com.cisco.pdm.b.ib.f.http;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.CriterionEditor;
import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.classmap.ui.HierarchyTableEditor;

import javax.swing.JComponent;

public class HttpInspectMapEditor
extends HierarchyTableEditor implements EditorPage
{
    @Override
    public String getCaption ()
    {
        return "";
    }
    
    public HttpInspectMapEditor (ManagerApplet owner)
    {
        super (0, owner);
    }
    
    @Override
    public CriterionEditor createEntryController ()
    {
        return new HttpInspectMap (getOwner ());
    }
    
    @Override
    public String getEntryName ()
    {
    	return "HTTP";
    }

    @Override
    public JComponent getComponent ()
    {
        return getPanel3 ();
    }
    
    @Override
    public boolean hasChanges ()
    {
        // Always reports changes, whether or not anything was edited, so any check on this page
        // always sees it as modified.
        return true;
    }

    @Override
    public void setData (InspectPolicyMap profile)
    {
        this.profile = profile;
        
        setData (profile.getClassMatchList ());
    }
    
    @Override
    public void reset ()
    {
        super.reset ();
        
        // profile stays null until setData runs, so a reset before then only resets the base
        // table.
        if (profile != null)
        {
            profile.setClassMatchList (getData ());
        }
    }
    
    InspectPolicyMap profile;
}
