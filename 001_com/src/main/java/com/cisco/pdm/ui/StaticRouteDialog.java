/*
 * Edits one static route through RouteEditPanel. The constructor fills the interface combos and
 * wires listeners that keep the network, metric and tracking widgets consistent with the chosen
 * gateway type and address family. initialize loads a route, or defaults when none is given.
 * isActive validates the fields against the route list and, in edit mode, removes the original
 * route if it changed. reset then builds newRoute through routeList for IPv4 or routeManager for
 * IPv6 and updates the tracking partitions. reset parses the same fields without its own error
 * handling, so it assumes they already passed isActive.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.StaticRoute2;
import com.cisco.pdm.pdmdata.Ipv6StaticRoute;
import com.cisco.pdm.pdmdata.KeyEntry;
import com.cisco.pdm.pdmdata.PartitionIndex;
import com.cisco.pdm.pdmdata.PartitionSizes;
import com.cisco.pdm.pdmdata.RspEntryList;
import com.cisco.pdm.pdmdata.StaticRoute;
import com.cisco.pdm.pdmdata.StaticRouteManager;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Static route configuration dialog.
 */
@SuppressWarnings("boxing")
public class StaticRouteDialog implements EditableItem, ActionListener {
  /**
   * The null0 interface label.
   */
  private static final String NULL_INTERFACE = "Null0";

  /**
   * The original route.
   */
  private StaticRoute originalRoute;

  /**
   * The newly edited route, or null for cancel.
   */
  private StaticRoute newRoute;

  /**
   * key entry for building ping options.
   */
  private KeyEntry keyEntry;

  /**
   * helper for tracking options dialog.
   */
  private TrackingHelper trackingHelper;

  /**
   * ping options dialog panel.
   */
  private PingOptionsPanel pingOptions;

  /**
   * The dialog panel.
   */
  private RouteEditPanel routeEditPanel;

  /**
   * The current mode.
   */
  private int mode;

  /**
   * Partition configuration changed.
   */
  private boolean partitionChanged;

  /**
   * device model.
   */
  private Firewall firewallConfig;

  /**
   * flag for ipv4 vs. ipv6.
   */
  private boolean ipv6;

  /**
   * route list.
   */
  private RspEntryList routeList;

  /**
   * route manager for ipv6.
   */
  private StaticRouteManager routeManager;

  /**
   * saved metric for tunneled gateway.
   */
  private String savedMetric = "1";

