/*
 * Builds and maintains a grouped table of rule rows for a tree table. Top-level group rows keyed
 * by interface name hold one child row per rule, per access-list entry of a rule, or per MAC
 * entry. loadRules fills the rows from a Firewall and then registers this model as a listener,
 * after which the onAdd and onItem callbacks insert, move, repaint or remove single rows in place
 * rather than rebuilding. rebuildRows builds a read-only view that can be narrowed to one object,
 * shouldBeFiltered applies an optional CompositeFilter, and the static validateEdit checks a
 * network-object edit against existing rules.
 */
package com.cisco.pdm.nat;

import com.cisco.dnd.ToolTipTreeTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.AaaMacExempt;
import com.cisco.pdm.pdmdata.acl.AaaRule;
import com.cisco.pdm.pdmdata.acl.AaaRuleList;
import com.cisco.pdm.pdmdata.acl.AccessPolicy;
import com.cisco.pdm.pdmdata.acl.AccessRuleList;
import com.cisco.pdm.pdmdata.acl.CompositeFilter;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.MacAclEntry;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.SortedRuleList;
import com.cisco.pdm.pdmdata.acl.StrictRulePair;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ItemListener2;
import com.cisco.pdm.pdmdata.model.MemberListener;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.gui.menu.CellStyles;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SpanModel;
import com.jidesoft.grid.StyleModel;

import java.awt.Color;
import java.awt.SystemColor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AccessRuleTreeModel2 extends FilteredValidatingTableModel<Row> implements SpanModel, StyleModel, MemberListener, ItemListener2
{
	/**
	 * Column headers; columnWidths below gives one pixel width per header in the same order, ten
	 * of each.
	 */
	String[] columnNames = new String[]{ "#", "Enabled", "Source", "User", "Destination", "Service", "Action", "Server Group", "Time", "Description" };
	int[] columnWidths = new int[]{ 50, 45, 130, 130, 130, 100, 100, 100, 80, 300 };

	/**
	 * One shared span covering a single row across every column; getCellSpanAt overwrites its row
	 * before handing it out.
	 */
	CellSpan groupSpan = new CellSpan(0, 0, 1, columnNames.length);

	/**
	 * Null means no filtering; set only through setFilter.
	 */
	CompositeFilter filter = null;
	/**
	 * Rows inserted by listener callbacks. insertEntryRows, addRuleRow and addPolicyRows clear it
	 * first, so it holds only the latest such insert plus any onAdd rows since then, and
	 * findEntryRow searches only these. Rows built by loadRules or rebuildRows never enter it.
	 */
	private final List<RuleTableModelBase> entryRows = new ArrayList<>();

//====================
	public void configureTable(ToolTipTreeTable table)
	{
		table.setModel(this);

		table.setColumnWidthsPixels(columnWidths);

		table.setColumnFlag(1, true);
	}

	@Override
	public int getColumnCount() { return columnNames.length; }

	@Override
	public String getColumnName(int index) { return columnNames[index]; }

	@Override
	public CellSpan getCellSpanAt(int row, int column)
	{
		// Group rows span the whole row. The same groupSpan object is returned on every call, so a
		// caller must use it before asking about another cell.
		if (getRowAt(row) instanceof AddressCountRow)
		{
			groupSpan.setRow(row);
			return groupSpan;
		}
		else return null;
	}

	@Override
	public boolean isCellSpanOn() { return true; }

//====================

	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex)
	{
		Row row = getRowAt(rowIndex);
		// Group rows get the info style. Every other row is cast to RuleTableModelBase, and one
		// that reports itself not filterable is drawn disabled.
		if (row instanceof AddressCountRow)
			return CellStyles.infoCellStyle;
		else if (!((RuleTableModelBase)row).isFilterable())
			return CellStyles.disabledCellStyle;
		else return CellStyles.defaultCellStyle;
	}

	@Override
	public boolean isCellStyleOn() { return true; }

	@Override
	public Color getRowColor(int rowIndex)
	{
		Row row = getRowAt(rowIndex);
		// An entry row whose index4 equals its access list's maximum size minus one is shaded with
		// the system control-shadow color, e.g. index4 9 when the maximum is 10. All other rows
		// keep the base color.
		if (row instanceof IpsecRuleDetailRow)
		{
			IpsecRuleDetailRow r = (IpsecRuleDetailRow) row;
			ExtendedAccessRule rule = r.rule;
			if (rule.getIndex4() == rule.getAccessList().getMaxSize() - 1)
				return SystemColor.controlShadow;
		}
		return super.getRowColor(rowIndex);
	}
