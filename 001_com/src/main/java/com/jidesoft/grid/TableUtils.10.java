package com.jidesoft.grid;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

/**
 * A set of utility methods for table component.
 */
public class TableUtils {
    /**
     * A SelectNextRowCellAction that allows you to specify two JTables. When the focus is on the last row of the
     * current table, the focus will move to the first row of the second table instead.
     */
    private static class SelectNextRowCellAction extends AbstractAction {
        /**
         * The action this one wraps. It runs whenever the move stays inside the current table.
         */
        private final Action _action;
        JTable _table;
        private JTable _nextTable;
        private String _actionName;
        private static final long serialVersionUID = 2923129252213398932L;

        /**
         * Creates an SelectNextRowCellAction. If the current selected row is the last row, the focus will be changed to
         * the JTable <code>nextTable</code>.
         * @param action     the action originally defined for the JTable
         * @param actionName the action name
         * @param table      the current table
         * @param nextTable  the next table which can handle this action
         */
        SelectNextRowCellAction(Action action, String actionName, JTable table, JTable nextTable) {
            _action = action;
            _actionName = actionName;
            _nextTable = nextTable;
            _table = table;
        }

        public void actionPerformed(ActionEvent e) {
            if (triggerToNextTable()) {
                if (_nextTable != null && _nextTable.getRowCount() > 0) {
                    try {
                        // the previous editor must be stopped or cancelled first
                        if (_table.isEditing()) {
                            // If the editor refuses to stop, or stopCellEditingForAll fails or
                            // throws, the action does nothing at all: no move and no fallback to
                            // the original action.
                            if (!_table.getCellEditor().stopCellEditing()) {
                                return;
                            }
                        }
                        if (!stopCellEditingForAll(_table)) {
                            return;
                        }
                    }
                    catch (EditingNotStoppedException de) {
                        return;
                    }

                    // Focus goes to the destination before the selection changes. The editing
                    // fields are copied from the source table just for changeSelection and cleared
                    // right after it.
                    _nextTable.requestFocus();
                    if (_table instanceof JideTable && _nextTable instanceof JideTable) {
                        ((JideTable) _nextTable).inheritEditingFieldsFrom(((JideTable) _table));
                    }
                    // The column index is carried over from the current table and may be -1 when
                    // nothing is selected.
                    _nextTable.changeSelection(0, _table.getSelectedColumn(), false, false);
                    if (_nextTable instanceof JideTable) {
                        ((JideTable) _nextTable).clearEditingFields();
                    }
                }
                else if (_nextTable != null && _nextTable.getRowCount() == 0) {
                    Action action = _nextTable.getActionMap().get(_actionName);
                    action.actionPerformed(e);
                }
                else {
                    // No next table: the original action runs.
                    _action.actionPerformed(e);
                }
            }
            else {
                _action.actionPerformed(e);
            }
        }

        /**
         * Tests if current table triggers to the next table.
         * @return true if it triggers to the next table.
         */
        boolean triggerToNextTable() {
            // With zero rows this is -1 == -1, so an empty table also passes the move on. With 8
            // rows it triggers on row 7.
            return _table.getSelectedRow() == _table.getRowCount() - 1;
        }
    }

    /**
     * A SelectLastColumnCellAction that allows you to specify an array of JTables. The focus will move to the last
     * column of the last table that has at least one column.
     */
    private static final class SelectLastColumnCellAction extends AbstractAction {
        /**
         * The action this one wraps. It runs when no table in _tables qualifies.
         */
        private final Action _action;
        private JTable[] _tables;
        private JTable _table;
        private static final long serialVersionUID = -5877245537172413615L;

        private SelectLastColumnCellAction(Action action, JTable table, JTable[] tables) {
            _action = action;
            _table = table;
            _tables = tables;
        }

