/*
 * Lays out the rendezvous-point form. It holds an RP address field, a bi-directional forwarding
 * checkbox, a pair of radio buttons choosing all groups or only the listed groups, and an unsorted
 * three-column table of action, group address and netmask with Insert Before, Insert After, Add,
 * Edit and Delete buttons. Placement is fixed under a null layout, and no listeners are attached
 * here.
 */
package com.cisco.pdm.gui.multicast;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.util.Locale;

import com.cisco.pdm.gui.widgets.SimpleWidget;

public class RendezvousPointPanel extends Panel {
  
	Label      rpAddressLabel = new Label();
	TextField  rpAddressField = new TextField();
	/**
	 * This group is never given to a checkbox in this class; bidirectionalCheckbox is explicitly
	 * set to no group, so it toggles on its own.
	 */
	CheckboxGroup bidirectionalGroup = new CheckboxGroup();
	Checkbox   bidirectionalCheckbox = new Checkbox();
	CheckboxGroup rpModeGroup = new CheckboxGroup();
	Checkbox   allGroupsCheckbox = new Checkbox();
	Checkbox   specificGroupsCheckbox = new Checkbox();
	SimpleWidget   groupTable = new SimpleWidget();
	Button     insertAfterButton = new Button();
	Button     insertBeforeButton = new Button();
	Button     addButton = new Button();
	Button     editButton = new Button();
	Button     deleteButton = new Button();

	public RendezvousPointPanel() {
		try {
			initComponents ();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *  Set up panel layout.
	 */
	private void initComponents () throws Exception {
		// setLayout(null) comes after setSize and the first setBounds, which is harmless because
		// nothing has been added yet.
		setSize (new Dimension (600,340));
		rpAddressLabel.setText ("Rendezvous Point IP Address:");
		rpAddressLabel.setBounds (new Rectangle (19,12,182,23));
		setLayout (null);
		rpAddressField.setText("");
		rpAddressField.setBounds (new Rectangle (204,8,160,33));
		bidirectionalCheckbox.setCheckboxGroup(null);
		bidirectionalCheckbox.setLabel ("Use bi-directional forwarding.");
		bidirectionalCheckbox.setBounds (new Rectangle (391,11,199,27));
    // Sharing rpModeGroup makes the two options mutually exclusive; neither is checked here, so
    // both start unchecked.
    allGroupsCheckbox.setCheckboxGroup(rpModeGroup);
		allGroupsCheckbox.setLabel ("Use this RP for All Multicast Groups");
		allGroupsCheckbox.setBounds (new Rectangle (19,60,251,24));
		specificGroupsCheckbox.setCheckboxGroup(rpModeGroup);
		specificGroupsCheckbox.setLabel ("Use this RP for the Multicast Groups as specified below.");
		specificGroupsCheckbox.setBounds (new Rectangle (19,87,391,27));
		groupTable.setHeadings(new String[] {"Action", "Multicast Group Address", "Netmask"});
		groupTable.setColumnSizes(new String[] {"105", "170", "140"});
		groupTable.setColumnAlignments(new String[] {"Left", "Left", "Left"});
		groupTable.setBounds (new Rectangle (37,119,417,183));
		// Sorting is off so rows stay in the order they were placed, which is the order Insert
		// Before and Insert After work against.
		groupTable.setAllowSorting (false);
		insertAfterButton.setLabel ("Insert After");
		insertAfterButton.setBounds (new Rectangle (467,156,111,29));
		insertBeforeButton.setLabel ("Insert Before");
		insertBeforeButton.setBounds (new Rectangle (467,119,111,29));
		addButton.setLabel ("Add");
		addButton.setBounds (new Rectangle (467,192,111,29));
		editButton.setLabel ("Edit");
		editButton.setLocale (Locale.getDefault());
		editButton.setBounds (new Rectangle (467,229,111,29));
		deleteButton.setLabel ("Delete");
		deleteButton.setBounds (new Rectangle (467,265,111,29));
		add (groupTable, null);
		add (rpAddressLabel, null);
		add (allGroupsCheckbox, null);
		add (specificGroupsCheckbox, null);
		add (insertBeforeButton, null);
		add (insertAfterButton, null);
		add (addButton, null);
		add (editButton, null);
		add (deleteButton, null);
		add (bidirectionalCheckbox, null);
		add (rpAddressField, null);
	}
}
