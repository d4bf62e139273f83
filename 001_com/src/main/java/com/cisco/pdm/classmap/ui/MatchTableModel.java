/*
 * Turns the match criteria held in the store into table rows, with the set of columns chosen by a
 * mode fixed at construction. Each row reads one MatchCriterion, and its cells become icons,
 * names, labels or Yes/No log text; getCellText gives a plain-text form of the same cells. In full
 * mode, a row whose value is a class map expands into a child table. That child is a new model in
 * embedded mode over the class map's own criteria.
 */
package com.cisco.pdm.classmap.ui;

import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.classmatch.MatchCriterion;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.config.widgets.table.TableStoreModel;
import com.cisco.dnd.ListItem;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.HierarchicalTableModel;

import javax.swing.ImageIcon;

/**
 * Table model that lists the match criteria of a map.
 */
public class MatchTableModel extends TableStoreModel implements HierarchicalTableModel {
	public static final int COL_MATCH_TYPE = 0;
	public static final int COL_CRITERION = 1;
	public static final int COL_VALUE = 2;
	public static final int COL_ACTION = 3;
	public static final int COL_COUNT = 5;

	public static final int ACTION_INDEX_SIMPLE = 3;

	public static final int ACTION_INDEX = 3;
	public static final int LOG_INDEX = 4;

	public static final int MATCH_TYPE_INDEX = 0;
	public static final int CRITERION_INDEX = 1;
	public static final int VALUE_INDEX = 2;
	public static final int ACTION_COLUMN_INDEX = 3;
	public static final int LOG_COLUMN_INDEX = 4;

	public static final String[] FULL_COLUMN_NAMES = { "Match Type", "Criterion", "Value",
			"Action", "Log" };
	public static final String[] CRITERION_COLUMN_NAMES = { "Criterion", "Value",
			"Action" };
	public static final String[] NO_LOG_COLUMN_NAMES = { "Match Type", "Criterion",
			"Value", "Action" };

	public static final ImageIcon MATCH_ICON = com.cisco.pdm.icon.ImageResources.tableMatchIcon;
	public static final ImageIcon NO_MATCH_ICON = com.cisco.pdm.icon.ImageResources.tableMatchDoNotIcon;
	public static final ImageIcon REGEX_ICON = com.cisco.pdm.icon.ImageResources.regexIcon;
	public static final ImageIcon REGEX_MAP_ICON = com.cisco.pdm.icon.ImageResources.regexMapIcon;
	public static final ImageIcon CLASS_MAP_ICON = com.cisco.pdm.icon.ImageResources.classMapIcon;

	public static final EditorContext EDITOR_CONTEXT = new EditorContext(
			"MatchTableModel");

	protected int mode; // 0: Full, 1: Embedded CM, 2: Criterion only, 3. Simple

	/**
	 * Constructor.
	 * 
	 * @param mode
	 *            The operating mode.
	 */
	public MatchTableModel(int mode) {
		this.mode = mode;

		// Only modes 2 and 3 set names here; getColumnName still chooses the array by mode on
		// every call.
		if (mode == 2) // no match column
			setColumnNames(CRITERION_COLUMN_NAMES);
		if (mode == 3)
			setColumnNames(NO_LOG_COLUMN_NAMES);

		// These icons are static and shared, so every construction sets the same accessible names
		// on them again.
		MATCH_ICON.getAccessibleContext().setAccessibleName("match");
		NO_MATCH_ICON.getAccessibleContext().setAccessibleName("no match");
		REGEX_ICON.getAccessibleContext().setAccessibleName("regular expression");
		REGEX_MAP_ICON.getAccessibleContext().setAccessibleName(
				"regular expression map");
		CLASS_MAP_ICON.getAccessibleContext().setAccessibleName("class map");
	}
	
	/** Returns the data model. */
	public ChildList<?> getModel() {
		return dataStore;
	}

	// TableModel
	@Override
	public int getColumnCount() {
		if (mode == 2)
			return 3;
		if (mode == 3)
			return 4;

		// Full mode shows all five columns. Embedded mode shows the first three columns of the
		// full set: match type, criterion and value.
		return mode == 0 ? 5 : 3;
	}

	// TableModel
	@Override
	public String getColumnName(int index) {
		if (mode == 2)
			return CRITERION_COLUMN_NAMES[index];

		if (mode == 3)
			return NO_LOG_COLUMN_NAMES[index];

		return FULL_COLUMN_NAMES[index];
	}