        public void actionPerformed(ActionEvent e) {
            try {
                // the previous editor must be stopped or cancelled first
                if (_table.isEditing()) {
                    if (!_table.getCellEditor().stopCellEditing()) {
                        return;
                    }
                }

                if (!stopCellEditingForAll(_table)) {
                    return;
                }
            }
            catch (EditingNotStoppedException de) {
                return;
            }

            boolean invoked = false;

            // Searched from the end, so the last non-null table with at least one column wins.
            for (int i = _tables.length - 1; i >= 0; i--) {
                JTable tt = _tables[i];
                if (tt != null && tt.getColumnCount() > 0) {
                    tt.requestFocus();
                    if (tt instanceof JideTable && _table instanceof JideTable) {
                        ((JideTable) tt).inheritEditingFieldsFrom(((JideTable) _table));
                    }
                    // The row stays that of the current table, and the column is the last one,
                    // e.g. 6 columns gives column 5.
                    tt.changeSelection(_table.getSelectedRow(), tt.getColumnCount() - 1, false, false);
                    if (tt instanceof JideTable) {
                        ((JideTable) tt).clearEditingFields();
                    }
                    invoked = true;
                    break;
                }
            }

            // Every table was null or had no columns, so the original action runs.
            if (!invoked) {
                _action.actionPerformed(e);
            }
        }
    }

    /**
     * A SelectFirstColumnCellAction that allows you to specify an array of JTables. The focus will move to the first
     * column of the first table that has at least one column.
     */
    private static final class SelectFirstColumnCellAction extends AbstractAction {
        private final Action _action;
        private JTable[] _tables;
        private JTable _table;
        private static final long serialVersionUID = -4897243937176413715L;

        private SelectFirstColumnCellAction(Action action, JTable table, JTable[] tables) {
            _action = action;
            _table = table;
            _tables = tables;
        }

        public void actionPerformed(ActionEvent e) {
            try {
                // the previous editor must be stopped or cancelled first
                if (_table.isEditing()) {
                    if (!_table.getCellEditor().stopCellEditing()) {
                        return;
                    }
                }

                if (!stopCellEditingForAll(_table)) {
                    return;
                }
            }
            catch (EditingNotStoppedException de) {
                return;
            }

            boolean invoked = false;

            // Searched from the start, so the first non-null table with at least one column wins.
            // The current row is kept.
            for (JTable tt : _tables) {
                if (tt != null && tt.getColumnCount() > 0) {
                    tt.requestFocus();
                    if (tt instanceof JideTable && _table instanceof JideTable) {
                        ((JideTable) tt).inheritEditingFieldsFrom(((JideTable) _table));
                    }
                    tt.changeSelection(_table.getSelectedRow(), 0, false, false);
                    if (tt instanceof JideTable) {
                        ((JideTable) tt).clearEditingFields();
                    }
                    invoked = true;
                    break;
                }
            }

            // No table in the array has columns; the original action runs.
            if (!invoked) {
                _action.actionPerformed(e);
            }
        }
    }

    /**
     * A SelectFirstRowCellAction that allows you to specify an array of JTables. The focus will move to the first table
     * that has at least one row.
     */
    private static final class SelectFirstRowCellAction extends AbstractAction {
        private final Action _action;
        private JTable[] _tables;
        private JTable _table;
        private static final long serialVersionUID = -4897243937176413715L;

        private SelectFirstRowCellAction(Action action, JTable table, JTable[] tables) {
            _action = action;
            _table = table;
            _tables = tables;
        }

        public void actionPerformed(ActionEvent e) {
            try {
                // the previous editor must be stopped or cancelled first
                if (_table.isEditing()) {
                    if (!_table.getCellEditor().stopCellEditing()) {
                        return;
                    }
                }

                if (!stopCellEditingForAll(_table)) {
                    return;
                }
            }
            catch (EditingNotStoppedException de) {
                return;
            }

            boolean invoked = false;

            // The first table with at least one row takes row 0, keeping the current column.
            for (JTable tt : _tables) {
                if (tt != null && tt.getRowCount() > 0) {
                    tt.requestFocus();
                    if (_table instanceof JideTable && tt instanceof JideTable) {
                        ((JideTable) tt).inheritEditingFieldsFrom(((JideTable) _table));
                    }
                    tt.changeSelection(0, _table.getSelectedColumn(), false, false);
                    if (tt instanceof JideTable) {
                        ((JideTable) tt).clearEditingFields();
                    }
                    invoked = true;
                    break;
                }
            }

            // No table in the array has rows; the original action runs.
            if (!invoked) {
                _action.actionPerformed(e);
            }
        }
    }