  /**
   * Constructor.
   * @param flags ipv4 or ipv6
   * @param aManagerApplet for applet resources
   */
  public StaticRouteDialog(int flags, ManagerApplet aManagerApplet) {
    // Both route stores are fetched from the current device once here; IPv4 paths use routeList
    // and IPv6 paths use routeManager.
    firewallConfig = MainFrameController.currentDevice();
    routeList = firewallConfig.dnsConfig2;
    routeManager = firewallConfig.timeConfig;

    routeEditPanel = new RouteEditPanel(firewallConfig, flags, aManagerApplet);
    routeEditPanel.networkField.setAllowedFlags(786487);
    routeEditPanel.gatewayField.setAllowedFlags(18);

    // populate interface combo box
    final FirewallInterface[] ifs = firewallConfig.getActiveUnits();
    // Each active unit's nameif becomes an interface choice, and the same array later fills the
    // tracking target combo.
    for (FirewallInterface interface1 : ifs) {
      routeEditPanel.interfaceCombo.addItem(interface1.getNameIf());
    }
    // Null0 is offered only with feature 110; applyIpv6Mode later removes or re-adds it as the
    // family changes.
    if (firewallConfig.isFeatureEnabled(110)) {
      routeEditPanel.interfaceCombo.addItem(NULL_INTERFACE); // for null route
    }
    routeEditPanel.interfaceCombo.addActionListener(this);

    // ipv6 starts false, so this call changes widgets only when the 0x200 bit of flags is clear,
    // which switches to IPv6 mode. When the bit is set, the address fields keep the types
    // RouteEditPanel gave them.
    applyIpv6Mode((flags & 0x200) == 0);

    // listen for family selection
    if (ipv6) {
      // The radio button is set before its listener is added below, so this programmatic selection
      // does not call applyIpv6Mode again.
      routeEditPanel.ipv6Button.setSelected(true);
    } else {
      routeEditPanel.ipv4Button.setSelected(true);
    }
    routeEditPanel.ipv6Button.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        // A selection switches to IPv6, and any deselection switches back to IPv4.
        applyIpv6Mode(e.getStateChange() == ItemEvent.SELECTED);
      }
    });

    // In transparent mode or for that device family, the constructor stops here, so no
    // gateway-type or tracking listeners are registered.
    if (MainFrameController.isTransparent() || firewallConfig.isFwsmFamily()) {
      return;
    }

    // listen for gateway types
    routeEditPanel.noneButton.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        // Only SELECTED events act; a deselection is handled by the listener of whichever button
        // became selected.
        boolean auto = e.getStateChange() == ItemEvent.SELECTED;
        if (auto) {
          routeEditPanel.networkField.setEnabled(true);
          if (!routeEditPanel.metricSpinner.isEnabled()) {
            // An IPv6 route on Null0 keeps its metric disabled, matching the Null0 handling in
            // actionPerformed.
            if (routeEditPanel.interfaceCombo.getSelectedItem().equals(NULL_INTERFACE)
              && routeEditPanel.ipv6Button.isSelected()) {

              // don't enable metric for 'null' ipv6 route
            } else {
              // savedMetric restores what the user had before tunneled mode forced 255. For
              // example, metric 5, then tunneled, saves "5" and shows "255", and choosing none
              // again shows "5".
              routeEditPanel.metricSpinner.setText(savedMetric);
              routeEditPanel.metricSpinner.setEnabled(true);
            }
          }
          setTrackingEnabled(false);
        }
      }
    });
    routeEditPanel.tunneledButton.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        boolean auto = e.getStateChange() == ItemEvent.SELECTED;
        if (auto) {
          // A tunneled route is a default route, so the network is fixed to the any address of the
          // current family and locked.
          routeEditPanel.networkField.setAddress(ipv6 ? NetworkObject.ANY_IPV6 : NetworkObject.ANY_IPV4);
          if (routeEditPanel.metricSpinner.isEnabled()) {
            // The metric is saved only while the spinner is enabled, so switching from one locked
            // state does not overwrite savedMetric with "255".
            savedMetric =  routeEditPanel.metricSpinner.getText();
          }
          routeEditPanel.metricSpinner.setEnabled(false);
          routeEditPanel.metricSpinner.setText("255");
          routeEditPanel.networkField.setEnabled(false);
          setTrackingEnabled(false);
        }
      }
    });

    // Tracking widgets are wired only with feature 76, and the target combo lists the same active
    // units.
    if (firewallConfig.isFeatureEnabled(76)) {
      for (FirewallInterface interface1 : ifs) {
        routeEditPanel.targetInterfaceCombo.addItem(interface1.getNameIf());
      }
      routeEditPanel.trackedButton.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
          boolean auto = e.getStateChange() == ItemEvent.SELECTED;
          if (auto) {
            routeEditPanel.networkField.setEnabled(true);
            if (!routeEditPanel.metricSpinner.isEnabled()) {
              routeEditPanel.metricSpinner.setText(savedMetric);
              routeEditPanel.metricSpinner.setEnabled(true);
            }
            // This also selects trackedButton again and disables the IPv6 button, so a tracked
            // route stays IPv4.
            setTrackingEnabled(true);
          }
        }
      });
      routeEditPanel.monitoringOptionsButton.addActionListener(this);
    }
  }

  /**
   * Apply ipv6 or other mode.
   * @param enableIpv6 true to enable
   */
  private void applyIpv6Mode(boolean enableIpv6) {
    // The guard makes repeated calls with the same family do nothing, which also keeps Null0 from
    // being added twice.
    if (ipv6 != enableIpv6) {
      // remove ipv6 null interface if not supported
      int flags = enableIpv6 ? 1024 : 512;
      routeEditPanel.networkField.setAddressTypes(flags);
      routeEditPanel.gatewayField.setAddressTypes(flags);
      routeEditPanel.metricLabel.setText(enableIpv6 ? "Distance:" : "Metric:");
      // Tracking is offered only for IPv4 routes, so the tracked button is disabled in IPv6 mode.
      routeEditPanel.trackedButton.setEnabled(!enableIpv6);
      if (enableIpv6) {
        // With feature 266, Null0 stays in the combo for both families, so it is neither removed
        // here nor re-added below.
        if (!firewallConfig.isFeatureEnabled(266)) {
          routeEditPanel.interfaceCombo.removeItem(NULL_INTERFACE);
        }
      } else {
        if (firewallConfig.isFeatureEnabled(110) && !firewallConfig.isFeatureEnabled(266)) {
          routeEditPanel.interfaceCombo.addItem(NULL_INTERFACE); // for null route
        }
      }
      // ipv6 is updated last because the guard above compares against the previous value.
      ipv6 = enableIpv6;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void initialize(int mode2, Object itemFromTable, Object configData) {
    // Mode 2 is treated as edit throughout, as in getTitle and the skip checks in isActive.
    mode = mode2;
    originalRoute = (StaticRoute) itemFromTable;
    // A null item means adding a route: the metric defaults to 1 and the none gateway type is
    // selected.
    if (originalRoute == null) {
      routeEditPanel.metricSpinner.setText("1");
      routeEditPanel.noneButton.setSelected(true);
    } else {
      NetworkObject net = originalRoute.getNetwork();
      // The family comes from the route's network host. Selecting the radio then fires its
      // listener, which finds the family already applied and does nothing.
      applyIpv6Mode(net.getHost().isIpv6());
      routeEditPanel.ipv6Button.setSelected(ipv6);
      routeEditPanel.interfaceCombo.setSelectedItem(originalRoute.getInterfaceName());
      routeEditPanel.networkField.setAddress(net);
      routeEditPanel.gatewayField.setAddress(firewallConfig.getPrimaryBlocks().getOrCreateNetworkObject(originalRoute.getGateway()));
      routeEditPanel.metricSpinner.setText(Integer.toString(originalRoute.getDistanceMetric()));
      // The spinner is disabled before tunneledButton is selected, so the tunneled listener leaves
      // savedMetric unchanged.
      if (originalRoute.isTunneled()) {
        routeEditPanel.networkField.setEnabled(false);
        routeEditPanel.metricSpinner.setEnabled(false);
        routeEditPanel.tunneledButton.setSelected(true);
        setTrackingEnabled(false);
      } else if (originalRoute.isTracked()) {
        // The track id is the key for the partition lookups that fill the name, SLA id and target
        // interface fields.
        PartitionIndex partitions = firewallConfig.getVpnConfig2();
        setTrackingEnabled(true);
        // metricField holds the track id; hasTrackingChange and reset read it as such.
        routeEditPanel.metricField.setValue(originalRoute.getTrackId());
        routeEditPanel.trackIdField.setText(partitions.getPartitionName(originalRoute.getTrackId()));
        routeEditPanel.slaIdField.setValue(partitions.getPartitionId(originalRoute.getTrackId()));
        routeEditPanel.targetInterfaceCombo.setSelectedItem(partitions.getPartitionDescription(originalRoute.getTrackId()));
      } else {
        routeEditPanel.noneButton.setSelected(true);
        setTrackingEnabled(false);
      }
    }
  }

  /**
   * Set tracking widgets.
   * @param b true to enable the tracking widgets
   */
  private void setTrackingEnabled(boolean b) {
    // The IPv6 button is locked while tracking is on. Changing trackedButton here is also how the
    // tracked state is switched off for the other gateway types.
    routeEditPanel.ipv6Button.setEnabled(!b);
    routeEditPanel.trackIdLabel.setEnabled(b);
    routeEditPanel.metricField.setEnabled(b);
    routeEditPanel.trackIpLabel.setEnabled(b);
    routeEditPanel.trackIdField.setEnabled(b);
    routeEditPanel.monitoringOptionsButton.setEnabled(b);
    routeEditPanel.slaIdLabel.setEnabled(b);
    routeEditPanel.slaIdField.setEnabled(b);
    routeEditPanel.trackHelpText.setEnabled(b);
    routeEditPanel.targetInterfaceLabel.setEnabled(b);
    routeEditPanel.targetInterfaceCombo.setEnabled(b);
    routeEditPanel.trackedButton.setSelected(b);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isActive() {
    // Validation returns false after showing an error at the first failing field, before anything
    // is changed.
    String interfaceName = (String) routeEditPanel.interfaceCombo.getSelectedItem();
    NetworkObject network;
    IpAddress gateway;
    try {
      network = (NetworkObject) routeEditPanel.networkField.parseAddress(0);
    } catch (IllegalArgumentException e) {
      FormValidator.showErrorAndFocus(routeEditPanel, routeEditPanel.networkField.getTextEditor(), e.getMessage());
      return false;
    }
    try {
      // A Null0 route gets an empty gateway, and every other interface requires a parsable gateway
      // address.
      gateway = interfaceName.equals(NULL_INTERFACE) ? new IpAddress("") :
        (routeEditPanel.gatewayField.parseAddress(0)).buildIpAddress();
    } catch (IllegalArgumentException e) {
      FormValidator.showErrorAndFocus(routeEditPanel, routeEditPanel.gatewayField.getTextEditor(), e.getMessage());
      return false;
    }
    int metric;
    try {
      // An unparsable metric becomes -1, which fails the range check below on the non-tunneled
      // IPv4 path.
      metric = Integer.parseInt(routeEditPanel.metricSpinner.getText());
    } catch (NumberFormatException nfe) {
      // will be rejected below
      metric = -1;
    }

    boolean tunneled = routeEditPanel.tunneledButton.isSelected();
    // An IPv6 route with a gateway is validated entirely by routeManager; mode 2 tells it the
    // route is being edited. An IPv6 route with an empty gateway, as on Null0, goes through the
    // checks below instead.
    if (ipv6 && !gateway.isEmpty()) {
      // let the ipv6 route manager validate the route
      String result = routeManager.validateRoute(mode == 2, originalRoute, interfaceName, network, gateway, metric, tunneled);
      if (result != null) {
        StandardDialog2.showDialogFor(routeEditPanel, result, 2);
        return false;
      }
    } else {
      if (!gateway.isEmpty() && (gateway.isAnyAddress())) {
        FormValidator.showErrorAndFocus(routeEditPanel, routeEditPanel.gatewayField, gateway + " is not a legal IP address for gateway");
        return false;
      }
      // Tunneled routes skip this check because their metric is fixed at 255.
      if (!routeEditPanel.tunneledButton.isSelected() && !FormValidator.isValidVlanOrRange(metric)) {
        FormValidator.showErrorAndFocus(routeEditPanel, routeEditPanel.metricSpinner, "Metric must be an integer between 1 and 255");
        return false;
      }

      // Tracking configuration
      if (routeEditPanel.trackedButton.isSelected()) {
        // When adding, -1 stands for no previous track id in the partition lookups.
        int oldTrackId = (originalRoute == null ? -1 : originalRoute.getTrackId());
        long oldPartitionId = MainFrameController.currentDevice().getVpnConfig2().getPartitionId(oldTrackId);
        String iface = routeEditPanel.targetInterfaceCombo.getSelectedItem().toString();
        if (!FormValidator.validateTracking(routeEditPanel, routeEditPanel.metricField, oldTrackId,
                routeEditPanel.trackIdField, routeEditPanel.slaIdField, oldPartitionId, iface)) {
          return false;
        }
        // The conflict check runs only when editing and when the monitoring options dialog was
        // never opened, so keyEntry is still null.
        if (originalRoute != null && keyEntry == null) {
          KeyEntry oldKey = MainFrameController.currentDevice().getVpnConfig2().getPartitionSize(oldTrackId);
          if (FormValidator.hasTrackingConflict(routeEditPanel, oldTrackId, routeEditPanel.metricField.getValue(),
              oldPartitionId, routeEditPanel.slaIdField.getValue(), oldKey)) {
            return false;
          }
        }
      }

      // validate for existing routes
      for (StaticRoute anotherRoute : routeList) {
        // skip this route
        if (mode == 2 && anotherRoute == originalRoute) {
          continue;
        }

        if (routeEditPanel.tunneledButton.isSelected() && anotherRoute.isTunneled()) {
          StandardDialog2.showDialogFor(routeEditPanel,
                  "You can have only one default tunneled gateway per device.",
                  2);
          return false;
        }
      }

      int sameMetricCount = 0;
      StringBuilder overlapping = new StringBuilder();

      // validate ipv4 routes
      for (StaticRoute anotherRoute : routeList) {
        // Only routes to the same network are compared. A route with the same gateway is always
        // rejected, and the message depends on whether the metric also matches.
        boolean sameMetric = metric == anotherRoute.getDistanceMetric();

        if (anotherRoute.getNetwork().equals(network)) {
          // skip this route
          if (mode == 2 && anotherRoute == originalRoute) {
              continue;
          }
          if (anotherRoute.getGateway().equals(gateway)) {
            overlapping.append("You have another route configured for this network ")
              .append(network)
              .append(" which has ");

            if (sameMetric) {
              overlapping.append("same gateway ")
                .append(gateway)
                .append(" and same metric ")
                .append(metric)
                .append(".You cannot add a duplicate route.");
            } else {
              overlapping.append("same gateway.  To modify, select existing route and edit it.");
            }

            String error = overlapping.toString();
            StandardDialog2.showDialogFor(routeEditPanel, error, 2);
            return false;
          }
          // Each existing route with the same network, metric and interface counts as an
          // equal-cost path. With two such routes the count ends at 2 and the new route, the
          // third, passes. A third existing route makes the count 3 and is rejected.
          if (sameMetric && anotherRoute.getInterfaceName().equals(interfaceName)) {
            ++sameMetricCount;
            if (sameMetricCount > 2) {
              String error = "The maximum number of equal cost route allowed is 3.";
              StandardDialog2.showDialogFor(routeEditPanel, error, 2);
              return false;
            }
          } else if (sameMetric) {
            if (!anotherRoute.getInterfaceName().equals(interfaceName)) {
            overlapping.append("You have another route configured to this network ")
              .append(network)
              .append(" on a different  ")
              .append("interface with same metric.")
              .append(" Cannot add route entry.");
            }

            StandardDialog2.showDialogFor(routeEditPanel, overlapping.toString(), 2);
            return false;
          }
        }
      }
    }

    // remove original route if changed
    if (mode == 2) {
      // A tunneled original ignores the metric comparison, since its metric is fixed.
      boolean sameMetric;
      if (originalRoute.isTunneled()) {
        sameMetric = true;
      } else {
        sameMetric = originalRoute.getDistanceMetric() == metric;
      }

      NetworkObject oldNetwork = originalRoute.getNetwork();
      // If nothing changed, the original route is kept and true is returned without removal.
      if (originalRoute.getInterfaceName().equals(interfaceName)
        && oldNetwork.equals(network)
        && originalRoute.getGateway().equals(gateway)
        && sameMetric
        && originalRoute.isTunneled() == tunneled
        && (!hasTrackingChange())
        ) {
        return true;
      }
      // The changed original is removed from whichever store holds its family, so the route built
      // in reset replaces it.
      if (originalRoute.isIpv6()) {
        routeManager.removeRoute((Ipv6StaticRoute)originalRoute);
      } else {
        routeList.removeEntry((StaticRoute2)originalRoute);
      }
    }

    return true;
  }

  /**
   * Called when the tracking configuration may have changed.
   * @return true if changed
   */
  private boolean hasTrackingChange() {
    // A change either in the tracked flag or in the track id counts as a tracking change.
    if (originalRoute.isTracked() != routeEditPanel.trackedButton.isSelected()) {
      return true;
    }
    if (originalRoute.getTrackId() != routeEditPanel.metricField.getValue()) {
      return true;
    }
    return false;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public StaticRoute getEditedValue() {
    return newRoute;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isModified3() {
    // By operator precedence this reads (newRoute differs from the original) or partitionChanged.
    // A ping-option change therefore counts as a modification even when the route itself is
    // unchanged.
    return newRoute != null && !newRoute.equalsRoute(originalRoute) || partitionChanged;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isCancelAllowed() {
    return true;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getCaption() {
    return "configure_static_routes";
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getTitle() {
    return mode == 2 ? "Edit Static Route" : "Add Static Route";
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public RouteEditPanel getComponent2() {
    return routeEditPanel;
  }

  /**
   * Build the new route from the dialog fields.
   */
  @Override
  public void reset() {
    String iface = (String) routeEditPanel.interfaceCombo.getSelectedItem();

    // The parsing here matches isActive, which has already rejected bad input.
    IpAddress gateway = iface.equals(NULL_INTERFACE) ? new IpAddress("") :
      (routeEditPanel.gatewayField.parseAddress(0)).buildIpAddress();

    // A tunneled route is created as a default route, with metric 255 and the tunneled flag for
    // IPv4.
    if (routeEditPanel.tunneledButton.isSelected()) {
      newRoute = ipv6 ? routeManager.addDefaultRoute(iface, gateway)
        : routeList.createRspEntryFlag(iface, gateway, 255, true);
    } else {
      NetworkObject network = (NetworkObject) routeEditPanel.networkField.parseAddress(0);
      int metricDistance = Integer.parseInt(routeEditPanel.metricSpinner.getText().trim());
      boolean tracked = routeEditPanel.trackedButton.isSelected();
      // An any network becomes a default route. IPv4 tracked default routes carry the track id
      // from metricField.
      if (network.isAny()) {
        if (ipv6) {
          newRoute = routeManager.addRoute(iface, gateway, metricDistance);
        } else {
          newRoute = tracked ?
                  routeList.createRspEntry(iface, gateway, metricDistance, routeEditPanel.metricField.getValue()) :
                  routeList.createRspEntryFlag(iface, gateway, metricDistance, false);
        }
      } else {
        // For a specific network, an untracked IPv4 route passes -1 as its track id.
        newRoute = ipv6 ? routeManager.addRouteToNetwork(iface, network, gateway, metricDistance)
          : routeList.createEntryWithSubindex(network, iface, gateway, metricDistance,
            tracked ? routeEditPanel.metricField.getValue() : -1);
      }
    }

    // Tracking configuration
    if (newRoute != null) {
      if (routeEditPanel.trackedButton.isSelected()) { // enable new
        // When editing an already tracked route, its partition is moved from the old track id to
        // the new one with the current SLA id.
        if (originalRoute != null && originalRoute.isTracked()) { // mod existing
          PartitionIndex vpnConfig2 = firewallConfig.getVpnConfig2();
          vpnConfig2.updatePartition(originalRoute.getTrackId(),
            newRoute.getTrackId(), routeEditPanel.slaIdField.getValue());
        }
        enableTracking();
        updatePartitionSize();
        // The backup-route note is shown only when tracking is newly set up, either on add or when
        // the original route was untracked.
        if (mode == 0 || !originalRoute.isTracked()) {
          showPrimaryRouteNote();
        }
      } else { // disable new
        newRoute.setTracked(false);
        // Turning tracking off deletes the partition that the original tracked route used.
        if (originalRoute != null && originalRoute.isTracked()) {
          PartitionIndex vpnConfig2 = firewallConfig.getVpnConfig2();
          vpnConfig2.deletePartition(originalRoute.getTrackId());
        }
      }
    }
  }

  /**
   * Show dialog to setup backup path.
   */
  private void showPrimaryRouteNote() {
    StandardDialog2.showDialog("Primary route is setup for tracking.\n "
                  + "To setup backup route, define a route with same parameters "
                  + "and higher metric on the interface choosen as the backup interface.",
                  0);
  }

  /**
   * Turn on tracking fields for new route.
   */
  private void enableTracking() {
    newRoute.setTracked(true);
    // The new route's track id is mapped to the SLA id entered in the dialog.
    MainFrameController.currentDevice().getVpnConfig2().setPartition(routeEditPanel.metricField.getValue(),
      routeEditPanel.slaIdField.getValue());
  }

  /**
   * Update partition with any changes to ping options.
   */
  private void updatePartitionSize() {
    int keyId = routeEditPanel.slaIdField.getValue();
    PartitionSizes qos = MainFrameController.currentDevice().getQosConfig();
    String ifname = (String)routeEditPanel.targetInterfaceCombo.getSelectedItem();
    // keyEntry is still null unless the options dialog was opened. The result is kept in
    // partitionChanged, which isModified3 reads.
    partitionChanged = qos.updateSize(keyId, routeEditPanel.trackIdField.getText(),
      ifname, keyEntry);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    // show ping options dialog
    if (e.getSource() == routeEditPanel.monitoringOptionsButton) {
      // The helper and its panel are created on the first click and reused on later clicks.
      if (null == trackingHelper) {
        trackingHelper = new TrackingHelper();
        pingOptions = (PingOptionsPanel)trackingHelper.getPanel();
      }
      if (null == keyEntry) {
        // keyEntry is fetched once per dialog, keyed by the original track id or -1, so later
        // clicks reload the same entry.
        int oldTrackId = originalRoute != null ? originalRoute.getTrackId() : -1;
        keyEntry = MainFrameController.currentDevice().getVpnConfig2().getOrCreatePartitionSize(oldTrackId);
      }
      trackingHelper.loadData(keyEntry);
      // The options are written back to keyEntry only when the dialog returns 1.
      if (1 == FrameDialog.showPanelDialog("Route Monitoring Options", pingOptions, trackingHelper)) {
        trackingHelper.saveData(keyEntry);
      }
    } else if (e.getSource() == routeEditPanel.interfaceCombo) {
      // Null0 routes have no gateway and cannot be tunneled; for IPv6, the metric is also
      // disabled.
      if (routeEditPanel.interfaceCombo.getSelectedItem().toString().equals(NULL_INTERFACE)) {
        routeEditPanel.gatewayField.setEnabled(false);
        routeEditPanel.tunneledButton.setVisible(false);
        if (routeEditPanel.ipv6Button.isSelected()) {
          routeEditPanel.metricSpinner.setEnabled(false);
        }
      } else {
        routeEditPanel.gatewayField.setEnabled(true);
        routeEditPanel.tunneledButton.setVisible(true);
      }
    }
  }
}
