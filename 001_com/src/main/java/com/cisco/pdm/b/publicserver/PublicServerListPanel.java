/*
 * Lists public-server mapped rules in a six-column table and opens add/edit dialogs for them.
 * `onOpen` refills the `rules` list from `MappedRuleCollector`; the inner table model has no
 * storage of its own and reads rows straight from that list, so every change to `rules` is
 * followed by `fireTableDataChanged`. One object handles the three buttons, the table's own action
 * events and selection changes, and selection drives whether Edit and Delete are enabled. Edits
 * are not pushed anywhere here; a change only enables the Apply button.
 */
package com.cisco.pdm.b.publicserver;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.model2.MappedRule;
import com.cisco.pdm.pdmdata.model2.MappedRuleCollector;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PublicServerListPanel
        extends PanelController
        implements ActionListener, ListSelectionListener {
    private final PublicServerPanel2 panel;
    /**
     * Shared backing store: the table model reads it, each editor receives it, and `removeRule`
     * changes it in place.
     */
    private final ArrayList<MappedRule> rules = new ArrayList();
    private final ServerTableModel tableModel = new ServerTableModel();

    public PublicServerListPanel(TabPage paramTabPage, ManagerApplet paramManagerApplet) {
        super(paramTabPage, paramManagerApplet);
        this.panel = new PublicServerPanel2();

        initUi();
    }

    @Override
    public Container createContent() {
        return this.panel;
    }

    @Override
    public void onOpen() {
        // The list is refilled with the collected rules; the first row is then
        // selected so Edit and Delete become usable.
        ArrayList localArrayList = MappedRuleCollector.collectMappedRules();
        // Clearing and refilling keeps the same list object that the model and editors hold,
        // instead of replacing the reference.
        this.rules.clear();
        this.rules.addAll(localArrayList);
        this.tableModel.fireTableDataChanged();
        if (this.tableModel.getRowCount() > 0) {
            this.panel.getTable().selectRow(0);
        }
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public boolean isValid() {
        return true;
    }

    private void initUi() {
                this.panel.getAddButton().addActionListener(this);
                this.panel.getDeleteButton().addActionListener(this);
        this.panel.getEditButton().addActionListener(this);

        this.panel.getTable().setModel(this.tableModel);
        // With sorting off, a view row index equals its index in `rules`, which
        // `deleteSelectedRule`, `showEditor` and `getValueAt` all rely on.
        this.panel.getTable().setSortable(false);

        this.tableModel.setRowHeightAt(COLUMN_NAMES.length);
        this.tableModel.setColumnNames(COLUMN_NAMES);

        // When the config model reports `isEditable()` as true, Add and Delete are hidden and Edit
        // is relabelled "View".
        if (MainFrameController.getInstance2().getConfigModel().isEditable()) {
            this.panel.getAddButton().setVisible(false);
            this.panel.getDeleteButton().setVisible(false);
            this.panel.getEditButton().setText("View");
        }
        this.panel.getTable().getSelectionModel().addListSelectionListener(this);
        // Table action events go to `actionPerformed` and open the editor exactly as the Edit
        // button does.
        this.panel.getTable().addActionListener(this);
        // Add starts enabled; Edit and Delete stay disabled until `valueChanged` sees a selection.
        setButtonsEnabled(true, false, false);
    }

    @Override
    public void actionPerformed(ActionEvent paramActionEvent) {
        Object localObject = paramActionEvent.getSource();
        if (localObject == this.panel.getAddButton()) {
            showEditor(false);
        } else if (localObject == this.panel.getEditButton()) {
            showEditor(true);
        } else if (localObject == this.panel.getDeleteButton()) {
            // Delete reads index 0 of the selection, so it is skipped when nothing is selected.
            if (this.panel.getTable().getSelectedRows().length != 0) {
                deleteSelectedRule();
            }
        } else if (localObject == this.panel.getTable()) {
            showEditor(true);
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent paramListSelectionEvent) {
        boolean bool = false;
        if (this.panel.getTable().getSelectedRows().length != 0) {
            bool = true;
        }
        // Add is always enabled; Edit and Delete follow whether any row is selected.
        setButtonsEnabled(true, bool, bool);
    }

    private void deleteSelectedRule() {
        int[] arrayOfInt = this.panel.getTable().getSelectedRows();

        // Only the first selected row is removed, even when several are selected.
        PublicServerEditor.removeRule(this.rules.get(arrayOfInt[0]), this.rules);

        getApplyButton().setEnabled(true);

        this.tableModel.fireTableDataChanged();
        int i = this.tableModel.getRowCount();
        // keep a row selected, moving up when the last row was removed
        if (i > 0) {
            // Example: with 3 rows, deleting row 2 leaves 2 rows; 2+1 > 2, so row 1 is selected.
            // Deleting row 0 instead selects row 0, which is the former row 1.
            if (arrayOfInt[0] + 1 > i) {
                this.panel.getTable().selectRow(arrayOfInt[0] - 1);
            } else {
                this.panel.getTable().selectRow(arrayOfInt[0]);
            }
        }
    }

    private void showEditor(boolean paramBoolean) {
        int[] arrayOfInt = this.panel.getTable().getSelectedRows();

        // The editor gets the shared `rules` list and, for edits, the selected rule itself.
        PublicServerEditor localPublicServerEditor = new PublicServerEditor(getContext(), this.rules);
        MappedRule localMappedRule;
        if (paramBoolean) {
            localMappedRule = this.rules.get(arrayOfInt[0]);
        } else {
            localMappedRule = new MappedRule();
        }
        localPublicServerEditor.populate(this, localMappedRule, paramBoolean);
        // The editor is passed both as dialog content and as the dialog's third argument; the
        // table is refreshed only on OK, and a cancel leaves everything as it was.
        if (ConfirmDialog.showOkCancelNoParent((paramBoolean) ? "Edit Public Server" : "Add Public Server", localPublicServerEditor.getUi(), localPublicServerEditor) == ConfirmDialog.RESULT_OK) {
            // The table is refreshed after OK even when nothing changed, but Apply is enabled only
            // if the editor reports a modification.
            if (localPublicServerEditor.isModified()) {
                getApplyButton().setEnabled(true);
            }
            this.tableModel.fireTableDataChanged();

            if (!paramBoolean) {
                // After an add, the last row is selected, so the new rule is expected at the end
                // of `rules`.
                this.panel.getTable().selectRow(this.tableModel.getRowCount() - 1);
            } else {
                this.panel.getTable().selectRow(arrayOfInt[0]);
            }
        }
    }

    private void setButtonsEnabled(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3) {
        this.panel.getAddButton().setEnabled(paramBoolean1);
        this.panel.getEditButton().setEnabled(paramBoolean2);
        this.panel.getDeleteButton().setEnabled(paramBoolean3);
    }

    private static final String[] COLUMN_NAMES = {
            "Private Interface", "Private IP Address", "Private Service", "Public Interface", "Public IP Address", "Public Service"};

    /**
     * These indexes follow the order of `COLUMN_NAMES` and match the literal case numbers used in
     * the model below.
     */
    private static final int COL_PRIVATE_INTERFACE = 0;
    private static final int COL_PRIVATE_IP = 1;
    private static final int COL_PRIVATE_SERVICE = 2;
    private static final int COL_PUBLIC_INTERFACE = 3;
    private static final int COL_PUBLIC_IP = 4;
    private static final int COL_PUBLIC_SERVICE = 5;

    private final class ServerTableModel
            extends VectorTableModel<Object> {
        ServerTableModel() {
        }

        @Override
        public Class<?> getColumnClass(int paramInt) {
            // The two service columns (2 and 5) report `NetworkService`; every other column,
            // including unknown indexes, reports `String`.
            Class localClass = String.class;
            switch (paramInt) {
                case 1:
                case 4:
                    localClass = String.class;
                    break;
                case 2:
                case 5:
                    localClass = NetworkService.class;
                    break;
                case 0:
                case 3:
                default:
                    localClass = String.class;
            }
            return localClass;
        }

        @Override
        public int getRowCount() {
            return PublicServerListPanel.this.rules.size();
        }

        @Override
        public Object getValueAt(int paramInt1, int paramInt2) {
            Object localObject = null;
            // A row index past the end of `rules` yields null rather than an exception; so does
            // any column outside 0–5.
            if (paramInt1 < PublicServerListPanel.this.rules.size()) {
                MappedRule localMappedRule = PublicServerListPanel.this.rules.get(paramInt1);
                switch (paramInt2) {
                    // Private columns come from the source side of the rule and the NAT rule's
                    // source interface; public columns come from the target value and the
                    // destination interface.
                    case 2:
                        localObject = localMappedRule.getSourceValue();
                        break;
                    case 0:
                        localObject = localMappedRule.getPolicy().getNatRule().getSourceInterface();
                        break;
                    case 5:
                        localObject = localMappedRule.getTargetValue();
                        break;
                    case 3:
                        localObject = localMappedRule.getPolicy().getNatRule().getDestinationInterface();
                        break;
                    case 1:
                        // The private IP column shows the policy's `getName2` value.
                        localObject = localMappedRule.getPolicy().getName2();
                        break;
                    case 4:
                        // A public address that is a `NetworkObject2` is shown by its `getName2`;
                        // any other address type is shown via `toString`.
                        if ((localMappedRule.getPolicy().getNatRule().getPublicAddress() instanceof NetworkObject2)) {
                            localObject = localMappedRule.getPolicy().getNatRule().getPublicAddress().getName2();
                        } else {
                            localObject = localMappedRule.getPolicy().getNatRule().getPublicAddress().toString();
                        }
                        break;
                }
            }
            return localObject;
        }
    }
}