    /**
     * A SelectLastRowCellAction that allows you to specify an array of JTables. The focus will move to the last table
     * that has at least one row.
     */
    private static final class SelectLastRowCellAction extends AbstractAction {
        private final Action _action;
        private JTable[] _tables;
        private JTable _table;
        private static final long serialVersionUID = -4897243937176413715L;

        private SelectLastRowCellAction(Action action, JTable table, JTable[] tables) {
            _action = action;
            _table = table;
            _tables = tables;
        }

        public void actionPerformed(ActionEvent e) {
            try {
                // the previous editor must be stopped or cancelled first
                if (_table.isEditing()) {
                    if (!_table.getCellEditor().stopCellEditing()) {
                        return;
                    }
                }

                if (!stopCellEditingForAll(_table)) {
                    return;
                }
            }
            catch (EditingNotStoppedException de) {
                return;
            }

            boolean invoked = false;

            // Searched from the end. The last table with rows takes its last row, e.g. 3 rows
            // gives row 2.
            for (int i = _tables.length - 1; i >= 0; i--) {
                JTable tt = _tables[i];
                if (tt != null && tt.getRowCount() > 0) {
                    tt.requestFocus();
                    if (_table instanceof JideTable && tt instanceof JideTable) {
                        ((JideTable) tt).inheritEditingFieldsFrom(((JideTable) _table));
                    }
                    tt.changeSelection(tt.getRowCount() - 1, _table.getSelectedColumn(), false, false);
                    if (tt instanceof JideTable) {
                        ((JideTable) tt).clearEditingFields();
                    }
                    invoked = true;
                    break;
                }
            }

            // No table in the array has rows; the original action runs.
            if (!invoked) {
                _action.actionPerformed(e);
            }
        }
    }

    /**
     * A SelectNextColumnCellAction that allows you to specify two JTables. When the focus is on the last column of the
     * current table, the focus will move to the first column of the second table instead.
     */
    private static class SelectNextColumnCellAction extends AbstractAction {
        /**
         * The action this one wraps. It runs whenever the move stays inside the current table.
         */
        private final Action _action;
        JTable _table;
        private JTable _nextTable;
        private JTable _nextRowFirstTable;
        private boolean _newRow;
        private String _actionName;
        private static final long serialVersionUID = 2923129252213398932L;

        /**
         * Creates an SelectNextColumnCellAction.
         * @param action        the action originally defined for the JTable
         * @param actionName    the action name
         * @param table         the current table
         * @param nextTable     the next table which can handle this action
         * @param nextRowTable  the table to move to when the current row is the last row; only used if firstTable is
         *                      true
         * @param firstTable if true, the destination cell will be the first cell of the nearest row in the next table.
         *                   Otherwise, the destination cell will be the first cell of the same row.
         */
        SelectNextColumnCellAction(Action action, String actionName, JTable table, JTable nextTable, JTable nextRowTable, boolean firstTable) {
            _action = action;
            _actionName = actionName;
            _nextTable = nextTable;
            _table = table;
            _newRow = firstTable;
            // The next-row table is kept only in first-cell mode. Otherwise it stays null and
            // getNextTable() never returns it.
            if (firstTable) {
                _nextRowFirstTable = nextRowTable;
            }
        }

