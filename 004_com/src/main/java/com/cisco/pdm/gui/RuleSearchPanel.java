package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.FirewallConfig;
import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

/**
 * This panel is used for searching security rules by host or network. For a selected host or network,
 * all the rules that are affected by this host or network are highlighted.
 */
public class RuleSearchPanel extends BorderedPanel
{

    /**
     * component to display the available hosts or networks
     */
    public InterfaceSelectorPanel      hostTable;

    /**
     * the button to start searching rules
     */
    public Button      searchButton = new Button();

    /**
     * the button to exit the rule search panel
     */
    public Button      closeButton = new Button();

    /**
     * the button to access the help page
     */
    private TitledWidget helpButton = new TitledWidget("Help", "search_by_host_network");

    private AlignedLabel descriptionLabel = new AlignedLabel();

    private static final String DESCRIPTION =
	"Select an interface and a host or network to search for all the rules that affect the selected host or network. " +
	"The matching rules will be highlighted in yellow in the rule table.";

    /**
     * Absolute layout in one 320 x 550 column: description on top, selector table from y 86 to
     * 486, buttons in a row at y 492.
     */
    public RuleSearchPanel(FirewallConfig config, ItemListener itemListener) {
	this.setLayout(null);
	try {
	    descriptionLabel.setText(DESCRIPTION);
	} catch (PropertyVetoException e) {
	}
	this.add(descriptionLabel);
	descriptionLabel.setBounds(12, 6, 290, 80);
	
	//host/network table panel
	hostTable = new InterfaceSelectorPanel(config);
	this.add(hostTable);
	hostTable.setBounds(12, 86, 310, 400);
	// The caller's listener goes on every selector in the table.
	hostTable.addItemListenerToAll(itemListener);

	//search button
	searchButton.setLabel("Search");
	this.add(searchButton);
	// Buttons are 85 pixels wide with 6-pixel gaps: x = 12, 103 and 194.
	searchButton.setBounds(12, 492, 85, 28);

	//help button
	this.add(helpButton);
	helpButton.setBounds(103, 492, 85, 28);

	//close button
	closeButton.setLabel("Close");
	this.add(closeButton);
	closeButton.setBounds(194, 492, 85, 28);
    }

    /**
     * Fixed size chosen so the table and button row (bottom at 520) fit.
     */
    public Dimension getPreferredSize()
    {
	return new Dimension(320,550);
    }
}
