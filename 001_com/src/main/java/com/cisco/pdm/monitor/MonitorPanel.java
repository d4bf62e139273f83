/*
 * Builds and drives the tabbed monitoring view. buildPanels creates the page panels and adds tabs
 * according to feature flags, context type and login state. loadMonitor loads each page, points
 * every page at one shared GraphSelectionPanel, and starts a Poller obtained from the device
 * database. The panel listens on that poller and handles disconnect, restart and icon events in
 * setIndex. refreshData pushes new device data to the pages and restarts polling when the active
 * context changes, while stopMonitoring and release stop polling. loadMonitor must run before
 * refreshData, updateEnabledState or updateVisibility, because those dereference the page fields
 * and context.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.firepower.SfrMenuTree;
import com.cisco.pdm.PdmApplet;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.monitor2.DeviceResponseMonitor;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.MetricSource;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.IpsSensorManager;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.NavigationPanel;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.TrendMicroManager;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.syslog.viewer.RealTimeLogPanel;
import com.cisco.pdm.panel.TabbedPanel2;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTree;

public class MonitorPanel
    extends TabbedPanel2
    implements MetricSource
{
    /**
     * Obtained lazily in loadMonitor and set to null by release, so the next load fetches it
     * again.
     */
    private Poller bus;
    /**
     * Created anew on each loadMonitor call. stopMonitoring stops the one most recently created.
     */
    private DeviceResponseMonitor pollDev;
    /**
     * Pending-restart flag. refreshData starts the bus when it is set and then clears it. It is
     * set by a context switch, by setIndex events and by release.
     */
    private boolean restart = false;
    /**
     * Active context name recorded at load time. refreshData compares it with the current one to
     * detect a context switch.
     */
    private String context;
    /**
     * True after the first full build. Later loads without force reuse the existing pages and only
     * replace their navigator.
     */
    private boolean loaded = false;
    /**
     * Computed in loadMonitor. The VPN page is loaded, refreshed, restored and bookmarked only
     * when this and feature 222 both hold.
     */
    public boolean isIKEv1Enabled = false;
    /**
     * Shared navigator for all pages. It is replaced on each reload of already built pages.
     */
    private GraphSelectionPanel graphPanel;
    MonitorTreePanel iface;
    OspfTabsPanel routing;
    MonitorTree props;
    LogViewerPanel logging;
    VpnStatisticsTree vpn;
    /**
     * Stays null unless feature 143 was enabled at build time. Every later use checks for null and
     * rechecks the feature.
     */
    BotnetTrafficFilterPanel botnetTrafficFilter;
    /**
     * Created only when isClusterSupported() holds at build time. Later uses check both null and
     * the current support state.
     */
    GraphTree cluster;
    /**
     * Same rule as cluster, using isBladeSupported().
     */
    SystemGraphsNode blade;
    /**
     * Set only when the context type is 1. loadMonitor and checkTabAccess use it only under the
     * same context-type test.
     */
    TrendMicroManager trendHolder;
    /**
     * Set only when connection info exists and SfrMenuTree construction succeeds.
     */
    SfrMenuTree asaFirePowerPanel;
    
    public static String monitoringTitle = "Monitoring";
    /**
     * Joins the path segments. buildPanels gives every page the root prefix "Context!Monitoring!".
     */
    public static final String pathSeparator = "!";
    public static final String contextTitle = "Context";
    public static final String interfacesTitle = "Interfaces";
    public static final String propertiesTitle = "Properties";
    public static final String loggingTitle = "Logging";
    public static final String routingTitle = "Routing";
    public static final String vpnTitle = "VPN";
    public static final String ipsTitle = "IPS";
    public static final String botnetTitle = "Botnet Traffic Filter";
    public static final String clusterTitle = "ASA Cluster";
    public static final String bladeTitle = "Blade";
	public static final String asaFirePowerTitle = "ASA FirePOWER Monitoring";

    /**
     * Built once at class load from the product and device-type names, and shown by setIndex when
     * the poller reports a disconnect.
     */
    private static final String disconnectMessage = "*** ALERT ***\n\n"  
                                                   + AsdmDeviceUtils.getProductName()
                                                   +" received a message from the " 
                                                   + AsdmDeviceUtils.getFirewallType() 
                                                   + " device to disconnect.\n" 
                                                   + AsdmDeviceUtils.getProductName()
                                                   + " will now exit.";

    public MonitorPanel( ManagerApplet parent ) {
        // Concatenation without the separator gives the title "ContextMonitoring".
        super(contextTitle + monitoringTitle, parent);
    }

    /**
     * Rebuilds every tab from scratch. clearTabs runs first so that repeated builds do not
     * duplicate tabs. Tab order is Interfaces, then the optional VPN, Botnet and IPS tabs,
     * Routing, the optional cluster, blade, Trend Micro and FirePOWER tabs, then Properties and
     * Logging.
     */
    public void buildPanels( Firewall parent ) {
        String root = contextTitle + pathSeparator + monitoringTitle + pathSeparator;
        
        clearTabs( );
        
        iface = new MonitorTreePanel( interfacesTitle, root, getHost() );
        routing = new OspfTabsPanel( routingTitle, root, getHost() );
        props = new MonitorTree( propertiesTitle, root, getHost() );
        logging = new LogViewerPanel( loggingTitle, root, getHost() );
        vpn = new VpnStatisticsTree( vpnTitle, root, getHost() );
        
        graphPanel = new GraphSelectionPanel();
        // Same fixed bounds as the replacement navigator made in loadMonitor.
        graphPanel.setBounds(0, 0, 575, 470);
        
        addTab(interfacesTitle, ImageResources.interfaceMenuImage, iface, 'I' );
        
        iface.setNavigator( graphPanel );
        
        // The VPN page is always created above, but it is added as a tab only when feature 222 is
        // enabled.
        if (parent.isFeatureEnabled( 222 )) {
            addTab(vpnTitle, ImageResources.vpnMenuImage, vpn, 'N' );
            vpn.setNavigator( graphPanel );
        }
        
        if(parent.isFeatureEnabled( 143 )) {
        	botnetTrafficFilter = new BotnetTrafficFilterPanel( botnetTitle, root, getHost() );
            addTab(botnetTitle, ImageResources.vpnMenuImage, botnetTrafficFilter, 'B' );
            botnetTrafficFilter.setNavigator( graphPanel );
        }
        
        if(AsdmDeviceUtils.getContextType() == 2) {

	        // The IPS tab uses the sensor manager's shared top panel, named and titled with the
	        // IPS product name.
	        IpsSensorManager.getInstance( getHost() ).getTopPanel().setName(AsdmDeviceUtils.getIpsProductName());
	        addTab(AsdmDeviceUtils.getIpsProductName(), ImageResources.ipsLargeImage,
	               IpsSensorManager.getInstance( getHost() ).getTopPanel(), 'P' );
        }
        
        addTab(routingTitle, ImageResources.routingMenuImage, routing, 'R');

        if (isClusterSupported()) {
            cluster = new GraphTree(clusterTitle, root, getHost());
            addTab(clusterTitle, ImageResources.clusterLargeImage, cluster, 'C');
            cluster.setNavigator(graphPanel);
        }
        
        if (isBladeSupported()) {
            blade = new SystemGraphsNode(bladeTitle, root, getHost());
            addTab(bladeTitle, ImageResources.clusterLargeImage, blade, 'A');
            blade.setNavigator( graphPanel );
        }

        // Add Trend Micro
        if(AsdmDeviceUtils.getContextType() == 1) {
            // trendHolder is assigned only on this path.
            trendHolder = TrendMicroManager.getInstance(getHost());
            addTab( "Trend Micro Content Security", ImageResources.antivirusLargeImage, trendHolder.getCscMonitorPage(), 'E');
            trendHolder.getCscMonitorPage().setRootPrefix( root );
            trendHolder.getCscMonitorPage().setNavigator( graphPanel );
        }

        // Add ASA FirePower Monitoring
        if (DeviceContext.isConnectionInfoSet()) {
        	// If construction throws, the message is printed and no tab is added, and
        	// asaFirePowerPanel keeps its earlier value.
        	try {
        	asaFirePowerPanel = new SfrMenuTree(asaFirePowerTitle, root, getHost());
            if(asaFirePowerPanel != null)
            	showFirePowerModule(asaFirePowerTitle, true);
        	}
        	catch (Exception ex) {
        		System.out.println(ex.getMessage());
            }
        }
       
        routing.setNavigator( graphPanel );
        
        addTab(propertiesTitle, ImageResources.adminLargeImage, props, 'O');
        
        props.setNavigator( graphPanel );
        
        addTab(loggingTitle, ImageResources.loggingLargeImage, logging, 'L');
        
        logging.setNavigator( graphPanel );
        
        // Re-lays out the panel after the tab set has changed.
        validate( );
    }

	/**
	 * Adds or removes the tab by title. Adding uses asaFirePowerPanel, so that field must already
	 * be set.
	 */
	public void showFirePowerModule(String moduleName, boolean visible) {
		if (visible == true) {
			addTab(
					moduleName,
					new ImageIcon(
							ImageResources
									.loadImage("asafirepower/sensor_monitoring__24.png")),
					asaFirePowerPanel, 'S');
		} else
			removeTab(moduleName);
	}


    public void loadMonitor( Firewall parent, boolean force ) {
    	boolean isRebuild = false;
        DeviceContext.log("monitoring initialized...", 2);
        // False when the device reports isOldAsaSm or isFwsmFamily.
        isIKEv1Enabled = !parent.isOldAsaSm() && !parent.isFwsmFamily();
        
        // Fetched only once, and later calls reuse it until release clears it.
        if ( bus == null ) {
            bus = Poller.getInstance( parent.getDatabase() );
        }
        
        context = MainFrameController.getInstance().getActiveContext();
        // Does a full build on the first load or when forced. Otherwise the existing pages keep
        // their tabs and each is given a fresh GraphSelectionPanel.
        if ( ! loaded || force ) {
            buildPanels( parent );
        } else {
        	isRebuild = true;
            // need to replace navigator
            graphPanel = new GraphSelectionPanel();
            graphPanel.setBounds(0, 0, 575, 470);
            
            iface.setNavigator( graphPanel );
            routing.setNavigator( graphPanel );
            if(cluster != null && isClusterSupported())
                cluster.setNavigator(graphPanel );
            if(blade != null && isBladeSupported())
                blade.setNavigator(graphPanel);
            if ( isIKEv1Enabled && parent.isFeatureEnabled( 222 ) ) {
                vpn.setNavigator( graphPanel );
            }
            
            props.setNavigator( graphPanel );
            logging.setNavigator( graphPanel );
            
            if(botnetTrafficFilter != null && parent.isFeatureEnabled( 143 ) ) {
                botnetTrafficFilter.setNavigator( graphPanel );     
            }
        }
               
        // Clears every registered metric before the pages load again.
        MetricRegistry.removeAllMetrics( );
        
        iface.load( parent );
        routing.load( parent );
        if ( isIKEv1Enabled && parent.isFeatureEnabled( 222 ) ) {
            vpn.load( parent );
        }
        if(cluster != null && isClusterSupported())
            cluster.load( parent );
        if(blade != null && isBladeSupported())
            blade.load( parent );
        props.load( parent );
        logging.load( parent );
        
        if(botnetTrafficFilter != null && parent.isFeatureEnabled( 143 ) ) {
            botnetTrafficFilter.load( parent );       
        }
        
        // The Trend Micro page loads with null rather than with the device.
        if (AsdmDeviceUtils.getContextType() == 1) {
            TreeNodePanel trendPage =  trendHolder.getCscMonitorPage();
            trendPage.load(null);
            trendPage.setNavigator( graphPanel );
        }
        
        if (DeviceContext.isConnectionInfoSet()){
        	if( asaFirePowerPanel != null)
        		asaFirePowerPanel.load(parent);
        }
        
        updateVisibility( parent );

        // Only a first or forced load marks the panel loaded, updates bookmark state and selects
        // Interfaces. A plain reload leaves the current tab alone.
        if ( ! loaded || force )  {
            loaded = true;

            updateEnabledState( );
            
            selectInitialTab( interfacesTitle );
        }       
        bus.addListener( this );
        bus.addListener( StatusBar.getInstance( ) );
        
        // A new response monitor is built on the poller at every load, before polling starts.
        pollDev = new DeviceResponseMonitor( bus );
        bus.start( );
        
        // After reusing the pages, reselects the tab that was already shown so it displays with
        // the new navigator.
        if (isRebuild) {
            selectTab(getSelectedTitle());
        }
    }
    
    /**
     * Passes the context-mode flag to each page's storeBookmarks. Optional pages are included only
     * when they exist and their feature or support check still holds.
     */
    public void updateEnabledState( ) {
        boolean possible = MainFrameController.isContextMode( );
        Firewall config = MainFrameController.currentDevice( );
        
        // possible is the context-mode flag, and config is used only for the VPN feature check.
        props.storeBookmarks( possible );
        
        iface.storeBookmarks( possible );
        routing.storeBookmarks( possible );
        logging.storeBookmarks( possible );
        if(asaFirePowerPanel != null && DeviceContext.isConnectionInfoSet() )
            asaFirePowerPanel.storeBookmarks(possible); 
        if (vpn != null) {
            if ( isIKEv1Enabled && config.isFeatureEnabled( 222 ) ) {
                vpn.storeBookmarks( possible );
            }
        }
        if(cluster != null && isClusterSupported())
            cluster.storeBookmarks( possible );
        
        if(botnetTrafficFilter !=  null && MainFrameController.currentDevice().isFeatureEnabled( 143 )) {
            botnetTrafficFilter.storeBookmarks(possible); 
        }
        
        if(AsdmDeviceUtils.getContextType() == 1) {

            TreeNodePanel page = TrendMicroManager.getInstance( getHost() ).getCscMonitorPage();
            
            page.storeBookmarks( possible );
        }
    }
    
     
    public void updateVisibility( Firewall parent ) {                
        // Only the Interfaces page is restored with true. Every other page gets false.
        iface.restoreSelection( true );
        routing.restoreSelection( false );
        
        if ( isIKEv1Enabled && parent.isFeatureEnabled( 222 ) ) {
            vpn.restoreSelection( false );
        }
        if(cluster != null && isClusterSupported())
            cluster.restoreSelection( false );
        if(blade != null && isBladeSupported())
            blade.restoreSelection( false );
        props.restoreSelection( false );
        logging.restoreSelection( false );
        
        if(botnetTrafficFilter != null && parent.isFeatureEnabled( 143 ) ) {
            botnetTrafficFilter.restoreSelection( false );     
        }                 
    }        

    /**
     * Updates every present page, then checks for a context switch. For example, with "A" stored
     * and "B" now active: context becomes "B", restart is set, the graph manager is reset,
     * listeners get KIND_SIX and polling stops. The restart block then starts the bus and clears
     * the flag.
     */
    public void refreshData( Firewall parent ) {        
        iface.updateItems( parent );
        routing.updateItems( parent );
        
        if ( isIKEv1Enabled && parent.isFeatureEnabled( 222 ) ) {
            vpn.updateItems( parent );
        }
        if (cluster != null && isClusterSupported())
            cluster.updateItems( parent );
        
        if (blade != null && isBladeSupported())
            blade.updateItems( parent );
        props.updateItems( parent );
        logging.updateItems( parent );
        
        if(botnetTrafficFilter != null && parent.isFeatureEnabled( 143 ) ){
            botnetTrafficFilter.updateItems( parent );
        }
        
        if(asaFirePowerPanel != null) {
        	// FirePOWER data is refreshed only while the monitoring view is shown.
        	if (MainFrameController.getInstance().isMonitoringView())
        		asaFirePowerPanel.updateItems( parent );
        }
        // context is set in loadMonitor, so refreshData must not run before it.
        if ( ! context.equals( MainFrameController.getInstance().getActiveContext() ) ) {
            context = MainFrameController.getInstance().getActiveContext();
            
            restart = true;
            
            graphPanel.release();
            graphPanel.initGraphManager();
            bus.notifyListeners( Poller.KIND_SIX );
            bus.stopPolling( false );
        }
        
        // restart may also have been set by setIndex on KIND_TEN or KIND_ELEVEN, so those events
        // take effect on the next refresh.
        if ( restart ) {
            bus.start( );
            restart = false;
        }
    }

    /**
     * Each step is null-checked, so this can run before any load or more than once.
     */
    public void stopMonitoring( ) {   	
    	
        if (graphPanel != null)
        	graphPanel.release();
        
        if ( pollDev != null ) {
            pollDev.stop( );           
        }

        if( bus != null ) {
            bus.notifyListeners( Poller.KIND_SIX );
            bus.suspend( );
        }
        
    }

    /**
     * Removes both listeners before stopping. Clearing bus makes the next loadMonitor fetch the
     * poller again, and restart is left set.
     */
    public void release( ) {        
        if ( bus != null ) {
            bus.removeListener( this );
            bus.removeListener( StatusBar.getInstance( ) );
        }
        restart = true;
        
        stopMonitoring();
        bus = null;
        pollDev = null;
        
    }
    
    @Override
    protected boolean allowPageChange( Component old, Component comp ) {
        // A tab change goes ahead only when checkTabAccess allows it.
        if ( ! checkTabAccess( comp ) ) {
            return false;
        }
        
        return true;
    }

    @Override
    protected void showPage( String target ) {
        super.showPage( target );
        Component comp = getSelectedComponent( );
        
        // When the IPS top panel becomes selected, its navigation is reset to the root before the
        // repaint.
        if ( IpsSensorManager.getInstance(getHost() ).getTopPanel( ) != null 
             && comp == IpsSensorManager.getInstance( getHost() ).getTopPanel( ) ) {
            ((NavigationPanel)IpsSensorManager.getInstance( getHost() ).getTopPanel( )).showRoot( );
        }
          comp.repaint();
    }

    /**
     * Disables the tabs and shows a wait cursor while the target page is checked. Every exit
     * re-enables the tabs and restores the cursor if the panel is visible. It refuses only when
     * IPS input validation or Trend Micro canProceed fails. Any exception is caught and returns
     * true, which lets the change through.
     */
    public boolean checkTabAccess( Component comp ) {
        Cursor oldCursor = getCursor( );
        try {

            setTabsEnabled( false );
            if ( isVisible( ) ) { 
                setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
            }

            if ( AsdmDeviceUtils.getContextType() == 2 && comp == IpsSensorManager.getInstance( getHost() ).getTopPanel( ) ) {
                if ( ! IpsSensorManager.getInstance(getHost() ).validateInput( ) ) {
                    if ( isVisible( ) ) { 
                        setCursor( oldCursor );
                    }
                    setTabsEnabled( true );
                    return false;
                }
                
                // Finds the IPS tab by ipsTitle. If its scroll pane has no view yet, that
                // component is replaced with a new scroll pane around the navigation tree.
                int newpage = getTabs().indexOfTab( ipsTitle );
                NavigationPanel pg = (NavigationPanel)comp;
                // wrap the IPS tree in a scroll pane if the tab has no view yet
                JTree ht = pg.getTree( );
                if ( ((JScrollPane)getTabs().getComponentAt( newpage )).getViewport( ).getView( ) == null ) {
                    getTabs().setComponentAt( newpage, new JScrollPane( ht ) );
                }
            }

            if ( AsdmDeviceUtils.getContextType() == 1  && comp == trendHolder.getCscMonitorPage() ) {
                if ( ! trendHolder.canProceed( ) ) {
                    if ( isVisible( ) ) { 
                        setCursor( oldCursor );
                    }
                    setTabsEnabled( true );
                    return false;
                }
            }

            // Tree-node pages restore their selection with true on every switch.
            if ( comp instanceof TreeNodePanel ) {
                TreeNodePanel node = (TreeNodePanel)comp;
                node.restoreSelection( true );
            }

            if ( isVisible( ) ) {
                setCursor( oldCursor );
            }

            setTabsEnabled( true );

            return true;
        } catch (Exception ex ) {
            if ( isVisible( ) ) {
                setCursor( oldCursor );
            }
            setTabsEnabled( true );
            
            return true;
        }
    }


    /**
     * Poller callback, synchronized so events are handled one at a time. On KIND_EIGHT, polling is
     * suspended before the disconnect dialog is shown, then the applet exits. KIND_TEN and
     * KIND_ELEVEN only set restart. KIND_THREE refreshes the interface icons. Any other event is
     * ignored.
     */
    @Override
    public synchronized void setIndex( int event ) {
        if ( event == Poller.KIND_EIGHT ) {
            bus.suspend( );
            
            StandardDialog2 ds = new StandardDialog2( DeviceContext.getMainFrame( ), "*** " + AsdmDeviceUtils.getProductName() + " has been disconnected ***", disconnectMessage, 1, null );
            
            ds.setButtonText("Exit " + AsdmDeviceUtils.getProductName());
            ds.setVisible( true );
            
            PdmApplet.getInstance( ).exitApplet( );
        } else if ( event == Poller.KIND_TEN ||
             event == Poller.KIND_ELEVEN ) {
            restart = true;
        } else if ( event == Poller.KIND_THREE ) {
            iface.updateNodeIcons( );
        }
    }

    @Override
    public String getListenerName( ) { return "Monitor Panel"; }
    public void showHelp( ) {
        AuthorizedCommand.cancelAll( );
    }

    public void restoreSelectedTab( ) {
        selectTab( getSelectedTitle( ) );
    }

    public void selectInterfacesIfActive( Component pnl ) {
        // Switches to Interfaces only when the given panel is the tab currently selected.
        if ( getSelectedComponent( ) == pnl ) {
            selectTab( interfacesTitle );
        }
    }

    public void selectInterfaces( ) {
        selectTab( interfacesTitle );
    }

    public RealTimeLogPanel getLoggingModel( ) {
        // Needs buildPanels to have created the logging page.
        return logging.getRealTimeLogViewer( );
    }
    
    /**
     * Checked at build time and again before each later use. If login or security state changes
     * after the build, the page stops being loaded or refreshed while its tab remains.
     */
    private boolean isClusterSupported() {
    	return (AppState.isLoggedIn() && AppState.isSecure());
    }
    
    /*
     * Check if blade monitoring is supported or not
     */
    private boolean isBladeSupported() {
    	// Blade support requires being logged in and AppState.isDirtyFlagged().
    	return (AppState.isLoggedIn() && AppState.isDirtyFlagged());
    }
}
