/*
 * Shows the current device's SIP maps in a table built on BaseTablePane, and adds a context menu.
 * It supplies the layout, the row model, the data collection and SipMapEditor as the add and edit
 * controller. Deleting first checks FormValidator.canDelete for the selected map and stops if that
 * returns false.
 */
package com.cisco.pdm.b.ib.f.content.sipmap;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.gateway.SipMap;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.panel.TabPage;

public class SipMapListPanel
extends BaseTablePane
{ 
    public SipMapListPanel(TabPage page, ManagerApplet controller)
    {
        super(page, controller, new SipMapListLayout());
        
        this.installPopupMenu(new TableContextMenu(this));
    }
    
    @Override
    protected BoundTableModel createBoundModel() {
        return new SipMapTableModel();
    }
    
    @Override
    protected KeyedCollection getModelData() {
        return MainFrameController.currentDevice().getSipMaps();
    }
    
    @Override
    protected EditableItem createEntryController() {
        return new SipMapEditor();
    }

    @Override
    protected void deleteEntry() {
        int row = table.getSelectedRow();
        // The selected row is looked up through the table's sortable model, which yields the
        // SipMap object itself rather than a cell value.
        SipMap st = (SipMap) table.getSortableModel().getValue(row);
        if(!FormValidator.canDelete(8, st.getName(), "SIP map"))
            return;
        
        super.deleteEntry();
    }
}
