/*
 * Shows service class pairs in a table with a two-level header and lets the user add, edit, view
 * or delete them through a modal editor dialog. The constructor builds the panel and wires its
 * listeners once. onOpen then refills the shared pairs list from the firewall's interfaces and
 * loads the table rows from the configured pair table, so the table stays empty until the page is
 * opened. Button and table actions go through actionPerformed, and selection changes switch Edit
 * and Delete on or off. Edits only change in-memory objects and enable Apply; isApplicable later
 * turns the accumulated changes into delta commands and sends them.
 */
package com.cisco.pdm.serviceclass;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.dnd.DelegatingSortableTableModel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.acl.AccessGroup;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.serviceinsertion.ServiceClassPair;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnGroup;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

/**
 * An instance of the "Service Class" panel
 */
public class ServiceClassPairPage extends PanelController implements ActionListener, ListSelectionListener {

    private ServiceClassPairPanel2 panel;

    /**
     * Shared with each ServicePairEditor and with ServicePairEditor.removePair, and its size is
     * the table's row count. onOpen clears and refills this same list instead of replacing it, so
     * any holder of the reference sees the new contents.
     */
    private ArrayList<ServiceClassPair> pairs = new ArrayList<>();

    /**
     * Raw data model: the table sees it only through the DelegatingSortableTableModel wrapper
     * installed in initialize, and row lookups in this class go back through that wrapper.
     */
    private ServiceClassPairTableModel tableModel = new ServiceClassPairTableModel();

    // Column numbers
    private final int colNumber = 0, colInboundServiceClass = 1, colInboundInterface = 2, colInboundId = 3,
                      colInboundState = 4, colInboundMtu = 5, colInboundDescription = 6, colOutboundServiceClass = 7,
                      colOutboundInterface = 8, colOutboundId = 9, colOutboundState = 10, colOutboundMtu = 11,
                      colOutboundDescription = 12;
    // Column names
    private final String[] columnNames = { "#", "Service Class", "Interface", "ID", "State", "MTU", "Description",
            "Service Class", "Interface", "ID", "State", "MTU", "Description" };
    // Column widths
    private final int[] columnWidths = { 12, 65, 60, 20, 30, 20, 60, 65, 60, 20, 30, 20, 60 };

    public ServiceClassPairPage(TabPage tabPage, ManagerApplet managerApplet) {
        super(tabPage, managerApplet);
        panel = new ServiceClassPairPanel2();
        // The panel must exist before initialize runs, because initialize attaches listeners to
        // the panel's buttons and table.
        initialize();
    }

    @Override
    public Container createContent() {
        return panel;
    }

