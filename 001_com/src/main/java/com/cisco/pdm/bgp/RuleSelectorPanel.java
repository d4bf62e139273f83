/*
 * Lists community lists from the firewall data as name, type and action rows. The user can copy
 * the selected list's name into the input field inherited from AccessRulePanel. onRefresh converts
 * the numeric type and action codes to text, RuleTableModel turns the action text back into a
 * RuleType, and onAdd appends a name only when the field does not already hold it.
 */
package com.cisco.pdm.bgp;

import com.cisco.dnd.DelegatingSortableTableModel;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.nat.AccessRulePanel;
import com.cisco.pdm.nat.RuleType;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.bgp.CommunityList;
import com.cisco.pdm.pdmdata.bgp.PrefixListCollection;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTextField;

public class RuleSelectorPanel extends AccessRulePanel {


    String[] columnNames = {"Rule Name", "Type", "Action"};

    RuleTableModel tableModel = new RuleTableModel();


    public RuleSelectorPanel() {
        tableModel.setColumnNames(columnNames);
        getTable().setModel(new DelegatingSortableTableModel(tableModel));
    }

    @Override
    protected void onAdd() {
        // Column 0 of the selected view row is the rule name; a null value leaves the field
        // unchanged.
        int viewRow = getTable().getSelectedRow();
        String accessListName = (String) getTable().getValueAt(viewRow, 0);
        if (accessListName == null) {
            return;
        }

        JTextField inputField = getInputField();
        String s = inputField.getText().trim();

        // search for this rule name in field; if found return without adding
        StringTokenizer st = new StringTokenizer(s, " \t\n," + ";");
        // Existing names are split on whitespace, commas and semicolons and matched ignoring case.
        // With "A, B" in the field, adding b changes nothing and adding C gives "A, B, C".
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (token.equalsIgnoreCase(accessListName)) {
                return;
            }
        }
        // if field is not empty, add a ", " separator
        if (s.length() > 0) {
            s = s + ", ";
        }

        s = s + accessListName;

        inputField.setText(s);
    }


    @Override
    public void onRefresh(Firewall pdmdata) {
        final PrefixListCollection entries = pdmdata.getCommunityLists();
        Vector list = new Vector();
        for (CommunityList entry : entries) {
            // Type code 1 is shown as Standard and any other code as Expanded; action code 1 is
            // shown as Permit and any other as Deny.
            list.add(new String[]{
                    entry.getName(), (entry.getType() == 1 ? "Standard" : "Expanded"),
                    (entry.getAction() == 1 ? "Permit" : "Deny")
            });
        }
        // Replaces all rows at once; each row is a String[] in column order, which getValueAt
        // relies on when it casts.
        tableModel.setRows(list);
    }

    class RuleTableModel extends VectorTableModel {
        private static final int COLUMN_RULE_NAME = 0;
        private static final int COLUMN_TYPE = 1;
        private static final int COLUMN_ACTION = 2;

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            String[] values = (String[]) super.getRows().get(rowIndex);
            switch (columnIndex) {
                case COLUMN_RULE_NAME:
                    return values[columnIndex];
                case COLUMN_TYPE:
                    return values[columnIndex];
                case COLUMN_ACTION:
                    // The Permit text produced by onRefresh maps back to ACCESS_PERMIT; Deny, or
                    // any other text, maps to ACCESS_DENY.
                    return values[columnIndex].equalsIgnoreCase("Permit") ? RuleType.ACCESS_PERMIT : RuleType.ACCESS_DENY;
                default:
                    return null;
            }
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            switch (columnIndex) {
                case COLUMN_ACTION:
                    return RuleType.class;
                case COLUMN_RULE_NAME:
                    return String.class;
                case COLUMN_TYPE:
                    return String.class;
            }
            // Unknown column indexes also report String.
            return String.class;
        }
    }

}
