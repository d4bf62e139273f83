/*
 * Manages the table of static multicast routes and keeps it in step with the device's
 * MrouteManager. prepare reloads every row from the manager. Add and Edit open one shared route
 * dialog, and saveRoute writes an accepted result to both the table and the manager. Delete
 * removes the route from the manager and the table, then moves the selection to a neighbouring
 * row. Every change enables the primary button, which prepare disables after a reload; the table's
 * item events keep Edit and Delete enabled only while a row is selected.
 */
package com.cisco.pdm.gui.multicast;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.multicast.MrouteManager;
import com.cisco.pdm.pdmdata.multicast.StaticMroute;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

public class MulticastRoutePanel extends ChangeApplier implements ActionListener, ItemListener {
  private MulticastRoutesView view;
  private MulticastRoutePanel2 routeDialog = null;
  private MulticastRouteEditor routeEditor = null;

  /**
   * Column indexes come from this counter in declaration order, giving ROUTE=0, SOURCE=1, RP=2,
   * METRIC=3; reordering the four declarations renumbers the columns.
   */
  static int constantCounter = 0;

  public static final int COLUMN_ROUTE = constantCounter++;
  public static final int COLUMN_SOURCE = constantCounter++;
  public static final int COLUMN_RP = constantCounter++;
  public static final int COLUMN_METRIC = constantCounter++;

  public static final IpAddress MULTICAST_BASE_ADDRESS = new IpAddress("224.0.0.0");
  public static final IpAddress LOCAL_MULTICAST_ADDRESS = new IpAddress("224.0.1.0");
  public static final IpAddress RESERVED_MULTICAST_ADDRESS = new IpAddress("240.0.0.0");

  public MulticastRoutePanel(BasePanel2 parent) {
    super(parent);
    view = new MulticastRoutesView();
    addListeners();
  }

  protected void addListeners() {
    view.addButton.addActionListener(this);
    view.editButton.addActionListener(this);
    view.deleteButton.addActionListener(this);
    view.routesTable.addItemListener(this);
    // Table button events are forwarded to the Edit button, which sends them through
    // actionPerformed to onEditClicked.
    view.routesTable.forwardButtonEvents(view.editButton);
  }

  public Panel getView() {
    return view;
  }

  public void prepare() {
    String key;
    Enumeration keys;
    StaticMroute route;
    MrouteManager manager;
    int row = 0;

    manager = AppContext.getDevice().getMulticastRouting().getMrouteManager();
    view.routesTable.resetIfFirst(0);

    // Rows are numbered in the order the manager's key enumeration returns its routes.
    for (keys = manager.keyEnumerator(); keys.hasMoreElements();) {
      key = (String) keys.nextElement();
      route = (StaticMroute) manager.get(key);
      addRow(row, route);
      row++;
    }
    view.routesTable.selectFirstIfNone();
    updateButtons();

    view.addButton.requestFocus();
    // A fresh load has nothing to apply; the button is enabled again only after a saved edit or a
    // removal.
    getPrimaryButton().setEnabled(false);
  }

  public void addRow(int row, StaticMroute route) {
    // The first column shows the source address followed by a prefix length derived from the group
    // address through SubnetMask.
    String currentEntry = route.getSourceAddress().toString() + "/"
        + new SubnetMask(route.getGroupAddress().toString()).getPrefixLength();

    // The StaticMroute object is stored with the ROUTE cell; edit, save and remove read it back
    // with cellValue on this column.
    view.routesTable.setCell(row, COLUMN_ROUTE, currentEntry, route);
    view.routesTable.setCell(row, COLUMN_SOURCE, (Object) route.getInterfaceName());
    view.routesTable.setCell(row, COLUMN_RP, (Object) route.getDenseInterface());
    // An administrative distance of -1 is shown as an empty cell; any other value is shown as its
    // decimal text.
    view.routesTable.setCell(row, COLUMN_METRIC,
        (route.getAdministrativeDistance() == -1 ? "" : (Object) Integer
            .toString(route.getAdministrativeDistance())));
  }

  protected void insertRoute(int row, StaticMroute route) {
    MrouteManager manager;

    manager = AppContext.getDevice().getMulticastRouting().getMrouteManager();

    // The manager is updated before the table so the new row always has a stored counterpart.
    manager.addMroute(route);

    view.routesTable.insertRowSelect(row, true);
    addRow(row, route);
  }