//===============

	public void loadRules(Firewall config)
	{
		// Tracking restarts empty; the rows built here use doInsert false and are never added to
		// entryRows.
		entryRows.clear();

		List list = new ArrayList();
		AccessPolicy policy = config.getFailover();

		// If a rule is found for these fixed arguments, it becomes a group named "" placed ahead
		// of all interface groups.
		AaaMacExempt rule = (AaaMacExempt) policy.findRule(1024, "");
		if (rule != null)
		{
			list.add(buildPolicyGroup(rule, false));
		}

		FirewallInterface[] interfaces = config.getNamedInterfaces();
		for (FirewallInterface intf : interfaces)
		{
			String iname = intf.getNameIf();
			// One group per named interface. Each rule-type list found for it is appended in the
			// order of ruleTypes, with every list starting its depths at 0 and the returned count
			// unused.
			AddressCountRow group = new AddressCountRow(iname);

			int[] ruleTypes = new int[]{ 8, 4, 16 };
			for (int type : ruleTypes)
			{
				AaaRuleList ruleList = (AaaRuleList) policy.findRule(type, iname);
				if (ruleList != null)
				{
					addRulesOfGroup(group, ruleList, 0, null, null, null);
				}
			}
			// An interface with no rule rows gets no group; kept groups start expanded.
			if (group.getChildrenCount() > 0)
			{
				group.setExpanded(true);
				list.add(group);
			}
		}
		setOriginalRows(list);
		// Listeners are registered after setOriginalRows, so change callbacks from these lists and
		// from the policy arrive against a populated model.
		config.getExtendedAccessLists().addListener((ItemListener2) this);
		config.getMacLists().addListener((ItemListener2) this);
		policy.addChild(this);
		policy.addListener(this);
	}

//==============

	public void rebuildRows(Set<AaaRule> set, Object obj, List<ExtendedAccessList> list)
	{
		// Unlike loadRules, the device comes from MainFrameController, no listeners are
		// registered, and the result is marked read-only.
		AccessPolicy policy = MainFrameController.currentDevice().getFailover();

		List names = new ArrayList();
		// Distinct interface names, in the set's iteration order; each becomes one group.
		for (AaaRule rule : set)
		{
			if (names.indexOf(rule.getInterfaceName()) == -1)
				names.add(rule.getInterfaceName());
		}

		List rows = new ArrayList();
		for (String iname : (List<String>) names)
		{
			AddressCountRow group = new AddressCountRow(iname);
			group.setExpanded(true);
			group.renumber =false;
			// row carries the running offset across the three rule-type lists, so depths continue
			// from one list into the next instead of restarting at 0.
			int row = 0;

			int[] ruleTypes = new int[]{ 8, 4, 16 };
			for (int type : ruleTypes)
			{
				AaaRuleList ruleList = (AaaRuleList) policy.findRule(type, iname);
				// Only rules in set get rows. When obj is non-null, only entries or rules
				// referencing obj are kept, and list, which must then be non-null, receives each
				// access list that has a matching entry.
				if (ruleList != null)
					row += addRulesOfGroup(group, ruleList, row, set, obj, list);
			}
			if (group.getChildrenCount() > 0)
				rows.add(group);
		}

		setReadOnly(true);
		setOriginalRows(rows);
	}

