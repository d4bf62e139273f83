/*
 * Shows every OSPFv3 neighbor of the current device in a table with add, edit and delete buttons.
 * onOpen stores the current device in process and hands it to the entry controller, whose
 * bindEntry walks each active unit of that device and collects its neighbors into the table model.
 * NeighborTableModel turns each Ospfv3Neighbor into four columns and, on delete, removes the
 * neighbor from its owner as well as from the table. createEntryController supplies an
 * Ospfv3StaticNeighborEditor to the base controller.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Neighbor;

import java.awt.Container;
import java.util.Vector;

import javax.swing.JTable;

public final class Ospfv3NeighborsPanel extends PanelController
{
    /**
     * Widths in dialog units, one per table column in NeighborTableModel order.
     */
    private static final int[] COLUMN_WIDTHS = new int[] { 60, 100, 24, 30 };

    private final NeighborEntryController controller;
    private Firewall process;
    private final StaticNeighborPanel neighborPanel;

    public Ospfv3NeighborsPanel (TabPage tabPage, ManagerApplet context)
    {
        super(tabPage, context);

        neighborPanel = new StaticNeighborPanel();
        controller = new NeighborEntryController(context);

        EnhancedTable table = neighborPanel.table;
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setColumnAutoResizable(true);
        table.setColumnWidthsInDlu(COLUMN_WIDTHS);
        table.setName("Ospfv3NeighborTable");
        // Only the link-local address column is made sortable.
        table.setColumnSortable(NeighborTableModel.COLUMN_ADDRESS, true);

        enableOnCompletion();
    }

    @Override
    public Container createContent()
    {
        return neighborPanel;
    }

    @Override
    public void onOpen()
    {
        this.process = MainFrameController.currentDevice();
        // process is assigned first because bindEntry reads this field, not its entry argument.
        controller.showEntry(process);
    }

    @Override
    public void onUpdate(){}

    @Override
    public boolean isValid()
    {
        // This page has no input of its own to check, so it reports valid.
        return true;
    }

    private final class NeighborEntryController extends AbstractEntryController
    {
        public NeighborEntryController(ManagerApplet applet)
        {
            super(new ActionButtonSet(neighborPanel.table,
                neighborPanel.addButton,
                neighborPanel.editButton,
                neighborPanel.deleteButton),
                applet);
        }

        @Override
        protected void bindEntry(Object entry)
        {
            Vector rows = new Vector();
            // Rows are rebuilt from scratch: for each active unit, in the order getActiveUnits
            // returns them, every item of getSgtSettings().getAreaRanges() becomes one table row.
            for (FirewallInterface unit : process.getActiveUnits())
            {
                for (Ospfv3Neighbor neighbor : unit.getSgtSettings().getAreaRanges())
                {
                    rows.add(neighbor);
                }
            }

            neighborTableModel().setRows(rows);
        }

        @Override
        protected Ospfv3StaticNeighborEditor createEntryController()
            {
            return new Ospfv3StaticNeighborEditor();
        }

        @Override
        protected NeighborTableModel createTableModel()
        {
            return new NeighborTableModel();
        }

        private NeighborTableModel neighborTableModel()
        {
            // The cast holds because createTableModel supplies a NeighborTableModel.
            return (NeighborTableModel)tableModel;
        }
    }

    private final class NeighborTableModel
        extends VectorTableModel<Ospfv3Neighbor>
    {
        private static final int COLUMN_INTERFACE = 0;
        private static final int COLUMN_ADDRESS = 1;
        private static final int COLUMN_PRIORITY = 2;
        private static final int COLUMN_POLL_INTERVAL = 3;

        public NeighborTableModel()
        {
            super("Interface",
                "Link-local Address",
                "Priority",
                "Poll Interval\n(Seconds)");
        }

        @Override
        public Class<?> getColumnClass(int columnIndex)
        {
            switch (columnIndex)
            {
            case COLUMN_INTERFACE:
                return String.class;
            case COLUMN_ADDRESS:
                return IpAddress.class;
            case COLUMN_PRIORITY:
                return numberColumnClass;
            case COLUMN_POLL_INTERVAL:
                return numberColumnClass;
            default:
                return super.getColumnClass(columnIndex);
            }
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            Ospfv3Neighbor neighbor = getRowAt(rowIndex);

            switch (columnIndex)
            {
            // The interface column shows the name of the neighbor's router config, and the address
            // column shows only the host part of the neighbor address.
            case COLUMN_INTERFACE:
                    return neighbor.getRouterConfig().getNameIf();
            case COLUMN_ADDRESS:
                return neighbor.getNeighborAddress().getHost();
            case COLUMN_PRIORITY:
                return neighbor.getPriority();
            case COLUMN_POLL_INTERVAL:
                return neighbor.getPollInterval();
            default:
                return null;
            }
        }

        @Override
        public void removeRow(int rowIndex)
        {
            // The row is read before super.removeRow, since after that the index would name the
            // next row; dropping the neighbor from its owner first keeps the device data and the
            // table in step.
            Ospfv3Neighbor neighbor = getRowAt(rowIndex);
            neighbor.getOwner().removeObject(neighbor);
            super.removeRow(rowIndex);
        }

    }
}
