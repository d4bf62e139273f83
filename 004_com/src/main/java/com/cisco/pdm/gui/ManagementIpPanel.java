/*
 * Panel for entering a management IP address and subnet mask, placed by absolute bounds in a 580
 * by 380 area. A wrapped description that includes the product name sits above two label-field
 * rows. The fields are package-private, so other classes in this package read and fill them.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.Label;
import java.awt.Panel;

public class ManagementIpPanel extends Panel {
  //~ Instance fields ------------------------------------------------------------------------------------------------

  PairWidget ipAddressField = new PairWidget();
  NetmaskChoice maskField = new NetmaskChoice();
  Label ipLabel = new Label();
  Label maskLabel = new Label();
  symantec.itools.widgets.AlignedLabel descriptionText = new symantec.itools.widgets.AlignedLabel();

  //~ Constructors ---------------------------------------------------------------------------------------------------

  public ManagementIpPanel() {
	 try {
		 initComponents();
	 }
	 catch (Exception e) {
		 e.printStackTrace();
	 }

  }

  //~ Methods --------------------------------------------------------------------------------------------------------

  void initComponents() throws Exception {
    // A null layout means each child appears only where its setBounds puts it.
    setLayout(null);
	getInsets();
    setSize(580, 380);

	// The product name is read once, here at build time, so the text does not change afterwards.
	descriptionText.setText("Configure the management IP address for this transparent firewall mode device. Configuring the management IP address allows management applications such as "+FirewallUtils.getProductName()+" to access the device.");
	add(descriptionText);
	descriptionText.setBounds(14,9,528,75);

    ipLabel.setText("Management IP Address:");
    add(ipLabel);
    // The labels sit at x=100 and the fields at x=265, on rows at y=100 and y=150, which are 50
    // pixels apart.
    ipLabel.setBounds(100, 100, 150, 28);
    add(ipAddressField);
    ipAddressField.setBounds(265, 100, 140, 28);
    maskLabel.setText("Subnet Mask:");
    add(maskLabel);
    maskLabel.setBounds(100, 150, 130, 28);
    add(maskField);
    maskField.setBounds(265, 150, 140, 28);
  }
}
