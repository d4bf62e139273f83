/*
 * Lists AS-path access list entries from the firewall data as number, action and regex rows. The
 * user can copy a selected entry's number into the input field inherited from AccessRulePanel.
 * onRefresh reloads the rows as string arrays, ExpressionTableModel turns the action string into a
 * RuleType, and onAdd appends a number only when the field does not already list it.
 */
package com.cisco.pdm.bgp;

import com.cisco.dnd.DelegatingSortableTableModel;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.nat.AccessRulePanel;
import com.cisco.pdm.nat.RuleType;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.bgp.AsPathAccessList;
import com.cisco.pdm.pdmdata.bgp.ReferenceFinder;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTextField;

public class ExpressionListPanel extends AccessRulePanel {
    String[] columnNames = {"Number", "Action", "Expression"};

    ExpressionTableModel tableModel = new ExpressionTableModel();

    public ExpressionListPanel() {
        tableModel.setColumnNames(columnNames);
        getTable().setModel(new DelegatingSortableTableModel(tableModel));
    }

    @Override
    protected void onAdd() {
        // Reads column 0 of the selected view row, which the model returns as the number string; a
        // null value ends the method with the field untouched.
        int viewRow = getTable().getSelectedRow();
        String expressionNum = (String) getTable().getValueAt(viewRow, 0);
        if (expressionNum == null) {
            return;
        }

        JTextField inputField = getInputField();
        String s = inputField.getText().trim();

        // search for this expression number in field; if found return without adding
        StringTokenizer st = new StringTokenizer(s, " \t\n," + ";");
        // Tokens are split on spaces, tabs, newlines, commas and semicolons and compared ignoring
        // case. With the field holding "10, 20", selecting 20 changes nothing, while selecting 30
        // gives "10, 20, 30".
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (token.equalsIgnoreCase(expressionNum)) {
                return;
            }
        }
        // if field is not empty, add a ", " separator
        if (s.length() > 0) {
            s = s + ", ";
        }

        s = s + expressionNum;

        inputField.setText(s);
    }

    @Override
    public void onRefresh(Firewall pdmdata) {
        final ReferenceFinder entries = pdmdata.getExpressions();
        Vector list = new Vector();
        for (AsPathAccessList entry : entries) {
            list.add(new String[]{
                    entry.getNumber() + "",
                    entry.getAction().toString(),
                    entry.getRegex()
            });
        }
        // Replaces all rows at once; each row is a String[] in column order, which getValueAt
        // relies on when it casts.
        tableModel.setRows(list);
    }

    class ExpressionTableModel extends VectorTableModel {
        private static final int COLUMN_NUMBER = 0;
        private static final int COLUMN_ACTION = 1;
        private static final int COLUMN_EXPRESSION = 2;

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            String[] values = (String[]) super.getRows().get(rowIndex);
            switch (columnIndex) {
                case COLUMN_NUMBER:
                    return values[columnIndex];
                case COLUMN_ACTION:
                    // Only text equal to Permit, ignoring case, maps to ACCESS_PERMIT; any other
                    // action string shows as ACCESS_DENY.
                    return values[columnIndex].equalsIgnoreCase("Permit") ? RuleType.ACCESS_PERMIT : RuleType.ACCESS_DENY;
                case COLUMN_EXPRESSION:
                    return values[columnIndex];

                default:
                    return null;
            }
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            // Reports RuleType for the action column so the table can pick a renderer by that
            // type; every other index, including unknown ones, reports String.
            switch (columnIndex) {
                case COLUMN_ACTION:
                    return RuleType.class;
                case COLUMN_NUMBER:
                    return String.class;
                case COLUMN_EXPRESSION:
                    return String.class;
            }
            return String.class;
        }
    }
}
