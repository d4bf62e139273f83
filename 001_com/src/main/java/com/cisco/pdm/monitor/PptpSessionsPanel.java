/*
 * Fixed-layout panel listing PPTP sessions in a table backed by a PptpSessionPanel's model.
 * Refresh asks that model to reload; View Details opens a details view for the selected row's call
 * id and PPP info. While that details view is showing, each new row selection updates it through
 * valueChanged or onItemSelected, but selection alone never opens it.
 */
package com.cisco.pdm.monitor;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.PptpSessionDetails;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PptpSessionsPanel extends TitledPanel
        implements ActionListener, ListSelectionListener
{

    public PptpSessionsPanel()
    {
        sessionModel = new PptpSessionPanel();
        detailsLabel = new WrappingLabel();
        sessionTable = new EnhancedTable();
        tableScrollPane = new JScrollPane(sessionTable);
        detailsButton = new JButton();
        refreshButton = new JButton();
        // Layout failures are printed and ignored, so the model, column names and column kinds
        // below are set up either way.
        try {
            initComponents();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        // The model is attached to the table before its column names and kinds are set.
        sessionTable.setModel(sessionModel.model);
        sessionTable.setShowGrid(true);
        sessionModel.model.setColumnNames(columnNames);
        sessionTable.setColumnWidths(columnWidths);
        // Sets the default column kind on each listed index; the indices match the column
        // constants at the end of the class.
        sessionModel.model.setColumnClass(0, VectorTableModel.DEFAULT_COLUMN_KIND);
        sessionModel.model.setColumnClass(2, VectorTableModel.DEFAULT_COLUMN_KIND);
        sessionModel.model.setColumnClass(3, VectorTableModel.DEFAULT_COLUMN_KIND);
        sessionModel.model.setColumnClass(4, VectorTableModel.DEFAULT_COLUMN_KIND);
        sessionModel.model.setColumnClass(6, VectorTableModel.DEFAULT_COLUMN_KIND);
        sessionModel.model.setColumnClass(7, VectorTableModel.DEFAULT_COLUMN_KIND);
        sessionModel.model.setColumnClass(5, VectorTableModel.DEFAULT_COLUMN_KIND);
    }

    private void initComponents() throws Exception
    {
        setTitle("PPTP Sessions");
        // With a null layout each child is placed only by the absolute bounds set below, inside
        // the 575 by 470 size.
        setLayout(null);
        setSize(575, 470);
        detailsLabel.setText("This table displays the current PPTP sessions. Select a row and click the View Details button to see details for the SA.");
        add(detailsLabel);
        detailsLabel.setBounds(13, 20, 550, 40);
        tableScrollPane.setBounds(13, 60, 550, 300);
        add(tableScrollPane);
        detailsButton.setText("View Details");
        add(detailsButton);
        detailsButton.setBounds(463, 400, 100, 28);
        refreshButton.setText("Refresh");
        add(refreshButton);
        refreshButton.setBounds(368, 400, 80, 28);
        detailsButton.addActionListener(this);
        refreshButton.addActionListener(this);
        // Row selection changes go to valueChanged, which acts only while the details view is
        // open.
        sessionTable.getSelectionModel().addListSelectionListener(this);
    }

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        // Only the two buttons register this listener, so any other source is ignored.
        if(source == refreshButton)
            onRefresh(e);
        else
        if(source == detailsButton)
            showDetails(e);
    }

    void onRefresh(ActionEvent event)
    {
        sessionModel.refresh(this);
    }

    void showDetails(ActionEvent event)
    {
        // With no row selected getSelectedRow is -1 and nothing opens.
        if(sessionTable.getSelectedRow() >= 0)
            PptpSessionDetails.showSessionDetails(this, sessionModel.getSelectedCallId(this), sessionModel.getSelectedPppInfo(this));
    }

    /**
     * Same steps as valueChanged, for item events; it returns at once unless the details view is
     * already showing.
     */
    public void onItemSelected(ItemEvent e)
    {
        if(!PptpSessionDetails.isDetailShowing())
            return;
        if(sessionTable.getSelectedRow() >= 0)
            PptpSessionDetails.showSessionDetails(this, sessionModel.getSelectedCallId(this), sessionModel.getSelectedPppInfo(this));
    }

    public void valueChanged(ListSelectionEvent e)
    {
        if(!PptpSessionDetails.isDetailShowing())
            return;
        if(sessionTable.getSelectedRow() >= 0)
            PptpSessionDetails.showSessionDetails(this, sessionModel.getSelectedCallId(this), sessionModel.getSelectedPppInfo(this));
    }

    Firewall dataSource;
    PptpSessionPanel sessionModel;
    WrappingLabel detailsLabel;
    public EnhancedTable sessionTable;
    public JScrollPane tableScrollPane;
    JButton detailsButton;
    JButton refreshButton;
    public static final String PROTOCOL_NAME = "PPTP";
    /**
     * Column headers in table order; the constants below give each header's position.
     */
    public String columnNames[] = {
        "Interface", "Remote IP", "Session Id", "Username", "Pkts Sent", "Bytes Sent", "Pkts Received", "Bytes Received"
    };
    public static final int columnWidths[] = {
        100, 100
    };
    /**
     * Column positions matching columnNames, for example 2 is Session Id and 7 is Bytes Received.
     */
    public static final int INTERFACE_COLUMN = 0;
    public static final int REMOTE_IP_COLUMN = 1;
    public static final int SESSION_ID_COLUMN = 2;
    public static final int USERNAME_COLUMN = 3;
    public static final int PKTS_SENT_COLUMN = 4;
    public static final int BYTES_SENT_COLUMN = 5;
    public static final int PKTS_RECEIVED_COLUMN = 6;
    public static final int BYTES_RECEIVED_COLUMN = 7;
}