//======= row handling

	private int addRulesOfGroup(AddressCountRow group, AaaRuleList ruleList, int ruleSetRow, Set<AaaRule> set, Object obj, List<ExtendedAccessList> list)
	{
		int orig = ruleSetRow;

		for (int i = 0; i < ruleList.getCount(); i++)
		{
			AaaRule aaaRule = (AaaRule) ruleList.getEntry(i);
			// A rule outside set gets no rows but still advances ruleSetRow by its object count,
			// so later rules keep their positions. With object counts 2, 1 and 3 from a start of
			// 0, the rules start at 0, 2 and 3, and 6 is returned even if the middle rule is
			// skipped. Owned objects of type 8 expand into one row per entry; any other type gives
			// a single row.
			if (set != null && !set.contains(aaaRule)) {}
			else if (aaaRule.getOwnedObject().getType() == 8)
				addEntryRows(group, aaaRule, ruleSetRow, false, obj, list);
			else addObjectRows(group, aaaRule, ruleSetRow, false, obj);

			ruleSetRow += aaaRule.getObjectCount();
		}
		// The number of rows this list takes up, counted as the sum of the object counts of all
		// its rules. orig is the starting ruleSetRow, so this is the count alone.
		return ruleSetRow - orig;
	}

	private void addEntryRows(AddressCountRow group, AaaRule aaaRule, int ruleSetRow, boolean doInsert, Object obj, List<ExtendedAccessList> list)
	{
		ExtendedAccessList ruleSet = (ExtendedAccessList) aaaRule.getOwnedObject();
		ExtendedAccessRule[] entries = ruleSet.getEntries();
		for (int j = 0; j < entries.length; j++)
		{
			// With obj set, entries not referencing obj are skipped, and the access list of each
			// kept entry is recorded in list once.
			if (obj != null)
			{
				if (!entries[j].references(obj)) continue;
				if (!(list.contains(ruleSet))) list.add(ruleSet);
			}
			IpsecRuleDetailRow row = new IpsecRuleDetailRow(aaaRule, entries[j]);
			// depth is the 1-based running position, e.g. ruleSetRow 3 and the second entry (j 1)
			// give depth 5. With doInsert the row goes in at position ruleSetRow + j of the group
			// and is tracked.
			row.depth = ruleSetRow + j + 1;

			if (doInsert)
			{
				addRow(group, ruleSetRow + j, row);
				entryRows.add(row);
			}
			else group.addChild(row);
		}
	}

	private void addObjectRows(AddressCountRow group, AaaRule aaaRule, int ruleSetRow, boolean doInsert, Object obj)
	{
		if (obj != null)
		{
			// With obj set, a rule whose owned TrafficRule does not reference obj gets no row at
			// all.
			if (!((TrafficRule) aaaRule.getOwnedObject()).references(obj)) return;
		}

		RuleItemRow row = new RuleItemRow(aaaRule);
		// The single row for the rule gets depth ruleSetRow + 1, e.g. 4 for an offset of 3.
		row.depth = ruleSetRow + 1;

		if (doInsert)
		{
			addRow(group, ruleSetRow, row);
			entryRows.add(row);
		}
		else group.addChild(row);
	}

	private AddressCountRow buildPolicyGroup(AaaMacExempt rule, boolean doInsert)
	{
		// The empty name lets findGroupRow("") locate this group. With doInsert, the group is
		// added to the table before its children.
		AddressCountRow group = new AddressCountRow("");
		group.setExpanded(true);
		if (doInsert) addRow(group);

		MacAclEntry[] entries = rule.getMac().getItemArray();
		for (MacAclEntry entry : entries)
		{
			// One RuleRow per MAC entry, in the order getItemArray returns them.
			RuleRow row = new RuleRow(rule, entry);

			if (doInsert)
			{
				addRow(group, row);
				entryRows.add(row);
			}
			else group.addChild(row);
		}
		return group;
	}

