/*
 * Table page on top of AbstractOspfPanel, using an OspfVirtualLinkPanel for its view, an
 * OspfVirtualLinkTableModel for its rows and a VirtualLinkEditor for adding and editing entries,
 * all wired through a PageHandler. Before the base class adds an entry, the page checks the
 * current device's OSPF configuration. If no area has a network, it shows an error dialog instead.
 */
package com.cisco.pdm.ospf.ui;

import com.cisco.pdm.pdmdata.ospf2.OspfArea;
import com.cisco.pdm.pdmdata.ospf.OspfConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.PageHandler;
import com.cisco.pdm.ui.common.table.TableEntryModel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ospf.VirtualLinkEditor;

public final class OspfNeighborsPage extends AbstractOspfPanel
{
    public OspfNeighborsPage(PageHost parentWizard, ManagerApplet ctx)
    {
        super(parentWizard, ctx, new OspfVirtualLinkPanel());
        // Sets the widths of the table's four columns, in order.
        entryTable.setColumnWidths(105, 115, 125, 135);

        setPageHandler(new PageHandler(this));
    }

    /**
     * Returns true when at least one area has a network count above zero; with no areas, or only
     * empty ones, it returns false. The loop never stops early, but the result is the same.
     */
    private static boolean hasAreas()
    {
        boolean ret = false;

        OspfConfig proc = MainFrameController.currentDevice().getAttributes().getOspfConfig();
        OspfArea[] areas = proc.getAreas();
       
        for (int i = 0; i < areas.length; i ++)
        {
        	if(areas[i].getNetworkCount()>0)
        		ret = true;
        }
        return ret;
    }
    
    @Override
    protected TableEntryModel createTableModel()
    {
        return new OspfVirtualLinkTableModel();
    }

    @Override
    protected ConfigPage createEditor()
    {
        return new VirtualLinkEditor(this);
    }
    @Override
    protected void addEntry()
    {
    	// Without a networked area the add is refused and the base class addEntry never runs.
    	if(!hasAreas())
    	{
        	MessageDialogs.showTitledMessage(
            	    MainFrameController.instance, "ERROR",
                   "No Area has been defined for OSPF process. To configure the Area properties and Area Networks for an OSPF Process, go to Configuration > Device Setup > Routing > OSPF > Setup and select the Area/Networks tab.",
                   	2);
        	
            return;
    	}
    		
        super.addEntry();
        	
    }
}
