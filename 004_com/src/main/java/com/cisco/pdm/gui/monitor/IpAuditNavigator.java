/*
 * Navigation panel holding one hidden page, IP Audit. load sizes pathKeys from the static ordinal
 * count and stores the device data before the base load. buildPanels fills the IP Audit key only
 * when enabled, and initControls registers the page and selects that key. showPage swaps the
 * content panel to the view of the command registered for a key, running it when asked, or to the
 * owner panel, and with a context also selects the tree node's graph type in the owner.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.AuthorizedCommand;
import com.cisco.pdm.graph.AppState;
import com.cisco.pdm.graph.GraphableIds;
import com.cisco.pdm.graph.SampleHistoryBase;
import com.cisco.pdm.gui.widgets.ExpandableTree;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Cursor;

public class IpAuditNavigator extends BrowsePanel
  implements UiConstants
{
    static private int nextOrdinal = 0;
    /**
     * Static fields initialise in order, so this ordinal is 0 and the counter ends at 1.
     */
    static private final int IP_AUDIT_ORDINAL = nextOrdinal++;

    public IpAuditNavigator ()
    {
        // Equals the number of ordinals handed out, here 1.
        this.pathCount = nextOrdinal;
    }

    public void load (FirewallConfig deviceData)
    {
        this.pathKeys = new String [pathCount];
        this.deviceData = deviceData;
        super.load (deviceData);
    }

    public void buildPanels ()
    {
        if (enabled) {
            pathKeys [IP_AUDIT_ORDINAL] = "IP Audit";
        }
    }

    public void populate (FirewallConfig deviceData)
    {
        // The device data is not read; every call appends a new GraphableIds to the shared
        // AppState.entries list.
        AppState.entries.addElement (new GraphableIds());
    }

    public void initControls () {
        addHiddenPage ("IP Audit", "ip_audit",
                       PDMImages.p_IPaudit_sign16, null);

        // Stays null if buildPanels ran while enabled was false, since that slot was never set.
        selectedPath = pathKeys[IP_AUDIT_ORDINAL];
    }

    public void showPage (ExpandableTree tree, String key,
                          Object context,
                          boolean asynch //execute view command too
                         )
    {
        // A null key leaves the page and cursor unchanged.
        if (key == null) return;

        setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));

        // Hide and clear the content area before swapping pages.
        contentPanel.setVisible (false);
        // Cleared while hidden so the swap is not seen half done.
        contentPanel.removeAll();

        AuthorizedCommand command =
            (AuthorizedCommand)this.actionsByPath.get (key);
        // Without a registered command the owner panel is shown and its add button is disabled.
        if (command != null) {
            contentPanel.add (command.getView());
            if (asynch) {
                command.execute();
            }
        } else {
            contentPanel.add (owner);
            owner.addButton.setEnabled(false);
        }

        //Look up the tree node for the page
        if (context != null) {
            // The node's user object is cast to SampleHistoryBase and passed to both the show and
            // select calls on the owner.
            tea.set.TreeNode2 node = this.tree.findNode (key, false);
            if (node != null) {
                owner.showGraphType ((SampleHistoryBase)node.getUserObject());
                owner.setSelectedGraphType ((SampleHistoryBase)node.getUserObject());
            }
        }

        lastPath = key;

        contentPanel.validate();
        // Shown only after validate has laid out the new child.
        contentPanel.setVisible (true); //after contained objects done
        setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
    }
}