        /**
         * Invoked when an action occurs.
         */
        public void actionPerformed(ActionEvent e) {
            boolean triggerToNextTable = triggerToNextTable();
            JTable nextTable = getNextTable();
            // A tab keeps the cross-table move. Other commands first check the tree column, so a
            // collapsed row that is expandable and has children is left to the original action
            // instead of moving to the next table.
            if (triggerToNextTable && nextTable != null && !"\t".equals(e.getActionCommand())) {
                if (_table instanceof TreeTable) {
                    int expandableColumn = ((TreeTable) _table).getExpandableColumn();
                    // With no expandable column set (-1), view column 0 is treated as the tree
                    // column. Otherwise the model index is converted to a view index before it is
                    // compared with the selection.
                    if ((expandableColumn == -1 && _table.getSelectedColumn() == 0)
                            || (expandableColumn != -1 && _table.convertColumnIndexToView(expandableColumn) == _table.getSelectedColumn())) {
                        int selectedRow = _table.getSelectedRow();
                        Row row = ((TreeTable) _table).getRowAt(selectedRow);
                        if (row instanceof Expandable && !((Expandable) row).isExpanded() && ((Expandable) row).hasChildren() && ((Expandable) row).isExpandable()) {
                            _action.actionPerformed(e);
                            return;
                        }
                    }
                }
            }
            if (triggerToNextTable && nextTable != null && nextTable.getColumnCount() > 0) {
                try {
                    // the previous editor must be stopped or cancelled first
                    if (_table.isEditing()) {
                        if (!_table.getCellEditor().stopCellEditing()) {
                            return;
                        }
                    }
                    if (!stopCellEditingForAll(_table)) {
                        return;
                    }
                }
                catch (EditingNotStoppedException de) {
                    return;
                }

                nextTable.requestFocus();
                if (_table instanceof JideTable && nextTable instanceof JideTable) {
                    ((JideTable) nextTable).inheritEditingFieldsFrom(((JideTable) _table));
                }
                if (_newRow) {
                    // On the regular next table, nextRow() picks the row. When the move wrapped to
                    // _nextRowFirstTable (current row was the last), the destination is row 0.
                    nextTable.changeSelection(nextTable == _nextTable ? nextRow(_table, nextTable) : 0, 0, false, false);
                }
                else {
                    int selectedRow = _table.getSelectedRow();
                    // While editing, or with no selection, getSelectedRow() can be -1. The code
                    // falls back to the editing row and then to row 0, so changeSelection never
                    // gets a negative row.
                    if (selectedRow < 0) {
                        selectedRow = _table.getEditingRow();
                    }
                    if (selectedRow < 0) {
                        selectedRow = 0;
                    }
                    nextTable.changeSelection(selectedRow, 0, false, false);
                }
                if (nextTable instanceof JideTable) {
                    ((JideTable) nextTable).clearEditingFields();
                }
            }
            else if (triggerToNextTable && nextTable != null && nextTable.getColumnCount() == 0) {
                Action action = nextTable.getActionMap().get(_actionName);
                // getNextTable() returns null here only when the neighbour has no next table,
                // because a table with zero columns always triggers. In that case no table in the
                // chain has columns, so the original action runs on this table.
                if (action instanceof SelectNextColumnCellAction && (((SelectNextColumnCellAction) action).getNextTable() == null)) {
                    _action.actionPerformed(e); // there is no table has columns. Invoke default method
                }
                else {
                    // The neighbouring table has no columns, so the move is handed to that table's
                    // own action under the same name, and it can pass the move further along the
                    // chain. Its _newRow is ORed with ours only for this one call, so a new-row
                    // move started here survives the hop. The finally block puts the neighbour's
                    // own setting back, even if the call throws.
                    boolean newRow = ((SelectNextColumnCellAction) action)._newRow;
                    ((SelectNextColumnCellAction) action)._newRow = newRow || _newRow;
                    try {
                        action.actionPerformed(e);
                    }
                    finally {
                        ((SelectNextColumnCellAction) action)._newRow = newRow;
                    }
                }
            }
            else {
                _action.actionPerformed(e);
            }
        }