	// TableModel
	@Override
	public Class<?> getColumnClass(int column) {
		// Criterion-only mode has no match type column, so the visible index is shifted by one
		// onto the full layout. Visible column 0 becomes criterion and visible column 2 becomes
		// action.
		if (mode == 2)
			column++;

		if (column == 4)
			return textClass;
		if (column == 2 || column == 3)
			return valueClass;

		// Embedded mode gives column 0 a placeholder class because its cells hold MatchConditions
		// objects instead of icons.
		if (column == 0 && mode == 1)
			return MatchConditionRenderer.Placeholder.class;

		return super.getColumnClass(column);
	}

	// TableModel
	@Override
	public Object getValueAt(int row, int col) {
		if (mode == 2)
			col++;

		MatchCriterion mc = (MatchCriterion) dataStore.get(row);
		switch (col) {
		case 0:
			if (mode == 1) {
				// Embedded rows depend on their owning class map, so the cell combines the row's
				// positive flag with that map's match-all setting.
				boolean isMatchAll = ((ClassMap) dataStore.getOwner()).isMatchAll();
				return new MatchConditionRenderer.MatchConditions(mc.isPositive(), isMatchAll); // embedded
			} else {
				return mc.isPositive() ? MATCH_ICON : NO_MATCH_ICON; // match type
			}
		case 1:
			return mc.getMatchType();// criterion
		case 2:
			// value
			Object mo = mc.getMatchValue();
			// Class maps, regular expressions and regex classes show an icon and a name; any other
			// value shows its string form.
			if (mo instanceof ClassMap) {
				return new ListItem(CLASS_MAP_ICON, ((ClassMap) mo).getName());
			} else if (mo instanceof RegularExpression) {
				return new ListItem(REGEX_ICON, ((RegularExpression) mo).getName());
			} else if (mo instanceof RegexClass) {
				return new ListItem(REGEX_MAP_ICON, ((RegexClass) mo).getClassName());
			} else {
				return mo.toString();
			}
		case 3:
			return mc.getLabel();
		case 4: {
			// Rank 1 shows Yes, rank 0 shows No, and any other rank leaves the cell blank.
			int u = mc.getRank();
			if (u == 1)
				return "Yes";
			else if (u == 0)
				return "No";
			return "";
		}
		default:
			return null;
		}
	}

	// HierarchicalTableModel
	@Override
	public boolean isHierarchical(int row) {
		return mode == 0;
	}

	// HierarchicalTableModel
	@Override
	public boolean hasChild(int row) {
		// Only full mode nests rows, and only rows whose match value is a class map.
		return mode == 0
				&& ((MatchCriterion) dataStore.get(row)).getMatchValue() instanceof ClassMap;
	}

	// HierarchicalTableModel
	@Override
	public boolean isExpandable(int row) {
		return hasChild(row);
	}

	// HierarchicalTableModel
	@Override
	public Object getChildValueAt(int row) {
		if (hasChild(row)) {
			// A new embedded model is built on every call and loaded with that class map's match
			// list, so the child table shows the map as it is at that moment.
			MatchTableModel table = new MatchTableModel(1); // embedded

			ClassMap cm = (ClassMap) ((MatchCriterion) dataStore.get(row))
					.getMatchValue();
			table.loadStore(cm.getMatchObjectList());
			return table;
		}
		return null;
	}

	@Override
	public String getCellText(int row, int col) {
		// c is the shifted index used for the checks here. The raw col is passed to getValueAt
		// below because that method applies its own shift; passing c would shift twice.
		int c = mode == 2 ? col + 1 : col;
		// Column 0 gives words in place of the icon, and regex values get their formatted text
		// rather than a bare name.
		if (c == 0)
			return ((MatchCriterion) dataStore.get(row)).isPositive() ? "Match"
					: "No match";
		else if (c == 2) {
			Object mo = ((MatchCriterion) dataStore.get(row)).getMatchValue();
			if (mo instanceof RegularExpression) {
				return FormValidator.formatRegularExpression((RegularExpression) mo);
			} else if (mo instanceof RegexClass) {
				return FormValidator.formatRegexClass((RegexClass) mo, true);
			}
		}
		Object obj = getValueAt(row, col);

		return obj == null ? "" : obj.toString();
	}

	@Override
	public EditorContext getEditorContextAt(int row, int column) {
		// The check uses the visible column, so in criterion-only mode the context goes to the
		// criterion column.
		return column == 0 ? EDITOR_CONTEXT : null;
	}
}
