/*
 * Settings page that lists RIP entries of the main window's device in a table, with add and edit
 * going through RipEntryPage. Before an add, it reads the OSPF settings and blocks the add with a
 * message when one or two OSPF processes are running.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.ConfigTableModel;
import com.cisco.pdm.ui.widgets.table.PageHandler;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;

public class RipPage extends SettingsPanelBase {
	
	public RipPage(PageHost host, ManagerApplet ctx) {
		super(host, ctx, new RipPanel());
		
		// Six widths, one for each table column in order.
		int[] widths = { 75, 200, 50, 70, 90, 50 };
		table.setColumnWidths(widths);
		table.setAutoResizeMode(0);
		setHandler(new PageHandler(this));
	}
	
    @Override
    protected KeyedCollection getModel() {
        return AsdmMainWindow.getFirePowerDevice().getExEntries();
    }

    @Override
    protected ConfigTableModel createTableModel() {
        return new RipTableModel();
    }

    @Override
    protected ConfigPage createPage() {
        return new RipEntryPage();
    }
    
    public boolean checkOspfConflict() {
        Firewall firewall = AsdmMainWindow.getFirePowerDevice();
        // Platform type 2 skips the check and always allows the add.
        if (firewall.getPlatformType() == 2)
            return false;
        String processNames[] = firewall.getAttributes()
            .getOspfSettings().getProcessNames();
        String str = "";
        // Only a count of one or two processes builds a message. With none, or with three or more,
        // str stays empty and the add proceeds.
        switch (processNames.length) {
        case 1:
            str = (new StringBuilder()).append("The OSPF process ").append(processNames[0]).append(" is running. ").append("You may not run RIP if an OSPF process is running.").toString();
            break;

        case 2:
            str = (new StringBuilder()).append("The OSPF processes ").append(processNames[0]).append(" and ").append(processNames[1]).append(" are running. ").append("You may not run RIP if an OSPF process is running.").toString();
            break;
        }
        if (str.length() > 0) {
            MessageDialogs.showMessage(owner, str, 2);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onAdd() {
        // A conflict shows the message and cancels the add; otherwise the base class performs it.
        if (checkOspfConflict())
            return;
        else
            super.onAdd();
    }

}
