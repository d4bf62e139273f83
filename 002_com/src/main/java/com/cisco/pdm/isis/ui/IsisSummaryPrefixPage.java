/*
 * Shows the summary prefixes of one ISIS level in a two-column table, with add, edit and delete
 * buttons. refresh fetches the router state from the Firewall singleton and selects the level by
 * the level2 flag. It feeds that level's prefix collection to SummaryPrefixTablePanel, then
 * decides which panels are visible and whether the table can be used. The controller copies the
 * prefixes into SummaryPrefixTableModel and opens an IsisIpv6SummaryController for editing;
 * deleting a row also removes the prefix from its owner.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.isis.Ipv6UnicastAddressFamily;
import com.cisco.pdm.pdmdata.isis.RouterIsis;
import com.cisco.pdm.pdmdata.isis.SummaryPrefix;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.widgets.table.DataTableController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;

import java.util.Iterator;
import java.util.Vector;

public final class IsisSummaryPrefixPage extends ConfigPanel {
    /**
     * One width per column: Summary Prefix, then Prefix Level.
     */
    private static final int[]          columnWidths = {100, 30};

    private final IsisSummaryPrefixView            view;
    private final ListTable             table;
    private final SummaryPrefixTablePanel       model;

    private boolean level2;
    private RouterIsis         routeState;
    private Ipv6UnicastAddressFamily prefixes;

    public IsisSummaryPrefixPage (final PageHost host, final ManagerApplet context, boolean level2) {
        super(host, context);
        this.level2 = level2;
        // view must exist before the controller is built, because the controller's constructor
        // reads view's table and buttons.
        view = new IsisSummaryPrefixView();

        table = view.prefixTable;
        table.setAutoResizeMode(0);
        table.setColumnAutoResizable(true);
        table.setColumnWidths(columnWidths);
        table.setName( "ISISSummaryPrefixTable" );
        // Index 1 is the Prefix Level column.
        table.setSortColumn(1, true);
        model = new SummaryPrefixTablePanel();
        model.setPageContext(getPageContext());
    }

    @Override
    public IsisSummaryPrefixView getView () {
        return view;
    }

    @Override
    public void refresh () {
        routeState = Firewall.getInstance().getRouterIsis();
        prefixes = routeState.getLevel(level2).getOverloads(); // the summary prefixes (Ipv6UnicastAddressFamily; IsisLevel2 names them getOverloads)
        // refresh must run before rows load, as loadRows iterates prefixes, which is only assigned
        // here.
        model.setData (prefixes);
        model.setPageContext(getPageContext ());

        updateState ();

        final boolean enabled;
        // enabled is true only for an enabled router with no NET entries and no passwords.
        // Example: enabled router, no NETs or passwords gives warning shown and table panel
        // disabled; the same router with one NET entry gives warning hidden and table panel
        // enabled; a disabled router gives info panel shown, warning hidden and table disabled.
        enabled = routeState.getNetEntries().isEmpty() &&
                routeState.getPasswords().isEmpty() && routeState.isEnabled();

        FormBuilder.setComponentVisible(view.infoPanel, !routeState.isEnabled());
        FormBuilder.setComponentVisible(view.warningPanel, enabled);
        InputValidator.setContainerEnabled( view.tablePanel, routeState.isEnabled() &&
                !enabled);
    }

    @Override
    public void clear () {
    }

    @Override public boolean supportsRefresh () {
        return true;
    }

    //---------  Table Model  ------------
    private static final class SummaryPrefixTableModel
        extends
            EntryTableModel<SummaryPrefix> {
        SummaryPrefixTableModel () {
            super ("Summary Prefix", "Prefix Level");
        }

        @Override
        public Object getValueAt (int row, int column) {
            final SummaryPrefix prefixObj = getRow (row);

            switch (column) {
            case COLUMN_PREFIX:
                return prefixObj.getPrefix();
            case COLUMN_LEVEL:
                // An empty tag is shown as level-2; any non-empty tag is shown as stored.
                if (prefixObj.getTag().isEmpty())
                    return "level-2";
                else
                    return prefixObj.getTag();
            default:
                return null;
            }
        }

        @Override
        public void removeRow (int row) {
            final SummaryPrefix prefixObj = getRow(row);

            // The prefix leaves its owner before the table row is dropped, so the configuration
            // and the table stay in step.
            prefixObj.getOwner().removeObject(prefixObj);
            super.removeRow(row);
        }

        private static final int COLUMN_PREFIX = 0;
        private static final int COLUMN_LEVEL = 1;
    }

    private final class SummaryPrefixTablePanel
        extends
            DataTableController {
        SummaryPrefixTablePanel () {
            super(new ActionButtonSet(view.prefixTable, view.addButton,
                view.editButton, view.deleteButton),
                 owner);
        }
        @Override
        protected void loadRows (Object selection) {
            SummaryPrefix prefixObj;
            Vector<SummaryPrefix> prefixesv = new Vector<SummaryPrefix>();
            // Copies every prefix in iteration order; the selection argument is not used.
            for (final Iterator i = prefixes.iterator(); i.hasNext();) {
                prefixObj  = (SummaryPrefix) i.next();
                prefixesv.add(prefixObj);
            }
            getModel().setRows(prefixesv);
        }

        @Override
        protected IsisIpv6SummaryController createEditor () {
        return new IsisIpv6SummaryController(owner);
               
        }

        @Override
        protected SummaryPrefixTableModel createModel () {
            return new SummaryPrefixTableModel();
        }

        private SummaryPrefixTableModel getModel () {
            return (SummaryPrefixTableModel)tableModel;
        }

    }
}
