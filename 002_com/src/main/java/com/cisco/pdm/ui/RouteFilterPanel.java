/*
 * Lays out a form for filtering routes on an interface: an interface combo, a route derivation
 * choice, and a filter section offering none, route map, standard access list or global pool. The
 * constructor only creates the widgets and builds the layout, attaching no listeners or values;
 * the package-visible fields are left for other code to fill and read. Which rows appear depends
 * on the current device's state at construction time.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.gui.swing.components.NetmaskField;
import com.cisco.pdm.pdmdata.Firewall;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class RouteFilterPanel extends JPanel {


	JComboBox interfaceCombo;
	JComboBox aclCombo;
	JComboBox poolCombo; 
	JComboBox actionCombo; 


	ButtonGroup routeDerivationGroup;
	JRadioButton staticButton; 
	JRadioButton connectedButton; 
	JRadioButton natButton; 

	ButtonGroup filterGroup; 
	JRadioButton noneButton;
	JRadioButton routeMapButton; 
	JRadioButton accessListButton; 
	JRadioButton globalPoolButton; 

	JButton manageRouteMapButton;
	JButton manageAccessListButton;

	JTextField ipAddressField; 
	JTextField netmaskField; 
	
	NetmaskField netmaskEntry;

	public RouteFilterPanel() {
		interfaceCombo = new JComboBox();
		aclCombo = new JComboBox(); 
		poolCombo = new JComboBox();
		actionCombo = new JComboBox();

		routeDerivationGroup = new ButtonGroup();
		staticButton = new JRadioButton("Static");
		connectedButton = new JRadioButton("Connected");
		natButton = new JRadioButton("NAT");

		filterGroup = new ButtonGroup(); 
		noneButton = new JRadioButton("None");
		routeMapButton = new JRadioButton("Route Map:");
		accessListButton = new JRadioButton("Standard access list:");
		globalPoolButton = new JRadioButton("Global pool:");

		manageRouteMapButton = new JButton("Manage...");
		manageAccessListButton= new JButton("Manage..."); 


		ipAddressField = new JTextField(60); 
		netmaskField = new JTextField(60); 
		netmaskEntry = new NetmaskField();
		
		try {
			// Layout failures are printed and swallowed, so construction can finish with a partly
			// built panel.
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void buildLayout() throws Exception {		
		Firewall pdmData = Firewall.getCurrent();
		// The only choices in the action combo; the other combos start empty.
		actionCombo.addItem("permit");
		actionCombo.addItem("deny");
		FormBuilder mainBuilder = new FormBuilder("pref"
				, this, true);

		FormBuilder topBuilder = new FormBuilder("pref, lgap,pref, lgap,"
				+ " pref, lgap, pref",
				new JPanel());
		topBuilder.appendLabeled("Interface:", interfaceCombo);
		topBuilder.appendLabeledGroup("Route Derivation: ", staticButton, connectedButton, natButton);

		FormBuilder bottomBuilder = new FormBuilder("pref, lgap, 100dlu, lgap"
				+ " , pref",
				new JPanel());

		bottomBuilder.appendSpanning(noneButton, 5);
		
		// The route-map row is added only when the current device reports both primary mode and
		// normal state. Otherwise the route-map button is still put in the filter group but not
		// placed on the form.
		if(pdmData.isModePrimary() && pdmData.isNormalState()) {
			bottomBuilder.appendPair(routeMapButton,
					ipAddressField);
		}
		
		bottomBuilder.appendFull(accessListButton);

		bottomBuilder.appendLabeled("Action:", actionCombo);

		bottomBuilder.appendLabeled("IP Address:",
				netmaskField);
		bottomBuilder.appendLabeled("NetMask:", netmaskEntry);
		bottomBuilder.appendTriple(globalPoolButton, poolCombo, manageAccessListButton);


		mainBuilder.appendFull(topBuilder.getPanel());
		mainBuilder.appendSeparator("Filter");
		mainBuilder.appendFull(bottomBuilder.getPanel());

		// Grouping happens after layout. Each group makes its buttons mutually exclusive, and no
		// button in either group starts selected.
		routeDerivationGroup.add(staticButton);
		routeDerivationGroup.add(connectedButton); 
		routeDerivationGroup.add(natButton); 

		filterGroup.add(noneButton);
		filterGroup.add(routeMapButton); 
		filterGroup.add(accessListButton); 
		filterGroup.add(globalPoolButton); 


	}			

}
