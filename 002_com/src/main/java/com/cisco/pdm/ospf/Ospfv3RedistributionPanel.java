package com.cisco.pdm.ospf;

import com.cisco.common.style.TableStyles;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ospf.OspfConfig;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf2.Redistribution;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.widgets.table.DataTableController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditorContext;

import java.awt.Container;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Table page listing every redistribution of every OSPFv3 process as one flat list.
 */
public final class Ospfv3RedistributionPanel extends ConfigPanel
{
    private final RedistributionPanel redistributionPanel =
        new RedistributionPanel();

    private OspfConfig redistributions;
    private final RedistributionController controller;
	/**
	 * Header names shared between createTableModel, which fills the list, and the
	 * RedistributionTableModel constructor, which copies it. The list is static and is rebuilt on
	 * every createTableModel call.
	 */
	static ArrayList<String> COLUMN_NAMES = new ArrayList<String>();
    
    public Ospfv3RedistributionPanel(PageHost host, ManagerApplet context)
    {
        super(host, context);
        controller = new RedistributionController(context);
        ListTable table = redistributionPanel.table;
        table.setAutoResizeMode(ListTable.AUTO_RESIZE_OFF);
        table.setColumnAutoResizable(true);
        // With feature 305 enabled, the table gains a ninth Route Level column, so nine widths are
        // given; otherwise eight. This must agree with the names added in createTableModel.
        if (Firewall.getInstance().isFeatureEnabled(305))
        	table.setColumnWidths(30, 30, 36, 8, 44, 68, 30, 50, 50);
        else
        	table.setColumnWidths(30, 30, 36, 8, 44, 68, 30, 50);
        table.setName("Ospfv3RedistributionTable");
        // Column 1 is Protocol.
        table.sortByColumn(1, true);
        initPanel();
    }

    @Override
    public Container getContentPanel()
    {
        return redistributionPanel;
    }

    @Override
    public void loadConfig()
    {
        // Holds the whole OSPFv3 configuration. onAdd and populateTable both read it, so it must
        // be set before setData.
        redistributions = MainFrameController.getFirewall().getChannelSet();

        controller.setData(redistributions);
    }

    @Override
    public void applyConfig() { }

    @Override
    public boolean validateInput() { return true; }

    private final class RedistributionController extends DataTableController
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
        protected void onAdd()
        {
            // Adding is refused with a message while no process is enabled, because every
            // redistribution belongs to a process. The dialog is not opened in that case.
            if (redistributions.hasNoEnabledProcess())
            {
                Log.showMessage(
                    redistributionPanel,
                    "An OSPFv3 Process must be enabled before adding a" +
                    " Redistribution.",
                    2);

                return;
            }

            super.onAdd();
        }

        @Override
        protected void populateTable(Object item)
        {
            Vector<Redistribution> redists =
                new Vector<Redistribution>();

            // OspfConfig iterates its processes through a raw iterator, hence the cast. Rows keep
            // process order, then each process's list order, until the table sorts them.
            Iterator iterator = redistributions.iterator();
            while (iterator.hasNext())
            {
                OspfProcess process = (OspfProcess) iterator.next();
                for (Redistribution redist : process.getRedistributions())
                {
                    redists.add(redist);
                }
            }

            this.getTableModel().setEntries(redists);
        }

        @Override
        protected Ospfv3RedistributionDialog createDialog()
        {
            return new Ospfv3RedistributionDialog(getOwner());
        }

        @Override
        protected RedistributionTableModel createTableModel()
        {
        	// Cleared first because the list is static; otherwise a second call would append
        	// duplicate headers. The names must be in place before the constructor below runs,
        	// since it copies them into the header array.
        	Ospfv3RedistributionPanel.COLUMN_NAMES.clear();
        	Ospfv3RedistributionPanel.COLUMN_NAMES.add("Process ID");
        	Ospfv3RedistributionPanel.COLUMN_NAMES.add("Protocol");
        	Ospfv3RedistributionPanel.COLUMN_NAMES.add("Metric");
        	Ospfv3RedistributionPanel.COLUMN_NAMES.add("Metric\nType");
        	Ospfv3RedistributionPanel.COLUMN_NAMES.add("Tag");
        	Ospfv3RedistributionPanel.COLUMN_NAMES.add("Route Map");
        	Ospfv3RedistributionPanel.COLUMN_NAMES.add("Include\nConnected");
        	Ospfv3RedistributionPanel.COLUMN_NAMES.add("Match");
        	// Same feature check as the width setup. Both must agree, or the column count and the
        	// width count differ.
        	if (Firewall.getInstance().isFeatureEnabled(305))
        		Ospfv3RedistributionPanel.COLUMN_NAMES.add("Route Level");
            return new RedistributionTableModel();
        }