//==============

	public void setFilter(CompositeFilter filter)
	{
		this.filter = filter;
		// Passing null both clears the filter and switches filtering off.
		setFiltersApplied(filter != null);
	}

	@Override
	protected boolean shouldBeFiltered(Row row)
	{
		// Returns true to hide the row. A group's children are flagged matched or not while the
		// group itself is evaluated, so child rows depend on their group having been checked first
		// under the current filter.
		boolean show = true;

		if (filter != null)
		{
			if (row instanceof AddressCountRow)
			{
				AddressCountRow group = (AddressCountRow) row;
				String iname = group.name;

// a group shows only if its interface name matches and some of its rule rows match the filter
				show = filter.matchesString(iname);
				if (show)
				{
					int matchCount = 0;
					int childCount = group.getChildrenCount();
					for (int i = 0; i < childCount; i++)
					{
						ExpandableRow2 gc = (ExpandableRow2) group.getChildAt(i);
						if (matchesFilter(gc))
						{
							gc.setMatched(true);
							matchCount++;
						}
						else gc.setMatched(false);
					}
					group.setFilteredCount(matchCount);
					show = matchCount > 0;
				}
			}
			else if (row instanceof IpsecRuleDetailRow || row instanceof RuleItemRow)
			{
				// Child rows only read the flag their group set. Any other row type, such as
				// RuleRow, is hidden while a filter is set.
				show = ((ExpandableRow2) row).isMatched();
			}
			else show = false;
		}
		else
		{
			if (row instanceof AddressCountRow)
			{
				AddressCountRow group = (AddressCountRow) row;
				// Without a filter every row shows, and each group's filtered count is reset to
				// -1.
				group.setFilteredCount(-1);
			}
		}
		return !show;
	}

	private boolean matchesFilter(Row row)
	{
		// A detail row must pass both the context test on its owning rule (config) and the rule
		// test on its entry. An item row is tested the same way against its rule's owned
		// TrafficRule. RuleRow never matches, so a group holding only RuleRows is hidden whenever
		// a filter is set.
		boolean show = false;
		if (row instanceof IpsecRuleDetailRow)
		{
			IpsecRuleDetailRow r = (IpsecRuleDetailRow) row;
			show = filter.matchesContext(r.config, null) && filter.matchesRule(r.rule);
		}
		else if (row instanceof RuleItemRow)
		{
			RuleItemRow r = (RuleItemRow) row;
			TrafficRule rule = (TrafficRule) r.rule.getOwnedObject();
			show = filter.matchesContext(r.rule, null) && filter.matchesRule(rule);
		}
		return show;
	}

	public RuleTableModelBase findEntryRow(String key)
	{
		// Compares describe() text and returns the first hit, or null when no tracked row matches,
		// including right after loadRules has cleared the list.
		for (RuleTableModelBase entryRow : entryRows)
		{
			RuleTableModelBase row = entryRow;
			if (row.describe().equals(key))
				return row;
		}
		return null;
	}

	private AddressCountRow findGroupRow(String name)
	{
		// Every top-level row is cast to AddressCountRow, so only group rows may sit at the top
		// level. The first group with an equal name wins.
		for (Row row : getOriginalRows())
		{
			AddressCountRow group = (AddressCountRow) row;
			if (group.name.equals(name))
				return group;
		}
		return null;
	}

	private AddressCountRow findOrCreateGroupRow(String name)
	{
		AddressCountRow group = findGroupRow(name);
		if (group == null)
		{
			// A group created here is appended at the end and, unlike groups from loadRules, is
			// not expanded.
			group = new AddressCountRow(name);
			addRow(group);
		}
		return group;
	}

