/*
 * Shows every redistribution entry of every OSPFv3 process in one eight-column table with Add,
 * Edit and Delete buttons. onOpen stores the device's process collection and passes it to
 * RedistributionController, whose bindEntry flattens each process's Redistribution list into rows
 * for RedistributionTableModel. Adding is refused with a message while no process is enabled;
 * otherwise RedistributionDialog is the editor. In the table only Include Connected is editable,
 * and only for OSPF sources. Every cell uses the default cell style, and the Match column lists
 * display names for the entry's match types.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.applet.support.LookAndFeelSetup;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Process;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Processes;
import com.cisco.pdm.pdmdata.ospf2.Redistribution;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.MessageDialog;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditorContext;

import java.awt.Container;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

public final class RedistributionPanel2 extends PanelController
{
    /**
     * Created by a field initializer, so it exists before the constructor body builds controller,
     * whose constructor reads its table and buttons.
     */
    private final RedistributionPanel redistributionPanel =
        new RedistributionPanel();

    private Ospfv3Processes redistributions;
    private final RedistributionController controller;

    public RedistributionPanel2(TabPage host, ManagerApplet context)
    {
        super(host, context);
        controller = new RedistributionController(context);
        EnhancedTable table = redistributionPanel.table;
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setColumnAutoResizable(true);
        // Eight widths, one per RedistributionTableModel column in order; keep them in step if
        // columns change.
        table.setColumnWidthsInDlu(new int[] {30, 30, 36, 8, 44, 68, 30, 50});
        table.setName("Ospfv3RedistributionTable");
        // Makes column 1, Protocol, sortable; unlike the other OSPFv3 tables, no initial sort is
        // applied here.
        table.setColumnSortable(1, true);
        enableOnCompletion();
    }

    @Override
    public Container createContent()
    {
        return redistributionPanel;
    }

    @Override
    public void onOpen()
    {
        // Holds the whole OSPFv3 configuration. addEntry and bindEntry both read it, so it must
        // be set before showEntry.
        redistributions = MainFrameController.currentDevice().getChannelSet();

        controller.showEntry(redistributions);
    }

    @Override
    public void onUpdate() { }

    @Override
    public boolean isValid() { return true; }

    private final class RedistributionController extends AbstractEntryController
    {
        public RedistributionController(ManagerApplet context)
        {
            super(new ActionButtonSet(redistributionPanel.table,
                                     redistributionPanel.addButton,
                                     redistributionPanel.editButton,
                                     redistributionPanel.deleteButton),
                  context);
        }

        @Override
        protected void addEntry()
        {
            // Only the no-enabled-process case blocks adding here; there is no area check, unlike
            // route summarization.
            if (redistributions.isEmpty4())
            {
                MessageDialog.showLevelOwned(
                    redistributionPanel,
                    "An OSPFv3 Process must be enabled before adding a" +
                    " Redistribution.",
                    2);

                return;
            }

            super.addEntry();
        }

        @Override
        protected void bindEntry(Object item)
        {
            Vector<Redistribution> redists =
                new Vector<Redistribution>();

            // Rows keep process order, then each process's list order, until the table sorts them.
            for (Object obj : redistributions)
            {
                // Each element of the collection is cast to Ospfv3Process, and its getInterfaces
                // list holds its Redistribution entries.
                Ospfv3Process process = (Ospfv3Process) obj;
                for (Redistribution redist : process.getInterfaces())
                {
                    redists.add(redist);
                }
            }

            this.getTableModel().setRows(redists);
        }

        @Override
        protected RedistributionDialog createEntryController()
        {
            // The dialog receives the application context from the base controller.
            return new RedistributionDialog(getContext());
        }

        @Override
        protected RedistributionTableModel createTableModel()
        {
            return new RedistributionTableModel();
        }

        private RedistributionTableModel getTableModel()
        {
            return (RedistributionTableModel) tableModel;
        }
    }

    /**
     * Maps each Redistribution to eight columns. Class, editor, value and editability of Include
     * Connected all depend on the row's protocol.
     */
    private static final class RedistributionTableModel
        extends VectorTableModel<Redistribution>
    {
        private static final int PROCESS_ID_COLUMN = 0;
        private static final int PROTOCOL_COLUMN = 1;
        private static final int METRIC_COLUMN = 2;
        private static final int METRIC_TYPE_COLUMN = 3;
        private static final int TAG_COLUMN = 4;
        private static final int ROUTE_MAP_COLUMN = 5;
        private static final int INCLUDE_CONNECTED_COLUMN = 6;
        private static final int MATCH_COLUMN = 7;


        public RedistributionTableModel()
        {
            super("Process ID", "Protocol", "Metric", "Metric\nType", "Tag", "Route Map",
                  "Include\nConnected", "Match");
        }

        /**
         * Converts each match type with ExternalRouteType.fromPdmType and toString. An EnumSet
         * iterates in enum declaration order, so names always come out in that fixed order. An
         * empty set gives an empty list, and a set of two types gives a list of two names.
         */
        private List<String> toDisplayNames(
            EnumSet<Redistribution.RouteType> types)
        {
            List<String> names = new ArrayList<String>();

            for (Redistribution.RouteType type : types)
            {
                names.add(ExternalRouteType.fromPdmType(type).toString());
            }

            return names;
        }

        /**
         * Overrides the per-cell class rather than the per-column class because Include Connected
         * changes type from row to row.
         */
        @Override
        public Class<?> getCellClassAt(int row, int col)
        {
            switch (col)
            {
                case PROCESS_ID_COLUMN:
                    return numberClass;
                case PROTOCOL_COLUMN:
                    return String.class;
                case METRIC_COLUMN:
                    return numberClass;
                case METRIC_TYPE_COLUMN:
                    return numberClass;
                case TAG_COLUMN:
                    return numberClass;
                case ROUTE_MAP_COLUMN:
                    return String.class;
                case INCLUDE_CONNECTED_COLUMN:
                    // Include Connected applies only to OSPF sources. For every other protocol,
                    // the null class here, the null editor, the null value and the non-editable
                    // cell must stay consistent.
                    if (getRowAt(row).getProtocol() ==
                         Redistribution.RedistributionProtocol.OSPF)
                    {
                        return Boolean.class;
                    }

                    return null;
                case MATCH_COLUMN:
                    // List.class matches the list of names that getValueAt returns for Match.
                    return List.class;
                default:
                    return super.getCellClassAt(row, col);
            }
        }

        
        @Override
        public CellStyle getCellStyleAt(int row, int col)
        {
            // Every cell gets the look-and-feel default style regardless of row or column;
            // isCellStyleOn below switches styles on.
            return LookAndFeelSetup.defaultCellStyle;
        }

        
        @Override
        public EditorContext getEditorContextAt(int row, int col)
        {
            switch (col)
            {
                case INCLUDE_CONNECTED_COLUMN:
                    // The checkbox editor is offered only for OSPF rows, matching getCellClassAt.
                    if (getRowAt(row).getProtocol() ==
                         Redistribution.RedistributionProtocol.OSPF)
                    {
                        return BooleanCheckBoxCellEditor.CONTEXT;
                    }

                    return null;
                default:
                    return super.getEditorContextAt(row, col);
            }
        }

        @Override
        public Object getValueAt(int row, int col)
        {
            Redistribution redistribution = getRowAt(row);

            switch (col)
            {
                case PROCESS_ID_COLUMN:
                    return redistribution.getProcessId();
                case PROTOCOL_COLUMN:
                    // The protocol enum is converted to a RouteSourceType for display.
                    return RouteSourceType.fromRouteType(
                            redistribution.getProtocol());
                case METRIC_COLUMN:
                    // Metric, metric type and tag are null, shown blank, when the entry does not
                    // set them.
                    return redistribution.hasMetric() ?
                        redistribution.getMetric() : null;
                case METRIC_TYPE_COLUMN:
                    return redistribution.hasMetricType() ?
                        redistribution.getMetricType() : null;
                case TAG_COLUMN:
                    return redistribution.hasTag() ?
                        redistribution.getTag() : null;
                case ROUTE_MAP_COLUMN:
                    return redistribution.getRouteMap();
                case INCLUDE_CONNECTED_COLUMN:
                    return (redistribution.getProtocol() ==
                             Redistribution.RedistributionProtocol.OSPF) ?
                        redistribution.isIncludeConnected() : null;
                case MATCH_COLUMN:
                    // A new list of display names is built on every call.
                    return toDisplayNames(redistribution.getMatchTypes());
                default:
                    return null;
            }
        }

        @Override
        public boolean isCellEditable(int row, int col)
        {
            switch (col)
            {
                case INCLUDE_CONNECTED_COLUMN:
                    return getRowAt(row).getProtocol() ==
                            Redistribution.RedistributionProtocol.OSPF;
                default:
                    return false;
            }
        }

        @Override
        public boolean isCellStyleOn()
        {
            // Returning true makes the table apply the style from getCellStyleAt.
            return true;
        }

        @Override
        public void removeRow(int row) {
            // Removes the redistribution from its owning process before dropping the row.
            // bindEntry rebuilds rows from the process lists, so leaving it there would bring
            // the row back.
            Redistribution redistribution = getRowAt(row);

            redistribution.getProcess().getInterfaces().removeObject(
                redistribution);

            // The base removal runs after the process list is updated, so the row and the data
            // leave together.
            super.removeRow(row);
        }

        @Override
        public void setValueAt(Object val, int row, int col)
        {
            Redistribution redistribution = getRowAt(row);

            switch (col)
            {
                case INCLUDE_CONNECTED_COLUMN:
                    // Only reached for OSPF rows, since isCellEditable allows edits to this
                    // column only for them.
                    redistribution.setIncludeConnected((Boolean) val);
                    break;
                default:
                    // Every other column is read-only, so writes to them are ignored.
                    ;
            }
        }
    }
}
