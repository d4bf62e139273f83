/*
 * Table page listing the interfaces assigned to a security context, taken from the device returned
 * by AsdmMainWindow when the page is constructed. SettingsPanelBase drives it through three hooks:
 * createFormModel supplies the table model, getModel supplies the keyed collection to show, and
 * createDialogHelper supplies the handler used to edit entries. load refills the table and then
 * sizes every column to its content.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.PageHandler;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;
import com.jidesoft.grid.TableUtils;

import javax.swing.JTable;

public class ContextInterfacesPage extends SettingsPanelBase {

	private final Firewall context = AsdmMainWindow.getFirePowerDevice();

    public ContextInterfacesPage(PageHost pageHost, ManagerApplet pageContext) {
        super(pageHost, pageContext, new ContextInterfacesForm());
        
        // Auto-resize is turned off so columns keep their own widths and the table scrolls
        // sideways, leaving widths to load.
        getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        getTable().setColumnAutoResizable(true);

        setPageHandler(new PageHandler(this));
    }

    @Override
	protected AbstractTableModel createFormModel() {
        return new ContextInterfaceTableModel();
    }

    @Override
	protected ConfigPage createDialogHelper() {
        // With zero named interfaces there is nothing an entry could reference, so the user gets a
        // warning and null is returned in place of an entry handler.
        if (context.countNamedInterfaces() == 0) {
            final String message = 
                    "No named interface available in the context.  " +
                    "Please make sure that at least one interface is allocated and " + 
                    "named in this context.";
            MessageDialogs.showMessage(getPanel(), message, 2);
            return null;
        }
        
        
        return new ContextInterfaceEntryHandler(getPageContext());
    }

    @Override
	protected KeyedCollection getModel() {
    return context.getTrustedNetworkDeviceManagerModel().getContextInterfaces();
    }
    
    @Override
    public void load() {
        super.load();
        // Runs after super.load() has filled the rows, so each column is sized to the data just
        // loaded.
        TableUtils.autoResizeAllColumns(getTable());
    }

}
