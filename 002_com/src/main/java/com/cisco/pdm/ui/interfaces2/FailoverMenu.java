/*
 * Builds the failover monitor tree. createNodes adds a fixed System node backed by a
 * FailoverSystemPanel. getSubNodes produces one node per failover group in the current
 * configuration, each with its own FailoverGroupPanel. Both methods pick the enabled or disabled
 * icon from the failover flag at the time they run.
 */
package com.cisco.pdm.ui.interfaces2;

import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.iface.FailoverGroup;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.monitor.BaseTreeMenu;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Top level class containing System node and failover group nodes
 */
public class FailoverMenu extends BaseTreeMenu
{
    private FailoverSystemPanel systemNode = null;
    private static final String SYSTEM_NAME = "System";
    private static final String FAILOVER_GROUP_PREFIX = "Failover Group ";

    public FailoverMenu(String text, String chmContextId, ManagerApplet context)
    {
        super(text, chmContextId, context);
    }

    public void createNodes()
    {
        // add system node
        systemNode = new FailoverSystemPanel(true, getContext());
        addNode(SYSTEM_NAME, "failover_system",
                getContext().getConfig().getCommandSet().isFailoverEnabled() ?
                    IconResources.FAILOVER_ENABLED_ICON :
                    IconResources.FAILOVER_DISABLED_ICON,
                null, systemNode);
        defaultNode = SYSTEM_NAME;
    }

    /**
     * This method returns a list of nodes for all failover groups
     */
    public Vector getSubNodes()
    {
        Vector subNodes = new Vector();
        FailoverData failoverData = getContext().getConfig().getCommandSet();
        Image image = failoverData.isFailoverEnabled() ? IconResources.FAILOVER_ENABLED_ICON :
                IconResources.FAILOVER_DISABLED_ICON;
        // A new panel and node are built for every group on each call, and with no groups the
        // returned Vector is empty. All groups share the same icon.
        for (Enumeration e = failoverData.getFailoverGroups(); e.hasMoreElements();)
        {
            FailoverGroup fg = (FailoverGroup)e.nextElement();
            String groupNum = fg.getGroupId();
            FailoverGroupPanel fgp = new FailoverGroupPanel(groupNum, getContext());
            // The label is the prefix plus the group id, e.g. Failover Group 1 for id 1, and the
            // panel uses the same id in its commands.
            MonitorNode newNode = new MonitorNode(FAILOVER_GROUP_PREFIX + groupNum, null, true,
                                            "failover_group2", image);
            newNode.setUserObject(fgp);
            subNodes.addElement(newNode);
        }
        return subNodes;
    }
}
