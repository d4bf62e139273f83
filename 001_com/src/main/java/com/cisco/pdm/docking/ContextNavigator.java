package com.cisco.pdm.docking;

import com.cisco.pdm.auth.Session;
import com.cisco.pdm.b.home.panel.SystemMonitorPanel;
import com.cisco.pdm.context.SystemConfigurationPanel;
import com.cisco.pdm.context.SystemMonitoringPanel;
import com.cisco.pdm.home.HomePanel;
import com.cisco.pdm.monitor.MonitorPanel;
import com.cisco.pdm.monitor.TreeNodePanel;
import com.cisco.pdm.panel.TabbedPanel2;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.CardPanel;
import com.cisco.pdm.ui.ContextConfigurationPanel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.TrendMicroManager;
import com.cisco.timezone.BrowseHistory;
import com.cisco.ui.help.AuthorizedCommand;
import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;

import java.awt.Component;

/**
 * Drives the content deck between the Context cards and the System cards. Card names are built as
 * "Context" or "System" plus a label, so labels must stay equal to the suffixes registered in
 * configure.
 */
public class ContextNavigator {
    private CardPanel contentDeck;
    private ManagerApplet appContext;

    /**
     * Always one of "Home", "Configuration" or "Monitoring", because refreshContext turns it
     * straight into a card name.
     */
    private String activeContext = "Home";
    private String requestedContext = "Home";

    private HomePanel homePanel;
    private ContextConfigurationPanel configurationPanel;
    private MonitorPanel monitoringPanel;
    private SystemMonitorPanel systemHomePanel;
    private SystemConfigurationPanel systemConfigurationPanel;
    private SystemMonitoringPanel systemMonitoringPanel;

    // remember some params, needed for reconfigure
    private boolean writable;
    private boolean monitorEnabled;
    private boolean homeEnabled;
    private boolean detailed;
    private boolean expertMode;
    private boolean locked;
    private boolean connected;
    private boolean compact;
    private boolean firePowerEnabled;
    private int startIndex;

    public ContextNavigator( CardPanel contentDeck, ManagerApplet appContext ) {
	this.contentDeck = contentDeck;
	this.appContext = appContext;

	// When Workspace is activated in Context mode on Home, this remembers the current home page.
	// It dereferences homePanel, which exists only after configure has run.
	MainFrameController.getInstance2().getFrame().getFrame2("Workspace").addDockableFrameListener( new DockableFrameAdapter() {
	    public void dockableFrameActivated( DockableFrameEvent event ) {
		if (MainFrameController.getInstance2().getCurrentMode() == "Context" && activeContext == "Home") {
		    MainFrameController.getInstance2().rememberHomePage( homePanel.getPageKey() );
		}
	    }
	});
    }

