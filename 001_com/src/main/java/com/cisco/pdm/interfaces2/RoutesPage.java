/*
 * Lists static routes in a wizard-page table, with IPv4 entries drawn from staticRoutes and IPv6
 * entries from tunnelRoutes, and offers add, edit and delete through a modal editor. The bit mask
 * routeFilter decides which families are listed and is passed to the editor. When IPv6 or feature
 * 139 is present, three radio buttons change the mask and reload the rows. enter() and onShow()
 * rebuild the model, and enter() also scrolls to a route handed over by the packet-trace manager.
 * apply() does nothing, and reset() copies modified sections back from the cached services.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.Ipv6StaticRoute;
import com.cisco.pdm.pdmdata.RspEntryList;
import com.cisco.pdm.pdmdata.StaticRoute;
import com.cisco.pdm.pdmdata.StaticRoute2;
import com.cisco.pdm.pdmdata.StaticRouteManager;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.RouteTableModel;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.packettrace.LookupFactory;
import com.cisco.pdm.packettrace.PacketTraceManager;
import com.jidesoft.grid.TableUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RoutesPage extends WizardPage implements ActionListener, ListSelectionListener {

    /**
     * Dialog modes used by openDialog; openEditor picks ADD for a null entry and EDIT otherwise.
     */
    public static final int MODE_NONE = -1;
    public static final int MODE_ADD = 0;
    public static final int MODE_EDIT = 2;

    public static final String ADD_LABEL = "Add";
    public static final String EDIT_LABEL = "Edit";
    public static final String DELETE_LABEL = "Delete";

    private StaticRoutesPanel panel2 = null;

    private EnhancedTable table = null;

    // bit mask: 0x200 shows IPv4 routes, 0x400 shows IPv6 routes
    private int routeFilter;

    /**
     * Read once from services in the constructor; it yields StaticRoute2 entries.
     */
    private RspEntryList staticRoutes;
    /**
     * Read once from services in the constructor; it yields Ipv6StaticRoute entries.
     */
    private StaticRouteManager tunnelRoutes;

    /**
     * Created by refreshModel; reloadRoutes reuses it, so enter or onShow must have run before a
     * radio change.
     */
    private BoundTableModel tableModel;

    public RoutesPage(String title, ManagerApplet cntxt) {
        super(new StaticRoutesPanel(services), title, cntxt);

        Firewall config = services.getFirewall();
        // 1536 is 0x600, with both family bits set, so both families are shown when installed.
        // Otherwise the mask is 512 (0x200), IPv4 only.
        boolean installed = config.isIpv6Enabled() || config.hasFeature(139);

        if (installed == true) routeFilter = 1536;
        else routeFilter = 512;

        staticRoutes = services.getDnsConfig();
        tunnelRoutes = services.getTimeConfig();

        panel2 = (StaticRoutesPanel) (super.panel);
        panel2.setPage(this);

        table = panel2.getTable();

        table.setColumnAutoResizable(true);

        panel2.getAddButton().addActionListener(this);
        panel2.getEditButton().addActionListener(this);
        panel2.getDeleteButton().addActionListener(this);

        table.addActionListener(this);
        table.getSelectionModel().addListSelectionListener(this);
        if (installed == true) {
            // Radio buttons also fire DESELECTED, so each listener acts only on SELECTED to reload
            // once per switch. 1024 (0x400) means IPv6 only.
            panel2.bothRadio.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        routeFilter = 1536;
                        reloadRoutes();
                    }
                }
            });
            panel2.ipv4Radio.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        routeFilter = 512;
                        reloadRoutes();
                    }
                }
            });
            panel2.ipv6Radio.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        routeFilter = 1024;
                        reloadRoutes();
                    }
                }
            });
        }
    }

    @Override
    public boolean isNavigable() {
        // Reachable unless flag 67 is set and the route is not optional.
        return !services.hasFlag(67) || services.isRouteOptional();
    }

    private void refreshModel() {

        // Builds a new model each time and fills it from the current filter before installing it.
        tableModel = createTableModel();
        tableModel.setData(buildRouteList());
        table.setModel(tableModel);
    }

    @Override
    public void enter() {
        super.enter();

        this.refreshModel();

        TableUtils.autoResizeAllColumns(table);

        // Takes whatever object the packet-trace manager has pending and casts it to a route
        // lookup. With none, only the buttons are updated.
        LookupFactory.RouteLookup lookup = (LookupFactory.RouteLookup) PacketTraceManager.getInstance(getContext()).takePendingObject();

        if (lookup == null) {
            updateButtons();
            return;
        }
        StaticRoute entry = (StaticRoute) lookup.getRouteEntry();

        if (entry == null) {

            // The lookup holds no route, so its own error is shown and any old selection is
            // cleared.
            lookup.showSelectionError();
            table.clearSelection();
            updateButtons();
            return;
        }

        int rowCount = table.getModel().getRowCount();

        for (int i = 0; i < rowCount; i++) {

            StaticRoute tmp = (StaticRoute) (table.getSortableModel().getRow(i));

            // Compares by identity, so only the same route object in the model matches. With no
            // match, nothing is scrolled.
            if (tmp == entry) {
                table.scrollToRow(i);
                updateButtons();
                return;
            }
        }
        updateButtons();

    }

    @Override
    public void onShow() {
        this.refreshModel();

        updateButtons();
    }

    /**
     * We donot return null even if there are no routes.
     */
    private KeyedCollection<StaticRoute> buildRouteList() {
        // With both bits set the IPv4 routes are added first, then the IPv6 routes, into one
        // sorted collection. If no routes match, the collection is empty.
        SortedCollection<StaticRoute> list = new SortedCollection<StaticRoute>();

        if ((routeFilter & 0x200) != 0) {
            for (StaticRoute2 rt : staticRoutes) {
                list.add2(rt);
            }
        }
        if ((routeFilter & 0x400) != 0) {
            for (Ipv6StaticRoute rt : tunnelRoutes) {
                list.add2(rt);
            }
        }
        return list;
    }

    private BoundTableModel createTableModel() {
        return new RouteTableModel();
    }

    protected EditableItem createEditorDialog() {
        // The editor gets the current filter, so it works within the families now shown.
        EditableItem editor = new StaticRouteEditor(routeFilter, services, this.getContext());
        return editor;
    }

    private void deleteRoute() {
        int row = panel2.routeTable.getSelectedRow();

        if (row >= 0) {
            StaticRoute rt = (StaticRoute) panel2.routeTable.getSortableModel().getRow(row);

            // IPv6 routes come out of tunnelRoutes. IPv4 routes first drop their track item when
            // trackId is positive, then leave staticRoutes, and the table row at the same index is
            // removed last.
            if (rt.isIpv6()) {
                tunnelRoutes.removeRoute((Ipv6StaticRoute) rt);
            } else {
                // Remove the tracking item tied to this route, if it has one.
                if (rt.getTrackId() > 0) {
                    services.getFirewall().getVpnConfig2().removeTrackItem(rt.getTrackId());
                }

                staticRoutes.removeEntry((StaticRoute2) rt);
            }

            table.getSortableModel().removeRow(row);
        }
    }

    private void addRoute() {
        openEditor(null);
    }

    private void editRoute() {
        int row = table.getSelectedRow();
        // Without a selection, nothing is opened.
        if (row == -1) return;

        openEditor(table.getSortableModel().getRow(row));
    }

    private void openEditor(Object entry) {
        openDialog(entry, (entry == null ? MODE_ADD : MODE_EDIT));
    }

    private void openDialog(Object entry, int mode) {
        EditableItem editor = createEditorDialog();

        int index = -1;

        // Edit targets the selected row. Add targets the row count, which appends: with 4 rows,
        // the new route is inserted at index 4.
        if (mode == MODE_EDIT) {
            index = table.getSelectedRow();
        } else if (mode == MODE_ADD) {
            index = table.getRowCount();
        }

        editor.initialize(mode, entry, table.getSortableModel());

        int result = FrameDialog.showDialog(editor.getTitle(), editor.getComponent2(), editor);

        if (result == FrameDialog.RESULT_OK) {
            // reset() is called on the editor after OK and before its edited value is read.
            editor.reset();

            Object result2 = editor.getEditedValue();

            // An edit replaces the row only when the editor reports a change, while an add always
            // inserts.
            if ((mode == MODE_EDIT) && editor.isModified3()) {
                table.getSortableModel().setRow(index, result2);
                table.scrollToRow(index);
            } else if (mode == MODE_ADD) {
                table.getSortableModel().insertRow(index, result2);
                table.scrollToRow(index);
            }
        }
    }

    @Override
    public void apply() {
    }

    @Override
    public void reset() {
        services.copyModifiedSections(cacheServices);
    }

    @Override
    public String getSummary() {
        StringBuffer list = new StringBuffer();

        // Lists every route in both collections whatever the filter. Example entry: "\n
        // Destination outside:net, Gateway gw, tunneled".
        for (StaticRoute2 rt : staticRoutes) {
            list.append("\n    Destination " + rt.getInterfaceName() + ":" + rt.getNetwork() + ", Gateway " + rt.getGateway());
            if (rt.isTunneled()) list.append(", tunneled");
        }
        for (Ipv6StaticRoute rt : tunnelRoutes) {
            list.append("\n    Destination " + rt.getInterfaceName() + ":" + rt.getNetwork() + ", Gateway " + rt.getGateway());
            if (rt.isTunneled()) list.append(", tunneled");
        }

        if (list.toString().equals("")) {
            return "\nNo static routes configured.";
        }

        return "\nStatic routes:" + list.toString();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        // The add button adds, and the edit button or the table's own action edits; any other
        // source is treated as delete. The buttons are refreshed after each action.
        if (source == panel2.getAddButton()) {
            addRoute();
        } else if (source == panel2.getEditButton() || source == table) {
            editRoute();
        } else {
            deleteRoute();
        }

        updateButtons();
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        updateButtons();
    }

    private void updateButtons() {
        int row = table.getSelectedRow();
        // Edit and delete are enabled only while a row is selected.
        boolean b = (row != -1);

        panel2.getEditButton().setEnabled(b);
        panel2.getDeleteButton().setEnabled(b);
    }

    private void reloadRoutes() {
        // Keeps the existing model and swaps in rows for the new filter, then resizes the columns
        // to fit them.
        tableModel.setData(buildRouteList());
        TableUtils.autoResizeAllColumns(table);
    }

}