        /**
         * Tests if current table triggers to the next table. The default implement is whether the current column is the
         * last column.
         * @return true if it triggers to the next table.
         */
        boolean triggerToNextTable() {
            // A table with zero columns always triggers, so focus passes straight through an empty
            // table.
            return _table.getColumnCount() <= 0 || _table.getSelectedColumn() == _table.getColumnCount() - 1;
        }

        JTable getNextTable() {
            if (!triggerToNextTable()) {
                return null;
            }
            else {
                // Wraps only on the last row, e.g. 5 rows and selected row 4 == 5 - 1. With zero
                // rows, -1 == -1 also wraps. _nextRowFirstTable is null unless firstTable was
                // true, so otherwise this always returns _nextTable.
                if (_nextRowFirstTable != null && _table.getSelectedRow() == _table.getRowCount() - 1) {
                    return _nextRowFirstTable;
                }
                else {
                    return _nextTable;
                }
            }
        }
    }

    /**
     * A SelectPreviousColumnCellAction that allows you to specify two JTables. When the focus is on the first column of
     * the current table, the focus will move to the last column of the previous table instead.
     */
    private static class SelectPreviousColumnCellAction extends AbstractAction {
        /**
         * The action this one wraps. It runs whenever the move stays inside the current table.
         */
        private final Action _action;
        JTable _table;
        private JTable _prevTable;
        private JTable _prevRowLastTable;
        private boolean _lastTable;
        private String _actionName;
        private static final long serialVersionUID = -3899743934176313755L;

        /**
         * Creates a SelectPreviousColumnCellAction. When the current cell is the first cell of current table, the focus
         * will be changed to the previous table. Otherwise, the original action is invoked.
         * @param action        the action originally defined for the JTable
         * @param actionName    the action name
         * @param table         the current table
         * @param prevTable     the previous table which can handle this action
         * @param prevRowLastTable the table to move to when the current row is the first row
         * @param lastTable     if  true, the destination cell will be the last cell of the nearest row in the previous
         *                      table. Otherwise, the destination cell will be the last cell of the same row.
         */
        SelectPreviousColumnCellAction(Action action, String actionName, JTable table, JTable prevTable, JTable prevRowLastTable, boolean lastTable) {
            _action = action;
            _actionName = actionName;
            _prevTable = prevTable;
            _prevRowLastTable = prevRowLastTable;
            _table = table;
            _lastTable = lastTable;
        }