    /**
     * The first call builds all six panels and registers their cards. Later calls only reconfigure
     * the home panel and toggle the FirePOWER tabs, so writable, monitorEnabled and startIndex
     * take effect on the first call only.
     */
    public void configure( boolean writable, boolean monitorEnabled, boolean homeEnabled, boolean detailed, boolean expertMode, boolean locked, int startIndex, boolean connected, boolean compact, boolean firePowerEnabled ) {
	// remember for reconfigure
	this.writable = writable;
	this.monitorEnabled = monitorEnabled;
	this.homeEnabled = homeEnabled;
	this.detailed = detailed;
	this.expertMode = expertMode;
	this.locked = locked;
	this.startIndex = startIndex;
	this.connected = connected;
	this.compact = compact;
	this.firePowerEnabled = firePowerEnabled;

	ApplicationFrame frame = MainFrameController.getInstance2().getFrame();
	// if home page doesn't exist yet
	if ( homePanel == null ) {
	    homePanel = new HomePanel( homeEnabled, detailed, expertMode, locked, appContext, connected, compact, firePowerEnabled );
	    configurationPanel = new ContextConfigurationPanel( writable, monitorEnabled, firePowerEnabled, appContext );
	    frame.addCard( configurationPanel.getTabs() );
	    monitoringPanel = new MonitorPanel( appContext );
	    frame.addCard( monitoringPanel.getTabs() );

	    // add to the card deck
	    contentDeck.addCard( homePanel, "ContextHome" );
	    contentDeck.addCard( configurationPanel, "ContextConfiguration" );
	    contentDeck.addCard( monitoringPanel, "ContextMonitoring" );

	    systemHomePanel = new SystemMonitorPanel( appContext );
	    systemConfigurationPanel = new SystemConfigurationPanel( startIndex, appContext );
	    frame.addCard( systemConfigurationPanel.getTabs() );
	    systemMonitoringPanel = new SystemMonitoringPanel( appContext );
	    frame.addCard( systemMonitoringPanel.getTabs() );

	    // add to the card deck
	    contentDeck.addCard( systemHomePanel, "SystemHome" );
	    contentDeck.addCard( systemConfigurationPanel, "SystemConfiguration" );
	    contentDeck.addCard( systemMonitoringPanel, "SystemMonitoring" );
	}
	else {
	    // reset and reconfigure the existing panels
	    homePanel.deactivate();
	    homePanel.configure( homeEnabled, detailed, expertMode, locked, connected, compact, firePowerEnabled );
	    configurationPanel.showFirePowerTab( "ASA FirePOWER Configuration", firePowerEnabled );
	    monitoringPanel.showFirePowerModule( "ASA FirePOWER Monitoring", firePowerEnabled );
	}
    }

    public boolean isExpertMode() {
	return expertMode;
    }

    public void setExpertMode( boolean expertMode ) {
	this.expertMode = expertMode;
    }

    public boolean isLocked() {
	return locked;
    }

    public void setLocked( boolean locked ) {
	this.locked = locked;
    }

    /**
     * Replays the stored values, so setExpertMode, setLocked, setCompact and setFirePowerEnabled
     * only show up after this runs.
     */
    public void reconfigure() {
	// call configure a 2nd time, use the previous setups
	configure( writable, monitorEnabled, homeEnabled, detailed, expertMode, locked, startIndex, connected, compact, firePowerEnabled );
    }

    /**
     * Requires configure to have run, since monitoringPanel is created there.
     */
    public void refreshContext() {
	contentDeck.showCard( "Context" + activeContext );
	monitoringPanel.validate();
    }

    public HomePanel getHomePanel() {
	return homePanel;
    }

    public ContextConfigurationPanel getConfigurationPanel() {
	return configurationPanel;
    }

    public MonitorPanel getMonitoringPanel() {
	return monitoringPanel;
    }

    public SystemMonitorPanel getSystemHomePanel() {
	return systemHomePanel;
    }

    public SystemConfigurationPanel getSystemConfigurationPanel() {
	return systemConfigurationPanel;
    }

    public SystemMonitoringPanel getSystemMonitoringPanel() {
	return systemMonitoringPanel;
    }

    public String getActiveContext() {
	return activeContext;
    }

    private void setActiveContext( String activeContext ) {
	this.activeContext = activeContext;
    }

    public String getRequestedContext() {
	return requestedContext;
    }

    public void setRequestedContext( String requestedContext ) {
	this.requestedContext = requestedContext;
    }

    /**
     * Returns null while Home is active, or for any other name.
     */
    public TabbedPanel2 getActivePanel() {
	TabbedPanel2 panel = null;

	if (activeContext.equals( "Configuration" )) {
	    panel = getConfigurationPanel();
	}
	else if (activeContext.equals( "Monitoring" )) {
	    panel = getMonitoringPanel();
	}

	return panel;
    }

    /**
     * Maps the requested context onto the System panels, not the context ones; returns null for
     * Home.
     */
    public TabbedPanel2 getRequestedPanel() {
	TabbedPanel2 result = null;

	if (requestedContext.equals( "Configuration" )) {
	    result = getSystemConfigurationPanel();
	}
	else if (requestedContext.equals( "Monitoring" )) {
	    result = getSystemMonitoringPanel();
	}

	return result;
    }

