/*
 * Shows each named firewall interface's OSPFv3 settings in a nine-column table and lets two
 * boolean columns be toggled in place. onOpen fetches the current device and hands it to
 * InterfaceController, whose bindEntry turns the device's named interfaces into OspfInterface rows
 * for InterfaceTableModel. createEntryController supplies an Ospfv3InterfaceEditor to the base
 * controller for the Edit button. Checkbox edits call setters on the row objects directly.
 * onUpdate does nothing and isValid always returns true.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.context.InterfaceListView;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.ospf2.OspfInterface;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import java.awt.Container;
import java.util.Vector;

public final class Ospfv3InterfacePropPanel extends PanelController {

    /**
     * One width per model column, in column order; keep its length at nine, in step with
     * InterfaceTableModel.
     */
    private static final int[] COLUMN_WIDTHS = {60, 30, 56, 24, 44, 24, 30, 30, 30};

    /**
     * Must be declared before controller: InterfaceController's constructor reads listPanel.table
     * and listPanel.editButton, and field initializers run in declaration order, so swapping them
     * would hand the controller null components.
     */
    private final Ospfv3InterfaceListPanel listPanel = new Ospfv3InterfaceListPanel();
    private final InterfaceController controller = new InterfaceController();

    private Firewall ospfConfig;     // firewall data from AsdmMainWindow

    public Ospfv3InterfacePropPanel(TabPage host, ManagerApplet context) {
        super(host, context);
        EnhancedTable table = listPanel.table;
        table.setAutoResizeMode(EnhancedTable.AUTO_RESIZE_OFF);
        table.setColumnAutoResizable(true);
        table.setColumnWidths(COLUMN_WIDTHS);
        table.setName("Ospfv3InterfacePropTable");
        // Initial sort is on column 1, the Process ID column.
        table.sortColumn(1, true, true);
        enableOnCompletion();
    }

    @Override
    public Container createContent()
    {
        return listPanel;
    }

    @Override
    public void onOpen()
    {
        // Refetched on every open so rows reflect the device current at that moment; it has to be
        // set before showEntry because bindEntry iterates its named interfaces.
        ospfConfig = MainFrameController.currentDevice();
        controller.showEntry(ospfConfig);
    }

    @Override
    public void onUpdate()
    {
    }

    @Override
    public boolean isValid()
    {
        return true;
    }

    private final class InterfaceController extends AbstractEntryController
    {
        public InterfaceController()
        {
            super(new ActionButtonSet(listPanel.table, listPanel.editButton),
                  Ospfv3InterfacePropPanel.this.context);
        }

        @Override
        protected void bindEntry(Object arg)
        {
            Vector<OspfInterface> interfaceList = new Vector<OspfInterface>();

            // Null entries and standby interfaces are skipped.
            for (FirewallInterface interfaceItem : ospfConfig.getNamedInterfaces())
            {
                if ((interfaceItem != null) && (!interfaceItem.isStandby()))
                {
                    // collect the firewall interface list that are
                    // not standby and (not on the System context 
                    // while in multiple mode)
                    if (!MainFrameController.currentDevice().isMultipleContextMode() || 
                        !InterfaceListView.isSystemContext())
                    {
                        // The context test does not depend on interfaceItem, so in
                        // multiple-context mode on the system context every interface is skipped
                        // and the table comes up empty; otherwise each non-null, non-standby
                        // interface adds the OspfInterface from getSgtSettings.
                        interfaceList.add(interfaceItem.getSgtSettings());
                    }
                }
            }

            this.getTableModel().setRows(interfaceList);
        }

        @Override
        protected Ospfv3InterfaceEditor createEntryController()
        {
            return new Ospfv3InterfaceEditor();
        }

        @Override
        protected InterfaceTableModel createTableModel()
        {
            return new InterfaceTableModel();
        }

        private InterfaceTableModel getTableModel()
        {
            // Narrows the base class's tableModel to this panel's model type, matching what
            // createTableModel returns.
            return (InterfaceTableModel) tableModel;
        }
    }

    /**
     * Maps each OspfInterface to nine columns; all are read-only except MTU Ignore and Database
     * Filter, which render and edit as checkboxes.
     */
    private static final class InterfaceTableModel extends VectorTableModel<OspfInterface>
    {
        private static final int INTERFACE_COLUMN = 0;
        private static final int PROCESS_ID_COLUMN = 1;
        private static final int AREA_ID_COLUMN = 2;
        private static final int INSTANCE_ID_COLUMN = 3;
        private static final int NETWORK_TYPE_COLUMN = 4;
        private static final int COST_COLUMN = 5;
        private static final int PRIORITY_COLUMN = 6;
        private static final int MTU_IGNORE_COLUMN = 7;
        private static final int DATABASE_FILTER_COLUMN = 8;

        public InterfaceTableModel()
        {
            super("Interface", "Process ID", "Area ID", "Instance ID",
                  "Network Type", "Cost", "Priority", "MTU Ignore",
                  "Database Filter");
        }

        @Override
        public Class<?> getColumnClass(int col)
        {
            // numberClass comes from VectorTableModel and gives numeric columns numeric sorting
            // and alignment; Boolean.class makes a JTable draw a checkbox.
            switch (col)
            {
                case INTERFACE_COLUMN:
                    return String.class;
                case PROCESS_ID_COLUMN:
                    return numberClass;
                case AREA_ID_COLUMN:
                    // The area ID arrives from getAreaId as a String.
                    return String.class;
                case INSTANCE_ID_COLUMN:
                    return numberClass;
                case NETWORK_TYPE_COLUMN:
                    return String.class;
                case COST_COLUMN:
                    return numberClass;
                case PRIORITY_COLUMN:
                    return numberClass;
                case MTU_IGNORE_COLUMN:
                    return Boolean.class;
                case DATABASE_FILTER_COLUMN:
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
                // Only the two boolean columns get the checkbox editor; other columns fall back to
                // the base context.
                case MTU_IGNORE_COLUMN:
                    return BooleanCheckBoxCellEditor.CONTEXT;
                case DATABASE_FILTER_COLUMN:
                    return BooleanCheckBoxCellEditor.CONTEXT;
                default:
                    return super.getEditorContextAt(row, col);
            }
        }

        @Override
        public Object getValueAt(int row, int col)
        {
            OspfInterface entry = getRowAt(row);
            switch (col)
            {
                case INTERFACE_COLUMN:
                    // The interface name is read from the owning process through getNameIf.
                    return entry.getProcess().getNameIf();

                case PROCESS_ID_COLUMN:
                    // Process, area and instance IDs are null, shown blank, when the interface has
                    // no area, so an interface outside every area still gets a row.
                    return entry.hasArea() ? entry.getArea().getProcessId() : null;
                case AREA_ID_COLUMN:
                    return entry.hasArea() ? entry.getArea().getAreaId() : null;
                case INSTANCE_ID_COLUMN:
                    return entry.hasArea() ? entry.getInstanceId() : null;
                case NETWORK_TYPE_COLUMN:
                    // The stored network type is converted to its NetworkType value for display.
                    return NetworkType.fromType(entry.getNetworkType());
                case COST_COLUMN:
                    return entry.getCost();
                case PRIORITY_COLUMN:
                    return entry.getPriority();
                case MTU_IGNORE_COLUMN:
                    return entry.isMtuIgnore();
                case DATABASE_FILTER_COLUMN:
                    return entry.isDatabaseFilter();
                default:
                    return null;
            }
        }

        @Override
        public boolean isCellEditable(int row, int col)
        {
            switch (col)
            {
                // The editable set must match the cases setValueAt handles: only MTU Ignore and
                // Database Filter.
                case MTU_IGNORE_COLUMN:
                    return true;
                case DATABASE_FILTER_COLUMN:
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void setValueAt(Object val, int row, int col)
        {
            OspfInterface entry = getRowAt(row);
            switch (col)
            {
                case MTU_IGNORE_COLUMN:
                    // The cast expects a Boolean, which the checkbox editor for this column
                    // supplies.
                    entry.setMtuIgnore((Boolean) val);
                    break;
                case DATABASE_FILTER_COLUMN:
                    entry.setDatabaseFilter((Boolean) val);
                    break;
                // Writes to any other column are ignored.
                default:
                    ;
            }
        }
    }
}
