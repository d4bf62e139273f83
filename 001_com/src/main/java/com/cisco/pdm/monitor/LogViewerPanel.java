/*
 * Tree node panel with two items, a real-time log viewer and a log buffer viewer; selecting one
 * swaps it into detailPanel. Each viewer is created on first selection and reused afterwards, and
 * updateItems refreshes whichever ones exist. Any other selection falls through to the parent
 * class.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.syslog.viewer.LogBufferPanel;
import com.cisco.pdm.syslog.viewer.RealTimeLogPanel;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.HelpContext;
import com.cisco.pdm.docking.ConfigLoadThread;
import com.cisco.timezone.BrowseHistory;
import com.cisco.ui.widgets.TreeItem;

public class LogViewerPanel extends TreeNodePanel
{
	private RealTimeLogPanel realTimeLogViewer;
    private LogBufferPanel logBufferViewer;
	
	public static final String REAL_TIME_LOG_TITLE = "Real-Time Log Viewer";
    public static final String LOG_BUFFER_TITLE = "Log Buffer";
	public LogViewerPanel(String menuTitle, String panelTitle, ManagerApplet context)
	{
		super(menuTitle, panelTitle, context);
	}
    
    public void updateItems(Firewall config)
    {
        super.updateItems(config);
        if (logBufferViewer != null)
            logBufferViewer.updateState();
        if (realTimeLogViewer != null)
            realTimeLogViewer.refreshState();
    }
	
    protected void buildItems()
    {
        addIconItem(REAL_TIME_LOG_TITLE, "asdm_live_log", ImageResources.logIcon, null, true);
        addIconItem(LOG_BUFFER_TITLE, "asdm_log_viewer", ImageResources.logIcon, null, true);
        defaultSelection = REAL_TIME_LOG_TITLE;
    }
	
    /**
     * The panel is hidden while its child is replaced and shown again after validate, so the swap
     * is not drawn half done; labels match ignoring case.
     */
    public void onNodeSelected(TreeItem item)
    {
        detailPanel.setVisible(false);
        detailPanel.removeAll();
        if (item.getLabel().equalsIgnoreCase(REAL_TIME_LOG_TITLE)) 
        {
        	if (realTimeLogViewer == null)
            {
        		realTimeLogViewer = new RealTimeLogPanel(getContext());
            }
            detailPanel.add(realTimeLogViewer);
            realTimeLogViewer.refreshState();
        }
        else if (item.getLabel().equalsIgnoreCase(LOG_BUFFER_TITLE)) 
        {
            if (logBufferViewer == null)
			{
				logBufferViewer = new LogBufferPanel(getContext());
			}
            detailPanel.add(logBufferViewer);
            logBufferViewer.updateState();
        }
        else
        {
            super.onNodeSelected(item);
            // Returns here so the history and help steps below run only for the two log items.
            return;
        }
        
        // If a browse-history navigation is in progress, reports this step as loaded and passes on
        // the next path segment.
        if(BrowseHistory.isBusy())
          BrowseHistory.onLoadComplete(BrowseHistory.nextPathSegment());
        
        detailPanel.validate();
        detailPanel.setVisible(true);
        // Help is not shown while a configuration load is running.
        if (!ConfigLoadThread.isConfigLoading())
            HelpContext.showHelp(item.getTooltip());
    }
	
	public RealTimeLogPanel getRealTimeLogViewer()
    {
        return realTimeLogViewer;
    }
}