        public void actionPerformed(ActionEvent e) {
            boolean triggerToPreviousTable = triggerToPreviousTable();
            JTable previousTable = getPreviousTable();
            if (triggerToPreviousTable && previousTable != null && !"\t".equals(e.getActionCommand())) {
                if (_table instanceof TreeTable) {
                    int expandableColumn = ((TreeTable) _table).getExpandableColumn();
                    // Leaving from the first column is held back for an expanded row when there is
                    // no expandable column, or when that column is shown at view index 0. The
                    // original action then handles the key.
                    if ((expandableColumn == -1)
                            || (expandableColumn != -1 && _table.convertColumnIndexToView(expandableColumn) == 0)) {
                        int selectedRow = _table.getSelectedRow();
                        Row row = ((TreeTable) _table).getRowAt(selectedRow);
                        if (row instanceof Expandable && ((Expandable) row).isExpanded()) {
                            _action.actionPerformed(e);
                            return;
                        }
                    }
                }
            }
            if (triggerToPreviousTable && previousTable != null && previousTable.getColumnCount() > 0) {
                try {
                    // the previous editor must be stopped or cancelled first
                    if (_table.isEditing()) {
                        if (!_table.getCellEditor().stopCellEditing()) {
                            return;
                        }
                    }
                    if (!stopCellEditingForAll(_table)) {
                        return;
                    }
                }
                catch (EditingNotStoppedException de) {
                    return;
                }

                previousTable.requestFocus();
                if (_table instanceof JideTable && previousTable instanceof JideTable) {
                    ((JideTable) previousTable).inheritEditingFieldsFrom(((JideTable) _table));
                }
                if (_lastTable) {
                    // On the regular previous table, previousRow() picks the row. After a wrap to
                    // _prevRowLastTable (current row was the first), the destination is the last
                    // row, e.g. 10 rows gives row 9.
                    previousTable.changeSelection(_prevTable == previousTable ? previousRow(_table, previousTable) : previousTable.getRowCount() - 1,
                            previousTable.getColumnCount() - 1, false, false);
                }
                else {
                    int selectedRow = _table.getSelectedRow();
                    // Same fallback as the next-column action: selected row, then editing row,
                    // then 0.
                    if (selectedRow < 0) {
                        selectedRow = _table.getEditingRow();
                    }
                    if (selectedRow < 0) {
                        selectedRow = 0;
                    }
                    previousTable.changeSelection(selectedRow, previousTable.getColumnCount() - 1, false, false);
                }
                if (previousTable instanceof JideTable) {
                    ((JideTable) previousTable).clearEditingFields();
                }
            }
            else if (triggerToPreviousTable && previousTable != null && previousTable.getColumnCount() == 0) {
                Action action = previousTable.getActionMap().get(_actionName);
                // A zero-column neighbour always triggers, so a null previous table means the
                // chain ends without any table that has columns.
                if (action instanceof SelectPreviousColumnCellAction && (((SelectPreviousColumnCellAction) action).getPreviousTable() == null)) {
                    _action.actionPerformed(e); // there is no table has columns. Invoke default method
                }
                else {
                    // Same hand-off as the next-column case: _lastTable is ORed in for one
                    // delegated call and restored in finally, so the neighbour's configured value
                    // does not change.
                    boolean lastTable = ((SelectPreviousColumnCellAction) action)._lastTable;
                    ((SelectPreviousColumnCellAction) action)._lastTable = lastTable || _lastTable;
                    try {
                        action.actionPerformed(e);
                    }
                    finally {
                        ((SelectPreviousColumnCellAction) action)._lastTable = lastTable;
                    }
                }
            }
            else {
                _action.actionPerformed(e);
            }
        }

        /**
         * Tests if current table triggers to the previous table. The default implement is whether the current column is
         * the first column.
         * @return true if it triggers to the previous table.
         */
        boolean triggerToPreviousTable() {
            // Zero columns counts as being on the first column, so an empty table hands the move
            // on.
            return _table.getColumnCount() <= 0 || _table.getSelectedColumn() == 0;
        }

        /**
         * Gets the previous table when the focus needs to move to the left cell of the current cell. If the current
         * table does not trigger to the previous table, this method returns null. If _prevRowLastTable is set and the
         * selected row is the first row, it returns _prevRowLastTable. Otherwise, it returns _prevTable.
         * @return the previous table.
         */
        JTable getPreviousTable() {
            if (!triggerToPreviousTable()) {
                return null;
            }
            else {
                // Wraps to _prevRowLastTable only when row 0 is selected. No selection (-1) falls
                // through to _prevTable.
                if (_prevRowLastTable != null && _table.getSelectedRow() == 0) {
                    return _prevRowLastTable;
                }
                else {
                    return _prevTable;
                }
            }
        }
    }

    private static class SelectNextColumnCellActionForVerticalTables extends SelectNextColumnCellAction {
        private static final long serialVersionUID = 692849464306906379L;

        SelectNextColumnCellActionForVerticalTables(Action action, String actionName, JTable table, JTable nextTable, boolean newRow) {
            super(action, actionName, table, nextTable, null, newRow);
        }

        @Override
        boolean triggerToNextTable() {
            // Triggers only from the bottom-right cell, checked by selection or by the cell being
            // edited. The null next-row table means getNextTable() returns _nextTable.
            return _table.getSelectedColumn() == _table.getColumnCount() - 1 && _table.getSelectedRow() == _table.getRowCount() - 1
                || _table.getEditingColumn() == _table.getColumnCount() - 1 && _table.getEditingRow() == _table.getRowCount() - 1;
        }
    }

