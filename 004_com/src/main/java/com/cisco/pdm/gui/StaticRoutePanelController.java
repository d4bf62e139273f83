/*
 * Shows the device's static routes in a table and lets the user add, edit and delete them through
 * a reused StaticRouteEntry dialog. prepare rebuilds the table from the routing table's registry.
 * Each row keeps its Route object as the value of the interface cell, which editRoute and
 * deleteRoute read back through cellValue. Any change enables the primary button of the
 * ChangeApplier base, and updateButtons keeps edit and delete enabled only while a row is
 * selected.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.Route;
import com.cisco.pdm.pdmdata.RuleRegistry;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

public class StaticRoutePanelController extends ChangeApplier
	implements ActionListener, ItemListener
{
	public static final String ROUTE_PREFIX = "route ";

	/**
	 * Column indexes for routesTable; the interface column also carries the Route object.
	 */
	public static final int COL_INTERFACE = 0;
	public static final int COL_IP = 1;
	public static final int COL_MASK = 2;
	public static final int COL_GATEWAY = 3;
	public static final int COL_METRIC = 4;
	public static final int COL_TUNNELED = 5;

	private StaticRoutesPanel routePanel;
  private InterfaceEditPanel routeEditor = null;

	private StaticRouteEntry routeDialog = null;

  public StaticRoutePanelController(BasePanel2 parent)
  {
		super(parent);
	  routePanel = new StaticRoutesPanel();
		initListeners();
	}

	protected void initListeners()
	{
  	routePanel.addButton.addActionListener(this);
  	routePanel.editButton.addActionListener(this);
  	routePanel.deleteButton.addActionListener(this);
  	routePanel.routesTable.addItemListener(this);
  	routePanel.routesTable.setSelectionMode(4);
	}

  public Panel getView()
  {
    return routePanel;
  }

	public void prepare()
	{
		FirewallConfig cfg = AppContext.getDevice();
		RuleRegistry table = cfg.routingTable;

		// The table is cleared, then refilled with one row per route in the order in which the
		// registry enumerates its keys.
		routePanel.routesTable.setRowCount(0);

		Enumeration e = table.keyEnumerator();
		int i = 0;
		Route route;

		while (e.hasMoreElements())
		{
			Object key = e.nextElement();
			route = (Route)table.get((String)key);
      addRouteRow(i++, route);
		}

		routePanel.routesTable.repaint();
		updateButtons();
		routePanel.addButton.requestFocus();
	}

	public void addRouteRow(int row, Route route)
	{
		NetworkObjectNode target = route.getRoute();
		routePanel.routesTable.setCell(row, COL_INTERFACE, target.getOwner().getNameIf(), route);

		routePanel.routesTable.setCell(row, COL_IP, target.getSourceAddress());
		routePanel.routesTable.setCell(row, COL_MASK, target.getRuleKey());
		routePanel.routesTable.setCell(row, COL_GATEWAY, route.getNextHop());

    if (!AppContext.isTransparentMode())
    {
      if (target.getSourceAddress().hasText("0.0.0.0") &&
          target.getRuleKey().hasText("0.0.0.0"))
      {
        if (route.isTunneled())
        {
          routePanel.routesTable.setCell(row, COL_METRIC, (Object) "255");
          routePanel.routesTable.setCell(row, COL_TUNNELED, (Object) "Yes");
        }
        else
        {
          routePanel.routesTable.setCell(row, COL_METRIC, (Object) ("" + route.getMetric()));
          routePanel.routesTable.setCell(row, COL_TUNNELED, (Object) "No");
        }
      }
      else
      {
        routePanel.routesTable.setCell(row, COL_METRIC, (Object) ("" + route.getMetric()));
    		routePanel.routesTable.setCell(row, COL_TUNNELED, (Object) "N/A");
      }
    }
    else
    {
			routePanel.routesTable.setCell(row, COL_METRIC, (Object) ("" + route.getMetric()));
    }

		routePanel.routesTable.repaint();
	}

  public void deleteRoute()
  {
    int i = routePanel.routesTable.getSelectedRow();

    if (i < 0)
      return;

    // The Route comes from the interface cell; if that cell is empty, the delete ends with nothing
    // changed.
    Route route = (Route)routePanel.routesTable.cellValue(i, COL_INTERFACE);

    if (route == null)
      return;

    NetworkObjectNode node = route.getRoute();
    AppContext.getDevice().routingTable.addEntryInternal(route);

    node.getOwner().routeHolder.fireActionEvent(node, "Delete");

    routePanel.routesTable.removeRow(i);

    // After removal the selection stays on the same index, or moves up one when the last row was
    // removed. With three rows, deleting index 2 selects index 1, and deleting index 0 selects the
    // row that moved into index 0.
    if (routePanel.routesTable.getRowCount() > 0)
    {
      if (i + 1 > routePanel.routesTable.getRowCount())
        routePanel.routesTable.selectRow(i - 1);
      else
        routePanel.routesTable.selectRow(i);
    }

    updateButtons();
    getPrimaryButton().setEnabled(true);
  }

	public boolean isBusy()
	{
	  return true;
	}

  public void reset()
  {
  	// Do nothing
  }

  public void updateButtons()
  {
    if (routePanel.routesTable.getRowCount() == 0)
    {
      routePanel.deleteButton.setEnabled(false);
      routePanel.editButton.setEnabled(false);
    }
    else if (routePanel.routesTable.getSelectedRow() == -1)
    {
      routePanel.deleteButton.setEnabled(false);
      routePanel.editButton.setEnabled(false);
    }
    else
    {
      routePanel.deleteButton.setEnabled(true);
      routePanel.editButton.setEnabled(true);
    }
  }

  // action 1 edits the selected route, any other value adds a new one
  private void editRoute(int action)
  {
    // The dialog is built on first use and reused afterwards; setRoute loads it with the selected
    // route, or with null when adding.
    if (routeDialog == null)
      routeDialog = new StaticRouteEntry();

    Route route = null;
    String title = null;

    int row = -1;

    if (action == 1)
    {
    	title = "Edit Static Route";
    	row = routePanel.routesTable.getSelectedRow();

    	if (row == -1)
    		return;

    	route = (Route)routePanel.routesTable.cellValue(row, COL_INTERFACE);
    }
    else
    {
    	title = "Add Static Route";
    }

    routeDialog.setRoute(route);
    int i = FrameDialog.showDefaultDialogNoParentNoHelp(title, routeDialog.getPanel(), routeDialog);

    // Only an OK result that yields a route changes the table: an edit overwrites its own row, and
    // an add appends at rowCount.
    if (i == FrameDialog.RESULT_OK)
    {
	    route = routeDialog.getAddedRoute();

	    if (route != null)
	    {
	      addRouteRow(
      	  (action == 1) ? row : routePanel.routesTable.rowCount(),
      	  route);
	      getPrimaryButton().setEnabled(true);
	    }
    }
  }

  public void actionPerformed(ActionEvent event)
  {
    Object source = event.getSource();

    if (source == routePanel.addButton)
    {
      editRoute(0);
    }
    else if (source == routePanel.editButton)
    {
      editRoute(1);
    }
    else if (source == routePanel.deleteButton)
    {
      deleteRoute();
    }
  }

  /**
   * Selection changes in the table update the edit and delete buttons.
   */
  public void itemStateChanged(ItemEvent event)
  {
    if (event.getSource() == routePanel.routesTable)
      updateButtons();
  }
}
