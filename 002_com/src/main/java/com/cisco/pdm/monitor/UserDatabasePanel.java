/*
 * Lays out a monitor panel listing users. From top to bottom it holds a title, a user panel, a
 * scrolling table with an action and an Export button stacked to its right, a row of three count
 * labels, and a centered refresh button. The labels and the action button get no text and no
 * button gets a listener here. The fields are package-visible, so other classes in the package can
 * set texts and listeners.
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.ui.monitor.MonitorPanel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.ui.ManagerApplet;
import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public final class UserDatabasePanel extends MonitorPanel
{

	final UserTablePanel  userPanel;

	final ListTable       userTable;

	final JLabel          activeUsersLabel;
	final JLabel          ipAddressesLabel;
	final JLabel          inactiveUsersLabel;

	final JButton         actionButton;
	final JButton         exportButton;
    

	public UserDatabasePanel(ListTable model, ManagerApplet configContext)
	{
		super();
		
		userTable         = model;
		// The table comes in from the caller, while the panel above it is built from the config
		// context.
		userPanel         = new UserTablePanel(configContext);

		actionButton  = new JButton();
		exportButton     = new JButton( "Export" );
		
		activeUsersLabel     = new JLabel();
		ipAddressesLabel    = new JLabel();
		inactiveUsersLabel     = new JLabel();
        
		titleLabel.setText( "Users in the User Database" );

		// create button stack
		ButtonStackBuilder bsb = new ButtonStackBuilder();

		bsb.addGridded( actionButton );
		bsb.addUnrelatedGap();
		// The unrelated gap separates the action button from Export within the stack.
		bsb.addGridded( exportButton );

		// create the table w/ button stack and embed it in the main panel form
		FormBuilder tableForm =
			new FormBuilder( "default:grow, rgap, pref");

		tableForm.addFullRow( userPanel );
		// Puts the scrolling table and the button stack side by side in one row below the user
		// panel.
		tableForm.append(new JScrollPane(userTable), bsb.getPanel());
		tableForm.setRowAlignment( FormAlignment.FILL );
        
		// Create a form for the labels
		FormBuilder labels = new FormBuilder ("pref, lgap, "
				+ "max(default;20dlu), urgap, pref, lgap, "
				+ "max(default;20dlu), urgap, pref, lgap, "
				+ "max(default;20dlu)");

		// Add the text for the labels
		labels.append("Active users: ", activeUsersLabel);
		labels.append("Inactive users: ", inactiveUsersLabel);
		// appendLast places the third pair and closes the row, after active and inactive users.
		labels.appendLast("IP addresses: ", ipAddressesLabel);

		
		// add the components to the main panel form
		FormBuilder b = new FormBuilder("default:grow", this );

		b.addFullRow( titleLabel );
		b.addGap();
        b.append(tableForm.getPanel());
		// FILL lets the table row stretch vertically as the panel grows.
		b.setRowAlignment( FormAlignment.FILL );
		b.nextLine();
		b.addFullRow( labels.getPanel() );
		b.addFullRow( ButtonBarFactory.buildCenteredBar( getRefreshButton() ) );
        // Asks for focus on the refresh button, which takes effect only once the panel is shown in
        // a window.
        getRefreshButton().requestFocusInWindow();
	}
}
