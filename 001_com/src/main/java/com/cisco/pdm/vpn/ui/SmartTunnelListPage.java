package com.cisco.pdm.vpn.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.b.botnet.ListButtonsPanel;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.webvpn.NamedObject;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

/**
 * Smart Tunnels page: the device's smart tunnel lists in a table, each edited in a
 * SmartTunnelListEditor.
 */
public class SmartTunnelListPage extends BaseTablePane {

    public SmartTunnelListPage(TabPage page, ManagerApplet context) {
        super(page, context, new ListButtonsPanel());
        installPopupMenu(new TableContextMenu(this));
        enableOnCompletion();
    }

    @Override
    protected KeyedCollection getModelData() {
        return MainFrameController.currentDevice().getWebvpnConfig().getApplications();
    }

    @Override
    protected BoundTableModel createBoundModel() {
        return new ListTableModel();
    }

    @Override
    protected EditableItem createEntryController() {
        return new SmartTunnelListEditor(getContext());
    }

    /** One row per smart tunnel list: its name. */
    static class ListTableModel extends BoundTableModel {
        ListTableModel() {
            setColumnNames(new String[] {"List Name"});
            setColumnClasses(new Class[] {VectorTableModel.TEXT_CLASS});
        }

        @Override
        public Object getValueAt(int row, int column) {
            return ((NamedObject) getRowAt(row)).getName();
        }
    }
}
