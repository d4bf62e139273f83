/*
 * Base editor for one tunnel group shown as a searchable tree. initialize takes either an existing
 * group or null, builds the working copy the editor changes, and then asks the subclass to build
 * the tree model through createPanelModel. The group list passed as context is kept for
 * getSettings.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupList;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.tree.TreeItemNode;
import com.cisco.pdm.panel.SearchableTreePanel;

public abstract class AbstractGroupEditor extends SearchableTreePanel
{

    protected TunnelGroupList	currentSettings;

    protected String defaultName;

    public AbstractGroupEditor(ManagerApplet applet, String defaultName)
    {
        super(applet);
        this.defaultName = defaultName;
    }

    /**
     * Create panel model.
     * 
     * @return panel model
     */
    protected abstract TreeItemNode createPanelModel();

    public TunnelGroupList getSettings()
    {
        return currentSettings;
    }

    @Override
    public void initialize(int action, Object group, Object panelContext)
    {
        TunnelGroup g = (TunnelGroup) group;
        currentSettings = (TunnelGroupList) panelContext;
        // An action value of 2 marks the editor as modified from the start; every other value
        // leaves it unmodified.
        setModified(action == 2);
        setOriginal(g);
        if (g == null)
        {
            // A new group gets the next free name from the device's auth settings and a tunnel
            // type set to the name given to the constructor.
            String groupName = MainFrameController.currentDevice().getVpnOptions().getAuthSettings().nextTunnelGroupName();
            g = new TunnelGroup(groupName);
            g.setTunnelType(defaultName);
        }
        else
        {
            // Edits go to a clone with no owner, so the original stays unchanged until the
            // editor's result is applied.
            g = (TunnelGroup) g.clone();
            g.setOwner(null);
        }
        setValue(g);
        // The panel model is built only after the working group has been set as the value.
        setRoot(createPanelModel());
    }

}
