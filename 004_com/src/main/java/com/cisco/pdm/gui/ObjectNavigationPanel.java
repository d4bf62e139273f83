/*
 * Drives an object browser. buildPages fills the inherited items array with nine NavItem entries.
 * When an entry is picked, canSwitchTo decides whether the current page may be left, and showPage
 * then swaps the content. Most pages are CommandView handlers from getHandlerFor, placed inside
 * the shared buttonBar. The Hosts/Networks page instead uses its own panel and controller, which
 * showPage builds on demand and releaseHostsNetworks drops when another page is shown or the
 * content is cleared. Apply, discard and button-state checks go to that panel while it is current,
 * and to the superclass otherwise.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.refresh.CommandView;
import com.cisco.dmcommon.util.ComponentUtils;
import com.cisco.pdm.gui.servicepolicy.TcpMapPanel2;
import com.cisco.pdm.gui.gtpmap.FtpMapController;
import com.cisco.pdm.gui.gtpmap.GtpMapPanel3;
import com.cisco.pdm.gui.gtpmap.MgcpMapController;
import com.cisco.pdm.gui.gtpmap.SnmpMapController;
import com.cisco.pdm.gui.httpmap.HttpMapPanel;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.images.PDMImages;

/* Navigation panel for objects; shows one page at a time for the selected entry. */
public final class ObjectNavigationPanel extends BrowserPanel {

  //// Navigation entries
  
  public static final String HOSTS_NETWORKS = "Hosts/Networks";
  
  public static final String HOSTS_NETWORKS_ID = "hosts_networks";
  
  public static final String INSPECT_MAPS = "Inspect Maps";
  
  /**
   * The group entry is the only one without an id; FTP, GTP, HTTP, MGCP and SNMP pass INSPECT_MAPS
   * as their second NavItem argument, while the top-level entries pass null there.
   */
  public static final String INSPECT_MAPS_ID = null;
  
  public static final String FTP = "FTP";
  
  public static final String FTP_ID = "inspect_maps_ftp";
  
  public static final String GTP = "GTP";
  
  public static final String GTP_ID = "inspect_maps_gtp";
  
  public static final String HTTP = "HTTP";
  
  public static final String HTTP_ID = "inspect_maps_http";
  
  public static final String MGCP = "MGCP";
  
  public static final String MGCP_ID = "inspect_maps_mgcp";
  
  public static final String SNMP = "SNMP";
  
  public static final String SNMP_ID = "inspect_maps_snmp";
  
  public static final String TCP_MAPS = "TCP Maps";
  
  public static final String TCP_MAPS_ID = "tcp_maps";
  
  public static final String TIME_RANGES = "Time Ranges";
  
  public static final String TIME_RANGES_ID = "time_range";

  /**
   * Built on the first display of Hosts/Networks and set back to null by releaseHostsNetworks, so
   * it is non-null only from showing that page until another page is shown or the content is
   * cleared.
   */
  public HostsNetworksPanel hostsNetworksPanel;

  /**
   * Its null test in showPage decides whether the panel and controller must both be built again.
   */
  public HostNetworkPanelController hostsNetworksController;

  /* Defines the navigation entries. */
  public void buildPages() {

    // The display-name constants used here are the same strings that canSwitchTo, getHandlerFor,
    // showPage and the overrides below compare page names against.
    items =
        new NavItem[] {
          new NavItem(
              HOSTS_NETWORKS,
              null,
              false,
              true,
              -1,
              HOSTS_NETWORKS_ID,
              PDMImages.networkGroup),
          new NavItem(
              INSPECT_MAPS, null, true, false, -1, INSPECT_MAPS_ID, PDMImages.o_inpect_map16),
          new NavItem(FTP, INSPECT_MAPS, false, true, -1, FTP_ID, PDMImages.o_ftp16b),
          new NavItem(46, GTP, INSPECT_MAPS, false, true, -1, GTP_ID, PDMImages.o_gtp16),
          new NavItem(HTTP, INSPECT_MAPS, false, true, -1, HTTP_ID, PDMImages.o_http16b),
          new NavItem(MGCP, INSPECT_MAPS, false, true, -1, MGCP_ID, PDMImages.o_mgcp16),
          new NavItem(SNMP, INSPECT_MAPS, false, true, -1, SNMP_ID, PDMImages.da_snmp16),
          new NavItem(TCP_MAPS, null, false, true, -1, TCP_MAPS_ID, PDMImages.o_tcp_map16),
          new NavItem(TIME_RANGES, null, false, true, -1, TIME_RANGES_ID, PDMImages.o_time16),
        };
  }

