/*
 * Lists the route tables from the current device's configuration through a table model and an edit
 * page. Before deleting a table whose name appears among the keys of the route entries, it asks
 * for confirmation; validation always passes.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class RouteTablePanel extends SettingsPanelBase {
    private ListEditPanel2 parentPanel = new ListEditPanel2();
    private RouteTableNamePanel tableHelper;
    FailoverCloudRoute routeTable ;
    private String selectedTable;

    /**
     * Static, so both values are shared by every instance of this panel.
     */
    static int deleteChoice = 0;
    static int deletedCount = 0;

    public RouteTablePanel(PageHost host, ManagerApplet context)
    {
	super(host, context, new ListEditPanel2());
    }

    @Override
    protected KeyedCollection getModelContainer() {
	return MainFrameController.currentDevice().getConfiguration().getRouteTableModel();
    }

    @Override
    protected AbstractTableModel createTableModel()
    {
        return new CloudRouteTableModel();
    }

    @Override
    protected ConfigPage createEditPage()
    {
        return new RouteTableEditPage();
    }

    @Override
    public void loadSettings()
    {
	// Read fresh from the current device each time settings load, before the base class loads its
	// own settings.
	routeTable = MainFrameController.currentDevice().getFailoverCloudRoute();

	super.loadSettings();
    }

    @Override
    public boolean validateInput()
    {
        return true;
    }

    @Override
    public void saveSettings()
    {
	KeyedObjectStore keyObj = (KeyedObjectStore) getModelContainer();
    }

    @Override
    protected void refreshView() {
	super.refreshView();
    }

    @Override
    public void deleteSelectedRow()
    {
	int index = table.getSelectedRow();

	// The table name is taken from column 0 of the selected row and matched against the keys of
	// the route entries.
	selectedTable = (String)table.getValueAt(index, 0);
	KeyedRouteEntry rtotable = MainFrameController.currentDevice().getConfiguration().getRouteEntries();

	Set keys = new HashSet();
	keys = rtotable.getKeys();

	Object s;

	// A route table still in use needs confirmation before it is deleted.
	Iterator it = keys.iterator();
        while (it.hasNext())
	{
	  s = it.next();
	  if (selectedTable.equals(s))
	  {
	     // Deletion goes ahead only when the dialog returns 1; any other choice returns without
	     // deleting.
	     deleteChoice = ConfirmDialog.showConfirmDialog(parentPanel, "Acme ASDM",
	     					   "Are you sure to delete the route table as it is being used in route table mode . If you wish to continue with deletion click OK else Cancel",
						   "Ok", "Cancel", 1);
	     if (deleteChoice == 1)
	     {
	       super.deleteSelectedRow();
	       deletedCount++;
	     }
	     else
	     {
	       return;
	     }
	  }
	}

 	  // A zero count means no key matched the name, so the row is deleted without asking.
 	  if (deletedCount == 0)
	  {
	     super.deleteSelectedRow();
	  }

	// The static count is cleared so the next delete starts from zero.
	deletedCount = 0;
    }
}
