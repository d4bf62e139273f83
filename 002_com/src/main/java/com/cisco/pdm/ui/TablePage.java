package com.cisco.pdm.ui;

import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;

/**
 * Table page whose rows come from the device model's table page entries.
 */
public class TablePage extends SettingsPanelBase {
	
    public TablePage(PageHost pageHost, ManagerApplet pageContext) {
        super(pageHost, pageContext, new TablePageForm());
        
       // These widths are applied to the columns in order, left to right.
       table.setColumnWidths(122, 117, 100);
    }
	
	@Override
	protected KeyedCollection getModel() {
		return AsdmMainWindow.getFirePowerDevice()
			.getTrustedNetworkDeviceManagerModel().getTablePageEntries();
	}
	
	/**
	 * This method returns the table model that is used to display the 
	 * rows of data in the Table Panel.
	 */
	@Override
    protected AbstractTableModel createFormModel() {
		return new TablePageTableModel();
	}

	/**
	 * This method returns the Dialog Helper that will be used to
	 * manipulate the data whenever a row is added or modified.
	 */
	@Override
    protected ConfigPage createDialogHelper() {
		// A new handler is returned on each call.
		return new TablePageEntryHandler();
	}
	
}