//=========== listeners

	@Override
	public void onAdd(ConfigObject parent, ValidatedModel value)
	{
		// A newly added MAC exemption gets its group built and inserted at once, with its rows
		// tracked in entryRows.
		if (value instanceof AaaMacExempt)
			buildPolicyGroup((AaaMacExempt) value, true);
	}

	@Override
	public void onItemAdded(ConfigObject parent, ValidatedModel value, int i)
	{
		// Each branch casts parent to the list type that holds that kind of value.
		if (value instanceof ExtendedAccessRule)
		{
			insertEntryRows((ExtendedAccessList) parent, (ExtendedAccessRule) value, i);
		}
		else if (value instanceof AaaRule)
		{
			addRuleRow((SortedRuleList)parent, (AaaRule) value, i);
		}
		else if (value instanceof MacAclEntry)
		{
			addPolicyRows((AccessRuleList)parent, (MacAclEntry) value, i);
		}
	}

	private void insertEntryRows(ExtendedAccessList ruleSet, ExtendedAccessRule value, int row)
	{
		entryRows.clear();

		// Every rule collected from the access list gets a new row in its interface's group, at
		// the rule's first child plus the entry index. For example, a rule starting at child 5
		// with the entry at index 2 gets its row at child 7.
		Set list = ruleSet.collectInstances(AaaRule.class);
		for (Object aList : list)
		{
			AaaRule rule = (AaaRule) aList;
			AddressCountRow group = findGroupRow(rule.getInterfaceName());
			if (group != null)
			{
				int ruleSetRow = group.indexOfAddress(rule) + row;
				IpsecRuleDetailRow newRow = new IpsecRuleDetailRow(rule, value);

				addRow(group, ruleSetRow, newRow);
				entryRows.add(newRow);
			}
		}
	}

	private void addRuleRow(SortedRuleList ruleList, AaaRule value, int i)
	{
		entryRows.clear();

		AddressCountRow group = findOrCreateGroupRow(value.getInterfaceName());
		// computeOffset turns the list index into the rule's child position within the group. Rows
		// are then inserted with doInsert true, so they are tracked.
		i = group.computeOffset(ruleList,value,i);

		if (value.getOwnedObject().getType() == 8)
			addEntryRows(group, value, i, true,null,null);
		else addObjectRows(group, value,i,true,null);
	}

	private void addPolicyRows(AccessRuleList ruleList, MacAclEntry value, int i)
	{
		entryRows.clear();

		Set list = ruleList.collectInstances(AaaMacExempt.class);
		for (Object aList : list)
		{
			AaaMacExempt rule = (AaaMacExempt) aList;
			AddressCountRow group = findGroupRow(rule.getInterfaceName());
			if (group != null)
			{
				RuleRow newRow = new RuleRow(rule, value);

				// The list index i is used directly as the child index, with no per-rule offset.
				addRow(group, i, newRow);
				entryRows.add(newRow);
			}
		}
	}

	@Override
	public void onItemMoved(ConfigObject parent, ValidatedModel value, int fromIndex, int toIndex)
	{
		if (value instanceof ExtendedAccessRule)
		{
			ExtendedAccessList ruleSet = (ExtendedAccessList) parent;
			ExtendedAccessRule rule = (ExtendedAccessRule) value;
			// A move is a removal at fromIndex followed by an insertion at toIndex, using the same
			// helpers as single changes.
			removeEntryRows(ruleSet, rule, fromIndex);
			insertEntryRows(ruleSet, rule, toIndex);
		}
		else if (value instanceof AaaRule)
		{
			AaaRule rule = (AaaRule) value;
			// removeEmptyGroup is false, so a group whose only rule is being moved survives until
			// that rule is added back.
			removeRuleRow(rule, false);
			addRuleRow((SortedRuleList) parent, rule, toIndex);
		}
		else if (value instanceof MacAclEntry)
		{
			AccessRuleList ruleList = (AccessRuleList) parent;
			MacAclEntry entry = (MacAclEntry) value;
			removePolicyRows(ruleList, entry, fromIndex);
			addPolicyRows(ruleList, entry, toIndex);
		}
	}

	/**
	 * Removals of whole objects are ignored.
	 */
	@Override
	public void onRemove(ConfigObject parent, ValidatedModel value) {}

	@Override
	public void onItemRemoved(ConfigObject parent, ValidatedModel value, int i)
	{
		// Each branch locates the rows tied to the removed value and fires row-updated events for
		// them.
		if (value instanceof ExtendedAccessRule)
		{
			updateEntryRows((ExtendedAccessList) parent, (ExtendedAccessRule) value, i);
		}
		else if (value instanceof AaaRule)
		{
			updateRuleRows((SortedRuleList) parent, (AaaRule) value, i);
		}
		else if (value instanceof MacAclEntry)
		{
			updatePolicyRows((AccessRuleList) parent, (MacAclEntry) value, i);
		}
	}

	private void updateEntryRows(ExtendedAccessList ruleSet, ExtendedAccessRule value, int row)
	{
		for (AaaRule rule : ruleSet.collectInstances(AaaRule.class))
		{
			AddressCountRow group = findGroupRow(rule.getInterfaceName());
			if (group != null)
			{
				// The entry's row sits at the rule's first child plus the index row. When
				// getRowIndex gives -1, no event is fired.
				int rowIndex = getRowIndex((IpsecRuleDetailRow) group.getChildAt(group.indexOfAddress(rule) + row));
				if (rowIndex != -1)
					fireTableRowsUpdated(rowIndex, rowIndex);
			}
		}
	}

	private void updateRuleRows(SortedRuleList ruleList, AaaRule value, int i)
	{
		AddressCountRow group = findGroupRow(value.getInterfaceName());
		if (group != null)
		{
			// The event spans all rows of the rule, e.g. a rule at table row 10 with an object
			// count of 3 updates rows 10 to 12.
			int rowIndex = getRowIndex((Row) group.getChildAt(group.computeOffset(ruleList, value, i)));
			if (rowIndex != -1)
				fireTableRowsUpdated(rowIndex, rowIndex + (value.getObjectCount() - 1));
		}
	}

	private void updatePolicyRows(AccessRuleList ruleList, MacAclEntry value, int row)
	{
		for (Iterator iterator = ruleList.collectInstances(AaaMacExempt.class).iterator(); iterator.hasNext();)
		{
			AaaMacExempt rule = (AaaMacExempt) iterator.next();
			AddressCountRow group = findGroupRow(rule.getInterfaceName());
			if (group != null)
			{
				// The child index row is used as is, matching addPolicyRows.
				int rowIndex = getRowIndex((RuleRow) group.getChildAt(row));
				if (rowIndex != -1)
					fireTableRowsUpdated(rowIndex, rowIndex);
			}
		}
	}

	@Override
	public void onChange(ConfigObject parent, ValidatedModel value)
	{
		// A changed MAC exemption drops its whole group.
		if (value instanceof AaaMacExempt)
		{
			removeGroupRow((AaaMacExempt) value);
		}
	}

	@Override
	public void onItemChanged(ConfigObject parent, ValidatedModel value, int i)
	{
		// Changed items have their rows removed; for an AaaRule, its group is also removed once it
		// is empty.
		if (value instanceof ExtendedAccessRule)
		{
			removeEntryRows((ExtendedAccessList) parent, (ExtendedAccessRule) value, i);
		}
		else if (value instanceof AaaRule)
		{
			removeRuleRow((AaaRule) value, true);
		}
		else if (value instanceof AaaMacExempt)
		{
			removeGroupRow((AaaMacExempt) value);
		}
		else if (value instanceof MacAclEntry)
		{
			removePolicyRows((AccessRuleList)parent, (MacAclEntry) value, i);
		}
	}

	private void removeEntryRows(ExtendedAccessList ruleSet, ExtendedAccessRule value, int row)
	{
		Set list = ruleSet.collectInstances(AaaRule.class);
		for (Object aList : list)
		{
			AaaRule rule = (AaaRule) aList;
			AddressCountRow group = findGroupRow(rule.getInterfaceName());
			if (group != null)
			{
				int ruleSetRow = group.indexOfAddress(rule) + row;
				// The row is found by the same offset insertEntryRows uses, so both must agree on
				// each rule's first child.
				IpsecRuleDetailRow oldRow = (IpsecRuleDetailRow) group.getChildAt(ruleSetRow);

				removeRow(oldRow);
			}
		}
	}

	private void removeRuleRow(AaaRule delRule, boolean removeEmptyGroup)
	{
		AddressCountRow group = findGroupRow(delRule.getInterfaceName());
		if (group != null)
		{
			int row = group.indexOfAddress(delRule);
			// Each removal shifts the later children, so the rule's first index is looked up again
			// until indexOfAddress returns -1.
			while (row != -1)
			{
				Row oldRow = (Row) group.getChildAt(row);
				removeRow(oldRow);
				row = group.indexOfAddress(delRule);
			}

			if (removeEmptyGroup)
			{
				if (group.getChildrenCount() == 0)
					removeRow(group);
			}
		}
	}

	private void removeGroupRow(AaaMacExempt value)
	{
		AddressCountRow group = findGroupRow(value.getInterfaceName());
		// Nothing happens when no group has that interface name.
		if (group != null)
			removeRow(group);
	}

	private void removePolicyRows(AccessRuleList ruleList, MacAclEntry value, int row)
	{
		Set list = ruleList.collectInstances(AaaMacExempt.class);
		for (Object aList : list)
		{
			AaaMacExempt rule = (AaaMacExempt) aList;
			AddressCountRow group = findGroupRow(rule.getInterfaceName());
			if (group != null)
			{
				RuleRow oldRow = (RuleRow) group.getChildAt(row);
				removeRow(oldRow);
			}
		}
	}

