/*
 * Rule page for per-session NAT rules that fills in the AbstractRulePanel hooks. A RuleHelper
 * bound to the rule table loads the rules and receives the firewall config. The context menu,
 * details and edit actions act on the current row only when it is a RuleHolder wrapping a
 * PerSessionXlate. Edits run through a SessionNatRuleDialog shown by DialogHelper. After an
 * accepted dialog that produced no rule, the selection moves to the helper's next row.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.nat.CompositeRule;
import com.cisco.pdm.pdmdata.nat.LeafItem;
import com.cisco.pdm.pdmdata.acl.PerSessionXlate;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.packettracer.PacketTracerDialog;
import com.cisco.pdm.widgets.DialogHelper;
import com.jidesoft.grid.Row;

public final class SessionNatRulesPage extends AbstractRulePanel {
	
	RuleHelper helper = new RuleHelper();

	public SessionNatRulesPage() {
		this(null, null);
	}

	public SessionNatRulesPage(PageHost host, ManagerApplet context) {
		super(host, context);
		// The helper is bound to the inherited ruleTable, whose selection runRuleDialog later
		// moves to helper.nextRow.
		helper.setTable(ruleTable);
	}

	@Override
	protected String getRulesTypeName() {
		return "sessionNATrules";
	}

	@Override
	public void buildContextMenu(ActionMenu menu) {
		Row row = getCurrentRow();
		LeafItem leaf = null; String name = null;
		// A RuleHolder row gets an item for its leaf with the PERMIT or DENY action, chosen by
		// isPermit(). Any other row, including a null row, gets only a Deny Action entry.
		if(row instanceof RuleHolder) {		// a rule: Permit or Deny item
			PerSessionXlate x = ((RuleHolder)row).xlate;
			leaf = (LeafItem) x.getLeafItem();
			menu.addItem(leaf, true, "", x.isPermit() ? NatActions.PERMIT : NatActions.DENY);
		} else {
			menu.addAction(NatActions.DENY.getLabel(), "Deny Action" );
		}
	}

	@Override
	protected void openDetails() {
		Row row = getCurrentRow();
        if(row == null)
        	return;
		LeafItem leaf = null; String name = null;
		// A row that is not a RuleHolder leaves leaf null, so no tracer dialog opens.
		if(row instanceof RuleHolder)
			leaf = (LeafItem) ((RuleHolder)row).xlate.getLeafItem();
        if(leaf == null)
        	return;
        PacketTracerDialog.showForFlow(leaf, "", getDataModel());
	}

	@Override
	protected int getTypeCode() {
		return 13;
	}

    @Override
    public void setConfig(Firewall config) {
    	helper.setConfig(config, null);
    	super.setConfig(config);
    }

	@Override
	public void editRow(int row, int column) {
		runRuleDialog(row, column, null);
	}

	private void runRuleDialog(int row, int column, RuleHolder rule) {
		SessionNatRuleDialog dialog = new SessionNatRuleDialog(row, host, getDataModel());
		dialog.setRule(column, rule);
		int result = DialogHelper.show(this, DialogTitles.titleFor(row, column), dialog, dialog);
		// Only a result of 1 is acted on. If the dialog left resultRule null, the selection moves
		// to helper.nextRow. Any other result leaves the table as it is.
		if(result == 1) {
			if(dialog.resultRule == null) {
				ruleTable.setSelectedRow(helper.nextRow);
			}
		}
	}

	@Override
	protected void editRule(Row row) {
		RuleHolder holder = (RuleHolder) row;
		// An existing rule is edited with column code 4. refreshView runs after the dialog closes,
		// whatever the dialog returned.
		runRuleDialog(holder.getRowNumber(), 4, holder);
		refreshView();
	}
	
	@Override
	protected void removeRule(Row row) {
		RuleHolder holder = (RuleHolder) row;
		// Removal detaches the translation; the table rows are not touched here.
		holder.xlate.detachAll();
	}

	@Override
	protected void loadRules(CompositeRule rules) {
		helper.loadRules(rules);
	}

	@Override
	public Object getSelectedRule() {
		Row row = getCurrentRow();
        if(row instanceof RuleRow2) {
            // Returns whatever copy() gives for a RuleRow2 row. Other rows and a missing selection
            // give null.
            return ((RuleRow2) row).copy();
        }
        return null;
	}

	@Override
	public Class<?> getRowClass() {
        return RuleRow2.class;
	}

	@Override
	public void selectRule(Object rule) {
		RuleHolder hold = (RuleHolder) rule;
		int row = hold.getRowNumber();
		// A pending insert selects column 9 instead of 8. The flag is cleared before the dialog
		// opens, so it affects only one selectRule call.
		int column = insertPending ? 9 : 8;
		insertPending = false;
		runRuleDialog(row, column, hold);		
	}

	@Override
	public String getTabKey() {
		return "per_session_nat_rules";
	}
}
