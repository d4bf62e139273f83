/*
 * Shows the current device's RIP redistributions in an editable table and opens a
 * RipRedistributionPanel for each add or edit. Before an edit starts, canEdit checks that RIP is
 * enabled and offers to turn it on.
 */
package com.cisco.pdm.rip;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;

public class RipRedistributionPage extends BaseTablePane {

    public RipRedistributionPage(TabPage page, ManagerApplet device) {
        super(page, device, new RedistributionPanel());
        // Sets the widths of the table's four columns.
        table.setColumnWidths(90, 70, 90, 60);
        installPopupMenu(new TableContextMenu(this));
    }

    @Override
    protected BoundTableModel createBoundModel() {
        return new RedistributeTableModel();
    }

    @Override
    protected KeyedCollection getModelData() {
        // Rows come from the current device's RIP configuration, so edits made through the table
        // land there.
        return MainFrameController.currentDevice().getRipConfig().getRedistributions();
    }

    @Override
    protected EditableItem createEntryController() {
        return new RipRedistributionPanel(getContext());
    }

    @Override
    public boolean canEdit() {
        // When RIP is off the user is asked Yes or No; any result but OK blocks the edit, while OK
        // enables RIP in the device config and lets the edit go ahead.
        if(!MainFrameController.currentDevice().getRipConfig().isEnabled()) {
            String message = "RIP routing is not enabled on your " + AsdmDeviceUtils.getDeviceName() + ". Do you want to enable it now?";
            String title     = "Warning";
            String dontShow  = "Yes";
            String dontShow2 = "No";
            int optNo = FrameDialog.showOptionDialog(DeviceContext.sessionLabel(), title, message,
                    0, dontShow, dontShow2, null, null, null);
            if(optNo != FrameDialog.RESULT_OK)
                return false;
            MainFrameController.currentDevice().getRipConfig().setEnabled(true);
        }
        return true;
    }
}

