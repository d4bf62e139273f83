/*
 * A table pane for the device's IP audit policies that keeps a second split table, the
 * interface-to-policy bindings, in step with the policy list. BaseTablePane supplies the main
 * table and its add and delete actions through the hooks overridden here. onOpen loads the
 * bindings and gives their policy columns combo-box editors listing policies of the matching type.
 * addEntry and deleteEntry then add or remove a policy name in the right combo, and a deletion
 * also clears that policy from every interface bound to it, after a confirmation when such
 * bindings exist. Type 0 policies go to column 2 (inbound), and any other type goes to column 1
 * (outbound).
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.SplitTablePane;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.config.IpAuditConfig;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * IDS policies panel.
 */
public class IdsPolicyPanel extends BaseTablePane {

    /**
     * This is the IpAuditPanel the superclass stores as container, kept with its concrete type so
     * its policyTable can be reached.
     */
    private final IpAuditPanel policyModel;
    
    public IdsPolicyPanel(TabPage tabPage, ManagerApplet context) {
        super(tabPage, context, new IpAuditPanel());
        // The initial action states (nothing selected yet), as a selection change sets them.
        valueChanged(null);

        // Taken from the container built by the superclass. It is assigned only after
        // valueChanged(null), so that call cannot rely on it.
        policyModel = (IpAuditPanel)container;
    }
    
    @Override
    protected KeyedCollection getModelData() {
        // The main table's rows come from the policy collection of the current device's IP audit
        // config.
        return MainFrameController.currentDevice().
            getExtraSettings().getIpAuditConfig().getPolicies();
    }
    
    @Override
    protected BoundTableModel createBoundModel() {
        return new ActionTableModel();
    }
    
    @Override
    protected EditableItem createEntryController() {
        return new IpAuditPolicyValidator();
    }
    
    @Override
    public void onOpen() {
        // A new binding model and new combo editors are built on every open, so the lists reflect
        // the current policies. This happens before super.onOpen.
        setupColumns(policyModel.policyTable);
        super.onOpen();
    }
        
    /**
     * Associate the column model with the split table displaying the
     * interfaces together with inbound and outbound policies bound
     * to them.
     */
    private void setupColumns(SplitTablePane splitTable) {
        // Attach bound table model
        InterfaceBindingTableModel model = new InterfaceBindingTableModel(
                getApplyButton());
        // The binding model gets the apply button so that binding edits can reach it.
        model.load(MainFrameController.currentDevice().
                getExtraSettings().getIpAuditConfig());
        splitTable.setModel(model);

        // Type 0 feeds the inbound editor on column 2 and type 1 feeds the outbound editor on
        // column 1. Column 0 gets no editor here.
        JComboBox inbound  = buildTypeCombo((byte) 0);
        JComboBox outbound = buildTypeCombo((byte) 1);
        splitTable.getColumnAt(2).setCellEditor(new DefaultCellEditor(inbound));
        splitTable.getColumnAt(1).setCellEditor(new DefaultCellEditor(outbound));
        
        // Divide preferred width equally along three columns
        int width = splitTable.getPreferredSize().width / 3;
        // The preferred width is split in three with integer division, so 600 gives 200 per column
        // and 601 also gives 200.
        splitTable.setColumnWidths(new int[] {width, width, width});
    }
        
    private static JComboBox buildTypeCombo(byte type) {
        // An invalid type throws IllegalArgumentException before any combo is built.
        if (!IpAuditConfig.isValidType(type)) {
            throw new IllegalArgumentException();
        }
        IpAuditConfig.PolicyTable policies = MainFrameController.
            currentDevice().getExtraSettings().getIpAuditConfig().getPolicies();
        JComboBox comboBox = new JComboBox();
        // NONE_ITEM always comes first, followed by the names of policies of this type in the
        // collection's enumeration order.
        comboBox.addItem(UiConstants.NONE_ITEM);
        Enumeration values = policies.getValueEnumeration();
        while (values.hasMoreElements()) {
            IpAuditConfig.AuditPolicy policy = (IpAuditConfig.AuditPolicy)values.nextElement();
            if (policy.getType() == type) {
                comboBox.addItem(policy.getName());
            }
        }
        return comboBox;
    }
    
    @Override
    protected void addEntry() {
        // An unchanged row count means the add produced no row, so no combo is touched. Otherwise
        // the new policy is taken to be the last row.
        int rcount = table.getRowCount();
        super.addEntry();
        if (table.getRowCount() == rcount) {
            return;
        }
        int row = table.getRowCount() - 1;
        IpAuditConfig.AuditPolicy policy = (IpAuditConfig.AuditPolicy)table.getTableModel().getRow(row);
        addPolicyItem(policyModel.policyTable, policy);
    }
    