//=========
// Returns the table row index of the rule, or of its entry when one is given; -1 if not found.

	public int getRowIndexOf(AaaRule rule, ExtendedAccessRule entry)
	{
// locate the **group** row of the rule

		AddressCountRow group = findGroupRow(rule.getInterfaceName());
		// An unknown interface gives -1 before any expansion happens.
		if (group == null) return -1;

// expand the group
		if (!group.isExpanded())
			expandRow(group, true);

// and then locate the **child** row within
		int childCount = group.getChildrenCount();
		// The first entry row of the rule is its first row; object rows are skipped.
		for (int i = 0; i < childCount; i++)
		{
			if (!(group.getChildAt(i) instanceof IpsecRuleDetailRow))
				continue;
			IpsecRuleDetailRow child = (IpsecRuleDetailRow) group.getChildAt(i);
			if (child.config == rule)
			{
				if (entry != null)
				{
					// With an entry, the row is offset from the rule's first entry row by index4,
					// e.g. a first row at child 4 and index4 2 give child 6.
					child = (IpsecRuleDetailRow) group.getChildAt(i + entry.getIndex4());
				}
				// Without an entry, the rule's first entry row is returned. A rule with no entry
				// rows never matches, so -1 results.
				return getRowIndex(child);
			}
		}
		return -1;
	}
