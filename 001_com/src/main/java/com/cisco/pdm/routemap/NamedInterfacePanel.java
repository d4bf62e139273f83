/*
 * Shows the device's named interfaces in a sortable two-column table of name and primary IP, with
 * an empty string when there is no IP. onAdd appends the selected name to the inherited input
 * field as a comma-separated entry and skips names already there. onRefresh reloads the rows
 * without the null0 row; loadInterfaces can put a null0 row first when asked.
 */
package com.cisco.pdm.routemap;

import com.cisco.dnd.DelegatingSortableTableModel;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.nat.AccessRulePanel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTextField;

/**
 * The panel for Named Interfaces
 */
public class NamedInterfacePanel extends AccessRulePanel {

	String[] columnNames = {"Name", "IP Address"};
	NamedInterfaceTableModel tableModel = new NamedInterfaceTableModel();

	public NamedInterfacePanel() {
		tableModel.setColumnNames(columnNames);
		// The table shows the rows through a sorting delegate, so onAdd reads the name in the
		// order the user sees.
		getTable().setModel(new DelegatingSortableTableModel(tableModel));
	}

	@Override
    protected void onAdd() {
		int row = getTable().getSelectedRow();
		String ifaceName = (String)getTable().getValueAt(row, 0);
		if (ifaceName == null)
			return;

		// Add it to the input field.
		JTextField t = getInputField();
		String oldText = t.getText().trim();
		// Existing entries may be separated by spaces, tabs, newlines, commas or semicolons. A
		// match with any of them, ignoring case, leaves the text unchanged.
		StringTokenizer tok = new StringTokenizer(oldText, " \t\n,;");
		while (tok.hasMoreTokens()) {
			String test = tok.nextToken();
			if (test.equalsIgnoreCase(ifaceName)) {
				// Already on list, drop it...
				return;
			}
		}
		// Example: the text "inside" plus the selection "outside" becomes "inside, outside", while
		// an empty field just gets "outside".
		if (oldText.length() > 0)
			oldText += ", ";
		t.setText(oldText + ifaceName);
	}

	@Override
	public void onRefresh(Firewall cfg) {
		loadInterfaces(cfg, false);
	}
    
    public void loadInterfaces(Firewall cfg, boolean showNull0)
    {
        FirewallInterface[] fwIfs = cfg.getNamedInterfaces();
        Vector rows = new Vector();
        if(showNull0)
        	rows.add(new String[] {"null0",""});
        for (int i=0; i < fwIfs.length; i++) {
            rows.add(new String[] {
                fwIfs[i].getNameIf(),
                fwIfs[i].getPrimaryIp() == null ? "" :
                    fwIfs[i].getPrimaryIp().toString(),
            });
        }
        tableModel.setRows(rows);
    }

	class NamedInterfaceTableModel extends VectorTableModel {

		@Override
		public Object getValueAt(int rowIdx, int colIdx) {
			// Each row is the two-element String array built by loadInterfaces, indexed directly
			// by column.
			String[] fields = (String[])getRows().get(rowIdx);
			return fields[colIdx];
		}
	}
}