  public void updateButtons() {
    if (view.routesTable.rowCount() == 0) {
      view.deleteButton.setEnabled(false);
      view.editButton.setEnabled(false);
    } else {
      if (view.routesTable.getSelectedRow() != -1) {
        view.deleteButton.setEnabled(true);
        view.editButton.setEnabled(true);
      } else {
        view.deleteButton.setEnabled(false);
        view.editButton.setEnabled(false);
      }
    }
  }

  public boolean isBusy() {
    return true;
  }

  public void reset() {
  }

  public void actionPerformed(ActionEvent evt) {
    Object source = evt.getSource();

    if (source == view.addButton) {
      onAddClicked(evt);
    } else if (source == view.editButton) {
      onEditClicked(evt);
    } else if (source == view.deleteButton) {
      onRemoveClicked(evt);
    }
  }

  private void onAddClicked(ActionEvent evt) {
    openRouteDialog(0);
  }

  private void onEditClicked(ActionEvent evt) {
    if (view.routesTable.getSelectedRow() >= 0) {
      if (view.routesTable.cellText(view.routesTable.getSelectedRow(), 0) != null) {
        openRouteDialog(1);
      }
    }
  }

  protected void saveRoute() {
    int row;

    row = view.routesTable.getSelectedRow();

    // In edit mode only the distance, dense interface and interface name are copied onto the route
    // object already in the table. The new row is refreshed in place, so the manager's stored
    // object changes only if it is that same instance.
    StaticMroute route = routeEditor.applyRoute();
    MrouteManager manager = AppContext.getDevice().getMulticastRouting()
        .getMrouteManager();

    if (routeEditor.getMode() == 1) {
      StaticMroute currRoute = (StaticMroute) view.routesTable.cellValue(row,
          COLUMN_ROUTE);

      currRoute.setAdministrativeDistance(route
          .getAdministrativeDistance());
      currRoute.setDenseInterface(route.getDenseInterface());
      currRoute.setInterfaceName(route.getInterfaceName());
      addRow(row, currRoute);
    } else {
      // New routes are appended after the last row; with 3 rows the new one goes to index 3.
      row = view.routesTable.rowCount();
      insertRoute(row, route);
    }
  }

  private void openRouteDialog(int mode) {
    // The dialog and editor are built on first use and reused for every later add or edit.
    if (routeEditor == null) {
      routeDialog = new MulticastRoutePanel2();
      routeEditor = new MulticastRouteEditor(routeDialog);
    }

    StaticMroute route = null;
    String title;

    if (mode == 1) {
      title = "Edit Multicast Route";
      int row = view.routesTable.getSelectedRow();
      route = (StaticMroute) view.routesTable.cellValue(row, COLUMN_ROUTE);
    } else {
      title = "Add Multicast Route";
    }

    // For an add, route stays null, which is passed to the editor as is.
    routeEditor.setRoute(route);

    if (FrameDialog.showDefaultDialogNoParentNoHelp(title, routeDialog,
        routeEditor) == FrameDialog.RESULT_OK) {
      // Nothing is saved or marked for apply unless the dialog ends with OK and the editor reports
      // a change.
      if (routeEditor.isChanged()) {
        saveRoute();
        getPrimaryButton().setEnabled(true);
      }
    }
  }

  private void onRemoveClicked(ActionEvent evt) {
    if (view.routesTable.getSelectedRow() >= 0) {
      if (view.routesTable.cellText(view.routesTable.getSelectedRow(), 0) != null) {
        removeRoute();
        getPrimaryButton().setEnabled(true);
      }
    }

  }

  public void removeRoute() {
    StaticMroute route = null;
    int row = view.routesTable.getSelectedRow();
    MrouteManager mrouteMgr;

    if (row >= 0)
      route = (StaticMroute) view.routesTable.cellValue(row, COLUMN_ROUTE);

    if (route == null)
      return;

    mrouteMgr = AppContext.getDevice().getMulticastRouting()
        .getMrouteManager();
    mrouteMgr.removeMroute(route);

    // Keeps the selection on the row that moved into the removed slot, or on the new last row.
    // With 3 rows, removing row 2 leaves 2 and selects row 1; removing row 0 selects the new row
    // 0.
    view.routesTable.removeRow(row);
    if (view.routesTable.rowCount() > 0) {
      if (row + 1 > view.routesTable.rowCount()) {
        view.routesTable.addRowToSelection(row - 1);
      } else {
        view.routesTable.addRowToSelection(row);
      }
    }
    updateButtons();
  }

  public void itemStateChanged(ItemEvent e) {
    Object source = e.getSource();

    if (source == view.routesTable) {
      updateButtons();
    }
  }
}
