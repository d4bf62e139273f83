/*
 * Shows per-session NAT rules in an expandable table. A RuleTableModel7 helper sets up the table,
 * loads the rules from a firewall configuration and applies filters. The selected row drives the
 * policy diagram, while edits and dropped rows open a NatRulePanel3 editor in a modal dialog.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.CompositeFilter;
import com.cisco.pdm.pdmdata.acl.PerSessionXlate;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.packettrace.PacketTracerDialog;
import com.jidesoft.grid.Row;

public final class SessionNatRulesPanel extends ExpandableTablePanel {

    /**
     * The same helper configures the table, holds the loaded rules and filter, and supplies
     * newRowIndex for selecting a newly added rule.
     */
    RuleTableModel7 sessionHelper = new RuleTableModel7();

    public SessionNatRulesPanel()
    {
        this(null, null);
    }

    public SessionNatRulesPanel(TabPage panel, ManagerApplet applet)
    {
        super(panel, applet);
        sessionHelper.configureTable(table);
    }

    @Override
    protected String settingsKeyPrefix()
    {
        return "sessionNATrules";
    }

    @Override
    protected int getModelType()
    {
        return 13;
    }

    @Override
    public void updateDiagram(PolicyPanel ppanel)
    {
        // An address row shows its owning traffic rule as a per-session permit or deny, depending
        // on the entry; any other row, or no row, only sets a deny title.
        Row row = getCurrentRow();
        PerSessionXlate px = null;
        TrafficRule rule = null;
        if (row instanceof AddressRow) {
            AddressRow addrRow = (AddressRow)row;
            rule = (TrafficRule)addrRow.entry.getOwnedObject();
            ppanel.showRule(rule, true, "", addrRow.entry.getPermit() ? RuleType.PER_SESSION_PERMIT : RuleType.PER_SESSION_DENY);
        } else {
            ppanel.setTitle(RuleType.PER_SESSION_DENY.getIcon(), "Deny Action");
        }
    }

    @Override
    protected void beforeAddRow()
    {
        // Nothing happens when there is no current row, when the row is not an address row, or
        // when it has no owning rule.
        Row row = getCurrentRow();
        if (row == null)
            return;
        AddressRow addrRow = null;
        TrafficRule rule = null;
        if (row instanceof AddressRow) {
            addrRow = (AddressRow)row;
            rule = (TrafficRule)addrRow.entry.getOwnedObject();
        } else {
            return;
        }
        if (rule == null)
            return;
        PacketTracerDialog.openFromPacket(rule, "", getContext());
    }

    @Override
    public void setFirewall(Firewall cfg)
    {
        // The helper gets the new configuration before the base class does.
        sessionHelper.loadRules(cfg, null);
        super.setFirewall(cfg);
    }

    @Override
    public void onCellChanged(int row, int col)
    {
        runRuleOperation(row, col, null);
    }

    private void runRuleOperation(int type, int operation, AddressRow addr)
    {
        NatRulePanel3 natrule = new NatRulePanel3(type, firewall, getContext());
        natrule.setRule(operation, addr);
        String title = RuleMenus.describeRule(type, operation);
        // When the dialog ends with OK and the editor holds no row, a rule was added, so the
        // helper's new-row index is selected.
        if (FrameDialog.show(this, title, natrule, natrule) == FrameDialog.RESULT_OK && natrule.row == null)
            table.setSelectedRow(sessionHelper.newRowIndex);
    }

    @Override
    protected void editRow(Row row)
    {
        AddressRow addrRow = (AddressRow)row;
        runRuleOperation(addrRow.getType(), 4, addrRow);
        // The diagram is refreshed after the dialog closes, so it shows the edited rule.
        refreshDiagram();
    }

    @Override
    protected void deleteRow(Row row)
    {
        AddressRow addrRow = (AddressRow)row;
        PerSessionXlate session = addrRow.entry;
        session.process();
    }

    @Override
    protected void applyFilter(CompositeFilter filter)
    {
        sessionHelper.setFilter(filter);
    }

    @Override
    public Object createTransferData()
    {
        Row row = getCurrentRow();
        if (row instanceof RuleRow3) {
            RuleRow3 trow = (RuleRow3)row;
            // Only rule rows can be dragged, and they travel as a copy; any other row yields null.
            return trow.copy();
        } else {
            return null;
        }
    }

    @Override
    public Class<?> getDataClass()
    {
        return RuleRow3.class;
    }

    @Override
    public void importValue(Object value)
    {
        AddressRow addrRow = (AddressRow)value;
        int type = addrRow.getType();
        // selectionLocked chooses between operation codes 9 and 8 and is then cleared, so it
        // affects only this one import.
        int operation = selectionLocked ? 9 : 8;
        selectionLocked = false;
        runRuleOperation(type, operation, addrRow);
    }


    @Override
    public String getCaption()
    {
        return "per_session_nat_rules";
    }

}
