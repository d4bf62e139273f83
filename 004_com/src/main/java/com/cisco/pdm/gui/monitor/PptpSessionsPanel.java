/*
 * Lays out a fixed-size panel that lists PPTP sessions in an eight-column table with Refresh and
 * View Details buttons. Refresh asks the PptpSessionTable helper to fill the table for this panel.
 * View Details, and each selection change while the detail dialog is open, pass the selected
 * session's call ID and user from that helper to PptpDetailDialog. The layout manager is null, so
 * every component is placed by its bounds.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.pdm.gui.PptpDetailDialog;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.pdmdata.FirewallConfig;
import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

public class PptpSessionsPanel extends BorderedPanel
    implements ActionListener, ItemListener
{
    FirewallConfig dataSource;
    /**
     * Fills sessionTable and reads the selected row's call ID and user; it receives this panel on
     * each call.
     */
    PptpSessionTable sessionActions = new PptpSessionTable();

    public final static String PROTOCOL_PPTP = "PPTP";

    // Component declarations
    AlignedLabel                 descriptionLabel = new AlignedLabel();
    SimpleWidget       sessionTable     = new SimpleWidget();
    Button             viewDetailsButton       = new Button();
    Button             refreshButton=new Button();

    public PptpSessionsPanel()
    {
        try
        {
            setTitle("PPTP Sessions");
        } catch (PropertyVetoException e) {}
        // A vetoed property change is ignored and construction goes on; the eight alignments match
        // the eight headings by position.
        try
        {
            setOption(0);
            String[] alignments = 
		    new String[] {"Center","Left","Center","Center","Center",
			"Center","Center","Center"};
            sessionTable.setColumnAlignments(alignments);
        } catch (PropertyVetoException e) {}
        setLayout(null);
        getInsets();
        setSize(580, 404);

        //descriptionLabel
        try
        {
            descriptionLabel.setText("This table displays the current PPTP sessions. Select a row and click the View Details button to see details for the SA.");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        add(descriptionLabel);
        descriptionLabel.setBounds(2, 0, 550, 40);

        //sessionTable
        sessionTable.setBounds(2, 40, 550, 300);
        String[] columnHeadings = new String[]
		{"Interface", "Remote IP", "Session Id", "User Name", "Pkts Sent",
		"Bytes Sent", "Pkts Received", "Bytes Received"};
        sessionTable.setHeaders(columnHeadings);
        add(sessionTable);

        //viewDetailsButton
        viewDetailsButton.setLabel("View Details");
        add(viewDetailsButton);
        viewDetailsButton.setBounds(450, 380, 80, 28);

        //refreshButton
        refreshButton.setLabel("Refresh");
        add(refreshButton);
        refreshButton.setBounds(355, 380, 80, 28);

        //Set action listeners for the interactive objects
        viewDetailsButton.addActionListener(this);
        refreshButton.addActionListener(this);
        sessionTable.addItemListener(this);
    }

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();

        // Events are routed by their source; only the two buttons register this listener.
        if (source == refreshButton)
        {
            onRefresh(e);
        }
        else if (source == viewDetailsButton)
        {
            onViewDetails(e);
        }
    }

    void onRefresh(ActionEvent e)
    {
        sessionActions.fillTable(this);
    }

    void onViewDetails(ActionEvent e)
    {
        // Nothing happens without a selection or when the selected row's first cell is null.
        int selectedIndex = sessionTable.getSelectedRow();

        if (selectedIndex >= 0 && sessionTable.cellText(selectedIndex, 0) != null)
        {
            String callId = sessionActions.getSelectedCallId(this);
			String sourceUser = sessionActions.getSelectedUser(this);
            PptpDetailDialog.show(this, callId, sourceUser);
        }
    }

    public void itemStateChanged(ItemEvent e)
    {
        // Selection changes never open the dialog; they only switch a dialog that is already
        // visible to the newly selected session.
        if (!PptpDetailDialog.isDialogShowing())
        {   // only updates the dialog if already visible
            return;
        }
        int selectedIndex = sessionTable.getSelectedRow();
        if (selectedIndex >= 0 && sessionTable.cellText(selectedIndex, 0) != null)
        {
            String callId = sessionActions.getSelectedCallId(this);
			String sourceUser = sessionActions.getSelectedUser(this);
            PptpDetailDialog.show(this, callId, sourceUser);
        }
    }
}
