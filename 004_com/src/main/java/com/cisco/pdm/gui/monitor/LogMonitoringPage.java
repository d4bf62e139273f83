/*
 * Hosts the log monitoring area as a browse page with two tree paths: the real-time log viewer and
 * the log buffer. load allocates the path key array, buildPanels fills it, and initControls
 * registers both pages and preselects the viewer. showPage then swaps the content panel to
 * whatever the chosen path maps to. The two log panels are created lazily on first display and are
 * refreshed both on display and on every tree refresh.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.AuthorizedCommand;
import com.cisco.pdm.gui.widgets.ExpandableTree;
import com.cisco.pdm.graph.SampleHistoryBase;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallConfig;

import java.awt.Cursor;

public class LogMonitoringPage extends BrowsePanel {
  
    private LogViewerPanel viewerPanel;

    private LogBufferPanel bufferPanel;

    /**
     * Static initializers run in textual order, so VIEWER_INDEX gets 0, BUFFER_INDEX gets 1 and
     * nextIndex ends at 2. Any new index must be declared the same way, after these.
     */
    private static int nextIndex = 0;

    private static final int VIEWER_INDEX = nextIndex++;

    private static final int BUFFER_INDEX = nextIndex++;

    public static final String VIEWER_TITLE = "Real-time Log Viewer";

    public static final String BUFFER_TITLE = "Log Buffer";

    public LogMonitoringPage() {
        pathCount = nextIndex;
    }

    public void load(FirewallConfig fwData) {
        // Allocated before super.load so that buildPanels has an array of pathCount slots to write
        // into.
        pathKeys = new String[pathCount];
        deviceData = fwData;
        super.load(fwData);

    }

    public void buildPanels() {
        pathKeys[VIEWER_INDEX] = VIEWER_TITLE;
        pathKeys[BUFFER_INDEX] = BUFFER_TITLE;

    }
    
    public void populate(FirewallConfig fwData) {
    
    }

    public void refreshTree(FirewallConfig fwData) {
        deviceData = fwData;
        super.refreshTree(fwData);

        // The null checks are needed because each panel exists only after its page has been shown
        // once.
        if (bufferPanel != null) {
            bufferPanel.refreshState();
        }
        if (viewerPanel != null) {
            viewerPanel.updateState();
        }
    }

    public void initControls() {
        addPageWithPaths(BUFFER_TITLE, "asdm_log_viewer", PDMImages.ruleLog,
                null, true, new String[] {"logs", "logging"});
        addPageWithPaths(VIEWER_TITLE, "asdm_live_log", PDMImages.ruleLog,
                null, true, new String[] {"logs", "syslog"});

        // Relies on buildPanels having already filled pathKeys; before that, this slot is null.
        selectedPath = pathKeys[VIEWER_INDEX];
    }
    
    public void showPage(ExpandableTree tree, String path, Object userObj,
            boolean isNew) {
        if (path == null) return;
            // The content panel is hidden while it is emptied and refilled, so the partial state
            // is not painted. It is validated and shown again at the end.
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            contentPanel.setVisible(false);
            contentPanel.removeAll();
            AuthorizedCommand command = (AuthorizedCommand) actionsByPath.get(path);
            // A registered command takes priority over the title matches. Its execute runs only
            // when isNew is true; otherwise the existing view is shown again.
            if(command != null){
                contentPanel.add(command.getView());
                if(isNew){
                    command.execute();
                }            
            }else if (path.equalsIgnoreCase(VIEWER_TITLE)) {
                if (viewerPanel == null) {
                    viewerPanel = new LogViewerPanel();
                }
                contentPanel.add(viewerPanel);

                viewerPanel.updateState();

            } else if (path.equalsIgnoreCase(BUFFER_TITLE)) {
                if (bufferPanel == null) {

                    bufferPanel = new LogBufferPanel();
                }
                contentPanel.add(bufferPanel);

                bufferPanel.refreshState();

            } else
            {
                // Any unrecognised path falls back to the owner panel, with the owner's add button
                // disabled.
                contentPanel.add(owner);
                owner.addButton.setEnabled(false);
            }
            // When a user object comes with the path, the tree node's graph type is both shown and
            // recorded as selected on the owner.
            if (userObj != null )
            {
                tea.set.TreeNode2 node = this.tree.findNode(path, false);
                if (node != null) {
                    owner.showGraphType((SampleHistoryBase) node.getUserObject());
                    owner.setSelectedGraphType((SampleHistoryBase) node.getUserObject());
                }
            }
            lastPath = path;
            contentPanel.validate();
            contentPanel.setVisible(true);
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        
    }
}
