/*
 * Adds monitoring tree items depending on device features. The per-process CPU usage item appears
 * only with feature 209, and the Cloud Web Security item only with feature 231.
 */
package com.cisco.pdm.context;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.monitor.CpuUsagePanel;
import com.cisco.pdm.monitor.ScanSafePanel;
import com.cisco.pdm.monitor.TreeNodePanel;

public final class ServiceMonitorPage
		extends TreeNodePanel
{
    private CpuUsagePanel cpuMonitor = null;
    private ScanSafePanel webSecurity = null;

    public static final String  CPU_USAGE_TITLE  = "Per-Process CPU Usage";
    public ServiceMonitorPage(String resourceLoc, String helpTopic, ManagerApplet context)
    {
    	super(resourceLoc, helpTopic, context);
    }

    @Override
    public void buildItems()
    {
        // defaultSelection is set only here, so without feature 209 the page keeps whatever
        // default the superclass has.
        if (MainFrameController.currentDevice().isFeatureEnabled(209))  {
                    cpuMonitor = new CpuUsagePanel();
                    addItemWithPanel(CPU_USAGE_TITLE,  "cpu_monitor",
                        ImageResources.cpuImage, null, cpuMonitor);
                    defaultSelection = CPU_USAGE_TITLE;
        }
        
        if (MainFrameController.currentDevice().isFeatureEnabled(231))
        {
            // A new panel is created on each call, replacing the previous one held in the field.
            webSecurity = new ScanSafePanel(false);
            addItemWithPanel("Cloud Web Security", "scansafe_server", ImageResources.dnsCacheImage, null, webSecurity);
        }
    }
}
