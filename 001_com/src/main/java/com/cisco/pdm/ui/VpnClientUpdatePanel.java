/*
 * Builds a VPN client update form: a heading line, an enable checkbox, a table of client software
 * locations with one button beside it, and a live update section with a connection profile combo
 * and an Update Now button. Through ToolbarButtons the panel returns its table and that one button
 * as the delete button, and null for the add and edit buttons. The layout is built once in the
 * constructor, and any exception is printed rather than thrown.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.ui.db.DbFailure;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class VpnClientUpdatePanel extends JPanel implements ToolbarButtons {

	WrappingLabel descriptionLabel = new WrappingLabel();
	
	EnhancedTable clientTable = new EnhancedTable();
	JScrollPane clientScrollPane = new JScrollPane(clientTable);
	/**
	 * Created with no text; it is the only button beside the table and is what getDeleteButton
	 * returns.
	 */
	JButton updateButton = new JButton();
	
	JCheckBox enableUpdateCheckBox = new JCheckBox("Enable Client Update");
	JComboBox tunnelGroupCombo = new JComboBox();
	/**
	 * The Update Now button is a DbFailure and sits on the profile row with the tunnel group
	 * combo.
	 */
	DbFailure updateNowButton = new DbFailure("Update Now");
	
	public VpnClientUpdatePanel() {		
		// A failure while building is printed rather than thrown.
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	void buildLayout() throws Exception {
		// Sets the preferred size of the table area to 490 by 160 pixels.
		clientScrollPane.setPreferredSize(new Dimension(490, 160));
		ScrollPaneFormBuilder clientBuilder = 
			new ScrollPaneFormBuilder(clientScrollPane, new JButton[]{updateButton});
		
		ExtendedFormBuilder profileBuilder = new ExtendedFormBuilder(
				"pref lgap pref rgap pref");
		profileBuilder.appendLabelledLinePair("Connection Profile (Tunnnel Group):", 
				tunnelGroupCombo, updateNowButton);
		
		// A local label used only for the live update instructions; it is not kept in a field.
		WrappingLabel liveUpdateLabel = new WrappingLabel();
		liveUpdateLabel.setText("To update currently connected VPN clients select the " +
				"desired connection (tunnel group) and click Update Now.");
		
		ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("default:grow", this, true);
		mainBuilder.appendLabelLine("Configure IPsec VPN client update functionality and, optionally, upgrade connected clients.");
		mainBuilder.appendLine(enableUpdateCheckBox);
		mainBuilder.appendSeparator("Client Software Locations");
		mainBuilder.appendLine(clientBuilder.getPanel());
		mainBuilder.appendSeparator("Live Client Update");
		mainBuilder.appendLine(liveUpdateLabel);
		mainBuilder.appendLine(profileBuilder.getPanel());
	}

	/**
	 * Returns null, so this panel offers no add button through ToolbarButtons.
	 */
	@Override
	public AbstractButton getAddButton() {
		return null;
	}

	/**
	 * Also null, so no edit button is offered.
	 */
	@Override
	public AbstractButton getEditButton() {
		return null;
	}

	@Override
	public AbstractButton getDeleteButton() {
		return updateButton;
	}

	@Override
	public EnhancedTable getTable() {
		return clientTable;
	}

}