  /**
   * Refuses unlicensed features, then asks the user what to do about unapplied
   * changes, if any, before going to the new content.
   */
  public boolean canSwitchTo(NavItem next) {
    // GTP is the only entry gated by a licence check: if the device's rule holder reports no
    // licence, the user is told and the switch is refused.
    if (next.name.equals(GTP)) {
      FirewallConfig device = AppContext.getDevice();
      if (!device.getRuleHolder().isLicensed()) {
        String msg = new StringBuffer()
              .append("The ").append(device.getModelName())
              .append(" does not have").append(" license for GTP Inspection.\n")
              .append("GTP Map cannot be").append(" configured on this device")
              .toString();
        
        PromptDialog.displayMessage(AppContext.instance, msg, 0);
        
        // Puts the tree selection back to selectedPath instead of leaving it on the refused entry.
        tree.select(selectedPath);
        return false;
      }
    }
    
    // Asks only when a page is open and isButtonEnabled reports its apply button enabled; with no
    // current page the switch goes ahead without a prompt.
    if (current != null && isButtonEnabled(current.name)) {
    	
      // Ask user what to do.
      int which =
          FrameDialog.showLevelMessageWithButtons(
              this,
              "Unapplied Changes",
              MessageStrings.unappliedChangesMessage,
              1,
              "Apply Changes",
              "Discard Changes",
              "Cancel",
              null,
              null);
      // Act accordingly
      if (which == FrameDialog.RESULT_OK) {
        // APPLY
        
        AppContext.getInstance().setCommandCanceled(true);
        
        // The cancelled flag was set to true just before this call, so the switch goes ahead only
        // if something during applyChanges clears it; if it is still set, the selection is
        // restored and the user stays on the current page.
        applyChanges();
        
        if (AppContext.getInstance().isCommandCanceled()) {
          
          tree.select(selectedPath);
          return false;          
        }        
      } else if (which == FrameDialog.RESULT_CANCEL) {
        // DISCARD
        discardChanges();
      }
      else {
        // CANCEL
        tree.select(selectedPath);
        // Any result other than the two handled above keeps the current page and restores the tree
        // selection.
        return false;
      }
    }
    // Reached when nothing needed asking, or after an apply that cleared the cancelled flag, or
    // after a discard.
    return true;
  }

  /**
   * Dereferences current, so a page must be open; canSwitchTo calls this only in that case.
   */
  public void discardChanges() {
    if (current.name.equals(HOSTS_NETWORKS)) {
      hostsNetworksPanel.resetNavigation();
    } else super.discardChanges();
  }

  public void applyChanges() {
    if (current.name.equals(HOSTS_NETWORKS)) {
      hostsNetworksPanel.fireApply();
    } else super.applyChanges();
  }

  /** Gets the command view for an object. */
  public CommandView getHandlerFor(String objName) {
    // Superclass handlers take precedence. Only when it returns null are the built-in pages
    // mapped, each call building a new handler bound to buttonBar. Names with no mapping here,
    // such as HOSTS_NETWORKS and INSPECT_MAPS, yield null.
    CommandView b = super.getHandlerFor(objName);
    if (b != null) return b;

    if (objName.equals(FTP)) return new FtpMapController(buttonBar);
    if (objName.equals(GTP)) return new GtpMapPanel3(buttonBar);
    if (objName.equals(HTTP)) return new HttpMapPanel(buttonBar);
    if (objName.equals(MGCP)) return new MgcpMapController(buttonBar);
    if (objName.equals(SNMP)) return new SnmpMapController(buttonBar);
    if (objName.equals(TCP_MAPS)) return new TcpMapPanel2(buttonBar);
    if (objName.equals(TIME_RANGES)) return new TimeRangeListPanel(buttonBar);
    return null;
  }

  /* Displays the page for the given name. */
  void showPage(String name) {
    // The handler is fetched and registered even for Hosts/Networks, where it is null unless the
    // superclass supplies one; only the other pages put it into buttonBar.
    CommandView handler = getHandlerFor(name);
    setHandler(name, handler);

    // The panel is hidden while its child is replaced, and shown again only after validate has
    // laid out the new content.
    contentPanel.setVisible(false);
    contentPanel.removeAll();

    if (name.equals(HOSTS_NETWORKS)) {
      // Panel and controller are built together on first use and then reused, but the controller
      // is refreshed against the current device every time the page is shown.
      if (hostsNetworksController == null) {
        hostsNetworksPanel = new HostsNetworksPanel();
        hostsNetworksController = new HostNetworkPanelController(hostsNetworksPanel);
      }
      hostsNetworksController.refresh(AppContext.getDevice());
      contentPanel.add(hostsNetworksPanel);
    } else {
      buttonBar.setPanel(name, handler);
      contentPanel.add(buttonBar);
      // Leaving Hosts/Networks drops its panel, so returning to it rebuilds both objects from
      // scratch.
      releaseHostsNetworks();
    }

    contentPanel.validate();
    contentPanel.setVisible(true);
    if (!hasButtons) {
      FeatureFlags.trimTextFields(contentPanel);
      ComponentUtils.requestInitialFocus(contentPanel);
    }
  }

  /** Release resources. */
  public void clearContent() {
    super.clearContent();
    releaseHostsNetworks();
  }

  /** Releases the hosts/networks page. */
  private void releaseHostsNetworks() {
    // Refreshes the controller with a null device before dropping both references; once released,
    // further calls do nothing.
    if (hostsNetworksController != null) {
      hostsNetworksController.refresh((FirewallConfig) null);
      hostsNetworksPanel = null;
      hostsNetworksController = null;
    }
  }

  /** Returns whether the apply button should be enabled. */
  public boolean isButtonEnabled(String b) {
    // While Hosts/Networks is current, the answer comes from its panel and the argument is
    // ignored; this relies on showPage having built that panel.
    if (current.name.equals(HOSTS_NETWORKS)) {
      return hostsNetworksPanel.isApplyEnabled();
    }
    return super.isButtonEnabled(b);
  }
}
