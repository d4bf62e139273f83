/*
 * Builds the monitoring navigation tree and, when a node is selected, swaps the matching detail
 * view into detailPanel. The constructor adds each node through addNode, which filters by the
 * user's role and by the platform's capabilities read from screen setup. itemStateChanged hands
 * accepted selections to showPanel, which creates each controller on first use, caches it in a
 * field and runs it. currentPanel holds the controller shown last, so the next switch can call its
 * onInit first.
 */
package com.cisco.idscommon.gui.monitoring;

import com.cisco.dmcommon.gui.BrowserPanel;
import com.cisco.dmcommon.gui.refresh.AuthorizedCommand;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.images.IDSImages;

import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.util.Vector;

public class IDSMonitorTreePanel extends BrowserPanel
{
  /**
   * There is one cached controller per node. Each is created on first selection and reused
   * afterwards, so its view and state are kept.
   */
  private StatisticsPanel2 statisticsPanel = null;
  private SystemInfoHandler systemInformationPanel = null;
  private DeniedAttackersController deniedAttackersController = null;
  private HostManualBlockPanel hostBlocksPanel = null;
  private NetworkBlocksController networkBlocksPanel = null;
  private RateLimitsController rateLimitsPanel = null;
  private IpLoggingController ipLoggingController = null;
  private EventController eventsPanel = null;
  private DiagnosticsReportPanel2 diagnosticsPanel = null;
  private AuthorizedCommand currentPanel = null;

  public IDSMonitorTreePanel()
  {
    super();
    // Images are loaded before any node refers to them as icons.
    IDSImages.loadAllImages();

    addNode("Denied Attackers",null, false, true, 1, DeniedAttackersPanel.description, IDSImages.admin, "denylist");
    addNode("Active Host Blocks",null, false, true, 1, ActiveHostBlocksPanel.helpText, IDSImages.admin, "hostManualBlocks");
    addNode("Network Blocks",null, false, true, 1, NetworkBlocksPanel.helpText, IDSImages.admin, "networkManualBlocks");

    // Rate Limits is offered only when the connected sensor reports rate-limit support, and it
    // still has to pass the checks in addNode.
    if (IDSHost.getSensor().isRateLimitSupported() == true)
    {
      addNode("Rate Limits",null, false, true, 1, RateLimitsPanel.helpUrl, IDSImages.admin, "rateLimits");
    }

    addNode("IP Logging",null, false, true, 1, IpLoggingPanel.helpText, IDSImages.admin, "ipLogs");
    addNode("Events", null, false, true, 1, EventFilterPanel.helpText, IDSImages.admin, "events");
    // Added with addItem directly, so this grouping node skips the role and capability checks. It
    // is not selectable and is the parent of the three nodes below.
    addItem("Support Information",null, true, false, 1, null, IDSImages.sensor);
    addNode("Diagnostics Report","Support Information", false, true, 1, DiagnosticsReportPanel.helpText, IDSImages.admin, "diagnosticsReport");
    addNode("Statistics","Support Information", false, true, 1, StatisticsPanel.helpText, IDSImages.admin, "statistics");
    addNode("System Information","Support Information", false, true, 1, SystemInformationPanel.helpText, IDSImages.admin, "systemInformation");
  }

  /**
   * Adds the node only when both checks pass: the user's role has the privilege required by the
   * panel's access role, and the platform's capabilities satisfy the panel's required ones. Both
   * are looked up by panelKey under application 1.
   */
  public void addNode(String nodeText, String parentText, boolean isRoot, boolean isSelectable, int appNum,
                      String helpText, Image icon, String panelKey)
  {
    // If user's role has access permission, then add node.
    boolean isAccessRoleAuthorized = true;
    IDMSetup setup = IDSHost.getScreenSetup();
    String roleName = setup.getPanelAccessRole(1, panelKey);
    String userRole = IDSHost.getUserRole();

    IDMSetup accessSetup = IDSHost.getScreenSetup();
    if( accessSetup.userHasAccessPrivilege( roleName, userRole ) == false )
    {
       isAccessRoleAuthorized = false;
    }

    // Help text comes from screen setup for panelKey, so the caller's helpText argument is not
    // passed on to addItem.
    String helpText2 = IDSHost.getScreenSetup().getPanelHelp(1, panelKey);
    String reqCapsStr = IDSHost.getScreenSetup().getPanelRequiredCaps(1, panelKey);
    Vector platformCaps = IDSHost.getPlatformCapsVector();

    // Check if platform has capabilities
    boolean isCapabilityAuthorized = true;
    isCapabilityAuthorized = IDSHost.getScreenSetup().isPlatformCapable(reqCapsStr, platformCaps);
    if(isAccessRoleAuthorized && isCapabilityAuthorized)
    {
      addItem( nodeText, parentText, isRoot, isSelectable, appNum, helpText2, icon);
    }
  }

