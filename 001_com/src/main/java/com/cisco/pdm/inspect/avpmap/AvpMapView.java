package com.cisco.pdm.inspect.avpmap;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.panel.TabPage;

import javax.swing.JLabel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Table pane for the current device's custom AVP maps, edited with AvpMapEditor.
 */
public class AvpMapView extends BaseTablePane
{
    //========================================================================
    // Constructors
    //========================================================================

    /**
     * Constructor. Sets up UI elements.
     * @param context - the tab page for the view.
     * @param applet - the manager applet instance.
     */
    public AvpMapView(TabPage context, ManagerApplet applet)
    {
        super(context, applet, new AvpMapPanel());

        // Columns 1 (Code) and 3 (Vendor ID) share one left-aligned renderer. These indexes match
        // COL_CODE and COL_VENDOR_ID in AvpMapTableModel.
        TableColumn tc = table.getColumnModel().getColumn(1);
        DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
        tcr.setHorizontalAlignment(JLabel.LEFT);
        tc.setCellRenderer(tcr);
        
        table.getColumnModel().getColumn(3).setCellRenderer(tcr);

        installPopupMenu(new TableContextMenu(this));        
    }
    
    //========================================================================
    // BaseTablePane implementation
    //========================================================================

   /**
     * Returns the custom avp mappings that this view is editing.
     */
    @Override
    protected KeyedCollection getModelData()
    {
        // Read again on every call, so the view follows the current device.
        return MainFrameController.currentDevice().getAvpMaps();
    }

    /**
     * Factory method for creating an <code>EditableItem</code>. Subclasses
     * may override as needed.
     * 
     * @return an <code>EditableItem</code>.
     */
    @Override
    protected EditableItem createEntryController()
    {
        return new AvpMapEditor();
    }

    @Override
    protected BoundTableModel createBoundModel() 
    {
        return new AvpMapTableModel();
    }
    
}