    public boolean isHomeActive() {
	return activeContext.equals( "Home" );
    }

    public boolean isRequestedHome() {
	return requestedContext.equals( "Home" );
    }

    /**
     * Matches exactly and is case-sensitive; a null name returns false.
     */
    public boolean isValidContext( String name ) {
	String[] contextNames = { "Home", "Configuration", "Monitoring" };
	for (int i = 0; i < contextNames.length; i++) {
	    if (contextNames[ i ].equals( name )) {
		return true;
	    }
	}
	return false;
    }

    /**
     * isBusy and segment are read before any panel changes, and are used only to show a history
     * location in the target panel. A label other than the three known ones only stops system
     * monitoring, disables the firewall panel and updates navigation.
     */
    public void switchContext( Session session, String label, boolean refresh ) {
	boolean isBusy = BrowseHistory.isBusy();

	// next available history path segment
	String segment = BrowseHistory.nextPathSegment();

	// stop system home monitoring while in context mode
	if (systemHomePanel != null && systemHomePanel.isMonitoring()) {
	    systemHomePanel.setMonitoring( session, false );
	}

	// Data is loaded or refreshed only when arriving from another context. activate runs even if
	// Home was already active.
	if ( label.equals( "Home" ) ) {
	    if (! getActiveContext().equals( label )) {
		monitoringPanel.showHelp();
		setActiveContext( label );
		Firewall cfg = MainFrameController.currentDevice();
		// if this is a fresh load, recalculate home panel
		if (! refresh ) {
		    homePanel.applyData( cfg );
		}
		else {
		    // refresh monitoring panel data
		    monitoringPanel.refreshData( cfg );
		    // refresh home panel
		    homePanel.refreshData( cfg );
		    // reconnect trend micro server if needed
		    if (AsdmDeviceUtils.getContextType() == 1) {
			TrendMicroManager.getInstance( appContext ).reconnectIfNeeded();
		    }
		}
		// hide the workspace title bar component if present
		if (MainFrameController.getInstance2().getFrame().getFrame2( "Workspace" ).getTitleBarComponent() != null) {
		    MainFrameController.getInstance2().getFrame().getFrame2( "Workspace" ).getTitleBarComponent().setVisible( false );
		}
		MainFrameController.getInstance2().getFrame().setWorkspaceTitle( label );
		contentDeck.showCard( "ContextHome" );
	    }

	    if (isBusy) {
		homePanel.showLocation( segment );
	    }
	    homePanel.activate();
	}
	else if (label.equals( "Configuration" )) {
	    // Leaving Home deactivates the home panel before the switch.
	    if ((getActiveContext() != null) && getActiveContext().equals( "Home" )) {
		homePanel.deactivate();
	    }

	    // no point in switching if we want to go where we already are
	    if ( ! getActiveContext().equals(label) ) {
		monitoringPanel.showHelp();
		setActiveContext( label ); // switch context

		contentDeck.showCard( "Context" + label );

		// refresh the current configuration page
		configurationPanel.refreshCurrent();
		// this makes the new picture show up
		configurationPanel.getParent().validate();
	    }
	    // we are already where we want to go
	    else {
		// reselect the Switch tab if it is showing
		String title = configurationPanel.getSelectedTitle();
		if ("Switch".equals( title )) {
		    configurationPanel.selectTab( title );
		}
	    }

	    if (isBusy) {
		configurationPanel.showLocation( segment );
	    }
	}
	else if (label.equals( "Monitoring" )) {
	    if ( (getActiveContext() != null) && getActiveContext().equals( "Home" ) ) {
		homePanel.deactivate();
	    }

	    // no point in switching if we want to go where we already are
	    if ( ! getActiveContext().equals( "Monitoring" ) ) {
		setActiveContext( "Monitoring" );
		//
		// hook any appropriate refresh panel here.
		//
		Component cui = monitoringPanel.getSelectedComponent();
		if (cui instanceof TreeNodePanel) {
		    Object o = ((TreeNodePanel)cui).getSelectedNode().getUserObject();
		    if (o instanceof AuthorizedCommand) {
			((AuthorizedCommand)o).start();
		    }
		}
		// show the monitoring card
		contentDeck.showCard( "ContextMonitoring" );
		// reconnect trend micro server if needed
		if (AsdmDeviceUtils.getContextType() == 1) {
		    TrendMicroManager.getInstance( appContext ).reconnectIfNeeded();
		}
	    }

	    // Without a busy history, the previously selected tab is restored instead.
	    if (isBusy) {
		monitoringPanel.showLocation( segment );
	    } else {
		monitoringPanel.restoreSelectedTab();
	    }
	}

	// enable the configuration panel only when it is the selected context
	if (configurationPanel != null) {
	    // True only when Configuration is the target.
	    configurationPanel.setFirewallEnabled( label.equals( "Configuration" ) );
	}

	// update the content selection and the view menu
        updateNavigation( "Context" );

        // activate the navigation pane if it is showing, else the workspace
	showNavigationOrWorkspace();
    }

