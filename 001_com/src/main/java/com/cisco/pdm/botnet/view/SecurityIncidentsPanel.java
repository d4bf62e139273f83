/*
 * Shows a titled console with a blue caption that holds a scrollable event table; the table's
 * model starts with no rows, and the three data callbacks leave the table as it is.
 */
package com.cisco.pdm.botnet.view;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.timezone.DialogConstants;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.dnd.EnhancedTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;

public class SecurityIncidentsPanel extends TitledPanel
{
    public SecurityIncidentsPanel()
    {
        // Member fields are initialized after super() returns and before the rest of this body
        // runs, so table, scrollPane and model already exist when they are used below.
        super();
        setTitleColor(Color.blue);
        setTitleFont(DialogConstants.BOLD_FONT);
        setTitle("Security Incidents Console");
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
		table.setColumnWidths(columnWidths);
		table.setModel(model);
		model.setRows(new Vector<String[]>());
    }//ctor

    public void onDataReceived(Firewall config)
    {
    }

    public void onDataChanged(Firewall config)
    {
    }

    public void onRefresh()
    {
    }

//------- Members --------------------------------------------------------------------------
	 EnhancedTable table = new EnhancedTable();
     JScrollPane scrollPane = new JScrollPane(table);
     JComboBox typeCombo = new JComboBox();
     EventLogModel model = new EventLogModel();
     /**
      * One width per column, four in all, shared by every instance and read by each constructor.
      */
     public static int columnWidths[] = {20, 20, 50, 400};
    
}//class SecurityIncidentsPanel
