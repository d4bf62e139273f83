/*
 * Hierarchy table editor page that creates an EsmtpInspectConfig as the controller for each entry
 * it edits. setData keeps the policy map and shows its class match list, and reset hands the
 * editor's list back to that map.
 */
package com.cisco.pdm.inspect.esmtp;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.CriterionEditor;
import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.classmap.ui.HierarchyTableEditor;

import javax.swing.JComponent;

public class EsmtpInspectionsPanel extends HierarchyTableEditor implements EditorPage
{
    InspectPolicyMap serverConfig;

    public EsmtpInspectionsPanel(ManagerApplet owner)
    {
        super(0, owner);
    }

    @Override
    public String getCaption()
    {
        return (null);
    }

    @Override
    public CriterionEditor createEntryController()
    {
        return (new EsmtpInspectConfig(getOwner()));
    }

    @Override
    public String getEntryName()
    {
        return ("ESMTP");
    }

    @Override
    public JComponent getComponent()
    {
        return (getPanel3());
    }

    @Override
    public boolean hasChanges()
    {
        return (true);
    }

    /**
     * adata must not be null, since its class match list is read at once; the map is kept so that
     * reset can write back into it.
     */
    @Override
    public void setData(InspectPolicyMap adata)
    {
        serverConfig = adata;
        setData(adata.getClassMatchList());
    }

    @Override
    public void reset()
    {
        // The inherited reset runs first, so the map receives the list as it stands afterwards.
        // Before any setData there is no map, and nothing is written.
        super.reset();
        if (serverConfig != null)
            serverConfig.setClassMatchList(getData());
    }
}
