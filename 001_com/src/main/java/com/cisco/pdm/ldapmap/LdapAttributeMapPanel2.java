/*
 * Builds the list panel for attribute maps: a scrollable table with add, edit and delete buttons
 * under a section header that describes the feature. The table and buttons are exposed through the
 * toolbar-button interface. Edit and delete start disabled, while add can be used at once.
 */
package com.cisco.pdm.ldapmap;

import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LdapAttributeMapPanel2  extends JPanel implements ToolbarButtons
{
	EnhancedTable table = new EnhancedTable();
	JButton addButton = new JButton("Add");
	JButton editButton = new JButton("Edit");
	JButton deleteButton = new JButton("Delete");
	/**
	 * Computed for each panel, from the device current when the panel is created.
	 */
	private final String vpnPrefix =
		MainFrameController.currentDevice() != null &&
		MainFrameController.currentDevice().isFeatureEnabled(15) ?
		"VPN and Cut-Through-Proxy " : "Cut-Through-Proxy ";
	/**
	 * Declared after the prefix field because it uses that field by its simple name in its
	 * initializer; moving it above the prefix would not compile.
	 */
	private final String description =
	 "A LDAP Attribute Map is used to map an LDAP attribute to a Cisco " +
	 "specific authorization attribute name. It must be applied to an LDAP " +
	 "server configuration to enforce " + vpnPrefix + "authorization permissions.";


	public LdapAttributeMapPanel2()
	{
		editButton.setEnabled(false);
		deleteButton.setEnabled(false);
		table.setFixedSize(2, 10);
		ScrollPaneFormBuilder b = new ScrollPaneFormBuilder(
			new JScrollPane(table),
			new JButton[]{ addButton, editButton, deleteButton }, this, true);
		b.setGrowRow();
		// The description becomes the section header above the table and buttons.
		b.setSectionHeader(description);
	}

	@Override
	public AbstractButton getAddButton()
	{
		return addButton;
	}

	@Override
	public AbstractButton getDeleteButton()
	{
		return deleteButton;
	}

	@Override
	public AbstractButton getEditButton()
	{
		return editButton;
	}

	@Override
	public EnhancedTable getTable()
	{
		return table;
	}
}
