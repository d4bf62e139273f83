/*
 * Builds a fixed-position AWT panel with an explanatory text block above a right-aligned
 * "Management Access Interface:" label and an empty choice for picking the interface; after layout
 * the text is passed through FeatureFlags.formatMessage.
 */
package com.cisco.pdm.gui;

import symantec.itools.widgets.AlignedLabel;

import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;

//===================================================================
// Panel for choosing the Management Access interface
//===================================================================
public class ManagementAccessPanel extends Panel {
	Choice managementChoice = new Choice();
	Label managementLabel = new Label();
	AlignedLabel featureText = new AlignedLabel();
	
	/**
	 * A layout or formatting exception is printed and swallowed, leaving a partly built panel
	 * instead of failing construction.
	 */
	public ManagementAccessPanel() {
		try  {
			this.layoutComponents();

			this.featureText.setText(FeatureFlags.formatMessage(this.featureText.getText()));
		} catch (Exception e) {
			e.printStackTrace( );
		}
	}

	//===================================================================
	// lays out the initial UI 'design'
	//===================================================================
	void layoutComponents( ) throws Exception {
		this.setLayout(null);
		this.setSize(580, 380);
		
		this.managementLabel.setText("Management Access Interface:");
		// Alignment 2 is AWT's Label.RIGHT, so the label text sits against the choice to its
		// right.
		this.managementLabel.setAlignment(2);
		this.add(this.managementLabel);
		this.managementLabel.setBounds(48, 94, 190, 35);
		this.add(this.managementChoice);
		this.managementChoice.setBounds(255, 100, 141, 36);
		// The product name is joined in here, while the {0} placeholder is left for the
		// formatMessage call in the constructor.
		this.featureText.setText("Enable or disable the Management Access feature for an interface.  Once you enable "
					+ "this feature on an internal interface, you will be able to perform {0} management functions, "
					+ "such as running " + FirewallUtils.getProductName() + ", on this interface over an IPSec VPN tunnel.");
		this.add(this.featureText);
		this.featureText.setBounds(55, 12, 450, 80);
	}
}