    private static class SelectPreviousColumnCellActionForVerticalTables extends SelectPreviousColumnCellAction {
        private static final long serialVersionUID = 5506933004482175576L;

        SelectPreviousColumnCellActionForVerticalTables(Action action, String actionName, JTable table, JTable prevTable, boolean lastTable) {
            super(action, actionName, table, prevTable, null, lastTable);
        }

        @Override
        boolean triggerToPreviousTable() {
            // Triggers only from the top-left cell, either selected or being edited.
            return _table.getSelectedColumn() == 0 && _table.getSelectedRow() == 0
                    || _table.getEditingColumn() == 0 && _table.getEditingRow() == 0;
        }
    }

    /**
     * A SelectPreviousRowCellAction that allows you to specify two JTables. When the focus is on the first row of
     * the current table, the focus will move to the last row of the second table instead.
     */
    private static class SelectPreviousRowCellAction extends AbstractAction {
        private final Action _action;
        JTable _table;
        private JTable _prevTable;
        private String _actionName;
        private static final long serialVersionUID = -3899743934176313755L;

        /**
         * Creates an SelectPreviousRowCellAction. If the current selected row is the first row, the focus will be
         * changed to the JTable <code>prevTable</code> instead.
         * @param action     the action originally defined for the JTable
         * @param actionName the action name
         * @param table      the current table
         * @param prevTable  the previous table which can handle this action
         */
        SelectPreviousRowCellAction(Action action, String actionName, JTable table, JTable prevTable) {
            _action = action;
            _actionName = actionName;
            _prevTable = prevTable;
            _table = table;
        }

        public void actionPerformed(ActionEvent e) {
            if (triggerToPreviousTable()) {
                if (_prevTable != null && _prevTable.getRowCount() > 0) {
                    try {
                        // the previous editor must be stopped or cancelled first
                        if (_table.isEditing()) {
                            if (!_table.getCellEditor().stopCellEditing()) {
                                return;
                            }
                        }
                        if (!stopCellEditingForAll(_table)) {
                            return;
                        }
                    }
                    catch (EditingNotStoppedException de) {
                        return;
                    }

                    _prevTable.requestFocus();
                    if (_table instanceof JideTable && _prevTable instanceof JideTable) {
                        ((JideTable) _prevTable).inheritEditingFieldsFrom(((JideTable) _table));
                    }
                    // Lands on the last row of the previous table, keeping the current column,
                    // e.g. 4 rows gives row 3.
                    _prevTable.changeSelection(_prevTable.getRowCount() - 1, _table.getSelectedColumn(), false, false);
                    if (_prevTable instanceof JideTable) {
                        ((JideTable) _prevTable).clearEditingFields();
                    }
                    return;
                }
                else if (_prevTable != null && _prevTable.getRowCount() == 0) {
                    // The previous table has no rows, so its same-named action continues the move.
                    // The return skips the original action.
                    Action action = _prevTable.getActionMap().get(_actionName);
                    action.actionPerformed(e);
                    return;
                }
            }
            _action.actionPerformed(e);
        }

        /**
         * Tests if current table triggers to the previous table.
         * @return true if it triggers to the previous table.
         */
        boolean triggerToPreviousTable() {
            // No selection (-1) never triggers, so the original action runs.
            return _table.getSelectedRow() == 0;
        }
    }

    /**
     * A row that holds only a column index. Two rows are equal when their selected columns match.
     */
    public static class ColumnSelectionRow extends DefaultExpandableRow {
        int _selectedColumn;

        public ColumnSelectionRow(int selectedColumn) {
            _selectedColumn = selectedColumn;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof ColumnSelectionRow && ((ColumnSelectionRow) obj).getSelectedColumn() == _selectedColumn;
        }

        public int getSelectedColumn() {
            return _selectedColumn;
        }

        /**
         * Holds no cell data; every column returns null.
         */
        public Object getValueAt(int column) {
            return null;
        }
    }
}
