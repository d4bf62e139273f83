/*
 * Lays out the SSO server screen with absolute positions: a description, a borderless scrolling
 * table, and Add, Edit and Delete buttons stacked to its right. Only layout is done here; no table
 * model or listeners are set.
 */
package com.cisco.pdm.gui.webvpn;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import com.cisco.dmcommon.gui.widgets.TextLabel;
import com.cisco.dmcommon.gui.widgets.table.DMTable;

public class SsoServerPanel extends JPanel
{
	TextLabel descriptionLabel = new TextLabel();

	DMTable serverTable = new DMTable();

	JScrollPane tableScrollPane = new JScrollPane(serverTable);

	JButton addButton = new JButton();
	JButton editButton = new JButton();
	JButton deleteButton = new JButton();

	public SsoServerPanel()
	{
		try {
			initComponents();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initComponents() throws Exception 
	{
		// With a null layout each child needs explicit bounds; the buttons start at y 50 and step
		// down by 38 pixels (50, 88, 126).
		setLayout(null);
		setSize(new Dimension(580, 400));
		
		descriptionLabel.setText("Configure Single Sign On (SSO) server parameters for WebVPN.");
		descriptionLabel.setBounds(new Rectangle(10,10,560,35));
		
		tableScrollPane.setBorder(null);
		tableScrollPane.setBounds(new Rectangle(10, 50, 448, 313));
		
		addButton.setText("Add");
		addButton.setBounds(new Rectangle(470,50,100,28));
		
		editButton.setText("Edit");
		editButton.setBounds(new Rectangle(470,88,100,28));
		
		deleteButton.setText("Delete");
		deleteButton.setBounds(new Rectangle(470,126,100,28));

		// With auto-resize off, columns keep their own widths and the pane scrolls sideways once
		// their total exceeds its 448-pixel width.
		serverTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				
		this.add(descriptionLabel, null);
		this.add(tableScrollPane, null);
			tableScrollPane.getViewport().add(serverTable, null);
		this.add(addButton, null);
		this.add(editButton, null);
		this.add(deleteButton, null);
	}
}
