/*
 * Table-based settings page for the current device's route table. The superclass drives loading
 * and editing, while this class supplies the route table collection, a CloudRouteTableModel for
 * display and a CloudRouteTablePanel for editing.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;

public class RouteTableEditor extends SettingsPanelBase {    
    
    // Fields
    private ServerGroupPanel model = (ServerGroupPanel)editorPanel;
    
    public RouteTableEditor(PageHost o, ManagerApplet c) {
        super(o,c,new ServerGroupPanel());

    }

    /**
     * Rows come from the device's route table. They are shown through CloudRouteTableModel and edited
     * in CloudRouteTablePanel.
     */
    @Override
    protected KeyedCollection getModelContainer() {
        //get route table from the device...     
        return MainFrameController.currentDevice().getAttributes().getRouteTable();
    }

    @Override
    protected EntryTableModel createTableModel() {
        return new CloudRouteTableModel();
    }

    @Override
    protected ConfigPage createPage() {
        return new CloudRouteTablePanel();
    }
    
    @Override
    public void loadData() {
        MainFrameController.currentDevice().getCloudRouteEntry();        
        super.loadData();
    }

    @Override
    public boolean isDataValid() {
        return true;
    }
    
    @Override
    public void saveData() {

       // The cast throws ClassCastException if the device's route table is not a KeyedRouteEntry.
       KeyedRouteEntry routeEntries = (KeyedRouteEntry)getModelContainer();
    }
            
    @Override
    protected void updateControls() {
        super.updateControls();
    }
    

}
