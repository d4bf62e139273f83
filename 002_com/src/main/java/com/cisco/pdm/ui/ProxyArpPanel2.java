/*
 * A configuration page that lists the device's non-internal interfaces, each with a checkbox
 * showing whether proxy ARP is enabled. The checkbox column, the Enable and Disable buttons and
 * the table's own action all change the disabled flag on the FirewallInterface object itself and
 * then fire a cell update. Selection changes and model changes both call updateButtons, so only
 * the button that would change the selected row's state is enabled. In read-only mode the buttons
 * are hidden, the column cannot be edited and actions are ignored.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public final class ProxyArpPanel2 extends ConfigPanel implements ActionListener {
    /**
     * Pixel widths for the Interface and Enabled columns, in that order.
     */
    private static final int[] COLUMN_WIDTHS = new int[]{120, 30};
    private final ProxyArpView view = new ProxyArpView();
    private final ListTable table;
    private final ProxyArpPanel2.InterfaceTableModel model = new ProxyArpPanel2.InterfaceTableModel();

    public ProxyArpPanel2(PageHost pageHost, ManagerApplet configContext) {
        super(pageHost, configContext);
        this.table = this.view.table;
        // Mode 0 is JTable.AUTO_RESIZE_OFF, so the widths set below are not stretched to fill the
        // table.
        this.table.setAutoResizeMode(0);
        this.table.setColumnAutoResizable(true);
        this.table.setColumnWidths(COLUMN_WIDTHS);
        this.table.setModel(this.model);
        this.table.setName("ProxyARPTable");
        this.table.setColumnEditable(1, true);
        this.addListeners();
        // The read-only state comes from isFeatureIsHidden(). The flag is set on the model before
        // finishSetup, so edits are blocked from the start.
        if (this.isFeatureIsHidden().isReadOnly()) {
            this.view.enableButton.setVisible(false);
            this.view.disableButton.setVisible(false);
            this.model.readOnly = true;
        }
        this.finishSetup();
    }

    @Override
    public ProxyArpView getView() {
        return this.view;
    }

    @Override
    public void reload() {
        // Internal interfaces are skipped, so model rows cover only the remaining interfaces.
        Vector ifaces = new Vector<>();
        for (FirewallInterface fe : AsdmMainWindow.getFirePowerDevice().getInterfaces()) {
            if (!fe.isInternal()) {
                ifaces.addElement(fe);
            }
        }

        this.model.setEntries(ifaces);
        // Selecting the first row fires the selection listener, so the buttons match that
        // interface's state at once.
        if (!ifaces.isEmpty()) {
            this.table.selectRow(0);
        }

    }

    @Override
    public void onHide() {
    }

    @Override
    public boolean isApplicable() {
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // One toggle serves both buttons and the table action. Because updateButtons enables only
        // the button that reverses the current state, the toggle matches the button pressed. For
        // example, if proxy ARP is disabled, only Enable is active, and pressing it sets disabled
        // to false.
        int row = this.getSelectedRowIndex();
        FirewallInterface iface = this.getInterfaceAt(row);
        if (iface == null || this.model.readOnly) {
            return;
        }

        boolean on = iface.isProxyArpDisabled();
        iface.setProxyArpDisabled(!on);
        // The update repaints the checkbox and, through the model listener, refreshes the buttons.
        this.model.fireTableCellUpdated(row, 1);
    }

    private FirewallInterface getSelectedInterface() {
        return this.getInterfaceAt(this.getSelectedRowIndex());
    }

    /**
     * A negative row yields null instead of a lookup, and callers treat null as no selection.
     */
    private FirewallInterface getInterfaceAt(int row) {
        return row >= 0 ? (FirewallInterface)this.model.getEntryAt(row) : null;
    }

    private int getSelectedRowIndex() {
        // Converts the selected view row through any wrapping JIDE models back to the row in
        // this.model, so sorting or filtering does not pick the wrong interface.
        int selectedRow = TableModelWrapperUtils.getActualRowAt(this.table.getModel(), this.table.getSelectedRow(), this.model);
        return selectedRow;
    }

    private void addListeners() {
        this.view.enableButton.addActionListener(this);
        this.view.disableButton.addActionListener(this);
        this.table.addActionListener(this);
        this.table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                ProxyArpPanel2.this.updateButtons();
            }
        });
        this.model.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                ProxyArpPanel2.this.updateButtons();
            }
        });
    }

    private void updateButtons() {
        FirewallInterface iface = this.getSelectedInterface();
        if (iface == null) {
            this.view.enableButton.setEnabled(false);
            this.view.disableButton.setEnabled(false);
        } else {
            // Enable is active only while proxy ARP is off, and Disable only while it is on.
            boolean on = !iface.isProxyArpDisabled();
            this.view.enableButton.setEnabled(!on);
            this.view.disableButton.setEnabled(on);
        }

    }

    /**
     * Each row is a FirewallInterface, and column 1 shows the inverse of the interface's stored
     * disabled flag.
     */
    private static final class InterfaceTableModel extends EntryTableModel<FirewallInterface> {
        private static final int COLUMN_NAME = 0;
        private static final int COLUMN_ENABLED = 1;
        /**
         * Set by the outer constructor. It is read here for editability and by actionPerformed to
         * ignore actions.
         */
        private boolean readOnly;

        InterfaceTableModel() {
            super(new String[]{"Interface", "Enabled"});
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            switch(columnIndex) {
                case 0:
                    return String.class;
                case 1:
                    return Boolean.class;
                default:
                    return super.getColumnClass(columnIndex);
            }
        }

        @Override
        public EditorContext getEditorContextAt(int row, int column) {
            switch(column) {
                case 1:
                    // Column 1 uses the JIDE boolean checkbox editor, matching its Boolean column
                    // class.
                    return BooleanCheckBoxCellEditor.CONTEXT;
                default:
                    return super.getEditorContextAt(row, column);
            }
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            FirewallInterface iface = (FirewallInterface)this.getEntryAt(rowIndex);
            switch(columnIndex) {
                case 0:
                    return iface.getNameIf();
                case 1:
                    return !iface.isProxyArpDisabled();
                default:
                    return "";
            }
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            switch(column) {
                case 1:
                    return !this.readOnly;
                default:
                    return false;
            }
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            FirewallInterface iface = (FirewallInterface)this.getEntryAt(row);
            switch(column) {
                case 1:
                    // The value is inverted again when stored: ticking the box passes true, which
                    // sets disabled to false. Other columns are ignored.
                    iface.setProxyArpDisabled(!(Boolean)value);
                    this.fireTableCellUpdated(row, column);
                default:
            }
        }
    }
}
