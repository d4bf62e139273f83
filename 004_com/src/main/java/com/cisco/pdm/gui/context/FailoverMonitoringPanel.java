/*
 * Builds the Monitoring card of the device browser and, on first use, adds a single Failover page
 * to it. ensureLoaded is the one-time entry point: it loads the Failover page's model from the
 * current device, adds the page and moves to it, then registers its navigation path under System
 * and Monitoring. After that, each value change redraws the current card under a wait cursor and
 * lets a browse page reselect and show its item.
 */
package com.cisco.pdm.gui.context;

import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.monitor.BrowsePanel;
import com.cisco.pdm.gui.monitor.GraphChooser;
import com.cisco.pdm.gui.tabs.CardPanel;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallConfig;

import java.awt.Cursor;
import java.awt.Panel;

public class FailoverMonitoringPanel extends CardPanel
{   
    public FirewallConfig bandwidth;
    
    private AppContext parent;
    public  static    FirewallConfig 
        sharedBandwidth;
    /**
     * Set by ensureLoaded once the page has been added, so repeated calls neither load the device
     * again nor add a second Failover page.
     */
    private boolean  loaded  = false;    
    public  boolean enabledFlag = false;
    public  String 
        failoverName  = "Failover";
    
    private GraphChooser 
        failoverSettings;
    
    FailoverPanel2 monitorModel = new FailoverPanel2();
   

    public static final String SYSTEM_NODE     = "System";
    public static final String PATH_SEP        = 
        DMBrowser.PATH_SEPARATOR;
    public static final String MONITORING_NODE = "Monitoring";
        
    public FailoverMonitoringPanel()
    {
        super (MONITORING_NODE); 
    }

    public void addFailoverItem()
    {
        addPanelWithoutFont (failoverName, PDMImages.failover24,
        PDMImages.failover24,  PDMImages.failover24,  monitorModel);

        navigateOnce (failoverName);
    }

    public void ensureLoaded()
    {
        if (!loaded)
        {
            // The model is loaded from the device before the page is added and navigated to.
            monitorModel.load (AppContext.getDevice());
            
            addFailoverItem();
            
            registerPaths();
            
            loaded = true;    
        }
    }
    
    public void setBandwidthState (FirewallConfig bandwidth)
    {}
    
    public void onValueChanged (String name, Object value)
    {
      super.onValueChanged (name, value);
      
      Panel currentPanel  = getCurrentPanel();
      Panel selectedPanel = getSelectedPanel();
      
      // Nothing is redrawn while no card is current, and the cursor is only changed after this
      // check, so an early return leaves it as it was.
      if (currentPanel==null) return;
      
      Cursor previousCursor = getCursor();
      
      setCursor (new Cursor (Cursor.WAIT_CURSOR));

      showCurrent();

      if (selectedPanel instanceof BrowsePanel)
      {
          BrowsePanel browse = 
              (BrowsePanel) selectedPanel;
  
          browse.selectAndShow(true);
      }
      
      setCursor (previousCursor);
    }
    
    public void selectFailoverItem()
    {
        navigateTo (getLastName(), true);
    }
    
    
    /**
     * Register the paths for navigation.
     **/ 
    public void registerPaths()
    {
        // The search key and its target are built from the same parts: System, Monitoring and the
        // page name, joined by the browser's path separator.
        String FullPath = SYSTEM_NODE+PATH_SEP+MONITORING_NODE+PATH_SEP;        
        
          String SystemNodePath =  SYSTEM_NODE+PATH_SEP+
                                   MONITORING_NODE+ PATH_SEP;

        monitorModel.registerSearch
        (
             SystemNodePath + failoverName,
             
                 FullPath + failoverName
        );
    }
}
