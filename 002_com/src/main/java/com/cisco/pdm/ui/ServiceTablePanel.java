/*
 * Table page that lists the WCCP service groups of the FirePower device, built on
 * SettingsPanelBase. It gives the base class the service collection, a table model and an editor
 * page, and it guards add, edit and delete. Add is refused at 255 services, and edit or delete go
 * ahead only when the in-use check on the selected group passes. createServiceGroup opens the same
 * editor on its own and adds the result directly to the device's collection.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.pdmdata.config.WccpService;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

/**
 * User interface for WCCP service configuration settings: a set of service terms
 * 
 */
public final class ServiceTablePanel extends SettingsPanelBase
{

	public ServiceTablePanel(PageHost pageHost, ManagerApplet context)
	{
		super(pageHost, context, new ServiceGroupTable());

		// Three widths, one for each table column.
		table.setColumnWidths(120, 110, 110);
	}


	@Override
	public boolean validateInput()
	{
		return true;
	}

	@Override
	protected KeyedCollection<WccpService> getServiceSource()
	{
		// Fetched again on every call, so the count check and the editor always see the device's
		// current collection.
		return  AsdmMainWindow.getFirePowerDevice().getWccpServiceGroups();
	}
	
	@Override
	protected AbstractTableModel createRowEditor() {
		return new ServiceGroupTableModel();
	}
	
	@Override
	protected ConfigPage createModel() {
		return new ServiceGroupEditor(getServiceSource(), getConfigContext());
	}
	
	@Override
	protected void onAdd() {
		// Example: with 255 services the add is refused with a message; with 254 it proceeds and
		// can bring the count to 255.
		if (getServiceSource().getCount()>=255){
			MessageDialogs.showMessage(this,
					"The maximum number of services allowed is 255",
					2);
			return;
		}
		
		super.onAdd();
	}
	
	@Override
	protected void onEdit() {
		if (!checkSelectedRow(3)) {
			return;
		} 
		super.onEdit();
	}
	
	@Override
	protected void onDelete() {
		if (!checkSelectedRow(1)) {
			return;
		} 
		super.onDelete();		
	}
	
	private boolean checkSelectedRow(int mode) {
		int row = table.getSelectedRow();
		WccpService entry = 
			(WccpService) table.getTableModel().getRowObject(row);
		// Edit passes mode 3 and delete passes mode 1 to the same in-use check; a false result
		// stops the action before the base class runs it.
		return InputValidator.checkInUse(26,
				entry.getReferenceKey(), "Service Group", mode);
	}
	
	public static String createServiceGroup(ManagerApplet parent) {
		ConfigPage page = new ServiceGroupEditor(AsdmMainWindow.getFirePowerDevice().getWccpServiceGroups(), parent);
		// Mode 0 with no data sets the editor up for a new entry.
		page.setup(0, null, null);
		int result = DialogHelper.showDialog(
				page.getTitle(), page.getComponent(), page);
		// Result 1 is the only outcome that stores the entry. Any other result leaves the
		// collection untouched and returns an empty string.
		if (result == 1) {
			page.onSuccess();
			WccpService entry = (WccpService) page.getResult();
			AsdmMainWindow.getFirePowerDevice().getWccpServiceGroups().addEntry(entry);
			return entry.getObjectKey();
		} 
		return "";
	}
}
