/*
 * Titled panel that lists PPTP sessions in a table backed by the model of a PptpSessionsHelper,
 * with Refresh and View Details buttons. The constructor builds the widgets, then binds the table
 * to the helper's model and sets column names, widths and styles. Refresh hands this panel to the
 * helper. View Details, and selection or item changes while the details dialog is open, pass the
 * helper's current selection and details to PptpSessionDialog.show.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.PptpSessionDialog;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PptpSessionsPanel extends TitledPanel implements ActionListener,
		ListSelectionListener {

	Firewall pdmData;

	/**
	 * The helper owns the table model. It is created by a field initializer, so it exists before
	 * the constructor binds sessionTable to it.
	 */
	PptpSessionsHelper tableHelper = new PptpSessionsHelper();

	public static final String PROTOCOL_NAME = "PPTP";

	public String[] columnNames = new String[] { "Interface",
			"Remote IP",
			"Session Id",
			"Username",
			"Pkts Sent",
			"Bytes Sent",
			"Pkts Received",
			"Bytes Received" };

	public static final int[] columnWidths = new int[] { 100, 100 };

	/**
	 * Each index matches a position in columnNames; for example, BYTES_RECEIVED_COLUMN 7 is "Bytes
	 * Received".
	 */
	public static final int INTERFACE_COLUMN = 0;

	public static final int REMOTE_IP_COLUMN = 1;

	public static final int SESSION_ID_COLUMN = 2;

	public static final int USERNAME_COLUMN = 3;

	public static final int PACKETS_SENT_COLUMN = 4;

	public static final int BYTES_SENT_COLUMN = 5;

	public static final int PACKETS_RECEIVED_COLUMN = 6;

	public static final int BYTES_RECEIVED_COLUMN = 7;

	public PptpSessionsPanel() {
		try {
			// Errors are printed only, and the model binding below still runs.
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The widgets declared below this constructor are initialized before its body runs, so
		// both initComponents and these calls see non-null components.
		sessionTable.setModel(tableHelper.model);
		sessionTable.setShowGrid(true);

		tableHelper.model.setColumnNames(columnNames);
		
		sessionTable.setColumnWidths(columnWidths);
		
		// Every column except REMOTE_IP_COLUMN is given the plain style.
		tableHelper.model.setColumnStyle(INTERFACE_COLUMN, EntryTableModel.STYLE_PLAIN);
		tableHelper.model.setColumnStyle(SESSION_ID_COLUMN, EntryTableModel.STYLE_PLAIN);
		tableHelper.model.setColumnStyle(USERNAME_COLUMN, EntryTableModel.STYLE_PLAIN);
		tableHelper.model.setColumnStyle(PACKETS_SENT_COLUMN, EntryTableModel.STYLE_PLAIN);
		tableHelper.model.setColumnStyle(PACKETS_RECEIVED_COLUMN, EntryTableModel.STYLE_PLAIN);
		tableHelper.model.setColumnStyle(BYTES_RECEIVED_COLUMN, EntryTableModel.STYLE_PLAIN);
		tableHelper.model.setColumnStyle(BYTES_SENT_COLUMN, EntryTableModel.STYLE_PLAIN);
	}

	private void initComponents() throws Exception {
		this.setTitleText("PPTP Sessions");
		// With a null layout, each child's setBounds decides its placement. For example, the table
		// scroll ends at y=360 and the buttons sit at y=400.
		this.setLayout(null);
		this.setSize(575, 470);
		descriptionLabel
				.setText("This table displays the current PPTP sessions. Select a row and click the View Details button to see details for the SA.");
		this.add(descriptionLabel);
		descriptionLabel.setBounds(13, 20, 550, 40);
		tableScroll.setBounds(13, 60, 550, 300);
		this.add(tableScroll);
		detailsButton.setText("View Details");
		this.add(detailsButton);
		detailsButton.setBounds(463, 400, 100, 28);
		refreshButton.setText("Refresh");
		this.add(refreshButton);
		refreshButton.setBounds(368, 400, 80, 28);
		detailsButton.addActionListener(this);
		refreshButton.addActionListener(this);
		// Listening to selection lets valueChanged keep an already open details dialog in step
		// with the selected row.
		sessionTable.getSelectionModel().addListSelectionListener(this);
	}

	WrappedLabel descriptionLabel = new WrappedLabel();

	public ListTable sessionTable = new ListTable();

	public JScrollPane tableScroll = new JScrollPane(sessionTable);

	JButton detailsButton = new JButton();

	JButton refreshButton = new JButton();

	@Override
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		if (obj == refreshButton) {
			onRefresh(e);
		} else if (obj == detailsButton) {
			onViewDetails(e);
		}
	}

	void onRefresh(ActionEvent e) {
		tableHelper.refresh(this);
	}

	void onViewDetails(ActionEvent e) {
		// The guard skips the call when no row is selected, which getSelectedRow reports as a
		// negative index.
		if (sessionTable.getSelectedRow() >= 0) {
			PptpSessionDialog.show(this, tableHelper.getSelection(this), tableHelper
					.getDetails(this));
		}
	}

	// occurs when item in table is changed
	public void onItemChanged(ItemEvent e) {
		// This only updates a dialog that is already open; it never opens one.
		if (!PptpSessionDialog.isDialogShowing())
			return;
		if (sessionTable.getSelectedRow() >= 0) {
			PptpSessionDialog.show(this, tableHelper.getSelection(this), tableHelper
					.getDetails(this));
		}
	}

	// /// Implements ListSelectionListener

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Changing the selection while the dialog is closed does nothing; only View Details opens
		// it.
		if (!PptpSessionDialog.isDialogShowing())
			return;

		if (sessionTable.getSelectedRow() >= 0) {
			PptpSessionDialog.show(this, tableHelper.getSelection(this), tableHelper
					.getDetails(this));
		}
	}

}
