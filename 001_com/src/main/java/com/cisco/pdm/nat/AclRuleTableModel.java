/*
 * Feeds the NAT rule table with rows built from the firewall's translation rule list, in three
 * blocks: leading manual rules, then a single expandable group row holding the auto rules, then
 * trailing manual rules. loadFromFirewall builds these rows and adds the model as a child of the
 * rule list, and its ItemListener2 callbacks then patch the row tree when rules are added,
 * removed, changed or moved. refreshRows instead builds a read-only subset holding only the rules
 * that reference one object. Cell spans, styles, validation and filtering are each delegated to
 * the row involved.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.support.AppState;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ItemListener2;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.pdmdata.acl.AutoNatRule;
import com.cisco.pdm.pdmdata.acl.CompositeFilter;
import com.cisco.pdm.pdmdata.acl.ManualNatRule;
import com.cisco.pdm.pdmdata.acl.NatRule2;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.XlateRuleList;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.SpanModel;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TableColumnGroup;
import com.jidesoft.validation.TableValidationObject;
import com.jidesoft.validation.ValidationResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.swing.table.TableColumnModel;

public final class AclRuleTableModel extends FilteredValidatingTableModel<PolicyTableRow> implements ItemListener2,
		SpanModel, StyleModel {
	/**
	 * Set by loadFromFirewall, or later by refreshRows from the network object's firewall.
	 * findRowByAcl and findInsertIndex dereference it, so one of these must run first.
	 */
	private XlateRuleList accessList;
	/**
	 * The single row that holds every auto rule. Only loadFromFirewall creates it, and onItemAdded
	 * and onItemMoved write into it.
	 */
	private NatRuleNode groupRow;
	/**
	 * Null means no filter, and setFilter switches filtering off in that case.
	 */
	private CompositeFilter filter;

	public void configureTable(NatRuleTreeTable table) {
		table.setModel(this);
		TableColumnModel model = table.getColumnModel();

		table.setNestedTableHeader(true);

		// Model columns 1 to 5 are the original-packet match columns (interfaces, source,
		// destination, service), and 6 to 8 are the translated ones. Columns 0, 9 and 10 stay
		// outside both groups.
		TableColumnGroup entryGroup = new TableColumnGroup("<html><b>Match Criteria: Original Packet");
		entryGroup.add(model.getColumn(1));
		entryGroup.add(model.getColumn(2));
		entryGroup.add(model.getColumn(3));
		entryGroup.add(model.getColumn(4));
		entryGroup.add(model.getColumn(5));

		TableColumnGroup actionGroup = new TableColumnGroup("<html><b>Action: Translated Packet");
		actionGroup.add(model.getColumn(6));
		actionGroup.add(model.getColumn(7));
		actionGroup.add(model.getColumn(8));

		NestedTableHeader header = (NestedTableHeader) table.getTableHeader();
		header.addColumnGroup(entryGroup);
		header.addColumnGroup(actionGroup);

		table.setColumnAutoResizable(true);
		// columnWidths holds one entry for each of the 11 column names.
		table.setColumnWidthsDlu(columnWidths);
		table.setColumnFlag(1, true);
	}

	protected List<PolicyTableRow> createRows() {
		return new ArrayList<PolicyTableRow>();
	}

	/**
	 * Returns null when the object has no auto-rule wrapper, or when no row's parent is that
	 * wrapper.
	 */
	public PolicyTableRow findRowByAcl(NetworkObject2 object) {
		AutoNatRule ruleWrapper = accessList.findWrapper(object);
		return ruleWrapper == null ? null : findRow(ruleWrapper);
	}

	public PolicyTableRow findRow(NatRule2 data) {
		for (PolicyTableRow row : getRows()) {
			// Rows are matched to their rule by reference through getParentRow, not by equals.
			if (row.getParentRow() == data) {
				return row;
			}
		}
		return null;
	}

	public CellSpan getCellSpanAt(int rowIndex, int columnIndex) {
		PolicyTableRow otherRow = getRowAt(rowIndex);
		// When no row exists at that index there is no span (null), and the style lookup below
		// works the same way.
		return otherRow == null ? null : otherRow.getCellSpan(rowIndex, columnIndex);
	}

	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		PolicyTableRow otherRow = getRowAt(rowIndex);
		return otherRow == null ? null : otherRow.getCellStyle(columnIndex);
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public boolean isCellSpanOn() {
		return true;
	}

	public boolean isCellStyleOn() {
		return true;
	}

	/**
	 * A plain static rule takes two consecutive rows: the rule row and the companion row from
	 * getNextRow.
	 */
	private void addEntryRows(List<PolicyTableRow> rows, ManualNatRule rule) {
		NatRuleTableRow row = new NatRuleTableRow(rule);
		rows.add(row);
		if (rule.isPlainStatic()) {
			rows.add(row.getNextRow());
		}
	}

	public void loadFromFirewall(Firewall fwConfig) {
		// Feature 225 chooses between two sets of defaults. When it is supported the code uses the
		// any-network object and the larger drop and copy flag values. Otherwise it uses the
		// IPv4-only object with flags 1 and 512.
		boolean newApi = fwConfig.supportsFeature(225);
		AbstractRuleTableModel.setDefaultObject(newApi ? NetworkObject.ANY_NETWORK : NetworkObject.ANY_IPV4);
		NatRuleTableRow.setDropFlags(newApi ? 524288 : 1);
		// The override flag is on only when a user is logged in and mode two is active.
		NatRuleTableRow.setOverrideFlag(AppState.isLoggedIn() && AppState.isModeTwo());
		NatRuleTableRow.setCopyFlags(newApi ? 1574400 : 512);

		accessList = fwConfig.getXlateRuleList();
		List<PolicyTableRow> rows = createRows();

		// Rows follow the rule-list order of leading rules, one group, then trailing rules, and
		// findInsertIndex depends on this layout.
		for (ManualNatRule natRule : accessList.getLeadingRules()) {
			addEntryRows(rows, natRule);
		}

		groupRow = new NatRuleNode(accessList);
		// The group starts expanded, so its auto rules show as soon as the table loads.
		groupRow.setExpanded(true);

		for (AutoNatRule autoNatRule : accessList.getMiddleWrappers()) {
			groupRow.addRule(autoNatRule);
		}

		rows.add(groupRow);
		for (ManualNatRule natRule : accessList.getTrailingRules()) {
			addEntryRows(rows, natRule);
		}
		setOriginalRows(rows);
		// Adds this model as a child of the rule list, which as an ItemListener2 it then serves
		// for item events.
		accessList.addChild(this);
	}

	/**
	 * Collects the entries that reference subject. Unless entriesOnly is set, it also adds the
	 * subject's own auto rule when subject is a network object. The result is shown as a read-only
	 * table.
	 */
	public void refreshRows(Set<ManualNatRule> entries, ValidatedModel subject, boolean entriesOnly) {
		List<NatRule2> columns = new ArrayList<NatRule2>();
		for (ManualNatRule entry : entries) {
			if (entry.referencesObject(subject)) {
				columns.add(entry);
			}
		}

		if (!entriesOnly && subject instanceof NetworkObject2) {
			NetworkObject2 network = (NetworkObject2) subject;
			// accessList is null when refreshRows runs without a prior load, so it is then taken
			// from the network's firewall.
			if (accessList == null) {
				accessList = network.getFirewall().getXlateRuleList();
			}
			AutoNatRule entry = accessList.findWrapper(network);
			if (entry != null) {
				columns.add(entry);
			}
		}

		// Sorting by getIndex restores the rule-list order, so indexes 7, 2 and 5 become 2, 5 and
		// 7.
		Collections.sort(columns, new Comparator<NatRule2>() {
			public int compare(NatRule2 obj1, NatRule2 obj2) {
				return obj1.getIndex() - obj2.getIndex();
			}
		});

		List<PolicyTableRow> rows = new ArrayList<PolicyTableRow>();
		NatRuleNode group = null;
		for (NatRule2 column : columns) {
			if (column instanceof ManualNatRule) {
				PolicyTableRow copiedRow = new NatRuleTableRow((ManualNatRule) column);
				rows.add(copiedRow);
				if (column.isPlainStatic()) {
					rows.add(copiedRow.getNextRow());
				}
			} else if (column instanceof AutoNatRule) {
				// All auto rules share one group row, created where the first auto rule appears in
				// sorted order. For example, manual 1, auto 3, manual 4 and auto 6 give the rows
				// manual 1, group (3 and 6), manual 4.
				if (group == null) {
					group = new NatRuleNode(accessList);
					group.setExpanded(true);
					rows.add(group);
				}
				group.addRule((AutoNatRule) column);
			}
		}
		setOriginalRows(rows);
		// Subset rows are never editable.
		setReadOnly(true);
	}

	@Override
	protected boolean shouldBeFiltered(PolicyTableRow row) {
		// Whether a row is filtered is decided by the row itself against the current filter.
		return row.matchesFilter(filter);
	}

	public void setFilter(CompositeFilter filter) {
		this.filter = filter;
		// A null filter switches filtering off.
		setFiltersApplied(filter != null);
	}

	protected ValidationResult validateTable(TableValidationObject model) {
		PolicyTableRow row = getRowAt(model.getRow());
		// Validation is per row: the row at the validated index checks its own cell.
		return row.validateRow(model);
	}

	private void insertEntry(int index, ManualNatRule entry) {
		NatRuleTableRow newRow = new NatRuleTableRow(entry);
		if (entry.isPlainStatic()) {
			newRow.getNextRow();
		}
		insertRowAt(index, newRow);
	}

	/**
	 * Places newRow at the tree position mapped from the rule-list index. If the row reports a
	 * getPreviousRow result, that row goes directly after it at pos + 1.
	 */
	private void insertRowAt(int index, NatRuleTableRow newRow) {
		int pos = findInsertIndex(index);
		Expandable root = (Expandable) getRoot();
		root.addChild(pos, newRow);
		PolicyTableRow nextRow = newRow.getPreviousRow();
		if (nextRow != null) {
			root.addChild(pos + 1, nextRow);
		}
	}

	/**
	 * Converts a rule-list index to a child position under the root. The group row uses up
	 * getWrapperCount() indexes in one step, and a row whose hasParent is true also skips the
	 * child after it. Example with children m0, m1, m1's companion, group of 3, m5 and index 5: m0
	 * leaves index 4 at position 1, m1 leaves index 3 at position 3, and the group leaves index 0
	 * at position 4.
	 */
	private int findInsertIndex(int index) {
		boolean trailing = accessList.isTrailing(index);
		boolean skipped = false;
		int rowIndex = 0;
		List<?> children = ((Expandable) getRoot()).getChildren();
		if (children != null) {
			// The grouped rule node stands for all of its rules at once
			while (index > 0 && rowIndex < children.size()) {
				PolicyTableRow row = (PolicyTableRow) children.get(rowIndex);
				if (row.isExpandable()) {
					index -= accessList.getWrapperCount();
					skipped = true;
					rowIndex++;
					continue;
				}
				index--;
				if (row.hasParent()) {
					rowIndex++;
				}
				rowIndex++;
			}

			// When the index lies in the trailing block but the walk never counted the group row,
			// one position is added for that row.
			if (trailing && !skipped) {
				rowIndex++;
			}
		}
		return rowIndex;
	}

	/**
	 * Auto rules go into the group row at the list index, while manual rules get a new row placed
	 * by findInsertIndex.
	 */
	public void onItemAdded(ConfigObject parent, ValidatedModel item, int index) {
		if (item instanceof AutoNatRule) {
			groupRow.insertRule(index, (AutoNatRule) item);
		} else if (item instanceof ManualNatRule) {
			insertEntry(index, (ManualNatRule) item);
		}
	}

	public void onItemRemoved(ConfigObject parent, ValidatedModel item, int index) {
		// Only rules that findRow can match to a row are handled, and anything else is ignored.
		if (item instanceof NatRule2) {
			NatRule2 rule = (NatRule2) item;
			PolicyTableRow row = findRow(rule);
			if (row != null) {
				row.rowUpdated();
				PolicyTableRow nextRow = row.getPreviousRow();
				if (nextRow == null) {
					if (rule.isPlainStatic()) {
						nextRow = row.getNextRow();
						Expandable parentRow = row.getParent();
						parentRow.addChild(parentRow.getChildIndex(row) + 1, nextRow);
					}
				} else if (rule.isPlainStatic()) {
					nextRow.rowUpdated();
				} else {
					row.clearParent();
					removeRow(nextRow);
				}
			}
		}
	}

	/**
	 * A changed rule's row is removed, along with the row its getPreviousRow returns, if any.
	 */
	public void onItemChanged(ConfigObject parent, ValidatedModel item, int index) {
		if (item instanceof NatRule2) {
			PolicyTableRow row = findRow((NatRule2) item);
			PolicyTableRow nextRow;
			if (row != null) {
				removeRow(row);
				nextRow = row.getPreviousRow();
				if (nextRow != null) {
					removeRow(nextRow);
				}
			}
		}
	}

	/**
	 * Both branches first remove the row and its getPreviousRow row. NetworkObjectTableModel2 rows
	 * then go back into the group row at toIndex, and NatRuleTableRow rows go through insertRowAt,
	 * which maps toIndex to a tree position.
	 */
	public void onItemMoved(ConfigObject parent, ValidatedModel item, int fromIndex, int toIndex) {
		if (item instanceof NatRule2) {
			PolicyTableRow row = findRow((NatRule2) item);
			if (row instanceof NetworkObjectTableModel2) {
				removeRow(row);
				PolicyTableRow nextRow = row.getPreviousRow();
				if (nextRow != null) {
					removeRow(nextRow);
				}
				groupRow.insertNode(toIndex, (NetworkObjectTableModel2) row);
			} else if (row instanceof NatRuleTableRow) {
				removeRow(row);
				PolicyTableRow nextRow = row.getPreviousRow();
				if (nextRow != null) {
					removeRow(nextRow);
				}
				insertRowAt(toIndex, (NatRuleTableRow) row);
			}
		}
	}

	/**
	 * Source, Destination and Service each appear twice, once for the original packet and once for
	 * the translated one. The positions must match the groups in configureTable and the entries in
	 * columnWidths.
	 */
	static final String columnNames[] = { "#", "Source Intf", "Dest Intf", "Source", "Destination", "Service",
			"Source", "Destination", "Service", "Options",
			"Description", };

	/**
	 * Widths are in dialog units, as applied by setColumnWidthsDlu, with one width per column
	 * name.
	 */
	private static final int[] columnWidths = { 20, 25, 25, 65, 65, 65, 65, 65, 65, 45, 150 };

}