  public void populateTree()
  {
     super.populateTree();
  }

  public void switchCurrentChoiceHelp()
  {
     IDSHost.setHelp( getSelectedTarget() );
  }

  public void switchCurrentPopulateFields()
  {
    showPanel( selectedDest );
  }

  void showPanel( String selected)
  {
    // Selections made while the tree is not on screen are ignored entirely, including onInit and
    // execute.
    if ( isShowing() == false )
    {
      return;
    }

    AuthorizedCommand controller = null;
    Panel panelToShow = null;
    // Hidden and emptied before the new view is added, so only one view is ever inside
    // detailPanel.
    detailPanel.setVisible(false);
    detailPanel.removeAll();
    // selected must equal one of the nine node texts handled here, because the steps after the
    // chain use controller and panelToShow directly.
    if (selected.equals("Statistics"))
    {
      if (statisticsPanel == null)
      {
        statisticsPanel = new StatisticsPanel2();
      }

      controller = statisticsPanel;
      panelToShow = controller.getView();
    }
    else if (selected.equals("System Information"))
    {
      if(systemInformationPanel == null)
       systemInformationPanel = new SystemInfoHandler();
      controller = systemInformationPanel;
      panelToShow = controller.getView();
    }
    else if (selected.equals("Denied Attackers"))
    {
      if (deniedAttackersController == null)
      {
        deniedAttackersController = new DeniedAttackersController();
      }

      controller = deniedAttackersController;
      panelToShow = controller.getView();
    }
    else if (selected.equals("Active Host Blocks"))
    {
      if(hostBlocksPanel == null)
       hostBlocksPanel = new HostManualBlockPanel();
      controller = hostBlocksPanel;
      panelToShow = controller.getView();

    }
    else if (selected.equals("Network Blocks"))
    {
      if (networkBlocksPanel == null)
      {
        networkBlocksPanel = new NetworkBlocksController();
      }

      controller = networkBlocksPanel;
      panelToShow = controller.getView();
    }
    else if (selected.equals("Rate Limits"))
    {
      if (rateLimitsPanel == null)
      {
        rateLimitsPanel = new RateLimitsController();
      }

      controller = rateLimitsPanel;
      panelToShow = controller.getView();
    }
    else if (selected.equals("IP Logging"))
    {
      if (ipLoggingController == null)
      {
        ipLoggingController = new IpLoggingController();
      }

      controller = ipLoggingController;
      panelToShow = controller.getView();
    }
    else if (selected.equals("Events"))
    {
      if (eventsPanel == null)
      {
        eventsPanel = new EventController();
      }

      controller = eventsPanel;
      panelToShow = controller.getView();
    }
    else if( selected.equals( "Diagnostics Report" ) )
    {
      if ( diagnosticsPanel == null )
      {
        diagnosticsPanel = new DiagnosticsReportPanel2();
      }

      controller = diagnosticsPanel;
      panelToShow = controller.getView();
    }

    // Runs onInit on the controller shown before this call. When the same node is picked again,
    // that is the same controller, so it is reinitialised before it executes again.
    if (currentPanel != null)
    {
      currentPanel.onInit();
    }

    // The view is added, validated and made visible before execute runs, so the controller fills a
    // view that is already laid out.
    detailPanel.add(panelToShow);
    panelToShow.validate();

    detailPanel.setVisible(true);
    detailPanel.validate();

    controller.execute();
    IDSHost.setHelp( getSelectedTarget() );
    // Recorded last, after execute and the help update, so the next call treats this controller as
    // the previous one.
    currentPanel = controller;
    // Validates the container above detailPanel so it lays out again around the new view.
    detailPanel.getParent().validate();
  }

  public void itemStateChanged( ItemEvent itemEvent )
  {
    if ( acceptSelection( itemEvent ) == false )
    {
      return;
    }

    // The superclass handler runs first, so showPanel reads selectedDest after that handler has
    // run. Events rejected by acceptSelection reach neither step.
    super.itemStateChanged( itemEvent );
    showPanel( selectedDest );
  }
}
