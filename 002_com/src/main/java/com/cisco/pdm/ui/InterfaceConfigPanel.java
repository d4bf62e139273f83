/*
 * Settings page backed by the device's SUN RPC service collection, with SettingsPanelBase
 * providing the table and page handling. It supplies the model, a table model and an edit dialog.
 * It refuses to open the dialog when the current context has no named interface.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.PageHandler;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;

public class InterfaceConfigPanel extends SettingsPanelBase {
	public InterfaceConfigPanel(PageHost page,ManagerApplet context)
	    {
	        super(page,context, new SunrpcServicesPanel());

	        setPageHandler(new PageHandler(this));
	    }
	    @Override
	    protected KeyedCollection getModel()
	    {
	        return MainFrameController.currentDevice().getServiceSettings().getSunrpcServices();
	    }

	    @Override
	    protected AbstractTableModel createTableModel()
	    {
	        return new AccessListTableModel();
	    
	    }

	    @Override
	    protected ConfigPage createConfigPage()
	    {
	    	 // Returning null after the message means no page is created; at least one allocated
	    	 // and named interface is needed first.
	    	 if (MainFrameController.currentDevice().getNamedInterfaceCount() == 0) {
	    		
	                MessageDialogs.showMessage(ownerComponent, "No named interface available in the context.  Please make "
	                        + "sure that at least one interface is allocated and named in this context.", 2);

	                return null;
	            }
	        return new SunrpcServiceDialog();
	    }
	    
}
