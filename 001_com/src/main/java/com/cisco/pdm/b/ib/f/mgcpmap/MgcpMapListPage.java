/*
 * Master-detail page for the current device's MGCP maps. The top table lists the maps through the
 * inherited BaseTablePane machinery, with MgcpMapTableModel for rows and MgcpMapEditor for add and
 * edit. A second model, groupModel, fills the bottom table with the groups of the selected map.
 * updateGroups keeps it in step, running on open and after each settled selection change.
 */
package com.cisco.pdm.b.ib.f.mgcpmap;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.gateway.MgcpMap;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.panel.TabPage;

import javax.swing.event.ListSelectionEvent;

   public class MgcpMapListPage  extends BaseTablePane   {
    MgcpMapTableModel2 groupModel;

    public MgcpMapListPage(TabPage tabPage, ManagerApplet applet) {
        super(tabPage, applet, new MgcpMapListPanel());
        installPopupMenu(new TableContextMenu(this));
        this.groupModel = new MgcpMapTableModel2();
        EnhancedTable gt = ((MgcpMapListPanel)container).groupTable;
        gt.setModel(groupModel);
        // Fixed widths for the group table's three columns; sorting is off, so rows stay in the
        // order the map stores them.
        gt.setColumnWidths(105,170,170);
        gt.setSortingEnabled(false);
    }
    
    @Override
    protected BoundTableModel createBoundModel() {
        return new MgcpMapTableModel();
    }

    @Override
    protected KeyedCollection getModelData() {
        return MainFrameController.getCurrentDevice().getMgcpMaps();
    }
    
    @Override
    protected EditableItem createEntryController() {
        return new MgcpMapEditor(getContext());
    }

    @Override
    public void onOpen() {
        super.onOpen();
        updateGroups();
    }

    /**
     * Asks for confirmation using the selected map's name; declining returns before the inherited
     * delete runs.
     */
    @Override
    protected void deleteEntry() {
        int row = table.getSelectedRow();
        MgcpMap map = (MgcpMap)table.getSortableModel().getValue(row); 
        if(!MessageDialogs.confirmDelete(12, map.getMapName(), "MGCP map")) {
            return;
        }
        super.deleteEntry();
    }

    @Override
    public void valueChanged(ListSelectionEvent evt) {
        // Intermediate events during a drag are skipped, so the group table is rebuilt once per
        // final selection.
        if(!evt.getValueIsAdjusting()) {
            super.valueChanged(evt);
            updateGroups();
        }
    }

    private void updateGroups() {
        int row = table.getSelectedRow();
        MgcpMap map;
        if(row != -1) {            
            map = (MgcpMap)table.getSortableModel().getValue(row);
        }
        else {
            // With nothing selected, an empty map is used so the bottom table shows no groups
            // instead of stale ones.
            map = new MgcpMap();
        }
        
        groupModel.setData(map.getQueue());
        if(groupModel.getRowCount() > 0) {
            ((MgcpMapListPanel)container).groupTable.scrollToRow(0); 
        }
    }
}