    /**
     * Update the drop lists used for assigning policies to interfaces.
     */
    private static void addPolicyItem(SplitTablePane splitTable,
        IpAuditConfig.AuditPolicy policy)
    {
        // The combo is reached through the column's DefaultCellEditor, so this depends on
        // setupColumns having installed those editors.
        int column = (policy.getType() == 0) ? 2 : 1;
        JComboBox comboBox = (JComboBox)((DefaultCellEditor)splitTable.
            getColumnAt(column).getCellEditor()).getComponent();
        comboBox.addItem(policy.getName());
    }
    
    @Override
    protected void deleteEntry() {
        int row = table.getSelectedRow();
        IpAuditConfig.AuditPolicy policy = (IpAuditConfig.AuditPolicy)table.getTableModel().getRow(row);
        // A null result means no interface uses the policy, and then no confirmation is asked.
        // When it is in use, any answer other than RESULT_OK cancels the deletion.
        IpAuditConfig.InterfaceAudit[] audit = findBoundInterfaces(policyModel.policyTable, policy);
        if (audit != null) {
            int result = FrameDialog.showConfirm(policyModel,
                "IDS Policy Deletion Confirmation",
                "The policy is applied to at least one interface. Are you sure that you want to remove it?",
                1, "Yes", "No", null, null, null);
            
            if (result != FrameDialog.RESULT_OK) {
                return;
            }
        }
        // The order is: clear the bindings, remove the name from the combo, then remove the row
        // through the superclass.
        unbindPolicy(audit, policy.getType());
        removePolicyItem(policyModel.policyTable, policy);
        super.deleteEntry();
    }
    
    /**
     * From the row model containing the interface to inbound and outbound
     * policy bindings obtain the list of interfaces utilizing the specified
     * policy.
     */
    private static IpAuditConfig.InterfaceAudit[]
        findBoundInterfaces(SplitTablePane splitTable, IpAuditConfig.AuditPolicy policy)
    {
        // Interfaces are matched by policy name, on the inbound policy for type 0 and the outbound
        // policy otherwise. An empty match returns null rather than an empty array, which callers
        // test for.
        Vector vector = new Vector();
        for (int i = 0; i < splitTable.getRowCount(); i++) {
            IpAuditConfig.InterfaceAudit audit = (IpAuditConfig.InterfaceAudit)splitTable.
                getModel().getRowAt(i);
            IpAuditConfig.AuditPolicy matched = (policy.getType() == 0) ?
                audit.getInboundPolicy() : audit.getOutboundPolicy();
            if (matched != null && matched.getName().equals(policy.getName())) {
                vector.addElement(audit);
            }                            
        }
        if (vector.size() == 0) {
            return null;
        }
        IpAuditConfig.InterfaceAudit[] audit = new IpAuditConfig.InterfaceAudit[vector.size()];
        vector.copyInto(audit);
        return audit;
    }

    private static void unbindPolicy(IpAuditConfig.InterfaceAudit[] audit, byte type) {
        if (audit == null) {
            return;
        }
        for (int i = 0; i < audit.length; i++) {
            if (type == 0) {
                audit[i].setInboundPolicy(null);
            } else {
                audit[i].setOutboundPolicy(null);
            }                                
        }
    }
    
    /**
     * From the specified table model delete the specified policy from
     * the corresponding policy drop down list.
     */
    private static void removePolicyItem(SplitTablePane splitTable,
        IpAuditConfig.AuditPolicy policy)
    {
        int column = (policy.getType() == 0) ? 2 : 1;
        JComboBox comboBox = (JComboBox)((DefaultCellEditor)splitTable.
            getColumnAt(column).getCellEditor()).getComponent();
        // removeItem removes the first combo entry equal to the name, so one copy goes even if two
        // policies share a name.
        comboBox.removeItem(policy.getName());
    }
        
    @Override
    protected void updateActionStates() {
        super.updateActionStates();
        int row = table.getSelectedRow();
        if (row == -1) {
            return;
        }
        IpAuditConfig.AuditAction action = (IpAuditConfig.AuditAction)table.getTableModel().getRow(row);
        // Delete is enabled only when the selected row is an AuditPolicy. Other AuditAction rows
        // cannot be deleted, and with no selection the superclass state stands.
        getAction("Delete").setEnabled(action instanceof IpAuditConfig.AuditPolicy);
    }
}
