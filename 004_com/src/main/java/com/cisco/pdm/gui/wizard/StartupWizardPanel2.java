/*
 * Static introductory panel for the startup wizard: a prompt label, a title, a description built
 * from the product and platform names, and an image, all placed at fixed pixel positions in a 771
 * by 462 area. It has no behaviour beyond building these controls in initComponents.
 */
package com.cisco.pdm.gui.wizard;

import com.cisco.pdm.gui.widgets.ImagePanel;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;

public class StartupWizardPanel2 extends Panel
{
	public StartupWizardPanel2() {
		try {
			initComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void initComponents()
		throws Exception
	{
		this.setSize(771, 462);
		this.setLayout(null);

		wizardLabel.setBounds(new Rectangle(20, 20, 447, 28));
		wizardLabel.setText("Click on Launch Startup Wizard button below to start the wizard.");

		wizardImage.setImage(PDMImages.newuscStartup);
		wizardImage.setBounds(new Rectangle(365, 100, 184, 100));

		descriptionText.setBounds(new Rectangle(44, 100, 329, 185));
		this.add(wizardLabel);
				
		titleLabel.setBounds(32, 70, 150, 28);
		titleLabel.setFont(UiConstants.labelFont);
		titleLabel.setText("Startup wizard");
		this.add(titleLabel);

		// These bounds replace the ones set earlier, so they decide where the description appears.
		descriptionText.setBounds(new Rectangle(44, 100, 310, 175));
		// productName is set by a field initializer, so it already holds the platform name when
		// the constructor body calls initComponents; one specific platform name is shown as
		// "Adaptive", and any other name is shown as it is.
		descriptionText.setText("The Acme " + com.cisco.pdm.pdmdata.FirewallUtils.getProductName() + " Startup wizard assists you in getting your Acme " +
							(productName.equals("ASA") ? "Adaptive" : productName) +" Security Appliance configured and running.  Use this wizard to create a basic " +
							"configuration that enforces security policies in your network.\n\nThe Startup wizard can be run at any time and will be " +
							"initialized with values from the current running configuration.");
		this.add(descriptionText);
		this.add(wizardImage);
	}

	Label wizardLabel = new Label();
	Label titleLabel = new Label();
	AlignedLabel descriptionText = new AlignedLabel();
	String productName = com.cisco.pdm.pdmdata.FirewallUtils.getPlatformName();
	ImagePanel wizardImage = new ImagePanel();
}
