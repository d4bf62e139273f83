/*
 * Table editing pane for a map's groups, with rows from MgcpMapTableModel2. Each add or edit gets
 * a fresh MgcpGroupEditor bound to the map that setMap last stored. setMap should run before an
 * entry controller is requested; otherwise the editor receives null.
 */
package com.cisco.pdm.b.ib.f.mgcpmap;

import com.cisco.pdm.pdmdata.gateway.MgcpMap;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.config.widgets.table.TableEditPane;

class MgcpMapEditorPage extends TableEditPane {
    private MgcpMap map;

    public MgcpMapEditorPage(ActionButtonSet buttons, ManagerApplet applet) {
        super(buttons, applet);
        installPopupMenu(new TableContextMenu(this));
    }

    @Override
    public BoundTableModel createBoundModel() {
        return new MgcpMapTableModel2();
    }

    @Override
    public EditableItem createEntryController() {
        return new MgcpGroupEditor(map);
    }

    public void setMap(MgcpMap map) {
        this.map = map;
    }
}
