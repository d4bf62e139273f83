package com.cisco.pdm.routemap;

import com.cisco.dnd.DelegatingSortableTableModel;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.nat.AccessRulePanel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ospf.PrefixList2;

import java.util.Collections;
import java.util.Comparator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTextField;

/**
 * A browse panel for selecting from the existing prefix list names.
 */
final class NameListSelector extends AccessRulePanel {

    private final NameColumn nameModel = new NameColumn();
    private boolean usesIpv4Lists;

    public NameListSelector(boolean usesIpv4Lists) {
        this.usesIpv4Lists = usesIpv4Lists;
        // The name model is wrapped for sorting. Its rows are replaced on every refresh.
        getTable().setModel(new DelegatingSortableTableModel(nameModel));
    }

    /**
     * Called when an add is requested of the panel.
     */
    @Override
    protected void onAdd() {
        int selection = getTable().getSelectedRow();
        // With no row selected, nothing is added.
        if (selection == -1) {
            return;
        }

        String nameObject = (String) getTable().getValueAt(selection, 0);
        JTextField addInput = getInputField();
        String addText = addInput.getText();

        /* Scan the input text for multiple entries from the table */
        StringTokenizer st = new StringTokenizer(addText, " \t\n,;");

        /* If the name is already on the line, ignore */
        while (st.hasMoreTokens()) {
            if (st.nextToken().equalsIgnoreCase(nameObject)) {
                return;
            }
        }

        /* This is a new name, so append */
        if (addText.length() > 0) {
            // New names are joined with ", ", so adding "a" then "b" gives "a, b".
            addText += ", ";
        }
        addText += nameObject;
        addInput.setText(addText);
    }

    @Override
    public void onRefresh(Firewall config) {
        Vector<String> names = new Vector<String>();

        // populate the name vector with names
        for (PrefixList2 accessList : usesIpv4Lists ? config.getExtraSettings().getPrefixLists() : config.getExtraSettings().getSecondPrefixList()) {
            names.add(accessList.getName());
        }

        // sort the list
        Collections.sort(names, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareToIgnoreCase(o2);
            }
        });

        nameModel.setRows(names);
        super.onRefresh(config);
    }

    /* Internal classes */
    private static final class NameColumn extends VectorTableModel<String> {

        public NameColumn() {
            super("Name");
        }

        @Override
        public Object getValueAt(int row, int column) {
            // The model has a single column, so the column index is ignored.
            return getRowAt(row);
        }
    }
}