//=========

// checks that replacing orig by edit in the AAA rules leaves no rule overlapping another
	public static boolean validateEdit(NetworkObject orig, NetworkObject edit, ManagerApplet applet)
	{
		Firewall config = MainFrameController.currentDevice();
		AccessPolicy policy = config.getFailover();

		// When the policy reports allowsIpv4, no rule is checked and the edit passes.
		if (policy.allowsIpv4()) return true;

		// Scans every rule-type list of each interface from getActiveUnits and stops at the first
		// rule whose edited form conflicts.
		FirewallInterface[] interfaces = config.getActiveUnits();
		for (FirewallInterface intf : interfaces)
		{
			String iname = intf.getNameIf();

			int[] ruleTypes = new int[]{ 8, 4, 16 };
			for (int type : ruleTypes)
			{
				AaaRuleList ruleList = (AaaRuleList) policy.findRule(type, iname);
				if (ruleList != null)
				{
					for (int j = 0; j < ruleList.getCount(); j++)
					{
						AaaRule aaaRule = (AaaRule) ruleList.getEntry(j);
						if (!checkEditedRule(ruleList, aaaRule, orig, edit, applet))
							return false;
					}
				}
			}
		}

		return true;
	}

	private static boolean checkEditedRule(AaaRuleList ruleList, AaaRule aaaRule, NetworkObject orig, NetworkObject edit, ManagerApplet applet)
	{
		// Only owned objects of type 2, cast to StrictRulePair, are checked, and only when orig is
		// the very same object (==) as the source or the destination.
		if (aaaRule.getOwnedObject().getType() != 2) return true;

		StrictRulePair rule = (StrictRulePair) aaaRule.getOwnedObject();
		if (rule.getSource() != orig && rule.getDestination() != orig)
			return true;

		// The candidate copies the rule with each reference to orig swapped for edit, keeping the
		// strict flag and destination port and passing null as the fourth argument.
		StrictRulePair newRule = new StrictRulePair(
				rule.isStrictMatch(),
				rule.getSource() == orig ? edit : rule.getSource(),
				rule.getDestination() == orig ? edit : rule.getDestination(),
				null,
				rule.getDestinationPort());

		int type = aaaRule.getFlags();
		AaaRule newRuleObj = new AaaRule(type, newRule, aaaRule.getInterfaceName(), aaaRule.getServerGroup());
		// findConflict gets both the candidate and the existing rule. On a conflict, a UsagePanel
		// is filled with the offending rule and a message naming the rule type, and the edit is
		// refused.
		AaaRule badRule = ruleList.findConflict(newRuleObj, aaaRule);

		if (badRule != null)
		{
			UsagePanel panel = new UsagePanel(null, applet);
			panel.addAaaUsage(badRule, "The editing operation will modify an " + RuleType.nameFor(type) + " Rule. " +
					"The modified " + RuleType.nameFor(type) + " Rule is overlapping with following existing rules:");
			return false;
		}
		else return true;
	}
//=========
}
