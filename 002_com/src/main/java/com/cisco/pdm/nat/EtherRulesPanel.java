/*
 * Shows EtherType access rules in the rule table inherited from AbstractRulePanel and handles
 * adding, editing, inserting, moving and deleting them. Rows come in two kinds. TreeNode2 group
 * rows carry an EthertypeRuleObject. ProtocolRuleRow children carry an EtherTypeAce, a position
 * that the code treats as 1-based, and their group through getParent. Add, edit and insert all run
 * through runRuleDialog, which picks the edited row and the owning rule object from the selection.
 * applyRuleChange then opens an EthertypeRulePanel and, once confirmed, updates tableHelper to
 * match the model.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AclOwner;
import com.cisco.pdm.pdmdata.acl.EtherTypeAce;
import com.cisco.pdm.pdmdata.nat.EthertypeRuleObject;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.config.PageHost;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.Row;

public final class EtherRulesPanel extends AbstractRulePanel
{
    //=============================================================
    private final EtherRuleTableModel tableHelper = new EtherRuleTableModel();

    //=============================================================
    public EtherRulesPanel()
    {
        // Passes a null host and a null context to the superclass.
        this(null, null);
    }

    //=============================================================
    public EtherRulesPanel(PageHost host, ManagerApplet context)
    {
        super(host, context);

        // ruleTable comes from the superclass, so it can be set up only after the super call. Its
        // last column takes up any change in width.
        ruleTable.setAutoResizeMode(JideTable.AUTO_RESIZE_LAST_COLUMN);
        tableHelper.configureTable(ruleTable);
    }

    //=============================================================
    @Override
    protected String getRulesTypeName()
    {
        return "etherrules";
    }

    //=============================================================
    @Override
    protected int getRuleKind()
    {
        return 0x0008;
    }

    //=============================================================
    @Override
    public void refresh(Firewall firewall)
    {
        // The model is reloaded from the given firewall before the superclass refresh runs.
        tableHelper.loadFromData(firewall);
        super.refresh(firewall);
    }

    //=============================================================
    @Override
    protected boolean canEditRow(Row row)
    {
        // Only ACE rows can be edited; group rows and any other row type cannot.
        return row instanceof ProtocolRuleRow;
    }

    //=============================================================
    @Override
    protected Object findOwnerObject(Row row, boolean above)
    {
        // The ACE is returned only when it can move in the requested direction: up needs position
        // above 1, down needs position below the owner's capacity. Example: position 3 of capacity
        // 3 returns the ACE for above, but null for below because 3 < 3 is false.
        if (row instanceof ProtocolRuleRow)
        {
            ProtocolRuleRow ruleRow = (ProtocolRuleRow)row;
            AclOwner table =
                ruleRow.model.getOwner();
            if ((above && ruleRow.position > 1)
                || (!above &&
                    ruleRow.position <
                    table.getCapacity()))
            {
                return ruleRow.model;
            }
        }
        return null;
    }

    //=============================================================
    @Override
    public void executeAction(int kind, int action)
    {
        // The kind argument is ignored. Every action opens the dialog with no new row.
        runRuleDialog(action, null);
    }

    private void runRuleDialog(int action, ProtocolRuleRow newRow)
    {
        Row row = getSelectedTableRow();
        ProtocolRuleRow editData = null;
        // For action codes 2, 3, 8 and 9, a selected ACE row becomes editData. Any other code, or
        // a selected group row, leaves editData null.
        if (action == 2 ||
            action == 3 ||
                action == 8 ||
                action == 9)
        {
            if (row instanceof ProtocolRuleRow)
            {
                editData = (ProtocolRuleRow) row;
            }
        }

        EthertypeRuleObject ruleObject = null;
        // The rule object comes from the selected group row, or from the parent of a selected ACE
        // row, which must be a TreeNode2 for the cast to work. With no selection it stays null.
        if (row instanceof TreeNode2)
        {
            ruleObject = ((TreeNode2)row).ruleObject;
        }
        else if (row instanceof ProtocolRuleRow)
        {
            ruleObject =
                ((TreeNode2)
                    ((ProtocolRuleRow)row).getParent())
                    .ruleObject;
        }
        applyRuleChange(action, newRow, editData, ruleObject);
    }

    private void applyRuleChange(
        int action,
        ProtocolRuleRow newRow,
        ProtocolRuleRow editData,
        EthertypeRuleObject ruleObject)
    {
        // A new dialog panel is built on every call against the current firewall.
        EthertypeRulePanel panel =
            new EthertypeRulePanel(currentFirewall);
        panel.initialize(
            action, ruleObject, newRow, editData);
        // Changes are mirrored into the table only when showDialog returns 1. Any other result
        // leaves the rows untouched.
        if (DialogHelper.showDialog(
            this,
            DialogTitles.getTitle(
                262144, action),
            panel,
            panel) == 1)
        {
            // Action 4 comes from editRow, which always supplies newRow, so the existing row is
            // refreshed in place from its ACE.
            if (action == 4)
            {
                tableHelper.refreshRow(
                    newRow.model);
            }
            else
            {
                // For other actions, the dialog's chosen rule object names the owning table. The
                // new ACE row is inserted at that ACE's index in the table. Selection then moves
                // to the row that tableHelper finds for the owner's interface name and direction.
                EthertypeRuleObject nextOwner = panel.selectedRuleObject;
                AclOwner table =
                    (AclOwner)currentFirewall
                        .getAccessListManager().findTable(nextOwner.
                            getTableName());
                int index = table.indexOf(panel.selectedAce);
                tableHelper.addAceRow(
                    table,
                    panel.selectedAce,
                    index);
                int row =
                    tableHelper.findRowIndex(
                        nextOwner.getInterfaceName(),
                        nextOwner.getDirection());
                ruleTable.setSelectedRow(row);
            }
        }
    }

    @Override
    protected void editRow(Row row)
    {
        ProtocolRuleRow ruleRow = (ProtocolRuleRow)row;
        // Editing reuses the dialog path with action 4, passing the edited row as newRow.
        runRuleDialog(4, ruleRow);
    }

    //=============================================================
    @Override
    protected void deleteRow(Row row)
    {
        ProtocolRuleRow ruleRow = (ProtocolRuleRow)row;
        EtherTypeAce model = ruleRow.model;
        EthertypeRuleObject treeNode =
            ((TreeNode2)row.getParent()).ruleObject;
        AclOwner table =
            model.getOwner();
        // The view row is removed at position - 1, the 0-based index within its group, before the
        // owning table is changed.
        tableHelper.removeAceRow(
            table,
            model,
            ruleRow.position - 1);
        table.prepend(model);
        // When the owning table's capacity is 0, the group's rule object is unregistered and the
        // table is dropped from the access list manager.
        if (table.getCapacity() == 0)
        {
            currentFirewall
                .getCdRegistry()
                .unregister(treeNode);
            currentFirewall.getAccessListManager().removeTable(table);
        }
    }

    //=============================================================
    @Override
    public int moveRow(boolean upDown)
    {
        // Expects an ACE row to be selected, since the cast fails otherwise. The row is removed at
        // its 0-based position and re-added one place up or down, and the selection moves by the
        // same step. Example: position 3 moved up is removed at index 2 and re-added at index 1.
        // The method returns 1 in every case.
        int row = ruleTable.getSelectedRow();
        ProtocolRuleRow ruleRow = (ProtocolRuleRow)getSelectedTableRow();
        EtherTypeAce model = ruleRow.model;
        int position = ruleRow.position - 1;
        AclOwner table =
            model.getOwner();
        if (upDown)
        {
            table.remove(model);
        }
        else
        {
            table.removeIfPresent(model);
        }
        tableHelper.removeAceRow(table, model, position);
        tableHelper.addAceRow(
            table,
            model,
            position + (upDown ? -1 : 1));
        ruleTable.moveSelectionTo(row + (upDown ? -1 : 1));
        return 1;
    }

    //=============================================================
    @Override
    public Object getSelectedObject()
    {
        Row row = getSelectedTableRow();
        if (row instanceof ProtocolRuleRow)
        {
            // For an ACE row this returns the row's copy(); for a group row or no selection it
            // returns null.
            return ((ProtocolRuleRow) row).copy();
        }
        return null;
    }

    //=============================================================
    @Override
    public Class<?> getRowClass()
    {
        return ProtocolRuleRow.class;
    }

    //=============================================================
    @Override
    public void insertRow(Object data)
    {
        // Uses action 8 by default, or 9 when insertAfter is set. The flag is cleared so it
        // affects only one insert. data must be a ProtocolRuleRow.
        int row = 8;
        if (insertAfter)
        {
            row = 9;
            insertAfter = false;
        }
        runRuleDialog(row, (ProtocolRuleRow)data);
    }

    //=============================================================
    @Override
    public String getTabKey()
    {
        return "ethertype_rules"; //$NON-NLS-1$
    }
}
