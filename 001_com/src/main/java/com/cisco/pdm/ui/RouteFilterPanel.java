/*
 * Lays out a route panel, with an interface combo and three route-derivation radios, and a filter
 * panel, with none, route map, access-list and global-pool options. The two are stacked under a
 * "Filter" separator using nested ExtendedFormBuilder grids. The widgets are package-visible
 * fields, so surrounding code reads and fills them. Each radio set is placed in its own
 * ButtonGroup, so choices within a set exclude each other and none starts selected.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.pdm.pdmdata.Firewall;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Panel with the route derivation and filter settings.
 */
public class RouteFilterPanel extends JPanel
{

	// Instance Variables

	// Combos

	JComboBox interfaceCombo = new JComboBox();

	JComboBox protocolCombo = new JComboBox();

	JComboBox poolCombo = new JComboBox();

	JComboBox actionCombo = new JComboBox();

	// Radios

	ButtonGroup routeDerivationGroup = new ButtonGroup();

	JRadioButton staticRadio = new JRadioButton( "Static" );

	JRadioButton connectedRadio = new JRadioButton( "Connected" );

	JRadioButton natRadio = new JRadioButton( "NAT" );

	ButtonGroup filterGroup = new ButtonGroup();

	JRadioButton noneRadio = new JRadioButton( "None" );

	JRadioButton routeMapRadio = new JRadioButton( "Route Map:" );

	JRadioButton accessListRadio = new JRadioButton( "Standard access list:" );

	JRadioButton globalPoolRadio = new JRadioButton( "Global pool:" );

	// Buttons

	JButton manageButton = new JButton( "Manage..." );

	JButton poolManageButton = new JButton( "Manage..." );

	// Text

	JTextField routeMapField = new JTextField( 60 );

	JTextField ipAddressField = new JTextField( 60 );

	SubnetMaskComboBox netMaskField = new SubnetMaskComboBox();

	// Constructor
	public RouteFilterPanel()
	{
		try {
			buildLayout();
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}

	// Methods

	private void buildLayout() throws Exception
	{

		// The device mode is read only here, so the route map row reflects the mode at
		// construction time and not later changes.
		Firewall device = Firewall.getInstance();

		// "permit" is added first, so it is the combo's initial selection.
		actionCombo.addItem( "permit" );
		actionCombo.addItem( "deny" );

		// The outer builder has one preferred-width column and stacks the two sub-panels and the
		// separator vertically.
		ExtendedFormBuilder panelBuilder = new ExtendedFormBuilder(
				"pref", this, true);
		// Four preferred-width columns separated by label gaps give room for a label plus the
		// three route-derivation radios on one row.
		ExtendedFormBuilder routePanel = new ExtendedFormBuilder(
				"pref, lgap,"
				+ "pref, lgap, "
				+ "pref, lgap, "
				+ "pref", new JPanel());
		//ROUTE DERIVATION
		routePanel.appendLabelledLine( "Interface:", interfaceCombo );
		routePanel.appendLabelledLineTriple("Route Derivation: ", staticRadio,
				connectedRadio, natRadio);
		// The five column entries are pref, gap, a 100dlu middle column, gap and pref, so the pool
		// row places radio, combo and button in the three content columns.
		ExtendedFormBuilder filterPanel = new ExtendedFormBuilder(
												"pref, lgap, "
												+ "100dlu, lgap , "
												+ "pref", new JPanel());

		//FILTER
		filterPanel.appendLineWithSpan(noneRadio, 5);

		// The route map row is added only when the device is both phase one and primary state.
		if ( device.isPhaseOne() && device.isPrimaryState() ) {
			filterPanel.appendLinePair( routeMapRadio, routeMapField );
		}

		filterPanel.appendLine(accessListRadio);
		filterPanel.appendLabelledLine("Action:", actionCombo);
		filterPanel.appendLabelledLine("IP Address:", ipAddressField);
		filterPanel.appendLabelledLine("NetMask:", netMaskField);

		filterPanel.appendLineTriple(globalPoolRadio, poolCombo,
				poolManageButton );

		panelBuilder.appendLine(routePanel.getPanel());

		panelBuilder.appendSeparator("Filter");

		panelBuilder.appendLine(filterPanel.getPanel());

		// Stuff these in button groups
		routeDerivationGroup.add(staticRadio);
		routeDerivationGroup.add(connectedRadio);
		routeDerivationGroup.add(natRadio);

		filterGroup.add(noneRadio);
		filterGroup.add(routeMapRadio);
		filterGroup.add(accessListRadio);
		filterGroup.add(globalPoolRadio);

	}
}
