/*
 * Sets up a table pane whose data is the current device's prefix manager, shown through
 * InterfaceTableModel and edited with an EigrpInterfacePanel form and an EigrpInterfaceEditor. The
 * base pane calls the three factory methods to get its data, model and editor. editEntry adds a
 * guard so that no edit starts while the device has no EIGRP process, and it points the controller
 * at fresh data after the base edit.
 */
package com.cisco.pdm.eigrp;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.TabPage;

public class EigrpNetworksPanel extends BaseTablePane
{
    public EigrpNetworksPanel(TabPage page, ManagerApplet applet) {
        super(page, applet, new EigrpInterfacePanel());
	
	// Eight widths, applied to the table's columns in order.
	int[] columnWidths = new int[] {
            120,
            55,
            100,
            75,
            90,
            90,
            60,
            90
	};
	table.setColumnWidths(columnWidths);
       table.setAutoResizeMode( 0);
    }

    @Override
    protected KeyedCollection getModelData() {
        return MainFrameController.currentDevice().getExtraSettings().getPrefixManager();
    }

    @Override
    protected BoundTableModel createBoundModel() {
        return new InterfaceTableModel();
    }

    @Override
    protected EditableItem createEntryController() {
        return new EigrpInterfaceEditor();
    }
    
    @Override
    protected void editEntry(Object source) {
        // An empty EIGRP manager means no process exists, so the user is told to enable one under
        // 'Process Instances' and no edit starts.
        if (MainFrameController.currentDevice().getEigrpManager().size() == 0) {
                StandardDialog2.showTitledMessage(MainFrameController.instance,
            	    "ERROR",
                    "EIGRP is not enabled on this device. "
                    + "Please enable at least one EIGRP Process from 'Process Instances'.",
                    2);
        } else {
            super.editEntry(source);
            // Runs after the base edit, handing the controller the prefix manager as it stands now
            // rather than whatever model it held before.
            this.controller.setModel(this.getModelData());
        }
    }
}

