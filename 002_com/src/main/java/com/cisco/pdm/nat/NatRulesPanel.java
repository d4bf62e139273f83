/*
 * Shows address translation rules in the inherited rule table, backed by a NatRuleTableModel, and
 * adds two checkboxes below it that write device-wide settings straight through. Most rows are
 * ServiceRuleTableModel instances holding an AbstractRule and, for rules with an access list, an
 * ExtendedAce. Add, edit and insert all go through runRuleDialog, which opens a NatRulePanel and,
 * once confirmed, reselects a row and refreshes the view. Deletes act on the rule or ACE objects,
 * not on rowHelper. The panel also restores a pending selection from SelectionStore, fills a
 * report menu from the selected row's cells, and opens a packet tracer prefilled from them.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.nat.AbstractRule;
import com.cisco.pdm.pdmdata.nat.AccessList;
import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.pdmdata.nat.CompositeRule;
import com.cisco.pdm.pdmdata.nat.EntryItem;
import com.cisco.pdm.pdmdata.nat.ExtendedAce;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.nat.NatGlobalPool;
import com.cisco.pdm.pdmdata.nat.ObjectRef;
import com.cisco.pdm.pdmdata.nat.PortDefinition;
import com.cisco.pdm.pdmdata.nat.RowList;
import com.cisco.pdm.pdmdata.nat.ServiceObject2;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.nat.format.AddressFormatter;
import com.cisco.pdm.ui.nat.format.PoolFormatter;
import com.cisco.pdm.packettracer.PacketTracerDialog;
import com.cisco.pdm.ui.packettracer.SelectionHistory;
import com.cisco.pdm.ui.packettracer.SelectionStore;
import com.cisco.pdm.ui.config.PageHost;
import com.jidesoft.grid.Row;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;

public class NatRulesPanel extends AbstractRulePanel
{
    //=============================================================
    NatRuleTableModel rowHelper;
    /**
     * Holds the inverse of the device's forwarding flag: checked means forwarding is disabled.
     * refresh and actionPerformed both apply that inversion.
     */
    JCheckBox noTranslateBox            =
        new JCheckBox("Enable traffic through the firewall without address translation");
    /**
     * Mirrors the device's SCP flag directly, with no inversion.
     */
    private JCheckBox xlateBypassBox                    =
        new JCheckBox("Enable Xlate-bypass");

    //=============================================================
    public NatRulesPanel(PageHost host, ManagerApplet context)
    {
        super(host, context);

        // Placed in rows 4 and 5 of the panel's grid. A weightx of 1.0 lets the checkbox rows take
        // spare width.
        add(noTranslateBox,
            new GridBagConstraints(
                0,
                4,
                1,
                1,
                1.0,
                0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(4, 0, 0, 0),
                0,
                0));
        
        // Feature 185 only decides whether the checkbox is shown. The listener below and the state
        // set in refresh apply to it either way.
        if(AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(185))
        {
            add(xlateBypassBox,
                    new GridBagConstraints(
                        0,
                        5,
                        1,
                        1,
                        1.0,
                        0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE,
                        new Insets(4, 0, 0, 0),
                        0,
                        0));
        }
        
        // Both checkboxes report to this panel, so actionPerformed below must tell them apart from
        // other event sources by identity.
        rowHelper = new NatRuleTableModel(false, context);
        rowHelper.configureTable(ruleTable);
        noTranslateBox.addActionListener(this);
        xlateBypassBox.addActionListener(this);
    }

    @Override
    protected String getRulesTypeName()
    {
        return "natrules";
    }

    //=============================================================
    @Override
    protected int getRuleKind()
    {
        return 0x0004;
    }

    //=============================================================
    @Override
    public void refresh(Firewall firewall)
    {
        rowHelper.loadFromData(firewall);
        super.refresh(firewall);

        // Inverted here to match the checkbox's meaning: forwarding enabled shows as unchecked.
        noTranslateBox.setSelected(!firewall.isForwardingEnabled());
        xlateBypassBox.setSelected(firewall.isScpEnabled());
    }

    //=============================================================
    @Override
    protected boolean canEditRow(Row row)
    {
        // A rule row can be edited when its rule has an access list or is an ObjectRef. Any other
        // row type cannot.
        if (row instanceof ServiceRuleTableModel)
        {
            AbstractRule rule = ((ServiceRuleTableModel) row).rule;
            return rule.hasAccessList() || rule instanceof ObjectRef;
        }
        return false;
    }

    //=============================================================
    @Override
    protected Object findOwnerObject(Row row, boolean isBefore)
    {
        if (!(row instanceof ServiceRuleTableModel))
        {
            return null;
        }
        ExtendedAce ace = ((ServiceRuleTableModel)row).ace;
        // An ACE that can move in the requested direction takes priority. Only when it cannot does
        // the rule itself become the candidate.
        if (ace != null && ace.hasPrevious(isBefore))
        {
            return ace;
        }
        AbstractRule rule = ((ServiceRuleTableModel)row).rule;
        int type = rule.getRuleType();
        // && binds tighter than ||, so type 512 qualifies whether or not it has an access list,
        // while type 256 qualifies only with one. The rule is returned only if its RowList owner
        // allows the move from the rule's index.
        if (type == 512 || type == 256 && rule.hasAccessList())
        {
            RowList table = (RowList)rule.getOwner();
            if (table.canMove(table.indexOf(rule), isBefore))
            {
                return rule;
            }
        }
        return null;
    }


    @Override
    public void executeAction(int kind, int action)
    {
        // For action codes 2 and 3, the kind passed in is replaced by the selected row's state
        // flags. The cast requires a rule row to be selected.
        if (action == 2 || action == 3)
        {
            kind = ((ServiceRuleTableModel)getSelectedTableRow()).getStateFlags();
        }
        runRuleDialog(kind, action, null);
    }
    //=============================================================
    private void runRuleDialog(
        int kind, int action, ServiceRuleTableModel newRow)
    {
        ServiceRuleTableModel editData = null;
        // For action codes 2, 3, 8 and 9, a selected rule row becomes editData. Any other code
        // leaves it null.
        if (action == 2 ||
            action == 3 ||
            action == 8 ||
            action == 9)
        {
            Row row = getSelectedTableRow();
            if (row instanceof ServiceRuleTableModel)
            {
                editData = (ServiceRuleTableModel) row;
            }
        }
        // A fresh dialog panel is built for each action, using kind and the panel's context.
        NatRulePanel panel = new NatRulePanel(kind, getContext());
        panel.initialize(action, getOwnerName(), newRow, editData);
        if (DialogHelper.showDialog(
                this,
                DialogTitles.getTitle(kind, action),
                panel,
                panel) == 1)
        {
            // select the new rule row
            Row row =
                rowHelper.findRowByKey(panel.interfaceField.getKey());
            // The row keyed by the dialog's interface field is selected only if it exists and has
            // a table index. The view is refreshed after a confirmed dialog even when no row was
            // found.
            if (row != null)
            {
                int index = ruleTable.getRowIndex(row);
                if (index != -1)
                {
                    ruleTable.changeSelection(index, 0, false, false);
                }
            }
            refreshView();
        }
    }
    /**
     * Returns the interface name from a selected rule row or group row, or null when nothing
     * suitable is selected; the dialog is initialized with this value.
     */
    private String getOwnerName()
    {
        Row row = getSelectedTableRow();
        if (row instanceof ServiceRuleTableModel)
        {
            return ((ServiceRuleTableModel)row).rule.getInterfaceName();
        }
        if (row instanceof GroupRow)
        {
            return ((GroupRow)row).interfaceName;
        }
        return null;
    }

    @Override
    protected void editRow(Row row)
    {
        ServiceRuleTableModel ruleRow = (ServiceRuleTableModel)row;
        // Edits pass the row's own state flags as the kind and use action 4.
        runRuleDialog(
            ruleRow.getStateFlags(), 4, ruleRow);
    }

    //=============================================================
    @Override
    protected void deleteRow(Row row)
    {
        ServiceRuleTableModel ruleRow = (ServiceRuleTableModel)row;
        // A row that carries an ACE deletes only that ACE. Otherwise the whole rule is deleted.
        if (ruleRow.ace != null)
        {
            ruleRow.ace.delete();
        }
        else
        {
            ruleRow.rule.delete();
        }
    }

    //=============================================================
    @Override
    protected void selectObject(CompositeRule rule)
    {
        // Selecting an object here filters rowHelper by the rule instead of moving the table
        // selection.
        rowHelper.setFilter(rule);
    }

    //=============================================================
    @Override
    public Object getSelectedObject()
    {
        // Rule rows yield their rule, object rows their object, and entry rows a copy. Any other
        // row, or no selection, yields null.
        Row row = getSelectedTableRow();
        if (row instanceof RuleRow)
        {
            return ((RuleRow) row).getRule();
        }
        if (row instanceof ObjectRow)
        {
            return ((ObjectRow) row).getObject();
        }
        if (row instanceof RuleEntryRow)
        {
            return ((RuleEntryRow) row).copy();
        }
        return null;
    }

    //=============================================================
    @Override
    public Class<ServiceRuleTableModel> getRowClass()
    {
        return ServiceRuleTableModel.class;
    }

    //=============================================================
    @Override
    public void insertRow(Object data)
    {
        // Uses action 8 by default, or 9 when insertAfter is set. The flag is cleared after one
        // use. data must be a ServiceRuleTableModel.
        int mode = 8;
        if (insertAfter)
        {
            mode = 9;
            insertAfter = false;
        }
        ServiceRuleTableModel ruleRow = (ServiceRuleTableModel)data;
        runRuleDialog(
            ruleRow.getStateFlags(), mode, ruleRow);
    }

        //=============================================================
    @Override
    public void restoreSelection()
    {
        // A missing pending entry leaves the selection as it is. An entry whose rule is null is
        // discarded. A rule with an access list but no saved ACE selects its first ACE. Otherwise
        // the row matching both rule and ACE is selected, if rowHelper finds it.
        SelectionStore helper = SelectionStore.forContext(getContext());
        SelectionHistory.Entry savedSelection =
            (SelectionHistory.Entry)helper.getPending();
        if (savedSelection == null)
        {
            return;
        }
        AbstractRule ruleObject = savedSelection.getRule();
        ExtendedAce ace = savedSelection.getAce();
        if (ruleObject == null)
        {
            savedSelection.discard();
            return;
        }
        if (ruleObject.hasAccessList() && ace == null)
        {
            selectRuleFor(ruleObject);
            return;
        }
        int index = rowHelper.findRowIndex(ruleObject, ace);
        if (index != -1)
        {
            ruleTable.changeSelection(index, 0, false, false);
        }
    }

    //=============================================================
    public void selectRuleFor(AbstractRule rule)
    {
        try
        {
            // Selects the row of the first ACE in the rule's body. Any exception from reading the
            // body, casting it or getting entry 0 is swallowed, and the selection is left
            // unchanged.
            AccessList table = (AccessList)rule.getBody();
            ExtendedAce ace = table.get(0);
            int index = rowHelper.findRowIndex(rule, ace);
            if (index != -1)
            {
                ruleTable.changeSelection(index, 0, false, false);
            }
        }
        catch (Exception e)
        {
            // no ACE to select
        }
    }

    //=============================================================
    @Override
    public void populateReport(ActionMenu menu)
    {
        Row row = getSelectedTableRow();
        // A selection that is not a rule row clears the menu rather than showing stale values.
        if (!(row instanceof ServiceRuleTableModel))
        {
            menu.clear();
            return;
        }
        ServiceRuleTableModel rowData = (ServiceRuleTableModel)row;
        NatActions action = null;
        // Cells are read by column: 1 is the action, 2 the original address, 3 the service, 5 the
        // inside interface (used only when it is a String), and 6 the translated address. Missing
        // or unexpected cells leave null or an empty string.
        Object actionObject = rowData.getValueAt(1);
        if (actionObject instanceof NatActions)
        {
            action = (NatActions) actionObject;
        }

        Object origAddressObject = rowData.getValueAt(2);
        Object serviceObject = rowData.getValueAt(3);
        String origInterface = rowData.rule.getInterfaceName();

        String insideInterface = "";
        Object translationObject = rowData.getValueAt(5);
        if (translationObject instanceof String)
        {
            insideInterface = (String) translationObject;
        }

        String transAddress = "";
        translationObject = rowData.getValueAt(6);
        // The translated address is formatted according to its type: a pool, an address reference,
        // or an entry item.
        if (translationObject instanceof NatGlobalPool)
        {
            transAddress =
                PoolFormatter.format((NatGlobalPool)translationObject);
        }
        else if (translationObject instanceof AddressRef)
        {
            transAddress = AddressFormatter.format
                ((AddressRef)translationObject, false);
        }
        else if (translationObject instanceof EntryItem)
        {
            // For an entry item, only the first pool is formatted. An item with no pools leaves
            // transAddress empty.
            NatGlobalPool[] pools = ((EntryItem)translationObject).getPools();
            if (pools.length > 0)
            {
                transAddress = PoolFormatter.format(pools[0]);
            }
        }

        menu.update(action,
            origAddressObject,
            serviceObject,
            origInterface,
            insideInterface,
            transAddress);
    }

    //=============================================================
    @Override
    protected void openTrafficQuery()
    {
        Row row = getSelectedTableRow();
        // Returns without opening a query when nothing is selected or the row is not a rule row.
        if (row == null)
        {
            return;
        }
        if (!(row instanceof ServiceRuleTableModel))
        {
            return;
        }
        ServiceRuleTableModel rowData = (ServiceRuleTableModel)row;

        String origInterface = rowData.rule.getInterfaceName();
        // This reads columns 3 and 4 as the real address and the service, unlike populateReport,
        // which takes the service from column 3.
        Object origAddressObject = rowData.getValueAt(2);
        Object realAddressObject = rowData.getValueAt(3);
        Object serviceObject = rowData.getValueAt(4);
        Object realInterface = null;
        Object protocolObject = null;
        Object realProtocolObject = null;

        String realAddress = "";
        String realNetmask = "";

        // Protocol 6 (TCP) and port 1065 stay in effect unless column 4 holds a PortDefinition.
        int ip_protocol = 6;
        int port = 1065;

        if (origAddressObject instanceof AddressRef)
        {
            IpAddress address = ((AddressRef)origAddressObject).getAddress();
            if (address != null)
            {
                realAddress = address.toString();
            }
        }
        if (serviceObject instanceof PortDefinition)
        {
            // A PortDefinition in column 4 must also be a ServiceObject2, or the protocol cast
            // fails.
            port = ((PortDefinition)serviceObject).getPort();
            ip_protocol =
                ((ServiceObject2)serviceObject).getProtocol();
        }

        // The column 3 address string is passed as the tracer's third argument. A null address
        // leaves it empty.
        if (realAddressObject instanceof AddressRef)
        {
            AddressRef addr = (AddressRef)realAddressObject;
            if (addr != null)
            {
                IpAddress address = addr.getAddress();
                if (address != null)
                {
                    realNetmask = address.toString();
                }
            }
        }

        // Protocol 17 opens a UDP trace, 132 an SCTP trace, and anything else a TCP trace, which
        // also receives the context. The fourth argument is the row's port and the fifth is always
        // "80".
        if (ip_protocol == 17)
        {
            PacketTracerDialog.showUdpPacketIp(
                origInterface,
                realAddress,
                realNetmask,
                "" + port,
                "80");
        }
        else if(ip_protocol == 132)
        {
            PacketTracerDialog.showSctpPacketIp(
                    origInterface,
                    realAddress,
                    realNetmask,
                    "" + port,
                    "80");
        }
        else
        {
        PacketTracerDialog.showTcpPacketWithOwner(
            origInterface,
            realAddress,
            realNetmask,
            "" + port,
            "80", getContext());
    }
    }

    //=============================================================
    @Override
    public String getTabKey()
    {
        return "translation_rules"; //$NON-NLS-1$
    }

    //=============================================================
    @Override
    protected void selectRowIfChanged(int row, int col)
    {
        // When the given row is not already selected, it is replaced by the index of the row
        // rowHelper finds for a null key. That row is selected in the same column, or nothing
        // changes if it has no index.
        if (ruleTable.getSelectedRow() != row)
        {
            Row rowObject = rowHelper.findRowByKey(null);
            row = ruleTable.getRowIndex(rowObject);
            if (row != -1)
            {
                ruleTable.changeSelection(row, col, false, false);
            }
        }
    }

    //=============================================================
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        // Each click writes the checkbox state straight to the device, inverted for the
        // no-translation box. Any other source goes to the superclass handler.
        Object source = evt.getSource();
        if (source == noTranslateBox)
        {
            AsdmMainWindow.getFirePowerDevice().setForwardingEnabled(
                !noTranslateBox.isSelected());
        }
        else if(source == xlateBypassBox)
        {
            AsdmMainWindow.getFirePowerDevice().setScpEnabled(
                xlateBypassBox.isSelected());
        }
        else
        {
            super.actionPerformed(evt);
        }
    }
}
