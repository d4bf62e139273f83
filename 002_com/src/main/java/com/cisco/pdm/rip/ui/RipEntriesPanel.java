/*
 * Shows the current device's RIP entries as a table page. The constructor gives the base class a
 * RipTableModel, sizes the table columns and installs a PageHandler. The overrides supply an entry
 * editor, the device's RIP entry container and a redistribution page. ensureRipEnabled asks the
 * user whether to turn RIP on when the device's RIP configuration is off.
 */
package com.cisco.pdm.rip.ui;

import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.config.EntryEditor;
import com.cisco.pdm.ui.widgets.table.PageHandler;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;
import com.cisco.pdm.rip.RipRedistributionPanel;

public class RipEntriesPanel extends SettingsPanelBase
{

    public RipEntriesPanel(PageHost pageHost, ManagerApplet ctx)
    {
        // Column widths are set after super() returns, because the base constructor is what sets
        // up entryTable.
        super(pageHost, ctx, new RipTableModel());

        // extra column when ISIS is supported
        if (Firewall.getInstance().isFeatureEnabled(305))
            this.entryTable.setColumnWidths(new int[]
            {
                90, 70, 90, 60, 60
            });
        else
            this.entryTable.setColumnWidths(new int[]
            {
                90, 70, 90, 60
            });

        setPageHandler(new PageHandler(this));

    }

    @Override
    protected EntryEditor createEditor()
    {
        return new RipEditorPanel();
    }

    @Override
    protected KeyedCollection getEntries()
    {
        // The current device is looked up on every call, so the entries always come from whichever
        // device is current at that moment.
        return MainFrameController.currentDevice()
            .getRipConfig().getEntryContainer();
    }

    @Override
    protected ConfigPage createDialog()
    {
        return new RipRedistributionPanel(getContext());
    }

    @Override
    public boolean ensureRipEnabled()
    {
        // Returns true at once when RIP is already on; only an off state prompts the user.
        if (!MainFrameController.currentDevice()
            .getRipConfig().isEnabled())
        {
            String msg = "RIP routing is not enabled on your "
                + MainFrameController.currentDevice()
                    .getPlatformName() + ". Do you want to enable it now?";
            int response = DialogHelper.showOptionDialog(Log
                .getMainWindow(), "Warning", msg,
                0, "Yes", "No",
                null, null, null);

            // Only a response of 1 enables RIP and returns true; any other response, including
            // closing the dialog, leaves the configuration unchanged.
            if (response != 1)
            {
                return false;
            }
            MainFrameController.currentDevice()
                .getRipConfig().setEnabled(true);
        }
        return true;
    }

}
