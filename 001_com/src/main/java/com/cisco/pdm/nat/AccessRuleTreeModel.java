/*
 * Builds a four-column tree table of access-group rules. loadRules makes one expanded
 * ObjectGroupRow for each active interface and each value in bnds for which the AccessPolicy from
 * config.getFailover() returns a rule, and sets these as the top-level rows. FilterRuleRow
 * children for an EthertypeAce are inserted, refreshed and removed under every group whose
 * access-list name matches a given list. Group rows span the full width and use the header cell
 * style. After loading, the model listens to that same policy: it adds a group row when a rule is
 * added and removes one when a rule changes.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.accesslist.AccessList;
import com.cisco.pdm.pdmdata.accesslist.EthertypeAce;
import com.cisco.pdm.pdmdata.acl.AccessGroupRule;
import com.cisco.pdm.pdmdata.acl.AccessPolicy;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.MemberListener;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.docking.TableEditorRegistry;
import com.cisco.dnd.ToolTipTreeTable;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SpanModel;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TreeTableModel;

import java.util.ArrayList;
import java.util.List;

public class AccessRuleTreeModel extends TreeTableModel implements SpanModel, StyleModel, MemberListener {
	String[] columnNames = {"No", "Source", "Action", "Description"};
	int[] columnWidths = {60, 120, 120, 300};
	/**
	 * One shared span runs from column 0 across all four columns. getCellSpanAt moves it to the
	 * requested row before returning it, so a returned span only holds until the next call.
	 */
	CellSpan spanCell = new CellSpan(0, 0, 1, columnNames.length);

	/**
	 * Holds only the FilterRuleRows from the latest addChildRows call. loadRules and addChildRows
	 * clear it, and findChildRow searches nothing else.
	 */
	ArrayList childRows = new ArrayList();

	public void configureTable(ToolTipTreeTable table) {
		table.setModel(this);
		table.setColumnWidthsPixels(columnWidths);
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int i) {
		return columnNames[i];
	}

	@Override
	public CellSpan getCellSpanAt(int y, int x) {
		Row row = getRowAt(y);
		if (row instanceof ObjectGroupRow) {
			spanCell.setRow(y);
			return spanCell;
		} else {
			return null;
		}
	}

	@Override
	public boolean isCellSpanOn() {
		return true;
	}

	@Override
	public CellStyle getCellStyleAt(int y, int x) {
		Row row = getRowAt(y);
		if (row instanceof ObjectGroupRow) {
			return TableEditorRegistry.headerCellStyle;
		} else {
			return TableEditorRegistry.defaultCellStyle;
		}
	}

	@Override
	public boolean isCellStyleOn() {
		return true;
	}


	public void loadRules(Firewall config) {
		childRows.clear();
		List list = new ArrayList();
		FirewallInterface[] ifs = config.getActiveUnits();
		// Each interface is looked up with both values, so three interfaces give at most six group
		// rows. An interface with no rule for a value is skipped.
		int[] bnds = {1, 2};
		AccessPolicy acl = config.getFailover();
		for (int i = 0; i < ifs.length; ++i) {
			for (int j = 0; j < bnds.length; ++j) {
				AccessGroupRule rule = (AccessGroupRule)acl.lookupRule(262144, ifs[i].getNameIf(), bnds[j]);
				if (rule != null) {
					ObjectGroupRow row = new ObjectGroupRow(rule);
					row.setExpanded(true);
					list.add(row);
				}
			}
		}
		setOriginalRows(list);
		config.getFailover().addListener(this);
	}

	public ObjectGroupRow findParentRow(String iface, int bnd) {
		List rows = getOriginalRows();
		for (int i = 0; i < rows.size(); ++i) {
			// The cast expects every top-level row to be an ObjectGroupRow, which holds for rows
			// made by loadRules and onAdd.
			ObjectGroupRow row = (ObjectGroupRow)rows.get(i);
			AccessGroupRule rule = row.group;
			if (rule.getInterfaceName().equals(iface) && rule.getSequence() == bnd) {
				return row;
			}
		}
		return null;
	}

	public Row findChildRow(String bnd, int mode) {
		for (int i = 0; i < childRows.size(); ++i) {
			FilterRuleRow row = (FilterRuleRow)childRows.get(i);
			// The match uses the parent group's interface name and sequence, not the child's own
			// rule.
			AccessGroupRule rule = ((ObjectGroupRow)row.getParent()).group;
			if (rule.getInterfaceName().equals(bnd) && rule.getSequence() == mode) {
				return row;
			}
		}
		return null;
	}

	@Override
	public void onAdd(ConfigObject object, ValidatedModel model) {
		if (model instanceof AccessGroupRule) {
			AccessGroupRule rule = (AccessGroupRule)model;
			ObjectGroupRow row = new ObjectGroupRow(rule);
			// The new group row is appended at the end and starts collapsed, unlike rows from
			// loadRules.
			addRow(row);
		}
	}

	@Override
	public void onRemove(ConfigObject object, ValidatedModel model) {
	}

	@Override
	public void onChange(ConfigObject object, ValidatedModel model) {
		if (model instanceof AccessGroupRule) {
			AccessGroupRule rule = (AccessGroupRule)model;
			// The group row of a changed rule is removed, and no new row is added in its place.
			ObjectGroupRow row = findParentRow(rule.getInterfaceName(), rule.getSequence());
			if (row != null) {
				removeRow(row);
			}
		}
	}

	public void addChildRows(AccessList acl, EthertypeAce ace, int pos) {
		List rows = getOriginalRows();
		childRows.clear();
		for (int i = 0; i < rows.size(); ++i) {
			ObjectGroupRow row = (ObjectGroupRow)rows.get(i);
			// Each matching group gets its own new FilterRuleRow at index pos, all wrapping the
			// same ace.
			if (row.group.getAccessListName().equals(acl.getName())) {
				FilterRuleRow fr = new FilterRuleRow(ace);
				addRow(row, pos, fr);
				childRows.add(fr);
			}
		}
	}

	public void refreshChildRows(EthertypeAce ace) {
		List rows = getRows();
		for (int i = 0; i < rows.size(); ++i) {
			Row row = (Row)rows.get(i);
			if (row instanceof FilterRuleRow) {
				FilterRuleRow fr = (FilterRuleRow)row;
				// Rows are matched by identity. The index i counts positions in getRows(), which
				// is the list the update event refers to.
				if (fr.rule == ace) {
					fr.ruleArgs = ace.getRemarks();
					fireTableRowsUpdated(i, i);
				}
			}
		}
	}

	public void removeChildRows(AccessList acl, EthertypeAce ace, int pos) {
		List rows = getOriginalRows();
		for (int i = 0; i < rows.size(); ++i) {
			ObjectGroupRow grow = (ObjectGroupRow)rows.get(i);
			if (grow.group.getAccessListName().equals(acl.getName())) {
				// A FilterRuleRow must exist at pos under each matching group. childRows is left
				// as it is.
				FilterRuleRow row = (FilterRuleRow)grow.getChildAt(pos);
				removeRow(row);
			}
		}
	}
}
