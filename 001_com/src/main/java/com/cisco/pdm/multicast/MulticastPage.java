/*
 * Connects the multicast routes table to the shared table pane framework. The pane is built on a
 * MulticastRoutesPanel with a context menu. It supplies the current device's multicast routes as
 * data, an MrouteTableModel to show them and a MulticastRouteEditor to edit entries. Public
 * address constants mark IPv4 multicast bounds for other code to compare against.
 */
package com.cisco.pdm.multicast;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class MulticastPage extends BaseTablePane {
    public static final IpAddress
        BASE_ADDRESS = new IpAddress("224.0.0.0"),
        SECOND_BASE_ADDRESS = new IpAddress("224.0.1.0"),
        RESERVED_RANGE_ADDRESS = new IpAddress("240.0.0.0");

    public MulticastPage(TabPage parent, ManagerApplet applet) {
        super(parent, applet, new MulticastRoutesPanel());
        installPopupMenu(new TableContextMenu(this));
    }

    @Override
    protected KeyedCollection getModelData() {
        // Reads the device at each call, so the routes come from whichever device is current at
        // that time.
        return MainFrameController.currentDevice().getMulticastRouting().getMroutes();
    }

    @Override
    protected BoundTableModel createBoundModel() {
        return new MrouteTableModel();
    }

    @Override
    protected EditableItem createEntryController() {
        return new MulticastRouteEditor();
    }
}

