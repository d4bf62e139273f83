/*
 * Shows the AAA rules table and sends each toolbar, menu, edit, delete, copy and paste request to
 * one of three dialogs, chosen by the kind of row selected: rule-details rows, filter-row views or
 * sub-rule rows. A RuleTableModel bound to the inherited table supplies the rows.
 * refreshFromDevice reloads that model before the base refresh, then shows or hides column 3 from
 * a device feature flag. Several handlers cast the selected row's parent to RuleGroupRow, so they
 * expect a selected row that sits inside a group. After a dialog is accepted, the panel reselects
 * the affected row by name through the model.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.nat.AuthEntry;
import com.cisco.pdm.pdmdata.nat.CompositeRule;
import com.cisco.pdm.pdmdata.nat.ExtendedAce;
import com.cisco.pdm.pdmdata.nat.FilterRow;
import com.cisco.pdm.pdmdata.nat.ItemList;
import com.cisco.pdm.pdmdata.nat.LeafItem;
import com.cisco.pdm.pdmdata.nat.OrderedItem;
import com.cisco.pdm.pdmdata.nat.RowList;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainWindow;
import com.cisco.pdm.packettracer.PacketTracerDialog;
import com.cisco.pdm.ui.packettracer.Selection;
import com.cisco.pdm.ui.packettracer.SelectionFinder;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TableColumnChooser;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public final class AaaRulesPanel extends AbstractRulePanel
{
	/**
	 * Holds the rows shown in ruleTable; it is reloaded in refreshFromDevice and searched when a
	 * row is reselected after a dialog closes.
	 */
	private final RuleTableModel ruleTableModel = new RuleTableModel();

	public AaaRulesPanel()
	{
		this(null, null);
	}

	public AaaRulesPanel(PageHost page, ManagerApplet context)
	{
		super(page, context);
		ruleTableModel.configure(ruleTable);

		toolbar.addAction(new AbstractAction("Advanced...") {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// A new options panel is built on each click, and it loads its settings from the
				// current data model before the dialog shows it.
				AdvancedAaaOptionsPanel panel = new AdvancedAaaOptionsPanel(getDataModel());
				panel.loadSettings();
				DialogHelper.show(AaaRulesPanel.this, "AAA Rules Advanced Options", panel.getContent(), panel);
			}
		});
	}

	@Override
	protected String getRuleType()
	{
		return "aaarules";
	}

	@Override
	public void showActions(ActionMenu menu)
	{
		// Only details rows (holding an ACE) and filter-row views (holding an AuthEntry) give an
		// item; any other selection reports the action as unsupported.
		Row row = getSelectedRow();
		ExtendedAce ace = null;
		AuthEntry entry = null;
		LeafItem item = null;

		if (row instanceof RuleDetailsRow)
		{
			ace = ((RuleDetailsRow)row).details;
			item = ace;
		}
		else if (row instanceof FilterRowView)
		{
			entry = (AuthEntry)((FilterRowView)row).row.getItem();
			item = entry;
		}
		if (item == null)
			menu.showUnsupported(NatActions.ADD_ENABLED.getLabel(), "AAA Action");
		else
		{
			NatActions action = null;
			// The permit flag comes from whichever of ace or entry was found, and together with
			// the row priority it picks the action: priority 16 with a permit rule gives
			// MOVE_ENABLED, priority 8 with a non-permit rule gives ADD_DISABLED, and any other
			// priority falls to the EDIT pair.
			boolean permit = ace != null ? ace.isPermit() : entry.isPermit();
			switch (((BaseRuleRow)row).getPriority())
			{
			case 8:
				action = permit ? NatActions.ADD_ENABLED : NatActions.ADD_DISABLED;
				break;
			case 16:
				action = permit ? NatActions.MOVE_ENABLED : NatActions.MOVE_DISABLED;
				break;
			default:
				action = permit ? NatActions.EDIT_ENABLED : NatActions.EDIT_DISABLED;
				break;
			}
			menu.add(item, true, ((RuleGroupRow)row.getParent()).groupName, action);
		}
	}

	@Override
	protected void showRuleDetails()
	{
		Row row = getSelectedRow();
		LeafItem item = null;

		if (row instanceof RuleDetailsRow)
		{
			item = ((RuleDetailsRow)row).details;
		}
		else if (row instanceof FilterRowView)
		{
			item = (AuthEntry)((FilterRowView)row).row.getItem();
		}
		// item stays null for row types other than the two handled above, and that null is passed
		// on as is.
		PacketTracerDialog.showForFlow(item, ((RuleGroupRow)row.getParent()).groupName, getDataModel());
	}

	@Override
	protected int getAdvancedColumn()
	{
		return 3;
	}

	@Override
	public void refreshFromDevice(Firewall device)
	{
		ruleTableModel.loadRules(device);
		super.refreshFromDevice(device);
		// Column 3 is shown only when the device reports feature 210 enabled; visibility is
		// checked first, so showColumn or hideColumn runs only when the state actually changes.
		boolean shown = TableColumnChooser.isVisibleColumn(ruleTable.getColumnModel(), 3);
		if (device.isFeatureEnabled(210))
		{
			if (!shown)
				TableColumnChooser.showColumn(ruleTable, 3, -1);
		}
		else if (shown)
			TableColumnChooser.hideColumn(ruleTable, 3);
	}

	@Override protected boolean canEdit(Row row)
	{
		return row instanceof SubRuleRow || row instanceof RuleDetailsRow;
	}

	@Override protected boolean isRuleRow(Row row) { return row instanceof RuleDetailsRow; }
	@Override protected boolean isRuleEnabled(Row row) { return row instanceof RuleDetailsRow && ((RuleDetailsRow)row).details.isActive(); }

	/**
	 * Returns the item that is moved when the given row is moved in the given
	 * direction, or null if it cannot be moved that way.
	 * @param row the starting row
	 * @param forward the direction of the move
	 * @return the item to move, or null
	 */
	@Override
	protected Object findNeighbor(Row row, boolean forward)
	{
		// A details row moves on its own when its ACE reports a neighbour in that direction;
		// otherwise the move is lifted to its enclosing filter row, if the owning RowList allows
		// that index to move.
		if (row instanceof RuleDetailsRow)
		{
			RuleDetailsRow rdr = (RuleDetailsRow)row;
			if (rdr.details.hasPrevious(forward))
				return rdr.details;
			else
			{
				// otherwise the whole filter row moves, if its owner allows it
				FilterRow filter = rdr.header;
				RowList<?> fl = (RowList<?>)filter.getOwner();
				if (fl.canMove(fl.indexOf(filter), forward))
					return filter;
			}
		}
		else if (row instanceof SubRuleRow)
		{
			OrderedItem sub = ((SubRuleRow)row).item;
			ItemList<?> list = sub.getList();
			int index = list.indexOf(sub);
			// Sub-rules move by list position: forward needs index above 0 and backward needs
			// index below size-1, so in a list of 3 the item at 0 can only move backward and the
			// item at 2 only forward.
			if (forward && index > 0 || !forward && index < list.size() - 1)
				return sub;
		}
		return null;
	}

	@Override
	public void handleAction(int priority, int action)
	{
		// For actions 2 and 3, the priority passed in is replaced by the selected row's priority.
		if (action == 2 || action == 3)
			priority = ((BaseRuleRow)getSelectedRow()).getPriority();

		switch (priority)
		{
		case 8:
		case 4:
		case 16:
			// Priorities 8, 4 and 16 open the rule dialog when the current device's registry is
			// enabled and the server dialog otherwise; 1024 opens the sub-rule dialog, and any
			// other priority does nothing.
			if(MainWindow.getCurrentDevice().getCdRegistry().isEnabled())
			{
				openRuleDialog(priority, action, null);
			}
			else
			{
				openServerDialog(priority, action, null);
			}
			break;
		case 1024:
			openSubRuleDialog(action, null);
		}
	}

	private void openRuleDialog(int type, int action, RuleDetailsRow parent)
	{
		RuleDetailsRow edit = null;
		// Actions 2, 3, 8 and 9 take the selected row as the row to edit, but only if it is a
		// details row; otherwise edit stays null.
		if (action == 2 || action == 3 || action == 8 || action == 9)
		{
			Row row = getSelectedRow();
			if (row instanceof RuleDetailsRow)
				edit = (RuleDetailsRow)row;
		}

		RuleEditDialog dialog = new RuleEditDialog(type, firewall, getDataModel());
		dialog.setup(action, getSelectedName(), parent, edit);
		int flag = DialogHelper.show(this, DialogTitles.getTitle(type, action), dialog, dialog);
		// The rule is reselected only when the dialog returns 1 and recorded no error.
		if (flag == 1 && dialog.error == null)
			selectRowByName(dialog.getRuleName());
	}

	private void openServerDialog(int type, int action, FilterRowView parent)
	{
		FilterRowView edit = null;
		// Same pattern as openRuleDialog, but it only accepts filter-row views as the row to edit.
		if (action == 2 || action == 3 || action == 8 || action == 9)
		{
			Row row = getSelectedRow();
			if (row instanceof FilterRowView)
				edit = (FilterRowView)row;
		}
		ServerEditDialog dialog = new ServerEditDialog(type, firewall, getDataModel());
		dialog.setup(action, getSelectedName(), parent, edit);
		int flag = DialogHelper.show(this, DialogTitles.getTitle(type, action), dialog, dialog);
		if (flag == 1 && dialog.error == null)
			selectRowByName(dialog.getRuleName());
	}

	private void openSubRuleDialog(int action, SubRuleRow rt)
	{
		SubRuleRow edit = null;
		if (action == 2 || action == 3 || action == 8 || action == 9)
		{
			Row row = getSelectedRow();
			if (row instanceof SubRuleRow)
				edit = (SubRuleRow)row;
		}

		SubRuleEditDialog dialog = new SubRuleEditDialog();
		dialog.initialize(action, rt, edit);
		int flag = DialogHelper.show(this, DialogTitles.getTitle(1024, action), dialog, dialog);
		// Unlike the other dialogs, this one reselects by an empty name, and action 4, which
		// editRow passes, skips the reselection.
		if (flag == 1 && action != 4)
			selectRowByName("");
	}

	private void selectRowByName(String name)
	{
		BaseRuleRow rr = ruleTableModel.findRow(name);
		int index = ruleTableModel.getRowIndex(rr);
		// The selection changes only when the model reports a row index other than -1.
		if (index != -1)
			ruleTable.changeSelection(index, 0, false, false);
	}

	private String getSelectedName()
	{
		// Rule rows give their own name and group rows their group name; any other selection gives
		// null, which the dialogs' setup then receives.
		Row row = getSelectedRow();
		if (row instanceof BaseRuleRow)
			return ((BaseRuleRow)row).getName();
		else if (row instanceof RuleGroupRow)
			return ((RuleGroupRow)row).groupName;
		return null;
	}

	@Override protected void setRuleActive(Row row, boolean active) { ((RuleDetailsRow)row).details.setActive(active); }

	@Override
	protected void editRow(Row row)
	{
		if (row instanceof RuleDetailsRow)
		{
			RuleDetailsRow erow = (RuleDetailsRow)row;
			// More than one FilterRow entry from getFailuresOfType on the ACL is taken to mean the
			// ACL is shared; the user is warned, and the edit still goes ahead.
			if (erow.details.getAcl().getFailuresOfType(FilterRow.class).toArray().length > 1)
				MessageDialogs.warn(this, "Editing the selected AAA rule is using the shared ACL "
						+ erow.details.getAcl().getName()
						+ ". Due to the shared ACL is being changed, the other AAA rules using that shared ACL will be impacted.",
						JOptionPane.INFORMATION_MESSAGE);
			openRuleDialog(erow.getPriority(), 4, erow);
			// Only this branch refreshes the table after its dialog closes.
			refreshTable();
		}
		else if (row instanceof FilterRowView)
		{
			FilterRowView frv = (FilterRowView)row;
			openServerDialog(frv.getPriority(), 4, frv);
		}
		else if (row instanceof SubRuleRow)
		{
			openSubRuleDialog(4, (SubRuleRow)row);
		}
	}

	@Override
	protected void deleteRow(Row row)
	{
		if (row instanceof RuleDetailsRow)
		{
			// The same shared-ACL check warns before deleting; each branch then detaches the
			// underlying model item, and none of them refreshes the table itself.
			if (((RuleDetailsRow)row).details.getAcl().getFailuresOfType(FilterRow.class).toArray().length > 1)
				MessageDialogs.warn(this, "Deleting the selected AAA rule is using the shared ACL "
					+ ((RuleDetailsRow)row).details.getAcl().getName()
					+ ". Due to the shared ACL is being deleted, the other AAA rules using that shared ACL will be impacted.",
					JOptionPane.INFORMATION_MESSAGE);
			((RuleDetailsRow)row).details.detachAll();
		}
		else if (row instanceof FilterRowView)
		{
			((FilterRowView)row).row.detachAll();
		}
		else if (row instanceof SubRuleRow)
		{
			((SubRuleRow)row).item.detachAll();
		}
	}

	@Override
	protected void insertRule(CompositeRule item)
	{
		ruleTableModel.setFilter(item);
	}

	@Override public Object getSelectedValue()
	{
		Row row = getSelectedRow();
		// Details and sub-rule rows return copies; filter-row views return their sub row.
		if (row instanceof RuleDetailsRow)
			return ((RuleDetailsRow)row).copy();
		else if (row instanceof FilterRowView)
			return ((FilterRowView)row).getSubRow();
		else if (row instanceof SubRuleRow)
			return ((SubRuleRow)row).copy();
		return null;
	}

	@Override public Class<?> getValueClass() { return BaseRuleRow.class; }

	@Override
	public void openSelected(Object value)
	{
		BaseRuleRow src = (BaseRuleRow)value;
		// The inherited copying flag picks action 9 over 8 and is cleared at once, so it affects
		// only this one open.
		int action = copying ? 9 : 8;
		copying = false;
		if (src instanceof RuleDetailsRow)
			openRuleDialog(src.getPriority(), action, (RuleDetailsRow)src);
		else if (src instanceof FilterRowView)
			openServerDialog(src.getPriority(), action, (FilterRowView)src);
		else if (src instanceof SubRuleRow)
			openSubRuleDialog(action, (SubRuleRow)src);
	}

	@Override
	public void syncSelection()
	{
		// A target with neither a filter row nor an ACE is cleared; otherwise the matching table
		// row is selected if the model finds one.
		Selection.Target tag = (Selection.Target)SelectionFinder.find(getDataModel()).current();
		if (tag != null)
		{
			FilterRow target = (FilterRow)tag.getFilterRow();
			ExtendedAce rule = tag.getAce();
			if (target == null && rule == null)
				tag.clear();
			else
			{
				int index = ruleTableModel.getRuleRowIndex(target, rule);
				if (index != -1)
					ruleTable.changeSelection(index, 0, false, false);
			}
		}
	}

	@Override
	public String getTableId()
	{
		return "aaa_rules";
	}
}