        private RedistributionTableModel getTableModel()
        {
            return (RedistributionTableModel) tableModel;
        }
    }

    private static final class RedistributionTableModel
        extends EntryTableModel<Redistribution>
    {
        private static final int PROCESS_ID_COLUMN = 0;
        private static final int PROTOCOL_COLUMN = 1;
        private static final int METRIC_COLUMN = 2;
        private static final int METRIC_TYPE_COLUMN = 3;
        private static final int TAG_COLUMN = 4;
        private static final int ROUTE_MAP_COLUMN = 5;
        private static final int INCLUDE_CONNECTED_COLUMN = 6;
        private static final int MATCH_COLUMN = 7;
        /**
         * Only backed by a header when feature 305 is enabled.
         */
        private static final int ROUTE_LEVEL_COLUMN = 8;


        public RedistributionTableModel()
        {
            super(Ospfv3RedistributionPanel.COLUMN_NAMES.
            		toArray(new String[Ospfv3RedistributionPanel.COLUMN_NAMES.size()]));
        }

        /**
         * Maps each matched route type to its label. An empty set gives an empty list. Order
         * follows EnumSet iteration, which is enum declaration order.
         */
        private List<String> toDisplayNames(
            EnumSet<Redistribution.RouteTypeMatch> types)
        {
            List<String> names = new ArrayList<String>();

            for (Redistribution.RouteTypeMatch type : types)
            {
                names.add(RouteTypeMatchLabel.of(type).toString());
            }

            return names;
        }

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
                    // Include Connected applies only to OSPF and IS-IS sources. For every other
                    // protocol, the null class here, the null editor, the null value and the
                    // non-editable cell must stay consistent.
                    if ((getEntry(row).getProtocol() ==
                         Redistribution.RedistributeProtocol.OSPF) ||
                        (getEntry(row).getProtocol() ==
                          Redistribution.RedistributeProtocol.ISIS))
                    {
                        return Boolean.class;
                    }

                    return null;
                case MATCH_COLUMN:
                    return List.class;
                default:
                    return super.getCellClassAt(row, col);
            }
        }

        
        @Override
        public CellStyle getCellStyleAt(int row, int col)
        {
            return TableStyles.DEFAULT_CELL_STYLE;
        }

        
        @Override
        public EditorContext getEditorContextAt(int row, int col)
        {
            switch (col)
            {
                case INCLUDE_CONNECTED_COLUMN:
                    if ((getEntry(row).getProtocol() ==
                         Redistribution.RedistributeProtocol.OSPF) ||
                        (getEntry(row).getProtocol() ==
                          Redistribution.RedistributeProtocol.ISIS))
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
            Redistribution redistribution = getEntry(row);

            switch (col)
            {
                case PROCESS_ID_COLUMN:
                    return redistribution.getProcessId();
                case PROTOCOL_COLUMN:
                    return ProtocolLabel.of(
                            redistribution.getProtocol());
                case METRIC_COLUMN:
                    // Metric, metric type and tag show blank when unset, rather than a default
                    // number.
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
                    return ((redistribution.getProtocol() ==
                             Redistribution.RedistributeProtocol.OSPF) ||
                            (redistribution.getProtocol() ==
                             Redistribution.RedistributeProtocol.ISIS)) ?
                        redistribution.isIncludeConnected() : null;
                case MATCH_COLUMN:
                    return toDisplayNames(redistribution.getMatchTypes());
                case ROUTE_LEVEL_COLUMN:
                    // Route Level has a value only for IS-IS sources and is blank for all others.
                    if (getEntry(row).getProtocol() == Redistribution.RedistributeProtocol.ISIS)
                    	return redistribution.getExtra();
                    return null;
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
                    return (getEntry(row).getProtocol() ==
                            Redistribution.RedistributeProtocol.OSPF) ||
                           (getEntry(row).getProtocol() ==
                            Redistribution.RedistributeProtocol.ISIS);
                default:
                    return false;
            }
        }

        @Override
        public boolean isCellStyleOn()
        {
            return true;
        }

        @Override
        public void removeEntry(int row) {
            // Removes the redistribution from its owning process before dropping the row.
            // populateTable rebuilds rows from the process lists, so leaving it there would bring
            // the row back.
            Redistribution redistribution = getEntry(row);

            redistribution.getProcess().getRedistributions().remove(
                redistribution);

            super.removeEntry(row);
        }

        @Override
        public void setValueAt(Object val, int row, int col)
        {
            Redistribution redistribution = getEntry(row);

            switch (col)
            {
                case INCLUDE_CONNECTED_COLUMN:
                    // Only reached for OSPF or IS-IS rows, since isCellEditable allows edits to
                    // this column only for them.
                    redistribution.setIncludeConnected((Boolean) val);
                    break;
                default:
                    ;
            }
        }
    }
}
