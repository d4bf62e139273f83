/*
 * Lays out an encoding settings form with absolute positions. It holds a description, an editable
 * global encoding combo, a table in a scroll pane, and Add, Edit and Delete buttons stacked to the
 * table's right. The panel attaches no listeners, items or rows.
 */
package com.cisco.pdm.gui.webvpn;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.dmcommon.gui.widgets.TextLabel;
import com.cisco.dmcommon.gui.widgets.table.DMTable;

public class WebVpnEncodingPanel extends JPanel {
    TextLabel descriptionLabel = new TextLabel();
    JLabel encodingLabel = new JLabel();
    JComboBox encodingCombo = new JComboBox();
    DMTable encodingTable = new DMTable();
    JScrollPane tableScroll = new JScrollPane(encodingTable);
    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();

    public WebVpnEncodingPanel() {
	try  {
	    initLayout();
	} catch (Exception ex)  {
	    ex.printStackTrace();
	}
    }

    private void initLayout() throws Exception {
	this.setLayout(null);
	this.setSize(new Dimension(580, 400));


	descriptionLabel.setText("Configure encoding for WebVPN and Common Internet File System (CIFS) servers.");
	descriptionLabel.setBounds(new Rectangle(10, 10, 560, 35));

	encodingLabel.setText("Global WebVPN Encoding Type:");
	encodingLabel.setBounds(new Rectangle(10, 50, 210, 24));
	// The combo is editable, so the user can type an encoding that is not among its items.
	encodingCombo.setEditable(true);
	encodingCombo.setBounds(new Rectangle(220, 50, 200, 24));

	// Removing the scroll pane's border leaves the table edge flush with its bounds.
	tableScroll.setBorder(null);
	tableScroll.setBounds(new Rectangle(10, 110, 448, 250));

	addButton.setText("Add");
	// The buttons sit at x=470, right of the table, which ends at 10+448=458. They step down 38
	// pixels at a time, at y=110, 148 and 186, to stay level with the table's top.
	addButton.setBounds(new Rectangle(470, 110, 100, 28));
	editButton.setText("Edit");
	editButton.setBounds(new Rectangle(470, 148, 100, 28));
	deleteButton.setText("Delete");
	deleteButton.setBounds(new Rectangle(470, 186, 100, 28));


	this.add(descriptionLabel, null);
	this.add(encodingLabel, null);
	this.add(encodingCombo, null);
	this.add(tableScroll, null);
	// The scroll pane was constructed with encodingTable as its view, and adding it to the
	// viewport again sets that same table as the view.
	tableScroll.getViewport().add(encodingTable, null);
	this.add(addButton, null);
	this.add(editButton, null);
	this.add(deleteButton, null);
    }
}
