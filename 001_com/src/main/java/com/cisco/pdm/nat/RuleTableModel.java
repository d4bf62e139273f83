package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.AccessPolicy;
import com.cisco.pdm.pdmdata.acl.NatRule4;
import com.cisco.pdm.pdmdata.acl.SortedRuleList;
import com.cisco.pdm.pdmdata.acl.StaticRoute;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ItemListener2;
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

/**
 * Expandable table of rules.<p>
 * 
 * The rows are all one of two types: RuleGroupRow, LimitsRow
 *
 */
public class RuleTableModel extends TreeTableModel 
            implements SpanModel, ItemListener2, StyleModel
{
	/**
	 * Column titles
	 */
	public static final String COLUMN_NAMES[] = {
		    "No",
		    "Address",
		    "DNS Rewrite",
		    "Max TCP Connections",
		    "Embryonic Limit",
		    "Max UDP Connections",
		    "Randomize Sequence No"
		};

	/**
	 * One width per column, in the order of COLUMN_NAMES.
	 */
	int COLUMN_WIDTHS[] = {
		    60,   // No
		    100,   // Address		    
		    100,   // DNS Rewrite
		    100,   // Max TCP Connections
		    100,   // Embryonic Limit
		    100,   // Max UDP Connections
		    100    // Randomize Sequence No
		};
	
	/**
	 * Span of the interface name cell
	 */
	CellSpan groupSpan;

	/**
	 * Last row inserted into the table model, if any
	 */
	LimitsRow lastAddedRule = null;

	/**
	 * Construct table model
	 */
	public RuleTableModel() 
	{
		super();
		// Group rows span from column 0 across every column.
		groupSpan = new CellSpan(0, 0, 1, getColumnCount());
	}
	
	public void setupTable(ToolTipTreeTable table)
	{
		table.setModel(this);
		table.setColumnWidthsPixels(COLUMN_WIDTHS);
	}
	
	/** {@inheritDoc} */
	@Override
	public int getColumnCount()
	{
		return COLUMN_NAMES.length;
	}
	
	/** {@inheritDoc} */
	@Override
	public String getColumnName(int colIndex)
	{
	    return COLUMN_NAMES[colIndex];
	}
	
	/** {@inheritDoc} */
	@Override
	public CellSpan getCellSpanAt(int row, int col) 
	{
		Row r = getRowAt(row);
		if (r instanceof RuleGroupRow) {
			// One span object is shared by all group rows, so its row is reset on each call and
			// the result is only valid until the next call.
			groupSpan.setRow(row);	// row model independent
			return groupSpan;
		}
		return null;
	}
	
	@Override
	public boolean isCellSpanOn()	{
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public CellStyle getCellStyleAt(int row, int col) 
	{
		Row r = getRowAt(row);
		if (r instanceof RuleGroupRow) {
			return TableEditorRegistry.infoCellStyle;
		}

		return TableEditorRegistry.defaultCellStyle;
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean isCellStyleOn()
	{
	    return true;
	}

	/**
	 * Construct row objects from configuration data
	 */
	public void load(Firewall firewall) 
	{
	    // Rebuilds all rows; only interfaces with a rule list under kind 512 get a group, and
	    // every entry in it must be a StaticRoute.
	    lastAddedRule = null;
		FirewallInterface[] icb = firewall.getActiveUnits();
		AccessPolicy list = firewall.getFailover();
		List<RuleGroupRow> v = new ArrayList<RuleGroupRow>();
		for (int i = 0; i < icb.length; i++) {
			String ifName = icb[i].getNameIf();
			SortedRuleList acl =
				(SortedRuleList) list.findRule(512, ifName);

			if (acl == null) {
				continue;
			}

			RuleGroupRow sub = new RuleGroupRow(ifName);
			for (int j = 0; j < acl.getCount(); j++) {
				StaticRoute rule = (StaticRoute) acl.getEntry(j);
				// During load, rows go straight into the group without events or lastAddedRule;
				// setOriginalRows publishes them all at once.
				addRuleRow(sub, rule, 0, false);
			}
			sub.setExpanded(true);
			v.add(sub);
		}

		// The listener is added after the rows exist, so only later changes are mirrored.
		setOriginalRows(v);

		// Ask for all modifications made to this object chain from now on
		list.addChild(this);
	}

	/**
	 * Construct a row for the rule.
	 * 
	 * Either adds it to the model or the parent.
	 */
	private void addRuleRow(RuleGroupRow parent, StaticRoute rule, int index, boolean insertInTableModel) {
		// index is used only when inserting through the table model; otherwise the row is added to
		// the group directly.
		LimitsRow row = new LimitsRow(rule);
		if (insertInTableModel) {
			addRow(parent, index, row);
			lastAddedRule = row;
		} else {
			parent.addChild(row);
		}
	}

	/**
	 * Return the last added row, if any
	 */
	public Row getLastAddedRule() {
		return lastAddedRule;
	}

	/**
	 * Return existing group with name specified
	 */
	@SuppressWarnings("unchecked")
	private RuleGroupRow findGroup(String ifName)
	{
		// Only top-level rows are searched, all taken as RuleGroupRow, matched by title, which is
		// the interface name.
		List<RuleGroupRow> rows = getOriginalRows();
		for (int i = 0; i < rows.size(); i++) {
			RuleGroupRow group = rows.get(i);
			if(group.title.equals(ifName)) {
				return group;
			}
		}
		return null;
	}

	/**
	 * Return existing group with name specified.
	 * Creates the group if it does not exist.
	 */
	private RuleGroupRow getOrCreateGroup(String ifName)
	{
		RuleGroupRow rc = findGroup(ifName);
		if (rc == null) {
			rc = new RuleGroupRow(ifName);
			// A new group is appended after the existing top-level rows.
			addRow(rc);
		}
		return rc;
	}

	/**
	 * Implements {@link ItemListener2}
	 */
	@Override
	public void onItemAdded(ConfigObject parent, ValidatedModel item, int index)
	{
		if (item instanceof StaticRoute) {
			addRule((SortedRuleList) parent, (StaticRoute) item, index);
		}
	}

	private void addRule(SortedRuleList list, StaticRoute rule, int index)
	{
	    lastAddedRule = null;
		RuleGroupRow group = getOrCreateGroup(rule.getInterfaceName());
		// indexOfRule turns the config list index into a row index inside the group.
		addRuleRow(group, rule, group.indexOfRule(list, rule, index), true);
	}

	/**
	 * Implements {@link ItemListener2}
	 * 
	 * Moves the row of the rule to its new position.
	 */
	@Override
	public void onItemMoved(ConfigObject parent, ValidatedModel item, int oldIndex, int newIndex)
	{
		if (item instanceof StaticRoute) {
			StaticRoute rule = (StaticRoute) item;
			// A move is a removal plus an insertion; if the rule was its group's last, the group
			// is dropped and addRule recreates it.
			removeRule(rule);
			addRule((SortedRuleList) parent, rule, newIndex);
		}
	}

	/**
	 * Implements {@link ItemListener2}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onItemRemoved(ConfigObject parent, ValidatedModel item, int index)
	{
		if (item instanceof StaticRoute) {
			List<Row> rows = getRows();
			for (int i = 0; i < rows.size(); i++) {
				Row row = rows.get(i);
				if (row instanceof LimitsRow) {
					if ( ((LimitsRow) row).cryptoMap == item) {
						fireTableRowsUpdated(i, i);
					}
				}
			}	
		}
	}

	/**
	 * Implements {@link ItemListener2}
	 */
	@Override
	public void onItemChanged(ConfigObject parent, ValidatedModel item, int index)
	{
		if (item instanceof StaticRoute) {
			removeRule((StaticRoute) item);
		}
	}

	/**
	 * Remove row associated with rule specified.
	 */
	private void removeRule(NatRule4 rule)
	{
		RuleGroupRow group = findGroup(rule.getInterfaceName());
		if (group == null) {
			return;
		}

		// i advances only when nothing was removed, because a removal shifts the next child into
		// position i.
		for (int i = 0; i < group.getChildrenCount(); ) {
			LimitsRow row = (LimitsRow) group.getChildAt(i);
			if (row.cryptoMap == rule) {
				removeRow(row);
				continue;
			}
			i++;
		}
		// An emptied group is dropped so no header is left without rules.
		if (group.getChildrenCount() == 0) {
			removeRow(group);
		}
	}
}