    /**
     * Unlike switchContext, this shows the card and updates navigation before reading the history
     * segment.
     */
    public void switchSystem( Session session, String label ) {
	if (! systemHomePanel.isMonitoring()) {
	    systemHomePanel.setMonitoring( session, true );
	}
	contentDeck.showCard( "System" + label );
	contentDeck.validate();
	setRequestedContext( label );

	// update the content selection and the view menu
        updateNavigation( "System" );

        // activate the navigation pane if it is showing, else the workspace
	showNavigationOrWorkspace();

	// next available history path segment
	String segment = BrowseHistory.nextPathSegment();
	boolean isBusy = BrowseHistory.isBusy();
	// going to SYSTEM_HOME
	if (label.equals( "Home" )) {
	    // Compares with the context-side active context, so help is shown unless that context is
	    // also Home.
	    if (! getActiveContext().equals(label)) {
		monitoringPanel.showHelp();
	    }

	    contentDeck.showCard( "SystemHome" );
	    if (isBusy) {
		systemHomePanel.showLocation( segment );
	    }
	}
	else if (label.equals( "Configuration" )) {
	    if (isBusy) {
		systemConfigurationPanel.showLocation( segment );
	    }
	    else {
		// reselect the Switch tab if it is showing in the context configuration
		String title = configurationPanel.getSelectedTitle();
		if ("Switch".equals( title )) {
		    systemConfigurationPanel.selectTab( title );
		}
		else {
		    systemConfigurationPanel.resetTab();
		}
	    }
	}
	else if (label.equals( "Monitoring" )) {
	    if (isBusy) {
		systemMonitoringPanel.showLocation( segment );
	    }
	    else {
		systemMonitoringPanel.showCurrentTab();
	    }
	}
    }

    public void updateNavigation( String context ) {
        String content;

        // use the pending context or the active context
        if ( MainFrameController.isContextMode() && "System".equals(MainFrameController.getInstance2().getCurrentMode()) ) {
	    content = getRequestedContext();
	}
	else {
	    content = getActiveContext();
	}

        // select the requested content
        MainFrameController.getInstance2().getFrame().getContent().select(content);
        // update the view menu to indicate the selected context/system
        MainFrameController.getInstance2().getMenuBar().selectView( content );
    }

    public void showNavigationOrWorkspace() {
	ApplicationFrame frame = MainFrameController.getInstance2().getFrame();
	// Navigation gets focus only while it is showing.
	frame.activatePane( frame.getFrame2( "Navigation" ).isShowing() ? "Navigation" : "Workspace" );
    }

    public void setFirePowerEnabled(boolean firePowerEnabled) {
        this.firePowerEnabled = firePowerEnabled;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

}
