/*
 * Lists every OSPFv3 area range from all processes and areas in one route-summarization table with
 * Add, Edit and Delete. onOpen takes the device's process collection and hands it to
 * SummaryController, whose bindEntry flattens processes, then areas, then each area's ranges into
 * rows for SummaryTableModel. Adding is refused with a message until a process is enabled and has
 * an area. Deleting a row also takes the range out of its area, and ticking Advertise writes
 * straight to the range.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Processes;
import com.cisco.pdm.pdmdata.ospf2.AreaRange;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.ospf2.OspfArea;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Process;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.filesystem.Log;
import com.cisco.dnd.VectorTableModel;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import java.awt.Container;
import java.util.Iterator;
import java.util.Vector;

final class Ospfv3SetupSummaryPanel extends PanelController {

    /**
     * Five widths, one per SummaryTableModel column in order; keep them in step if columns change.
     */
    private static final int[] COLUMN_WIDTHS =
        {30, 56, 100, 36, 30};

    /**
     * Declared as a field so it exists before the constructor body builds controller, whose
     * constructor reads its table and three buttons.
     */
    private final SummaryRangePanel summaryTablePanel =
        new SummaryRangePanel();

    private Ospfv3Processes ospfConfig;
    private final SummaryController controller;

    public Ospfv3SetupSummaryPanel(TabPage host, ManagerApplet context)
    {
        super(host, context);
        // Built here rather than as a field initializer because it needs the context argument.
        controller = new SummaryController(context);
        EnhancedTable table = summaryTablePanel.rangeTable;
        table.setAutoResizeMode(EnhancedTable.AUTO_RESIZE_OFF);
        table.setColumnAutoResizable(true);
        table.setColumnWidths(COLUMN_WIDTHS);
        table.setName("Ospfv3SetupSummaryTable");
        // Initial sort is on column 1, the Area ID column.
        table.sortColumn(1, true, true);
        enableOnCompletion();
    }

    @Override
    public Container createContent()
    {
        return summaryTablePanel;
    }

    @Override
    public void onOpen()
    {
        // Must be set before showEntry because both addEntry and bindEntry read ospfConfig.
        ospfConfig = MainFrameController.currentDevice().getChannelSet();

        controller.showEntry(ospfConfig);
    }

    @Override
    public void onUpdate() { }

    @Override
    public boolean isValid() { return true; }

    private final class SummaryController extends AbstractEntryController
    {
        public SummaryController(ManagerApplet context)
        {
            super(new ActionButtonSet(summaryTablePanel.rangeTable,
                                     summaryTablePanel.addButton,
                                     summaryTablePanel.editButton,
                                     summaryTablePanel.deleteButton),
                  context);
        }

        @Override
        protected void addEntry()
        {
            // Two checks run in order: no enabled process first, then no process with an area;
            // either one shows a message and returns without calling the base add.
            if (ospfConfig.isEmpty4())
            {
                Log.showMessage(
                    summaryTablePanel,
                    "An OSPFv3 Process must be enabled before adding a" +
                    " Route Summarization.",
                    2);

                return;
            }

            if (!ospfConfig.hasConfiguredProcess())
            {
                Log.showMessage(
                    summaryTablePanel,
                    "An Area must be added before adding a Route" +
                    " Summarization.",
                    2);

                return;
            }

            // Reached only when both checks pass.
            super.addEntry();
        }

        @Override
        protected void bindEntry(Object arg)
        {
            Vector<AreaRange> ranges = new Vector<AreaRange>();

            // Rows follow process order, then area order, then each area's range order, until the
            // table sorts them.
            for (Iterator processIterator = ospfConfig.iterator(); processIterator.hasNext();)
            {
                Ospfv3Process process = (Ospfv3Process) processIterator.next();
                Iterator areaIterator = process.getAreas().iterator();
                while (areaIterator.hasNext())
                {
                    // Each area's getInterfaces list supplies its AreaRange rows.
                    for (AreaRange range : ((OspfArea) areaIterator.next()).getInterfaces())
                    {
                        ranges.add(range);
                    }
                }
            }

            this.getTableModel().setRows(ranges);
        }

        @Override
        protected RouteSummaryDialogModel createEntryController()
        {
            // RouteSummaryDialogModel is the editor the base controller uses to add or edit a
            // range.
            return new RouteSummaryDialogModel();
        }

        @Override
        protected SummaryTableModel createTableModel()
        {
            return new SummaryTableModel();
        }

        private SummaryTableModel getTableModel()
        {
            return (SummaryTableModel) tableModel;
        }
    }

    /**
     * Five columns of AreaRange data; only Advertise is editable, as a checkbox.
     */
    private static final class SummaryTableModel
        extends VectorTableModel<AreaRange>
    {
        private static final int PROCESS_ID_COLUMN = 0;
        private static final int AREA_ID_COLUMN = 1;
        private static final int PREFIX_COLUMN = 2;
        private static final int COST_COLUMN = 3;
        private static final int ADVERTISE_COLUMN = 4;

        public SummaryTableModel()
        {
            super("Process ID", "Area ID", "IPv6 Prefix/Prefix Length",
                  "Cost", "Advertise");
        }

        @Override
        public Class<?> getColumnClass(int col)
        {
            switch (col)
            {
                case PROCESS_ID_COLUMN:
                    return numberClass;
                case AREA_ID_COLUMN:
                    return String.class;
                case PREFIX_COLUMN:
                    return String.class;
                case COST_COLUMN:
                    return numberClass;
                case ADVERTISE_COLUMN:
                    return Boolean.class;
                default:
                    return super.getColumnClass(col);
            }
        }

        @Override
        public EditorContext getEditorContextAt(int row, int col)
        {
            switch (col)
            {
                case ADVERTISE_COLUMN:
                    return BooleanCheckBoxCellEditor.CONTEXT;
                default:
                    return super.getEditorContextAt(row, col);
            }
        }

        @Override
        public Object getValueAt(int row, int col)
        {
            AreaRange range = getRowAt(row);

            switch (col)
            {
                case PROCESS_ID_COLUMN:
                    return range.getProcessId();
                case AREA_ID_COLUMN:
                    return range.getAreaId();
                case PREFIX_COLUMN:
                    // Prefix and prefix length arrive already formatted as one string from
                    // getPrefixText.
                    return range.getPrefixText();
                case COST_COLUMN:
                    // Cost is null, shown blank, when the range sets none, rather than showing a
                    // default.
                    return range.hasCost() ? range.getCost() : null;
                case ADVERTISE_COLUMN:
                    return range.isAdvertise();
                default:
                    return null;
            }
        }

        @Override
        public boolean isCellEditable(int row, int col)
        {
            switch (col)
            {
                case ADVERTISE_COLUMN:
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void removeRow(int row)
        {
            AreaRange range = getRowAt(row);

            // The range is taken out of its owning area's list first; bindEntry rebuilds rows from
            // those lists, so removing only the row would bring the range back on the next bind.
            range.getArea().getInterfaces().removeObject(range);

            super.removeRow(row);
        }

        @Override
        public void setValueAt(Object val, int row, int col)
        {
            AreaRange range = getRowAt(row);

            switch (col)
            {
                case ADVERTISE_COLUMN:
                    // The cast expects a Boolean from the checkbox editor; writes to any other
                    // column are ignored.
                    range.setAdvertise((Boolean) val);
                    break;
                default:
                    ;
            }
        }
    }
}
