/*
 * Lists AAA clear-connection entries from an EntryRegistry as a table with interface, address and
 * mask columns, and edits them through a ClearConnectionEditor built over that same registry. The
 * registry is read from the current device when the page is created and can be replaced through
 * setInterfaces.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.config.AaaClearConnConfig;
import com.cisco.pdm.pdmdata.config.EntryRegistry;
import com.cisco.pdm.ui.ClearConnectionEditor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.config.widgets.table.TableEditPane;

public class InterfaceListPage extends TableEditPane
    {
    /**
     * Evaluated when the page is constructed, so a device must already be current at that point.
     */
    EntryRegistry interfaces = 
        MainFrameController.getCurrentDevice().getExtraSettings().getAaaSettings().getEntryRegistry();

    public InterfaceListPage(ActionButtonSet actionButtonSet, ManagerApplet applet) 
        { 
        super(actionButtonSet, applet);
        installPopupMenu(new TableContextMenu(this));
        }

    void setInterfaces(EntryRegistry interfaces)
        {
        this.interfaces = interfaces;
        }
    
    @Override
    protected BoundTableModel createBoundModel()
        {
        return new InterfaceTableModel();
        }

    @Override
    protected EditableItem createEntryController()
        {
   
        // Each editor gets whichever registry is held at that moment, including one set through
        // setInterfaces.
        return new ClearConnectionEditor(interfaces);
        }

    static class InterfaceTableModel extends BoundTableModel
        {
        static final int COL_INTERFACE = 0;
        static final int COL_IP_ADDRESS = 1;
        static final int COL_MASK = 2;

        InterfaceTableModel()
            {
            super();
            setColumnNames("Interface", "IP Address", "Mask");
            }

        @Override
        public Object getValueAt(int row, int col)
            {
            // Each row holds an AaaClearConnConfig; the Interface column shows its getService
            // value, and any column index beyond the three defined ones shows an empty string.
            AaaClearConnConfig config 
               = (AaaClearConnConfig)rows.get(row);
            switch(col)
                {
                case COL_INTERFACE :
                    return config.getService();

                case COL_IP_ADDRESS :
                    return config.getAddress();

                case COL_MASK :
                    return config.getMask();

                default :
                    return "";
                }
            }
        }
    }
