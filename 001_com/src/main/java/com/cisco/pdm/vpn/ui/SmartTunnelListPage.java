package com.cisco.pdm.vpn.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.b.botnet.ListButtonsPanel;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.panel.SelectionHelper;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.webvpn.NamedObject;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;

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

    /**
     * Shows the smart tunnel lists in a dialog with the named list selected (as
     * SsoServerListPanel.editSsoServers does for SSO servers); returns the list selected when the
     * dialog is confirmed, else the given name.
     */
    public static String selectItem(ManagerApplet context, String listName) {
        SmartTunnelListPage page = new SmartTunnelListPage(null, context);
        SelectionHelper helper = new SelectionHelper(page, "ae_smart_tunnels");
        helper.selectKey(listName);
        int result = FrameDialog.showDialog("Configure Smart Tunnel Lists", helper.getContainer(), helper);
        String selectedKey = listName;
        if (result == FrameDialog.RESULT_OK) {
            helper.prepare();
            String name = helper.getSelectedKey();
            if (name != null) {
                selectedKey = name;
            }
        }
        return selectedKey;
    }

    /** Opens the smart tunnel lists with the named list selected (null: none). */
    public static void openEditor(ManagerApplet context, String listName) {
        selectItem(context, listName);
    }

    /** Opens the smart tunnel lists to edit the named list. */
    public static void editEntry(ManagerApplet context, String listName) {
        selectItem(context, listName);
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
