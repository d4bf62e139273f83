package com.cisco.pdm.gui.tunnelgroup;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import com.cisco.dmcommon.gui.widgets.TextLabel;
import com.cisco.dmcommon.gui.widgets.TitledGroupBox;

/**
 * ClientAddressPanel allows selection of parameters related to
 * managing client address assignment for a tunnel group.
 */
class ClientAddressPanel extends JPanel
{
	/** Group box surrounding DHCP server controls. */
	TitledGroupBox dhcpGroup = new TitledGroupBox();

	/** Label for DHCP IP address entry field. */
	JLabel ipAddressLabel = new JLabel();

	/** Button for deleting DHCP server entries. */
	JButton deleteDhcpButton = new JButton();

	/** Button for adding DHCP server entries. */
	JButton addDhcpButton = new JButton();

	/** DHCP IP address entry field. */
	JTextField ipAddressField = new JTextField();

	/** Group box surrounding address pool controls. */
	TitledGroupBox addressPoolsGroup = new TitledGroupBox();

	/** Button for adding address pool entries. */
	JButton addPoolButton = new JButton();

	/** Button for removing address pool entries. */
	JButton removePoolButton = new JButton();

	/** List of DHCP servers. */
	JList dhcpList = new JList();
	
	/** ScrollPane for the <code>JList</code> containing DHCP servers. */
	JScrollPane dhcpListScroll = new JScrollPane(dhcpList);
	
	/** List of assigned address pools. */
	JList assignedPoolsList = new JList();
	
	/** ScrollPane for the <code>JList</code> containing configuring assigned 
	 * address pools. */
	JScrollPane assignedPoolsScroll = new JScrollPane(assignedPoolsList);

    /** List of available address pools. */
    JList availablePoolsList = new JList();
    
    /** ScrollPane for the <code>JList</code> containing configuring available 
     * address pools. */
    JScrollPane availablePoolsScroll = new JScrollPane(availablePoolsList);		
	
	/** Description about how to set up address pools. */
	TextLabel descriptionLabel = new TextLabel();

	/** Description of how to configure interface-specific address pools. */
	JLabel poolsNoteLabel = new JLabel();

	/** Label for list of assigned pools. */
	JLabel assignedPoolsLabel = new JLabel("Assigned pools");

	/** Label for list of available pools. */
	JLabel availablePoolsLabel = new JLabel("Available Pools");
	
	/**
	 * Construct and initialize a ClientAddressPanel instance.
	 */	
	public ClientAddressPanel()
	{
		// Exceptions during setup are printed and swallowed, so the panel may be left partly
		// built.
		try
		{
			initComponents();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Initialize and layout components on this panel.
	 */
	private void initComponents() throws Exception
	{
		descriptionLabel.setText(
				"To specify whether to use DHCP or address pools for " +
				"address assignment, go to Configuration > VPN > IP Address " +
				"Management > Assignment.");
		// Height 32 leaves room for the description to take two lines.
		descriptionLabel.setBounds(new Rectangle(40, 18, 500, 32));
		dhcpGroup.setTitle("DHCP Servers");
		// The DHCP box spans y 55 to 230 and the pools box 240 to 460. Both fit within the panel
		// height of 470.
		dhcpGroup.setBounds(new Rectangle(44, 55, 493, 175));
		ipAddressLabel.setText("IP Address:");
		// Coordinates of the DHCP controls are relative to dhcpGroup.
		ipAddressLabel.setBounds(new Rectangle(14, 60, 159, 15));
		deleteDhcpButton.setText("Delete");
		deleteDhcpButton.setBounds(new Rectangle(190, 93, 85, 25));
		addDhcpButton.setText("Add >>");
		// Add sits above Delete (y 62 against 93), left of the server list at x 300.
		addDhcpButton.setBounds(new Rectangle(190, 62, 85, 25));
		ipAddressField.setBounds(new Rectangle(14, 80, 148, 28));
		addressPoolsGroup.setTitle("Address Pools");
		addressPoolsGroup.setBounds(new Rectangle(43,240, 493, 220));
		// The pool buttons occupy x 195 to 293, between the available list (14 to 189) and the
		// assigned list (300 to 475).
		addPoolButton.setBounds(new Rectangle(195, 95, 98, 25));
		addPoolButton.setText("Add >>");
		removePoolButton.setBounds(new Rectangle(195, 130, 98, 25));
		removePoolButton.setText("<< Remove");
		availablePoolsLabel.setBounds(new Rectangle(14, 45, 100, 24));
		assignedPoolsLabel.setBounds(new Rectangle(300, 45, 100, 24));
		dhcpListScroll.setBounds(new Rectangle(300, 20, 175, 145));
		assignedPoolsScroll.setBounds(new Rectangle(300, 70, 175, 125));
		// Available pools sit on the left and assigned pools on the right, matching the "Add >>"
		// and "<< Remove" arrows.
		availablePoolsScroll.setBounds(new Rectangle(14, 70, 175, 125));
		poolsNoteLabel.setText(
				"To configure interface-specific address pools, go to the " +
				"Advanced tab.");
		poolsNoteLabel.setBounds(new Rectangle(14, 20, 400, 24));
		this.dhcpGroup.add(ipAddressLabel, null);
		this.dhcpGroup.add(ipAddressField, null);
		this.dhcpGroup.add(addDhcpButton, null);
		this.dhcpGroup.add(deleteDhcpButton, null);
		this.dhcpGroup.add(dhcpListScroll, null);
		this.addressPoolsGroup.add(poolsNoteLabel, null);
		this.addressPoolsGroup.add(availablePoolsLabel, null);
		this.addressPoolsGroup.add(availablePoolsScroll, null);
		this.addressPoolsGroup.add(addPoolButton, null);
		this.addressPoolsGroup.add(removePoolButton, null);
		this.addressPoolsGroup.add(assignedPoolsLabel, null);
		this.addressPoolsGroup.add(assignedPoolsScroll, null);		
		this.add(this.descriptionLabel, null);		
		this.add(this.dhcpGroup, null);
		this.add(this.addressPoolsGroup, null);
		// A null layout makes all positions above absolute. The preferred size below keeps
		// enclosing layouts at 600x470.
		this.setLayout(null);
		this.setSize(new Dimension(600, 470));
		this.setPreferredSize(this.getSize());
		this.setName("Client Address Assignment");
	}
}
