/*
 * Builds a fixed-layout panel for choosing URL filtering servers. A description runs across the
 * top. Below it, a bordered server area holds a Websense/N2H2 vendor choice, an N2H2 port field,
 * the server table and a column of Add, Insert Before, Insert After, Edit and Delete buttons. The
 * panel only creates and places components; no listeners are attached here apart from handing the
 * Edit button to the table.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.gui.m.widget.SizedWidget;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.pdmdata.FirewallUtils;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Label;
import java.awt.Panel;

public class UrlFilteringPanel extends Panel {

	BorderedPanel serverPanel = new BorderedPanel();

	/**
	 * Both vendor checkboxes join this group, which makes them radio buttons with at most one
	 * selected.
	 */
	CheckboxGroup vendorGroup = new CheckboxGroup();

	Checkbox websenseBox = new Checkbox();

	Checkbox n2h2Box = new Checkbox();

	Label portLabel = new Label();

	SizedWidget portField = new SizedWidget(5);

	SimpleWidget serverTable = new SimpleWidget();

	AlignedLabel descriptionArea = new AlignedLabel();

	Button addButton = new Button();

	Button insertBeforeButton = new Button();

	Button insertAfterButton = new Button();

	Button editButton = new Button();

	Button deleteButton = new Button();

	BorderedPanel tablePanel = new BorderedPanel();

	Checkbox vendorToggle = new Checkbox();

	Checkbox secondaryBox = new Checkbox();

	Panel buttonPanel = new Panel();

	CheckboxGroup modeGroup = new CheckboxGroup();

	Checkbox tcpBox = new Checkbox();

	Checkbox optionBox = new Checkbox();

	Label headerLabel = new Label();

	PairWidget entryField = new PairWidget();

	Label entryLabel = new Label();

	BorderedPanel optionsPanel = new BorderedPanel();

	AlignedLabel noteArea = new AlignedLabel();

	PairWidget secondEntryField = new PairWidget();

	/**
	 * Keeps the description string after it is built, with the platform name inserted twice.
	 */
	String descriptionText;

	public UrlFilteringPanel() {
		try {
			buildLayout();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Called from Constructor to build layout.
	 */
	void buildLayout() throws Exception {
		this.setLayout(null);
		this.setSize(580, 380);

		serverPanel.setLeftMargin(3);

		serverPanel.setRightMargin(3);

		serverPanel.setTitle("URL Filtering Server");

		serverPanel.setBottomMargin(3);

		serverPanel.setTopMargin(3);

		serverPanel.setOption(0);

		// The server panel has its own null layout, so the coordinates of everything added to it
		// are relative to that panel, not to this one.
		serverPanel.setLayout(null);

		add(serverPanel);

		serverPanel.setBounds(10, 80, 564, 270);

		// Websense is checked before it joins the group. AWT then makes it the group's selection
		// because the group has none yet, so Websense is the default vendor.
		websenseBox.setState(true);

		websenseBox.setCheckboxGroup(vendorGroup);

		websenseBox.setLabel("Websense");

		serverPanel.add(websenseBox);

		websenseBox.setBounds(15, 15, 100, 24);

		n2h2Box.setCheckboxGroup(vendorGroup);

		n2h2Box.setLabel("N2H2");

		serverPanel.add(n2h2Box);

		n2h2Box.setBounds(130, 15, 75, 24);

		portLabel.setText("N2H2 Port:");

		serverPanel.add(portLabel);

		portLabel.setBounds(230, 15, 90, 24);

		serverPanel.add(portField);

		portField.setBounds(325, 15, 50, 28);

		serverPanel.add(serverTable);

		// The table spans x 14 to 398, which leaves room for the buttons at x 425, stacked at y
		// 30, 75, 115, 155 and 200.
		serverTable.setBounds(14, 55, 384, 175);

		addButton.setLabel("Add");

		serverPanel.add(addButton);

		addButton.setBounds(425, 30, 91, 28);

		insertBeforeButton.setLabel("Insert Before");

		// Both insert buttons start disabled, while Add, Edit and Delete start enabled.
		insertBeforeButton.setEnabled(false);

		serverPanel.add(insertBeforeButton);

		insertBeforeButton.setBounds(425, 75, 91, 28);

		insertAfterButton.setLabel("Insert After");

		insertAfterButton.setEnabled(false);

		serverPanel.add(insertAfterButton);

		insertAfterButton.setBounds(425, 115, 91, 28);

		editButton.setLabel("Edit");

		serverPanel.add(editButton);

		editButton.setBounds(425, 155, 91, 28);

		deleteButton.setLabel("Delete");

		serverPanel.add(deleteButton);

		deleteButton.setBounds(425, 200, 91, 28);

		// The text warns that switching vendors drops every configured server.
		descriptionText = "Specify the Websense or N2H2 server(s) and parameters used for URL filtering.  " +
			"At any particular time, the " + FirewallUtils.getPlatformName() +
            " can be configured to use URL servers from only one vendor; that is, the URL " +
		    "servers from different vendors cannot co-exist on the " +
		    FirewallUtils.getPlatformName() + ".  Switching between N2H2 and Websense will drop all previously specified URL servers.";

		descriptionArea.setText(descriptionText);

		add(descriptionArea);

		descriptionArea.setBounds(20, 5, 550, 70);

		serverTable.forwardButtonEvents(editButton);
	}

}
