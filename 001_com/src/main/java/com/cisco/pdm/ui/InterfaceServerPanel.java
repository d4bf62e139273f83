/*
 * Lays out, with absolute positions, a form with an interface combo and a titled box for typing a
 * server name and adding it to, or deleting it from, a scrolling list. No listeners are attached
 * here; the components are package-visible for other code to wire up.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.ComboLabelPanel;
import com.cisco.ui.widgets.TitledPanel;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class InterfaceServerPanel extends JPanel
	{
	JLabel interfaceLabel   = new JLabel();
	ComboLabelPanel interfaceCombo   = new ComboLabelPanel();
	JLabel nameLabel        = new JLabel();
	JLabel serverLabel      = new JLabel();
	TitledPanel serverPanel        = new TitledPanel();
	JTextField serverField      = new JTextField();
	JButton addButton          = new JButton();
	JButton deleteButton       = new JButton();
	JList serverList        = new JList();
	/**
	 * The list is shown inside this scroll pane, and only the scroll pane is added to the box.
	 */
	JScrollPane serverScroll      = new JScrollPane(serverList);

	public InterfaceServerPanel()
		{
        try
			{
			buildLayout();
			} 
		catch (Exception e) 
			{
			e.printStackTrace();
			}
		}

	private void buildLayout() throws Exception
		{
		// With a null layout each child's bounds are final, so the preferred and minimum sizes of
		// 525 by 281 tell the parent how much room to give.
		this.setLayout(null);
		this.setPreferredSize(new Dimension(525, 281));
		this.setMinimumSize(new Dimension(525, 281));
		interfaceLabel.setText("Interface:");
		interfaceLabel.setBounds(new Rectangle(16, 23, 56, 15));;
        addButton.setText("Add >>");
		addButton.setBounds(new Rectangle(174, 63, 80, 26));
		deleteButton.setText("Delete");
		deleteButton.setBounds(new Rectangle(174, 105, 80, 26));
		serverLabel.setText("Server to Add:");
		serverLabel.setBounds(new Rectangle(11, 68, 71, 15));
        nameLabel.setBounds(new Rectangle(79, 20, 48, 22));;
        serverField.setPreferredSize(new Dimension(150, 21));
		// Coordinates of the children added to serverPanel are relative to that panel, whose
		// origin is at 16, 51.
		serverField.setBounds(new Rectangle(11, 96, 150, 25));
		interfaceCombo.setBounds(new Rectangle(82, 20, 129, 21));  ;
		serverScroll.setBounds(new Rectangle(265, 15, 180, 159));
		// serverPanel also uses absolute positions, so its children keep the bounds set above.
		serverPanel.setLayout(null);
		serverPanel.setBounds(new Rectangle(16, 51, 461, 187));;
		serverPanel.add(serverScroll, null);
        serverPanel.add(deleteButton, null);
        serverPanel.add(addButton, null);
        serverPanel.add(serverLabel, null);
        serverPanel.add(serverField, null);
		this.add(interfaceLabel, null);
		this.add(interfaceCombo, null);
		this.add(serverPanel, null);
		}
	}