    /**
     * Tasks which need to be performed when the panel is opened.
     */
    @Override
    public void onOpen() {
        // The configured interfaces seed the pairs list, and that list is what getRowCount
        // reports.
        ArrayList list = new ArrayList(Arrays.asList(MainFrameController.getFirewallConfig().getInterfaces()));
        pairs.clear();
        pairs.addAll(list);
        KeyedCollection.CollectionEnumerator enu = MainFrameController.getFirewallConfig().getServiceClassPairTable()
                .getValueEnumeration();
        // Rows come from the firewall's service class pair table; fireTableDataChanged makes the
        // view reread every cell.
        tableModel.setRowsFromEnumeration(enu);
        tableModel.fireTableDataChanged();
        // Scrolling to row 0 is only attempted when at least one row exists.
        if (tableModel.getRowCount() > 0) {
            panel.getTable().scrollToRow(0);
        }
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean isApplicable() {
        // Delta commands describe how the in-memory firewall model differs from the device; a
        // non-empty list is applied, and the result of applyAndRefresh is returned.
        this.onUpdate();
        Vector vector = new Vector();
        Firewall.getInstance().generateDeltaCommands(vector);
        if (vector.size() > 0) {
            return MainFrameController.getInstance().applyAndRefresh(vector, true);
        } else {
            // With nothing to send, the user is told so and the view is refreshed, and the call
            // still returns true.
            StandardDialog2.showMessage(MainFrameController.instance, "No changes were made.", 0);
            MainFrameController.getInstance().refreshSingleMode(false);
            return true;
        }
    }

    private void initialize() {
        panel.getAddButton().addActionListener(this);
        panel.getDeleteButton().addActionListener(this);
        panel.getEditButton().addActionListener(this);

        // Order matters here: the model must be set before configureTable, which reads column
        // objects from the table's column model.
        panel.getTable().setModel(new DelegatingSortableTableModel(tableModel));
        panel.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tableModel.setRowHeightAt(columnNames.length);
        tableModel.setColumnNames(columnNames);
        tableModel.configureTable(panel.getTable());

        // Read-only mode: only viewing is allowed
        if (MainFrameController.getInstance().getConfigModel().isReadOnly()) {
            panel.getAddButton().setVisible(false);
            panel.getDeleteButton().setVisible(false);
            // Edit stays enabled in read-only mode and is relabelled View, so rows can still be
            // opened in the editor dialog.
            panel.getEditButton().setText("View");
        }

        panel.getTable().getSelectionModel().addListSelectionListener(this);
        // Actions fired by the table itself open the edit dialog, the same as the Edit button.
        panel.getTable().addActionListener(this);
        // Nothing is selected yet, so only Add starts enabled.
        setButtonStates(true, false, false);
    }

    /**
     * Handles button and table actions.
     *
     * @param event
     *            An event sent from the buttons or the table.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == panel.getAddButton()) {
            openPairDialog(false);
        } else if (source == panel.getEditButton()) {
            openPairDialog(true);
        } else if (source == panel.getDeleteButton()) {
            // With nothing selected there is nothing to delete. References are cleared before the
            // row is removed because clearSelectedReferences reads the pair from the still-present
            // selected row.
            if (panel.getTable().getSelectedRows().length == 0) {
                return;
            } else {
                clearSelectedReferences();
                removeSelectedRow();
            }
        } else if (source == panel.getTable()) {
            openPairDialog(true);
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        // Edit and Delete follow the selection: any selected row enables both, no selection
        // disables both, and Add always stays enabled.
        boolean allowEditDelete = false;
        if (panel.getTable().getSelectedRows().length != 0) {
            allowEditDelete = true;
        }
        setButtonStates(true, allowEditDelete, allowEditDelete);
    }

    /**
     * Takes the name of the group's ExtendedAccessList and, if that name is non-empty and the
     * access list manager finds it, calls moveToEnd(0) on that entry list once for each unit of
     * getMaxSize(). A null group, an empty name or an unknown list leaves everything untouched.
     * The owned object must be an ExtendedAccessList, or the cast throws.
     */
    public void clearDependents(AccessGroup aclBind) {
        if (aclBind != null) {
            String aclName = ((ExtendedAccessList) aclBind.getOwnedObject()).getName();
            if (!aclName.equals("")) {
                AclEntryList aclEntries = Firewall.getInstance().getAccessListManager().findByName(aclName);
                if (aclEntries != null) {
                    int max = aclEntries.getMaxSize();
                    // For example, a max size of 3 gives three calls, each acting on whatever
                    // entry sits at index 0 at that moment.
                    for (int i = 0; i < max; i++) {
                        aclEntries.moveToEnd(0);
                    }
                }
            }
        }
    }

    /**
     * Only the first selected row is handled, and the caller must make sure a selection exists,
     * since an empty array makes selectedRows[0] throw. For each non-null interface of the pair,
     * it looks up two access groups on the failover object by interface name, differing only in
     * the last argument. It passes both to clearDependents, which accepts null results.
     */
    public void clearSelectedReferences() {
        int selectedRows[] = panel.getTable().getSelectedRows();
        ServiceClassPair serviceClassPair = (ServiceClassPair) panel.getTable().getSortableModel()
                .getValue(selectedRows[0]);
        if (serviceClassPair.getIngressInterface() != null) {
            // Access control with this interface
            String ifName = serviceClassPair.getIngressInterface().getInterfaceName();
            AccessGroup aclBind = (AccessGroup) MainFrameController.getFirewallConfig().getFailover()
                    .lookupRule(1, ifName, 1);
            AccessGroup aclBindOut = (AccessGroup) MainFrameController.getFirewallConfig().getFailover()
                    .lookupRule(1, ifName, 2);

            // Delete the ACLs contained
            clearDependents(aclBind);
            clearDependents(aclBindOut);
        }
        // The same steps apply to the egress side, so a pair with both interfaces set triggers
        // four lookups.
        if (serviceClassPair.getEgressInterface() != null) {
            // Access control with this interface
            String ifName = serviceClassPair.getEgressInterface().getInterfaceName();
            AccessGroup aclBind = (AccessGroup) MainFrameController.getFirewallConfig().getFailover()
                    .lookupRule(1, ifName, 1);
            AccessGroup aclBindOut = (AccessGroup) MainFrameController.getFirewallConfig().getFailover()
                    .lookupRule(1, ifName, 2);

            // Delete the ACLs contained
            clearDependents(aclBind);
            clearDependents(aclBindOut);
        }
    }

    /**
     * Hands the first selected pair and the shared list to ServicePairEditor.removePair, then
     * drops that row from the sortable model and redraws the table.
     */
    private void removeSelectedRow() {
        int selectedRows[] = panel.getTable().getSelectedRows();
        if (selectedRows[0] == -1) {
            return;
        }
        ServicePairEditor.removePair(
                (ServiceClassPair) panel.getTable().getSortableModel().getValue(selectedRows[0]), pairs);
        panel.getTable().getSortableModel().removeRow(selectedRows[0]);
        // Apply is enabled so that isApplicable can send the removal later.
        this.getApplyButton().setEnabled(true);
        tableModel.fireTableDataChanged();
        int rows = tableModel.getRowCount();
        // Keeps the view near the removed row. Removing index 4 of 5 leaves 4 rows; 4 + 1 > 4, so
        // it scrolls to 3, the new last row. Removing index 2 scrolls to 2, the row that moved up.
        if (rows > 0) {
            if (selectedRows[0] + 1 > rows) {
                panel.getTable().scrollToRow(selectedRows[0] - 1);
            } else {
                panel.getTable().scrollToRow(selectedRows[0]);
            }
        }
    }

    /**
     * Builds a fresh editor over the shared pairs list on each call. Edit mode needs a selection
     * and loads the selected pair, while add mode loads a new, empty ServiceClassPair. The modal
     * dialog blocks until OK or Cancel, and only OK changes the table.
     */
    private void openPairDialog(boolean isEdit) {
        int selectedRows[] = panel.getTable().getSelectedRows();
        ServicePairEditor editor = new ServicePairEditor(getContext(), pairs);
        ServiceClassPair serviceClassPair;
        if (isEdit) {
            if (selectedRows.length == 0) {
                return;
            } else {
                serviceClassPair = (ServiceClassPair) panel.getTable().getSortableModel().getValue(selectedRows[0]);
            }
        } else {
            serviceClassPair = new ServiceClassPair();
        }
        editor.load(this, serviceClassPair, isEdit);
        final int result = ConfirmDialog.showOkCancelNoParent(isEdit ? "Edit Service Class Pair"
                : "Add Service Class Pair", editor.getPanel(), editor);
        if (result == ConfirmDialog.RESULT_OK) {
            // Apply is enabled only when the editor reports changes, but the table is still
            // rewritten below either way.
            if (editor.isDirty()) {
                this.getApplyButton().setEnabled(true);
            }
            // The row count is taken before any change; it picks the target index for the editor's
            // pair and the scroll position after an add.
            int rows = tableModel.getRowCount();
            serviceClassPair = null;
            ServiceClassPair newClassPair = editor.getPair();
            // A modified edit copies both interfaces into the existing object in place, so the row
            // keeps the same object. Every other case stores the editor's pair at the last row
            // index: for example, 3 rows gives index 2, and an empty table gives 0.
            if (isEdit && newClassPair.isModified()) {
                serviceClassPair = (ServiceClassPair) panel.getTable().getSortableModel().getValue(selectedRows[0]);
                serviceClassPair.setIngressInterface(newClassPair.getIngressInterface());
                serviceClassPair.setEgressInterface(newClassPair.getEgressInterface());
            } else {
                panel.getTable().getSortableModel().setRowValue(rows == 0 ? 0 : rows - 1, newClassPair);
            }
            tableModel.fireTableDataChanged();
            if (!isEdit) {
                panel.getTable().scrollToRow((rows == 0) ? 0 : rows - 1);
            } else {
                panel.getTable().scrollToRow(selectedRows[0]);
            }
        }
    }

    private void setButtonStates(boolean addButtonEnabled, boolean editButtonEnabled, boolean deleteButtonEnabled) {
        panel.getAddButton().setEnabled(addButtonEnabled);
        panel.getEditButton().setEnabled(editButtonEnabled);
        panel.getDeleteButton().setEnabled(deleteButtonEnabled);
    }

    /**
     * Reads every cell live from the pair objects: the row count comes from pairs, and each value
     * is fetched through the table's sortable wrapper and formatted by column.
     */
    private final class ServiceClassPairTableModel extends VectorTableModel<Object> {

        ServiceClassPairTableModel() {
        }

        @Override
        public Class<?> getColumnClass(int col) {
            // Only the # column is Integer; every other column, and any unknown index, is String.
            // The case labels compile because the column fields are final and set from constants.
            Class c = String.class;
            switch (col) {
            case colNumber:
                c = Integer.class;
                break;
            case colInboundServiceClass:
            case colInboundInterface:
            case colInboundId:
            case colInboundState:
            case colInboundMtu:
            case colInboundDescription:
            case colOutboundServiceClass:
            case colOutboundInterface:
            case colOutboundId:
            case colOutboundState:
            case colOutboundMtu:
            case colOutboundDescription:
                c = String.class;
                break;
            default:
                c = String.class;
            break;
            }
            return c;
        }

        @Override
        public int getRowCount() {
            return pairs.size();
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            Object result = null;
            // The pair is looked up through the sortable wrapper, which resolves rowIndex, instead
            // of read directly from the raw rows.
            ServiceClassPair serviceClassPair = (ServiceClassPair) panel.getTable().getSortableModel()
                    .getValue(rowIndex);
            // An out-of-range row or a null pair yields null, as does an unknown column.
            if (rowIndex < pairs.size() && serviceClassPair != null) {
                switch (columnIndex) {
                case colNumber:
                    // Row numbers are 1-based, so row 0 shows 1.
                    result = rowIndex + 1;
                    break;
                case colInboundServiceClass:
                    // The inbound class column reads getService, while the outbound one reads
                    // getServiceClass.
                    result = serviceClassPair.getService();
                    break;
                case colInboundInterface:
                    // Every interface-derived cell shows an empty string when that side has no
                    // interface.
                    if (serviceClassPair.getIngressInterface() == null) {
                        result = "";
                    } else {
                        result = serviceClassPair.getIngressInterface().getInterfaceName();
                    }
                    break;
                case colInboundId:
                    if (serviceClassPair.getIngressInterface() == null) {
                        result = "";
                    } else {
                        // The hardware name is lowercased and its first 7 characters, the length
                        // of "service", are dropped, so "Service3" becomes "3". A name shorter
                        // than 7 characters makes substring throw.
                        String id = serviceClassPair.getIngressInterface().getHardwareName().toLowerCase();
                        result = id.substring("service".length());
                        // Remove "service" prefix
                    }
                    break;
                case colInboundState:
                    if (serviceClassPair.getIngressInterface() == null) {
                        result = "";
                    } else {
                        // A shut-down interface reads as Disabled, and any other as Enabled.
                        result = serviceClassPair.getIngressInterface().isShutdown() ? "Disabled" : "Enabled";
                    }
                    break;
                case colInboundMtu:
                    if (serviceClassPair.getIngressInterface() == null) {
                        result = "";
                    } else {
                        result = serviceClassPair.getIngressInterface().getMtu();
                    }
                    break;
                case colInboundDescription:
                    if (serviceClassPair.getIngressInterface() == null) {
                        result = "";
                    } else {
                        result = serviceClassPair.getIngressInterface().getDescription();
                    }
                    break;
                case colOutboundServiceClass:
                    result = serviceClassPair.getServiceClass();
                    break;
                case colOutboundInterface:
                    if (serviceClassPair.getEgressInterface() == null) {
                        result = "";
                    } else {
                        result = serviceClassPair.getEgressInterface().getInterfaceName();
                    }
                    break;
                case colOutboundId:
                    if (serviceClassPair.getEgressInterface() == null) {
                        result = "";
                    } else {
                        String id = serviceClassPair.getEgressInterface().getHardwareName().toLowerCase();
                        result = id.substring("service".length());
                        // Remove "service" prefix
                    }
                    break;
                case colOutboundState:
                    if (serviceClassPair.getEgressInterface() == null) {
                        result = "";
                    } else {
                        result = serviceClassPair.getEgressInterface().isShutdown() ? "Disabled" : "Enabled";
                    }
                    break;
                case colOutboundMtu:
                    if (serviceClassPair.getEgressInterface() == null) {
                        result = "";
                    } else {
                        result = serviceClassPair.getEgressInterface().getMtu();
                    }
                    break;
                case colOutboundDescription:
                    if (serviceClassPair.getEgressInterface() == null) {
                        result = "";
                    } else {
                        result = serviceClassPair.getEgressInterface().getDescription();
                    }
                    break;
                default:
                    break;
                }
            }
            return result;
        }

        /**
         * Must run after the model is installed, because it takes columns from the table's column
         * model. Columns 1 to 6 go under an Inbound header and 7 to 12 under Outbound, while
         * column 0 stays ungrouped.
         */
        public void configureTable(EnhancedTable table) {
            TableColumnModel model = table.getColumnModel();
            table.setNestedTableHeader(true);
            TableColumnGroup inboundGroup = new TableColumnGroup("<html><b>Inbound");
            inboundGroup.add(model.getColumn(colInboundServiceClass));
            inboundGroup.add(model.getColumn(colInboundInterface));
            inboundGroup.add(model.getColumn(colInboundId));
            inboundGroup.add(model.getColumn(colInboundState));
            inboundGroup.add(model.getColumn(colInboundMtu));
            inboundGroup.add(model.getColumn(colInboundDescription));
            TableColumnGroup outboundGroup = new TableColumnGroup("<html><b>Outbound");
            outboundGroup.add(model.getColumn(colOutboundServiceClass));
            outboundGroup.add(model.getColumn(colOutboundInterface));
            outboundGroup.add(model.getColumn(colOutboundId));
            outboundGroup.add(model.getColumn(colOutboundState));
            outboundGroup.add(model.getColumn(colOutboundMtu));
            outboundGroup.add(model.getColumn(colOutboundDescription));
            // The cast relies on setNestedTableHeader(true) above having installed a
            // NestedTableHeader.
            NestedTableHeader header = (NestedTableHeader) table.getTableHeader();
            header.addColumnGroup(inboundGroup);
            header.addColumnGroup(outboundGroup);
            table.setColumnAutoResizable(true);
            // Widths are in dialog units, one per column, in the order of the column constants.
            table.setColumnWidthsInDlu(columnWidths);
            // Only the inbound service class column is made sortable.
            table.setColumnSortable(colInboundServiceClass, true);
        }
    }

}
