/*
 * Table page for static routes that merges IPv4 entries from the device's StaticRoute2 list and
 * IPv6 entries from its Ipv6StaticRoute manager into one sorted collection. The visibleTypes bit
 * mask decides which of the two lists getModelData reads. When the device qualifies, three radio
 * buttons rewrite the mask and call reloadRows to rebuild the table model. A delete removes the
 * selected route from its backing list, along with a tracked IPv4 route's track, before the base
 * class runs its own delete. On open, a route handed over by packet trace is found by identity and
 * scrolled into view.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.packettrace.LookupFactory;
import com.cisco.pdm.packettrace.PacketTraceManager;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.Ipv6StaticRoute;
import com.cisco.pdm.pdmdata.RspEntryList;
import com.cisco.pdm.pdmdata.StaticRoute;
import com.cisco.pdm.pdmdata.StaticRoute2;
import com.cisco.pdm.pdmdata.StaticRouteManager;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.jidesoft.grid.TableUtils;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;
import javax.swing.JTable;

public class AclTablePanel extends BaseTablePane
{
    /**
     * Bit 512 (0x200) selects the IPv4 list and bit 1024 (0x400) the IPv6 list; 1536 is both bits
     * together.
     */
    private int visibleTypes;
    private Firewall deviceContext;
    /**
     * deleteEntry removes entries from this list and from routeRules directly.
     */
    private RspEntryList accessRules;
    private StaticRouteManager routeRules;

    StaticRoutesPanel view = null;

    public AclTablePanel(TabPage owner, ManagerApplet context)
    {
        super(owner, context, new StaticRoutesPanel());

        deviceContext = MainFrameController.currentDevice();
        // This is the same test AclEntryTableModel uses to pick its mask header.
        boolean isIpv6Supported = deviceContext.isPrimaryState() || deviceContext.supportsFeature(139);
        // 1536 shows both route types, 512 only IPv4 routes
        visibleTypes = isIpv6Supported ? 1536 : 512;
        accessRules = deviceContext.dnsConfig2;
        routeRules = deviceContext.timeConfig;

        // The cast gives a typed handle on the content, which the filter buttons, the route table
        // and deleteEntry use below.
        this.view = (StaticRoutesPanel)createContent();

        getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        getTable().setColumnAutoResizable(true);

        installPopupMenu(new TableContextMenu(this));
        // Without IPv6 support no filter listeners are added, so visibleTypes stays 512 and only
        // IPv4 routes ever load.
        if (isIpv6Supported)
        {
            view.bothButton.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    // Only the SELECTED event reloads. The DESELECTED event from the button being
                    // switched off is ignored, so each switch reloads once.
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        // Show both types
                        visibleTypes = 1536;
                        reloadRows();
                    }
                }
            });
            view.ipv4Button.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        // Show IPv4
                        visibleTypes = 512;
                        reloadRows();
                    }
                }
            });
            view.ipv6Button.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        // Show IPv6
                        visibleTypes = 1024;
                        reloadRows();
                    }
                }
            });
        }
    }

    @Override
    protected KeyedCollection<StaticRoute> getModelData()
    {
        // A fresh collection is built on every call, so each reload reflects the current lists and
        // mask.
        final SortedCollection<StaticRoute> routeList = new SortedCollection<StaticRoute>();
        if ((visibleTypes & 0x200) != 0)
        {
            for (final StaticRoute2 route : this.accessRules)
            {
                routeList.add2(route);
            }
        }

        if ((visibleTypes & 0x400) != 0)
        {
            for (final Ipv6StaticRoute ipv6Route : this.routeRules)
            {
                routeList.add2(ipv6Route);
            }
        }

        return routeList;
    }

    @Override
    protected BoundTableModel createBoundModel() {
        return new RouteTableModel();
    }

    @Override
    protected EditableItem createEntryController() {
        // With zero named interfaces, a warning is shown and null is returned instead of a dialog.
        if (MainFrameController.currentDevice().getNamedInterfaceCount() == 0) {
            StandardDialog2.showMessage(this.view, "No named interface available in the context.  Please make sure that at least one interface is allocated and named in this context.", JOptionPane.WARNING_MESSAGE);
            return null;
        }
        // The dialog receives the current mask, so it works with the same route types the table
        // shows.
        return new StaticRouteDialog(visibleTypes, getContext());
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void onUpdate() {
    }

    @Override
    protected void deleteEntry()
    {
        // With no selection the index is -1, and only super.deleteEntry() runs.
        final int selectedRow = this.view.routeTable.getSelectedRow();
        if (selectedRow >= 0)
        {
            final StaticRoute route = (StaticRoute)view.routeTable.getSortableModel().getRowAt(selectedRow);
            // The route's type decides which backing list it leaves. The casts rely on isIpv6
            // matching the object's real class.
            if (route.isIpv6())
            {
                this.routeRules.removeRoute((Ipv6StaticRoute) route);
            }
            else
            {
                // Check if the entry has a tracking number associated with it
                if (route.getTrackId() > 0)
                {
                    // If so, remove the tracking entry as well
                    this.deviceContext.getVpnConfig2().removeTrack(route.getTrackId());
                }
                this.accessRules.removeEntry((StaticRoute2)route);
            }
        }
        // This runs whether or not a row was selected, after any backing removal, and leaves the
        // table-side delete to the base class.
        super.deleteEntry();
    }
    @Override
    public void onOpen() {
        super.onOpen();
        TableUtils.autoResizeAllColumns(getTable());

        // Check if we just came here from Packet Trace
        LookupFactory.RouteLookup routeLookup = (LookupFactory.RouteLookup)PacketTraceManager.getInstance(getContext()).takePendingObject();
        if (routeLookup == null) {
            return;
        }

        // Find the corresponding row in the table
        StaticRoute route = (StaticRoute)routeLookup.getRouteEntry();
        // The lookup carried no route entry, so an error is shown and any earlier selection is
        // cleared.
        if (route == null) {
            routeLookup.showSelectionError();
            table.clearSelection();
            return;
        }

        final int rowCount = table.getModel().getRowCount();
        for (int i = 0; i < rowCount; i++) {
            final StaticRoute routeEntry = (StaticRoute)table.getSortableModel().getValue(i);
            // Matching is by reference, so only the exact object from the lists counts; if none
            // matches, the loop ends without scrolling.
            if (routeEntry == route) {
                // Select and scroll to the row
                table.scrollToRow(i);
                return;
            }
        }
    }

    private void reloadRows(){
        // This rebuilds the model from getModelData using the new mask, then resizes the columns
        // to fit the new content.
        controller.setModel(getModelData());
        TableUtils.autoResizeAllColumns(getTable());
    }
}
