/*
 * Edit page for one cloud route entry. populate fills a RouteEntryPanel either blank, with the
 * device's route table names (add), or from a CloudRouteEntry (edit). validatePage reads and
 * checks the five inputs into fields, and applyChanges builds a new CloudRouteEntry from those
 * fields, which getServer returns, so validatePage must run before applyChanges. RouteTableModel
 * renders such entries as five table columns.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

import java.awt.Component;
import java.util.HashSet;
import java.util.Iterator;

public class CloudRouteTablePanel implements ConfigPage {

  private RouteEntryPanel panel;
  private CloudRouteEntry selectedRoute;
  
  private CloudRouteEntry newRoute;
  /**
   * Copies of the inputs captured by validatePage and consumed by applyChanges.
   */
  private String routeTableName, routeMode,routeName, prefix, nextHop;

  HashSet<String>  routeTableNames = new HashSet<String>();

  public CloudRouteTablePanel() {
    panel = new RouteEntryPanel();
  }

  @Override
  public Component getComponent() {
    return panel;
  }

  @Override
  public boolean validatePage() {
    routeTableName = (String)panel.routeTableBox.getSelectedItem();
    routeMode = panel.azureGroupField.getText().trim();
    routeName = panel.routeNameField.getText().trim();
    prefix = panel.prefixField.getText().trim();
    nextHop = panel.nextHopField.getText().trim();

    // The route table name is not part of this check; each of the four text fields is, and every
    // empty one is marked with the suffix message.
    if( routeMode.isEmpty() || routeName.isEmpty() ||
        prefix.isEmpty() || nextHop.isEmpty() ) {
      Component [] fields = {
          panel.azureGroupLabel, panel.routeNameLabel, panel.prefixLabel, panel.nextHopLabel
      };
      String []  values = {
          routeMode, routeName, prefix, nextHop
      };
      InputValidator.markEmptyFields(panel, fields, values, " cannot be empty.");
      return false;
    }

      if( ! InputValidator.validateIpByVersion(panel, panel.nextHopField, 512)) {
          return false;
      }
     String [] subnet = prefix.split("/"); 
      if(! IpAddress.isValidIpv4(subnet[0])  ) {
          InputValidator.showErrorAndFocus(panel, panel.prefixField, " Prefix Address is not a valid ipv4 address.");
          return false;
      }
      try { 
      int subnetMask = Integer.parseInt(subnet[1]); 
      // A mask that parses but lies outside the range, such as 33 or -1, gets this message instead
      // of the range message in the catch.
      if( subnetMask < 0 || subnetMask > 32 ) {
          InputValidator.showErrorAndFocus(panel, panel.prefixField, " Prefix Mask is not a valid mask.");
          return false;
      }
      }catch (Exception e) {
          InputValidator.showErrorAndFocus(panel, panel.prefixField, " Prefix Mask is not a valid mask of range between 0-32.");
          return false;
      }
      return true;
  }

  @Override
  public void populate(int mode, Object obj1, Object obj2) {
    selectedRoute = (CloudRouteEntry)obj1;
    // Null obj1 means a new route: the combo is refilled from the device, and every field is
    // cleared and enabled.
    if (selectedRoute == null) {
      panel.routeTableBox.setEnabled(true);
      loadRouteTableNames(); //load route table names
      panel.azureGroupField.setText("");
      panel.azureGroupField.setEnabled(true);
      panel.routeNameField.setText("");
      panel.routeNameField.setEnabled(true);
      panel.prefixField.setText("");
      panel.prefixField.setEnabled(true);
      panel.nextHopField.setText("");
      panel.nextHopField.setEnabled(true);
    } else {
      //load selected route table name in combo box
      panel.routeTableBox.removeAllItems();
      panel.routeTableBox.addItem(selectedRoute.getRouteTable());
      panel.routeTableBox.setEnabled(mode != 2);

      panel.azureGroupField.setText(selectedRoute.getRouteGroup());
      panel.azureGroupField.setEnabled(true);

      panel.routeNameField.setText(selectedRoute.getRouteName());
      panel.routeNameField.setEnabled(true);

      panel.prefixField.setText(selectedRoute.getPrefix());
      panel.prefixField.setEnabled(true);

      panel.nextHopField.setText(selectedRoute.getNextHop());
      panel.nextHopField.setEnabled(true);
    }
  }

  private void loadRouteTableNames() {
    panel.routeTableBox.removeAllItems();
    KeyedObjectStore routeTableStore = MainFrameController.currentDevice().getAttributes()
        .getRouteTableStore();
    // routeTableNames is a field, so it is cleared before each load. HashSet order is
    // unspecified, so the combo is not sorted.
    routeTableNames.clear();
    routeTableNames.addAll(routeTableStore.getKeys());
    Iterator iterator = routeTableNames.iterator();
    while(iterator.hasNext()) {
      panel.routeTableBox.addItem(iterator.next());
    }
    // Selecting the first name gives validatePage a non-null selection whenever the store has
    // keys.
    if (panel.routeTableBox.getItemCount() > 0) {
      panel.routeTableBox.setSelectedIndex(0);
    }
  }

  @Override
  public Object getServer() {
    return newRoute;
  }

  @Override
  public boolean isComplete() {
    // Clearing the selection makes a later getTitle return the add title and isModified return
    // true.
    this.selectedRoute = null;
    return true;
  }

  @Override
  public String getDialogId() {
    return "cloud_route_tables";
  }

  @Override
  public boolean isModified() {
    // After applyChanges, selectedRoute and newRoute are the same object, so this is true then as
    // well as in add mode.
    return selectedRoute == null || selectedRoute.equals(newRoute);
  }

  @Override
  public String getTitle() {
    return selectedRoute == null ?  "Add " : "Edit";
  }

  @Override
  public void applyChanges() {
    // Uses the values saved by the last validatePage call, not the current field text.
    newRoute = new CloudRouteEntry(routeTableName,routeMode, routeName,prefix, nextHop);
    selectedRoute = newRoute;
  }

  /**
   * Column order follows the constants below; an unknown column index renders as an empty string.
   */
  class RouteTableModel extends BoundTableModel {

    private static final int COL_ROUTE_TABLE = 0;
    private static final int COL_ROUTE_MODE = 1;
    private static final int COL_ROUTE_NAME = 2;
    private static final int COL_PREFIX = 3;
    private static final int COL_NEXT_HOP = 4;

    RouteTableModel() {
      super();
      setColumnNames("Route-Table Name", "Route Mode", "Route Name", "Prefix", "Next-Hop");
    }

    @Override
    public Object getValueAt(int row, int col) {
      CloudRouteEntry routeEntry = (CloudRouteEntry)getRowAt(row);
      switch (col) {
        case COL_ROUTE_TABLE:
          return routeEntry.getRouteTable();
        case COL_ROUTE_MODE:
          // The route mode column shows the entry's route group, the same value populate loads
          // into azureGroupField.
          return routeEntry.getRouteGroup();
        case COL_ROUTE_NAME:
          return routeEntry.getRouteName();
        case COL_PREFIX:
          return routeEntry.getPrefix();
        case COL_NEXT_HOP:
          return routeEntry.getNextHop();
        default:
          return "";
      }
    }

  }
}
