/*
 * Edits a single static route in a dialog. It switches between a tunneled mode, handled by one
 * route manager, and a normal mode, handled by the device's route table, with optional tracking
 * for normal routes. The constructor wires the view's address fields and listeners, initialize
 * loads an existing route or add-mode defaults, and isActive validates the input against the
 * existing routes; in edit mode, once the input differs from the original, isActive also removes
 * the original route from its table. reset then creates the result route through the same tables
 * and records tracking details in the firewall's partition index, while actionPerformed edits the
 * tracking options held in the tracking field. Mode 2 is treated as editing; any other mode is
 * titled as adding.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.Ipv6StaticRoute;
import com.cisco.pdm.pdmdata.KeyEntry;
import com.cisco.pdm.pdmdata.PartitionIndex;
import com.cisco.pdm.pdmdata.PartitionSizes;
import com.cisco.pdm.pdmdata.RspEntryList;
import com.cisco.pdm.pdmdata.StaticRoute;
import com.cisco.pdm.pdmdata.StaticRoute2;
import com.cisco.pdm.pdmdata.StaticRouteManager;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.PingOptionsPanel;
import com.cisco.pdm.ui.TrackingHelper;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.ui.wizard.WizardConfig;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class StaticRouteEditor implements EditableItem, ActionListener {
  private WizardConfig device;
  private StaticRoute route;
  private StaticRoute resultRoute;
  /**
   * Tracking options, created on the first press of the tracking button and then kept. While this
   * is null, isActive checks for tracking conflicts itself and checkBackupNotice passes null on.
   */
  private KeyEntry tracking;
  private TrackingHelper trackingDialog;
  private PingOptionsPanel trackingOptions;
  private StaticRouteView view;
  private int mode;
  /**
   * Set by checkBackupNotice from the QoS size update, and reported as a modification by
   * isModified3 even when the result route equals the original.
   */
  private boolean needsBackupNotice;
  private Firewall firewall;
  /**
   * Starts false, and setTunneled acts only when the requested value differs from this one.
   */
  private boolean tunneled;
  private RspEntryList routeTable;
  private StaticRouteManager tunnelRoutes;

  public StaticRouteEditor(int flags, WizardConfig device, ManagerApplet ma) {
    this.device = device;
    this.firewall = device.getFirewall();
    this.routeTable = firewall.dnsConfig2;
    this.tunnelRoutes = firewall.timeConfig;
    this.view = new StaticRouteView(device, firewall, flags, ma);

    view.networkField.setAllowedFlags(786487);
    view.gatewayField.setAllowedFlags(18);

    device.populateHostCombo(view.interfaceCombo);

    // The tunneled state is on when flag bit 0x200 is clear. Because tunneled starts false, a set
    // bit leaves the field address types unset here, while a clear bit applies the tunneled
    // address types and the Distance label.
    setTunneled((flags & 0x200) == 0);
    if (tunneled) {
      view.tunnelCheckBox.setSelected(true);
    } else {
      view.normalRadio.setSelected(true);
    }
    // Toggling the tunnel check box re-applies the address types, metric label and tracking
    // availability through setTunneled.
    view.tunnelCheckBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        setTunneled(e.getStateChange() == ItemEvent.SELECTED);
      }
    });

    // some functions are disabled in Startup Config mode
    if (!device.isStartupMode() && !firewall.isFwsmFamily()) {
      // The no-tracking, default-route and tracking listeners are registered only outside startup
      // mode and only when isFwsmFamily is false.
      view.noTrackingRadio.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
          if (e.getStateChange() == ItemEvent.SELECTED) {
            view.networkField.setEnabled(true);
            view.metricField.setEnabled(true);
            setGatewayEnabled(false);
          }
        }
      });
      view.defaultRouteRadio.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
          if (e.getStateChange() == ItemEvent.SELECTED) {
            // A default route fixes the destination to the any address of the current family and
            // the metric to 255, then locks both fields.
            view.networkField.setAddress(tunneled ?
                                       NetworkObject.ANY_IPV6 :
                                       NetworkObject.ANY_IPV4);
            view.metricField.setText("255");
            view.networkField.setEnabled(false);
            view.metricField.setEnabled(false);
            setGatewayEnabled(false);
          }
        }
      });
      // Tracking controls are populated and wired only when the firewall reports feature 76
      // enabled; otherwise the tracking check box and button get no handler here.
      if (firewall.isFeatureEnabled(76)) {
        device.populateHostCombo(view.trackInterfaceCombo);
        // enable Track Interface edit fields if not enabled
        view.trackingCheckBox.addItemListener(new ItemListener() {
          @Override
          public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
              view.networkField.setEnabled(true);
              view.metricField.setEnabled(true);
              setGatewayEnabled(true);
            }
          }
        });

        view.trackingButton.addActionListener(this);
      }
    }
  }

  private void setTunneled(boolean b) {
    if (tunneled != b) {
      // Tunneled routes use address type 1024 and normal routes 512, applied to both the network
      // and gateway fields.
      int option = b ? 1024 : 512;
      view.networkField.setAddressTypes(option);
      view.gatewayField.setAddressTypes(option);
      view.metricLabel.setText(b ? "Distance:" : "Metric:");
      view.trackingCheckBox.setEnabled(!b); // tunneled doesn't support
                                            // tracking
      tunneled = b;
    }
  }

  @Override
  public void initialize(int mode, Object obj1, Object obj2) {
    this.mode = mode;
    route = (StaticRoute)obj1;
    // With no route, the add-mode defaults are a metric of 1 and no tracking.
    if (route == null) {
      view.metricField.setText("1");
      view.noTrackingRadio.setSelected(true);
    } else {
      NetworkObject network = route.getNetwork();
      // The tunneled state follows the address family of the route's network host, with IPv6
      // meaning tunneled, and the check box is synced to it.
      setTunneled(network.getHost().isIpv6());
      view.tunnelCheckBox.setSelected(tunneled);
      view.interfaceCombo.setSelectedItem(route.getInterfaceName());
      view.networkField.setAddress(network);
      // The gateway is shown through a network object from the primary blocks, which is obtained
      // or created for that address.
      view.gatewayField.setAddress(firewall.getPrimaryBlocks().getOrCreateNetworkObject(route.getGateway()));
      view.metricField.setText(Integer.toString(route.getDistanceMetric()));
      // A tunneled route is shown as the default route, with its network and metric fields locked.
      if (route.isTunneled()) {
        view.networkField.setEnabled(false);
        view.metricField.setEnabled(false);
        view.defaultRouteRadio.setSelected(true);
        setGatewayEnabled(false);
      } else if (route.isTracked()) {
        // Tracked routes fill the track name, size and interface fields from the partition index,
        // looked up by the route's track id.
        PartitionIndex routes = firewall.getPartitionIndex();
        setGatewayEnabled(true);
        view.trackIdField.setValue(route.getTrackId());
        view.trackNameField.setText(routes.getPartitionName(route.getTrackId()));
        view.trackSizeField.setValue(routes.getPartitionId(route.getTrackId()));
        view.trackInterfaceCombo.setSelectedItem(routes.getPartitionDescription(route.getTrackId()));
      } else {
        view.noTrackingRadio.setSelected(true);
        setGatewayEnabled(false);
      }
    }
  }

  /**
   * Enables or disables every tracking widget together and sets the tunnel check box the opposite
   * way, so this method never leaves both offered at once.
   */
  private void setGatewayEnabled(boolean enabled) {
    view.tunnelCheckBox.setEnabled(!enabled);
    view.trackingPanel.setEnabled(enabled);
    view.trackIdField.setEnabled(enabled);
    view.trackingIdLabel.setEnabled(enabled);
    view.trackNameField.setEnabled(enabled);
    view.trackingButton.setEnabled(enabled);
    view.trackingSizeLabel.setEnabled(enabled);
    view.trackSizeField.setEnabled(enabled);
    view.trackingNameLabel.setEnabled(enabled);
    view.trackInterfaceLabel.setEnabled(enabled);
    view.trackInterfaceCombo.setEnabled(enabled);

    // make sure tracking checkbox is in sync with panel
    view.trackingCheckBox.setSelected(enabled);
  }

  /**
   * Checks run in order and stop at the first failure, which is shown to the user; parse errors
   * from the network and gateway fields show the exception's own message.
   */
  @Override
  public boolean isActive() {
    String ifName = (String)view.interfaceCombo.getSelectedItem();
    NetworkObject network;
    IpAddress gateway;
    int distance;

    try {
      network = (NetworkObject)view.networkField.parseAddress(0);
    } catch (IllegalArgumentException ex) {
      MessageDialogs.showErrorAndFocus(view, view.networkField.getTextEditor(),
                                       ex.getMessage());
      return false;
    }

    try {
      gateway = view.gatewayField.parseAddress(0).buildIpAddress();
    } catch (IllegalArgumentException ex) {
      MessageDialogs.showErrorAndFocus(view, view.gatewayField.getTextEditor(),
                                       ex.getMessage());
      return false;
    }

    try {
      distance = Integer.parseInt(view.metricField.getText());
    } catch (NumberFormatException ex) {
      // An unparsable metric becomes -1 instead of failing here, leaving the decision to the
      // tunnel validation or the metric range check below.
      distance = -1;
    }

    boolean isDefault = view.defaultRouteRadio.isSelected();

    if (tunneled) {
      // Tunneled input is validated entirely by the tunnel route manager, with mode 2 passed as
      // the edit flag; a non-null message means the input is rejected.
      String message = tunnelRoutes.validateRoute(mode == 2, route,
                                                  ifName, network, gateway,
                                                  distance, isDefault);
      if (message != null) {
        StandardDialog2.showLevelOwned(view, message, 2);
        return false;
      }
    } else {

      // The any address is rejected as a gateway for normal routes.
      if (gateway.isAnyAddress()) {
        MessageDialogs.showErrorAndFocus(view, view.gatewayField,
                                         gateway + " is not a legal IP address " + "for gateway");
        return false;
      }

      // The metric range check is skipped for a default route, whose metric reset fixes at 255.
      if (!view.defaultRouteRadio.isSelected()) {
        if (!MessageDialogs.isValidVlanOrRange(distance)) {
          MessageDialogs.showErrorAndFocus(view, view.metricField,
                                           "Metric must be an integer between 1 and 255");
          return false;
        }
      }

      // validate tracking when it is enabled in GUI
      if (view.trackingCheckBox.isSelected()) {
        // A new route uses track id -1 for the size lookup and the validation.
        int trackingId = (route == null) ? -1 : route.getTrackId();
        long size = MainFrameController.currentDevice().getPartitionIndex().getPartitionId(
                                                                                  trackingId);
        String ifcName = view.trackInterfaceCombo.getSelectedItem().toString();
        if (!MessageDialogs.validateTracking(view, view.trackIdField,
                                             trackingId, view.trackNameField,
                                             view.trackSizeField, size, ifcName)) {
          return false;
        }

        if (route != null && tracking == null) { // existing object without
                                                 // tracking data, use new Id
                                                 // to check conflict
          KeyEntry oldTracking = MainFrameController.currentDevice().getPartitionIndex().getPartitionSize(
                                                                                                 trackingId);
          // This conflict check is skipped once the tracking options dialog has been opened,
          // because that sets tracking.
          if (MessageDialogs.hasTrackingConflict(view, trackingId,
                                                 view.trackIdField.getValue(),
                                                 size, view.trackSizeField.getValue(),
                                                 oldTracking)) {
            return false;
          }
        }
      }

      // do dups checking on staticRouteTable

      // no more than 1 default tunneled route allowed

      for (StaticRoute currRoute : routeTable) {

        // Identity comparison skips the route being edited, so it never conflicts with itself.
        if (mode == 2 && currRoute == route)
          continue;

        // With the default route selected, any other tunneled route in the table rejects the
        // input.
        if (view.defaultRouteRadio.isSelected() && currRoute.isTunneled()) {
          StandardDialog2.showLevelOwned(view,
                                         "You can have only one default tunneled gateway per device.",
                                         2);
          return false;
        }
      }

      // check for multiple dups
      int count = 0;
      // errMsg is appended to only on branches that then return, so no text carries over between
      // routes.
      StringBuilder errMsg = new StringBuilder();
      for (StaticRoute currRoute : routeTable) {
        boolean sMetric = (distance == currRoute.getDistanceMetric()) ? true
                                                                      : // same
                                                                        // metric
                                                                        false;

        // Only routes to an equal destination are checked. A different gateway with the same
        // metric and interface is an equal-cost route; a different metric is allowed; the same
        // metric on another interface is rejected; and the same gateway is always a duplicate.
        if (currRoute.getNetwork().equals(network)) {
          if ((mode == 2 && currRoute == route))
            continue;

          if (!currRoute.getGateway().sameAddress(gateway)) {
            if (sMetric == true
                && currRoute.getInterfaceName().equals(ifName)) {
              // matched network address and metric same as existing
              // route entry
              count++;
              // count holds the existing equal-cost routes seen so far. With two already present,
              // the new route is accepted; finding a third rejects it, keeping the total at three.
              if (count > 2) {
                // only 3 routes are allowed for same dest/intf/metric.
                StandardDialog2.showLevelOwned(view,
                                               "The maximum number of equal cost route allowed is 3.",
                                               2);
                return false;
              } else {
                // equal cost route okay to proceed
                continue;
              }
            } else if (sMetric == false) {
              continue;
            }
            if (!currRoute.getInterfaceName().equals(ifName)) {
              errMsg.append("You have another route configured to this network ").append(
                                                                                         network).append(
                                                                                                         " on a different  ").append(
                                                                                                                                     "interface with same metric.").append(
                                                                                                                                                                           " Cannot add route entry.");
            }
            StandardDialog2.showLevelOwned(view, errMsg.toString(), 2);
            return false;
          } else { // Duplicate --same destination, same gateway
            errMsg.append("You have another route configured for this network ").append(
                                                                                       network).append(
                                                                                                       " which has ");
            if (sMetric == true) {
              errMsg.append("same gateway ").append(gateway).append(
                                                                    " and same metric ").append(
                                                                                                distance).append(
                                                                                                                 ".You cannot add a duplicate route.");
            } else {
              errMsg.append("same gateway.  To modify, select existing route and edit it.");
            }
            String message = errMsg.toString();
            StandardDialog2.showLevelOwned(view, message, 2);
            return false;
          }
        }
      }
    }

    if (mode == 2) {
      // In edit mode a tunneled original counts as having the same metric, whatever distance was
      // entered.
      boolean sMetric = route.isTunneled() ? true
                                           : (route.getDistanceMetric() == distance) ? true
                                                                                     : // same
                                                                                       // metric
                                                                                       false;

      NetworkObject oldNetwork = route.getNetwork();

      // When interface, destination, gateway, metric, default choice and tracking are all
      // unchanged, the original route is kept and nothing is removed.
      if (route.getInterfaceName().equals(ifName)
          && oldNetwork.equals(network)
          && route.getGateway().sameAddress(gateway) && sMetric
          && route.isTunneled() == isDefault && !isRouteChanged())
        return true;

      // Otherwise the original route is removed from the table matching its address family: IPv6
      // routes from the tunnel manager and others from the route table.
      if (route.isIpv6()) {
        tunnelRoutes.removeRoute((Ipv6StaticRoute)route);
      } else {
        routeTable.removeEntry((StaticRoute2)route);
      }
    }

    return true;
  }

  /**
   * Detects changes that the field comparison in isActive does not cover: tracking switched on or
   * off, or a different track id.
   */
  private boolean isRouteChanged() {

    if (route.isTracked() != view.trackingCheckBox.isSelected()) {
      return true;
    }

    if (route.getTrackId() != view.trackIdField.getValue()) {
      return true;
    }

    return false;
  }

  @Override
  public StaticRoute getEditedValue() {
    return resultRoute;
  }

  /**
   * Reports a change when the created route differs from the original or the tracking size update
   * asked for a backup notice; before reset, resultRoute is null and only the notice flag counts.
   */
  @Override
  public boolean isModified3() {
    return (resultRoute != null && !resultRoute.equalsRoute(route))
        || needsBackupNotice;
  }

  @Override
  public boolean isCancelAllowed() {
    return true;
  }

  @Override
  public String getCaption() {
    return "ae_static_route";
  }

  @Override
  public String getTitle() {
    return mode == 2 ? "Edit Static Route"
                     : "Add Static Route";
  }

  @Override
  public StaticRouteView getComponent2() {
    return view;
  }

  /**
   * Builds the result route from the current fields. Nothing here catches parse exceptions, so a
   * gateway, network or metric that does not parse throws out of this method.
   */
  @Override
  public void reset() {

    String interfaceName = (String)view.interfaceCombo.getSelectedItem();

    IpAddress gateway = view.gatewayField.parseAddress(0).buildIpAddress();

    // A default route is created through addDefaultRoute when tunneled, or in the normal table
    // with metric 255 and the flag set.
    if (view.defaultRouteRadio.isSelected()) {
      resultRoute = tunneled ? tunnelRoutes.addDefaultRoute(interfaceName,
                                                            gateway) : routeTable.createRspEntryFlag(interfaceName,
                                                                                                     gateway,
                                                                                                     255,
                                                                                                     true);
    } else {
      NetworkObject network = (NetworkObject)view.networkField.parseAddress(0);
      int metric = Integer.parseInt(view.metricField.getText().trim());
      boolean tracked = view.trackingCheckBox.isSelected();

      // An any destination uses the interface-and-gateway creators; a specific destination uses
      // the network creators, with -1 as the track id when untracked.
      if (network.isAny()) {
        if (tunneled) {
          resultRoute = tunnelRoutes.addRoute(interfaceName, gateway, metric);
        } else if (tracked) {
          resultRoute = routeTable.createRspEntry(interfaceName, gateway,
                                                  metric,
                                                  view.trackIdField.getValue());
        } else {
          resultRoute = routeTable.createRspEntryFlag(interfaceName, gateway,
                                                      metric, false);
        }
      } else {
        resultRoute = tunneled ? tunnelRoutes.addRouteToNetwork(interfaceName,
                                                                network, gateway,
                                                                metric) : routeTable.createEntryWithSubindex(network,
                                                                                                             interfaceName,
                                                                                                             gateway,
                                                                                                             metric,
                                                                                                             tracked ? view.trackIdField.getValue()
                                                                                                                     : -1);
      }
    }

    if (resultRoute != null) {
      if (view.trackingCheckBox.isSelected()) {

        // tracking ID may have changed when updating an existing route
        if (route != null && route.isTracked()) {
          // When an already tracked route is updated, its partition entry is moved from the old
          // track id to the new one, with the current size.
          firewall.getPartitionIndex().updatePartition(route.getTrackId(),
                                                       resultRoute.getTrackId(),
                                                       view.trackSizeField.getValue());
        }

        // add/update
        enableTracking();

        checkBackupNotice();

        // Mode 0 short-circuits before route is read, so the hint shows for new routes and for
        // existing routes that are gaining tracking.
        if (mode == 0 || !route.isTracked()) {
          showBackupHint();
        }
      } else {
        // With tracking off, the result is marked untracked, and the partition belonging to a
        // tracked original is deleted.
        resultRoute.setTracked(false);
        if (route != null && route.isTracked()) {
          firewall.getPartitionIndex().deletePartition(route.getTrackId());
        }
      }
    }
  }

  private void showBackupHint() {
    StandardDialog2.showLevel("Primary route is setup for tracking.\n"
                                  + " To setup backup route, define a route with same parameters and higher metric on the interface choosen as the backup interface.",
                              0);
  }

  /**
   * Marks the result tracked and records the entered track id and size in the partition index.
   */
  private void enableTracking() {
    resultRoute.setTracked(true);

    device.getFirewall().getPartitionIndex().setPartition(view.trackIdField.getValue(),
                                                          view.trackSizeField.getValue());
  }

  /**
   * Stores whether the QoS size update calls for a backup notice; tracking may still be null if
   * the options dialog was never opened.
   */
  private void checkBackupNotice() {
    int size = view.trackSizeField.getValue();

    {
      PartitionSizes qos = device.getFirewall().getQosConfig();

      String intface = (String)view.interfaceCombo.getSelectedItem();

      needsBackupNotice = qos.updateSize(size,
                                         view.trackNameField.getText(),
                                         intface, tracking);
    }
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == view.trackingButton) {
      // The tracking helper and its panel are created once and reused on later presses.
      if (null == trackingDialog) {
        trackingDialog = new TrackingHelper();
        trackingOptions = (PingOptionsPanel)trackingDialog.getPanel();
      }
      // Tracking options are loaded from the partition index on first use, by the route's track id
      // or -1 for a new route, and kept for later presses and for checkBackupNotice.
      if (null == tracking) {
        int trackingId = (route != null) ? route.getTrackId() : -1;
        tracking = device.getFirewall().getPartitionIndex().getOrCreatePartitionSize(trackingId);
      }

      trackingDialog.loadData(tracking);
      int result = FrameDialog.showDialog("Route Monitoring Options",
                                           trackingOptions, trackingDialog);
      // Edits are copied back only when the dialog returns 1; any other result leaves the loaded
      // options as they were.
      if (1 == result) {
        trackingDialog.saveData(tracking);
      }
    }
  }
}

