package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.dnd.EnhancedTable;
import com.cisco.common.gui.table.list.ListTableModel;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * This is the panel for the configure ARP form
 */
public final class ProxyArpPanel2 extends PanelController implements
        ActionListener {
    /**
     * Widths in dialog units for the Interface and Enabled columns, applied below.
     */
    private static final int[] COLUMN_WIDTHS = { 120, 30 };

    /**
     * The wrapper supplies the displayed table and the enable and disable buttons, and
     * createContent returns it.
     */
    private final ProxyArpPanel3 tableWrapper = new ProxyArpPanel3();
    private final EnhancedTable arpTable;
    /**
     * Internal table model definition
     */
    private final ProxyArpTableModel arpModel = new ProxyArpTableModel();

    public ProxyArpPanel2(TabPage tabPage, ManagerApplet context) {
        super(tabPage, context);

        arpTable = tableWrapper.proxyArpTable;

        // set the auto-resize behavior of the table
        arpTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        arpTable.setColumnAutoResizable(true);

        arpTable.setColumnWidthsInDlu(COLUMN_WIDTHS);
        // attach the table model to the table
        arpTable.setModel(arpModel);

        arpTable.setName("ProxyARPTable");
        // Only column 1, Enabled, is made sortable here.
        arpTable.setColumnSortable(1, true);

        // Listeners are attached after the model is set on the table.
        addListeners();

        if (getContext().isEditable()) {
            tableWrapper.enableButton.setVisible(false);
            tableWrapper.disableButton.setVisible(false);
            arpModel.readOnly = true;
        }

        enableOnCompletion();
    }

    @Override
    public ProxyArpPanel3 createContent() {
        return tableWrapper;
    }

    @Override
    public void onOpen() {
        // create the collection for the table model
        Vector v = new Vector();
        // Rows are rebuilt from the active units on every open. Toggles act on the
        // FirewallInterface objects returned by getRow2.
        FirewallInterface[] interfaces = MainFrameController.currentDevice()
                .getActiveUnits();
        for (FirewallInterface element : interfaces)
            v.addElement(element);

        arpModel.setRows(v);
        // An empty list skips the scroll.
        if (!v.isEmpty())
            arpTable.scrollToRow(0);
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * Enable, disable and table actions all come here. Each one flips the current state rather
     * than setting a fixed value. This works because updateButtons leaves only the button that
     * would change the state enabled.
     */
    public void actionPerformed(ActionEvent e)  {
        // The view row is converted to a model row before lookup because the table may be sorted.
        int row = selectedModelRow();
        FirewallInterface config = interfaceAt(row);
        // With no selection there is no interface, and nothing changes.
        if (config == null || arpModel.readOnly)
            return;
        config.setNoProxyArp(!config.isNoProxyArp()); // flip the state

        // Notify the table (and the bound button) of the change
        arpModel.fireTableCellUpdated(row, 1);
    }

    /**
     * Returns the interface of the selected table row, or null if no row is
     * selected.
     */
    private FirewallInterface selectedInterface() {
        return interfaceAt(selectedModelRow());
    }

    /**
     * A negative row, as for no selection, maps to null. Any row of 0 or more is assumed to be
     * within the model.
     */
    private FirewallInterface interfaceAt(int row) {
        FirewallInterface config = (row >= 0) ? arpModel
                .getRow2(row) : null;

        return config;
    }

    /*
     * Returns the true model index of the selected row, regardless of sort
     * order. A compliment to <tt>getActualRowAt</tt> in the JIDE
     * TableModelWrapperUtils class.
     */
    private int selectedModelRow() {
        // getActualRowAt maps the table's view row down through its wrapping models to an index in
        // arpModel.
        return TableModelWrapperUtils.getActualRowAt(arpTable.getModel(),
                arpTable.getSelectedRow(), arpModel);
    }

    /**
     * Selection changes and model changes both refresh the buttons, so the buttons follow a toggle
     * as well as a move to another row.
     */
    private void addListeners() {
        tableWrapper.enableButton.addActionListener(this);
        tableWrapper.disableButton.addActionListener(this);
        arpTable.addActionListener(this);

        arpTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        updateButtons();
                    }
                });
        arpModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                updateButtons();
            }
        });

    }

    /**
     * With no selection both buttons are off. Otherwise only the button that changes the state is
     * enabled: with proxy ARP on, only Disable is usable.
     */
    private void updateButtons() {
        FirewallInterface entry = selectedInterface();
        if (entry == null) {
            tableWrapper.enableButton.setEnabled(false);
            tableWrapper.disableButton.setEnabled(false);
        } else {
            boolean enabled = !entry.isNoProxyArp();
            tableWrapper.enableButton.setEnabled(!enabled);
            tableWrapper.disableButton.setEnabled(enabled);
        }
    }

    /**
     * This table model wraps a core Collection of FirewallInterface objects
     */
    private static final class ProxyArpTableModel extends ListTableModel<FirewallInterface> {
        private static final int INTERFACE_COLUMN = 0;
        private static final int ENABLED_COLUMN = 1;
        private boolean readOnly;

        ProxyArpTableModel() {
            super(new String[] { "Interface", "Enabled" });
        }

        /**
         * Declaring Boolean for Enabled lets the table show the column as check boxes, matching
         * the editor context below.
         */
        @Override
        public Class<?> getColumnClass(int columnIndex) {
            switch (columnIndex) {
            case INTERFACE_COLUMN:
                return String.class;
            case ENABLED_COLUMN:
                return Boolean.class;
            default:
                return super.getColumnClass(columnIndex);
            }
        }

        @Override
        public EditorContext getEditorContextAt(int row, int column) {
            switch (column) {
            // special editor to display check boxes for Boolean data types
            case ENABLED_COLUMN:
                return BooleanCheckBoxCellEditor.CONTEXT;
            default:
                return super.getEditorContextAt(row, column);
            }
        }

        /**
         * Returns the value of the given cell.
         *
         * @param row
         *            the row of the cell
         * @param col
         *            the column containing the attribute to return
         * @return the value of the given cell
         */
        @Override
        public Object getValueAt(int row, int col) {
            FirewallInterface entry = getRow2(row);

            switch (col) {
            case INTERFACE_COLUMN:
                return entry.getNameIf();
            case ENABLED_COLUMN:
                // Enabled is the inverse of the stored noProxyArp flag. setValueAt inverts it
                // back.
                return !entry.isNoProxyArp();
            }
            return "";
        }

        /**
         * Returns true if the cell at rowIndex and columnIndex is editable.
         * Otherwise, setValueAt() on the cell will not change the value of that
         * cell.
         *
         * @param rowIndex
         *            the row whose value to be queried
         * @param columnIndex
         *            the column whose value to be queried
         * @return true if the cell is editable
         * @see #setValueAt
         */
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Only the Enabled column is editable.
            switch (columnIndex) {
            case ENABLED_COLUMN:
                return !readOnly;
            }
            return false;
        }

        /**
         * Sets the value of the given cell.
         *
         * @param value
         *            the new value for the given cell
         * @param row
         *            the row of the cell
         * @param col
         *            the column containing the attribute to set
         */
        @Override
        public void setValueAt(Object value, int row, int col) {
            FirewallInterface entry = getRow2(row);
            switch (col) {
            case ENABLED_COLUMN:
                // The value is expected to be a non-null Boolean from the check-box editor and is
                // stored inverted. The update event also refreshes the buttons through the model
                // listener.
                entry.setNoProxyArp(!((Boolean) value).booleanValue());
                fireTableCellUpdated(row, col);
                break;
            default:
                break;
            }
        }
    }
}
