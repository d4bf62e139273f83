/*
 * Shows the device's RIP table in an editable table pane and refuses to add a RIP entry while OSPF
 * processes are running. Three overrides give the base pane the device's RIP table, a
 * RipInterfaceTableModel and a RipConfigEditor. addEntry runs checkOspfConflict first and stops
 * when it reports a conflict.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import javax.swing.JTable;

public class RipPanel extends BaseTablePane {

    public RipPanel(TabPage context, ManagerApplet controller) {
        super(context, controller, new RoutingProtocolPanel());
        // One width per column for six columns. With auto-resize off these widths are kept, and
        // the table scrolls sideways when they exceed the view.
        int[] widths = { 75, 200,  50, 70, 90, 50 };
        table.setColumnWidths(widths);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        installPopupMenu(new TableContextMenu(this));
    }

    @Override
    protected KeyedCollection getModelData() {
        return MainFrameController.currentDevice().getRipTable();
    }

    @Override
    protected BoundTableModel createBoundModel() {
        return new RipInterfaceTableModel();
    }

    @Override
    protected EditableItem createEntryController() {
        return new RipConfigEditor();
    }

    /**
     * Returns true, after showing a message, only when one or two OSPF process ids come back.
     * Platform type 2 skips the check. Any other count leaves m empty, so no dialog appears and
     * false is returned.
     */
    public boolean checkOspfConflict() {
        Firewall fc = MainFrameController.currentDevice();
        // no OSPF check for platform type 2
        if (fc.getPlatformType() == 2)
            return false;
        String[] procs = fc.getExtraSettings().getOspfProcesses().getProcessIds(true);
        String m = "";
        switch (procs.length) {
        case 1 :
            m = "The OSPF process " + procs[0] + " is running. You may not run RIP if an OSPF process is running.";
            break;
        case 2 :
            m =
                "The OSPF processes " + procs[0] + " and " + procs[1] + " are running. You may not run RIP if " + "an OSPF process is running.";
            break;
        default :
            break;
        }
        if (m.length() > 0) {
            StandardDialog2.showLevelOwned(container, m, 2);
            return true;
        }
        return false;
    }

    @Override
    protected void addEntry() {
        if (checkOspfConflict())
            return;
        super.addEntry();
    }
}
