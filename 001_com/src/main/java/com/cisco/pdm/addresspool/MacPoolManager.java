package com.cisco.pdm.addresspool;

import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.MacAddressPool;
import com.cisco.pdm.pdmdata.ResourceDao;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;

/**
 * Class MacPoolManager
 * A table pane that displays a view of manageable MAC Address pools.
 * Table entries can be edited, added and deleted. 
 */

public class MacPoolManager extends BaseTablePane
{ 
    /**
     * Constructs an address pool section.
     *
     * @param applet  the host applet
     */
    public MacPoolManager (TabPage section, 
        ManagerApplet applet)
    {
        // These convenience constructors each build their own MacPoolListPanel as the button
        // source.
        this (section, applet, new MacPoolListPanel ());
    }
    
    /**
     * Constructs an address pool section.
     *
     * @param applet  the host applet
     * @param enabled passed to the list panel
     */
    public MacPoolManager (TabPage section,
        ManagerApplet applet,
        boolean enabled)
    {
        this (section, applet, new MacPoolListPanel (enabled));
    }
    
    public MacPoolManager (ManagerApplet applet, ToolbarButtons buttons)
    {
        // No containing section; this form is used by dialogs such as MacPoolSelectDialog.
        this (null, applet, buttons);
    }
    
    /**
     * Constructs an address pool section.
     * 
     * @param section the containing section
     * @param applet  the host applet
     * @param buttons the table buttons
     */
    public MacPoolManager (TabPage section,
        ManagerApplet applet,
        ToolbarButtons buttons)
    {
        super (section, applet, buttons);
        // Installed after super(...) so the context menu can act on a fully built pane.
        installPopupMenu (new TableContextMenu (this));
    }
    
    /**
     * Reloads the current pool list.
     */
    
    public void refreshPools()
    {
        controller.setModel (getModelData());
    }
    
    @Override
    public void onOpen()
    {
        super.onOpen();
    }
    
    @Override
    protected ResourceDao getModelData ()
    {
        // Returns the device's own list, so this manager's table works on the live pool list.
        return MainFrameController.currentDevice().getHookRegistry();
    }
    
    @Override
    protected MacPoolTableModel createBoundModel ()
    {
        return new MacPoolTableModel ();
    }
    
    @Override
    protected EditableItem createEntryController ()
    {
        return new MacPoolEditor ();
    }
    
    /**
     * This MacPoolManager checks for in-use address pools when the
     * admin attempts to delete one from the list
     */
    @Override
    protected void deleteEntry ()
    {
        int row = table.getSelectedRow ();
        // The pool is read before deletion because the row is gone once super.deleteSelected runs.
        MacAddressPool toRemove = (MacAddressPool)table.getSortableModel().getValue (row);
        
        // Stops without deleting if the user declines the confirmation.
        if (isLocked (toRemove.getName (), 1))
            return;
        
        super.deleteEntry ();
        // also remove it from the device's pool list
        MainFrameController.currentDevice().getHookRegistry().removeKey (toRemove.getName ());        
    }
    
    /**
     * This MacPoolManager checks for in-use address pools when the
     * admin attempts to edit one from the list
     */
    
    @Override
    protected void editSelected ()
    {
        int index = table.getSelectedRow ();
        // The pool name is needed before editing starts, for the confirmation prompt.
        MacAddressPool pool =
            (MacAddressPool)table.getSortableModel().getValue (index);
        
        if (isLocked (pool.getName (), 3))
            return;
        
        super.editSelected ();
    }
    
    private static boolean isLocked (String name, int level)
    {
        // Returns true when the user declines the change. The level differs between delete (1) and
        // edit (3).
        return !MessageDialogs.confirmChange (
            37,
            name,
            "MAC address pool",
            level);
    }
    
    public  static MacAddressPool createPool (ManagerApplet applet)
    {
        EditableItem editor =
            new MacPoolEditor ();
        
        // The editor starts with no existing pool, so it acts as a new-pool editor.
        editor.initialize (0, null, null);
        
        // Only a dialog result of 1 creates a pool; any other result returns null.
        if (FrameDialog.showDialog (editor.getTitle (),
            editor.getComponent2 (),
            editor) == FrameDialog.RESULT_OK)
        {
            editor.reset ();
            
            MacAddressPool created =
                (MacAddressPool)editor.getEditedValue ();
            
            // The created pool is added to the device's pool list.
            MainFrameController.currentDevice().getHookRegistry().
                save (created);
            
            return created;
        }
        
        return null;
    }
}
