/*
 * Shows the IS-IS router's interface list from the current Firewall instance in a table that has
 * an edit button. The constructor sets the column widths and sorting, builds the inner controller
 * and gives it the apply button. onOpen then pulls the RouterIsis and its InterfaceList from
 * Firewall.getInstance() and passes the list to the controller, whose bindEntry copies each
 * interface into the table model's rows. Edits go through an IsisInterfaceDialog that the
 * controller creates. The model shows the interface key in column 0 and offers check box editing
 * in columns 3 and 4.
 */
package com.cisco.pdm.isis;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.isis.InterfaceIsis;
import com.cisco.pdm.pdmdata.isis.InterfaceList;
import com.cisco.pdm.pdmdata.isis.RouterIsis;
import com.cisco.pdm.ui.ManagerApplet;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import java.awt.Container;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTable;

public class BgpRedistributionPanel extends PanelController {

    /**
     * Field initializers run in textual order, so tablePanel must come before table, which reads
     * tablePanel.table; swapping them would dereference null.
     */
    private final InterfaceConfigPanel tablePanel = new InterfaceConfigPanel();
    private final EnhancedTable table = tablePanel.table;
    private final RedistributionController controller;

    /**
     * Both fields stay null until onOpen runs, and bindEntry iterates redistributions, so the
     * controller must not bind an entry before the first open.
     */
    private RouterIsis routerIsis;
    private InterfaceList redistributions;

    /**
     * Widths are in dialog units and apply to the columns in order from index 0.
     */
    private static final int[] COLUMN_WIDTHS = new int[]{ 30, 30, 36, 80 };

    public BgpRedistributionPanel(final TabPage page, final ManagerApplet mgr) {
        super(page, mgr);

        // With auto resize off, the fixed widths hold instead of being stretched or squeezed to
        // fit the viewport.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setColumnAutoResizable(true);
        table.setColumnWidthsInDlu(COLUMN_WIDTHS);
        table.setName("BGPRedistributionTable");
        // Only column 1, the priority column, is marked sortable.
        table.setColumnSortable(1, true);

        controller = new RedistributionController();
        controller.setSaveButton(getApplyButton());
    }

    @Override
    public Container createContent() {
        return tablePanel;
    }

    @Override
    public void onOpen() {
        // Reloads from the Firewall instance on every open. redistributions must be set
        // before showEntry because bindEntry reads that field, not its argument.
        final Firewall device = Firewall.getInstance();
        routerIsis = device.getRouterIsis();
        redistributions = routerIsis.getInterfaces();
        controller.showEntry(redistributions);
        // The save button is set again on each open, so the controller uses whatever
        // getApplyButton returns at that moment rather than only the one from construction.
        controller.setSaveButton(getApplyButton());
        enableOnCompletion();
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void onUpdate() {
    }

    /**
     * Binds the shared table and its edit button to a RedistributionTableModel, and reads the
     * outer redistributions field when it fills rows.
     */
    private final class RedistributionController extends AbstractEntryController {

        RedistributionController() {
            // The ActionButtonSet is given only the table and the edit button, so this controller
            // wires no separate add or delete button.
            super(new ActionButtonSet(tablePanel.table, tablePanel.editButton), context);
        }

        @Override
        protected void bindEntry(final Object entry) {
            // A fresh Vector is filled and handed whole to setRows, so each bind replaces the
            // previous rows rather than adding to them; an empty interface list gives an empty
            // table.
            Vector rows = new Vector();
            for (Iterator iterator = redistributions.iterator(); iterator.hasNext();) {
                // Each element must be an InterfaceIsis, or the cast throws ClassCastException and
                // the bind stops partway.
                InterfaceIsis interfaceIsis = (InterfaceIsis) iterator.next();
                rows.add(interfaceIsis);
	    }
            redistributionModel().setRows(rows);
        }

        @Override
        protected IsisInterfaceDialog createEntryController() {
            return new IsisInterfaceDialog(context);
        }

        @Override
        protected VectorTableModel<InterfaceIsis> createTableModel() {
            return new RedistributionTableModel();
        }

        /**
         * Throws ClassCastException if tableModel holds any model other than a
         * RedistributionTableModel.
         */
        private RedistributionTableModel redistributionModel() {
            return (RedistributionTableModel) tableModel;
        }

    }

    /**
     * Holds one InterfaceIsis per row; the five column constants index the header names passed to
     * super, in the same order.
     */
    private static final class RedistributionTableModel extends VectorTableModel<InterfaceIsis> {

        private static final int interfaceNameColumn = 0;
        private static final int priorityColumn      = 1;
        private static final int authKeyColumn       = 2;
        private static final int helloPaddingColumn  = 3;
        private static final int advertisePacketColumn  = 4;

        RedistributionTableModel() {
            super("Interface Name", "Priority value", "authentication key", "Hello Padding", "Advertise Packet");
        }

        /**
         * Column 0 yields the interface's object key; every other column returns null.
         */
        @Override
        public Object getValueAt(final int row, final int column) {
            final InterfaceIsis interfaceIsis = getRowAt(row);

            switch (column) {

                case interfaceNameColumn:
                    return interfaceIsis.getObjectKey();

                default:
                    return null;

            }
        }

        /**
         * Columns 3 and 4 report Boolean so that they are rendered as check boxes; the other
         * columns keep the base class's type.
         */
        @Override
        public Class<?> getColumnClass(int column){
            switch (column) {

                case helloPaddingColumn:
                case advertisePacketColumn:
                    return Boolean.class;

                default:
                    return super.getColumnClass(column);

            }
        }

        /**
         * Only columns 3 and 4 accept edits; Boolean.TRUE and Boolean.FALSE are unboxed to the
         * primitive return value.
         */
        @Override
        public boolean isCellEditable(final int row, final int column) {
            switch (column) {

                case helloPaddingColumn:
                case advertisePacketColumn:
                    return Boolean.TRUE;

                default:
                    return Boolean.FALSE;

            }
        }

        /**
         * Picks JIDE's check box editor context for the same two columns that getColumnClass marks
         * Boolean and isCellEditable opens, so the three methods must stay in step.
         */
        @Override
        public EditorContext getEditorContextAt(final int row, final int column) {
            switch (column) {

                case helloPaddingColumn:
                case advertisePacketColumn:
                    return BooleanCheckBoxCellEditor.CONTEXT;

                default:
                    return super.getEditorContextAt(row, column);

            }
        }

        @Override
        public void setValueAt(final Object value, final int row, final int column) {
            final InterfaceIsis interfaceIsis = getRowAt(row);

            switch (column) {

                default:
                    break;

            }
        }

    }

}
