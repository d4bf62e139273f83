/*
 * Builds a fixed-position AWT form for adding a host or network, with fields for IP address,
 * netmask, interface and name, plus a description row on devices that report feature 70. The
 * constructor lays out every component and then passes the help text through
 * FeatureFlags.formatMessage. Any exception thrown during layout is printed and swallowed, so the
 * panel can end up partly built. All child positions are absolute pixel rectangles.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

public class AddHostNetworkPanel extends Panel
{
    symantec.itools.widgets.BorderedPanel container = new symantec.itools.widgets.BorderedPanel();
    Label ipAddressLabel = new Label();
    Label maskLabel = new Label();
    Label interfaceLabel = new Label();
    Label nameLabel = new Label();
    Label descriptionLabel = new Label();
    TextField ipAddressField = new TextField();
    NetmaskChoice maskPanel = new NetmaskChoice();
    Choice interfaceChoice = new Choice();
    TextField nameField = new TextField();
    Label titleLabel = new Label();
    symantec.itools.widgets.AlignedLabel descriptionText = new symantec.itools.widgets.AlignedLabel();
    TextField descriptionField = new TextField();
    public AddHostNetworkPanel() {
	try {
	    initComponents();
	    // Formatting has to run after initComponents, because that is where the help text
	    // containing the {0} placeholder is set.
	    descriptionText.setText(FeatureFlags.formatMessage(descriptionText.getText()));
	} catch (Exception e) {
            e.printStackTrace();
        }
    }
    void initComponents() throws Exception {
        // With a null layout nothing is placed automatically, so each child is visible only once
        // its setBounds call has run.
        setLayout(null);
        setSize(600,432);
        container.setLayout(null);
	// Without this feature the description field never gets bounds and stays at the AWT default
	// size of zero, so it does not show even though it is added below.
	if(AppContext.getDevice().supportsFeature(70)) {
	    descriptionField.setBounds(new Rectangle(170, 168, 168, 28));
	    descriptionField.setBounds(new Rectangle(171, 169, 168, 28));
	}
        add(container);
        // Child bounds set after this point are relative to the container, not to the outer panel.
        container.setBounds(84,144,434,233);
        ipAddressLabel.setText("IP Address:");
        container.add(ipAddressLabel);
        ipAddressLabel.setBounds(26,24,84,24);
        maskLabel.setText("Mask:");
        container.add(maskLabel);
        maskLabel.setBounds(26,60,108,24);
        interfaceLabel.setText("Interface:");
        container.add(interfaceLabel);
        interfaceLabel.setBounds(26,96,84,24);
        nameLabel.setText("Name (Recommended):");
	nameLabel.setBounds(new Rectangle(26, 134, 143, 24));
	// the description row is only shown when the device supports it
	if(AppContext.getDevice().supportsFeature(70)) {
	    descriptionLabel.setText("Description :");
	    descriptionLabel.setBounds(new Rectangle(27, 172, 143, 24));
	}
        container.add(ipAddressField);
        ipAddressField.setBounds(170,24,168,28);
        maskPanel.setLayout(null);
        container.add(maskPanel);
        maskPanel.setBounds(170,60,168,28);
        container.add(interfaceChoice);
        interfaceChoice.setBounds(170,96,168,25);
        container.add(nameField);
	// The label is added whether or not the feature is present; on devices without it the label
	// has no text and zero size.
	container.add(descriptionLabel);
	container.add(nameLabel);
	// The description field goes into the bordered panel's content panel, not into the container
	// directly like the other fields.
	container.getContentPanel().add(descriptionField, null);
	container.getContentPanel().add(descriptionField, null);
        nameField.setBounds(170,132,168,28);
        titleLabel.setText("Basic Information");
        add(titleLabel);
        titleLabel.setFont(UiConstants.labelFont);
        titleLabel.setBounds(24,0,156,36);
        // The {0} is left in the text for formatMessage in the constructor, while the product name
        // is joined in when this line runs.
        descriptionText.setText("Please specify an IP address of the host/network that you want to add.  Use the Mask field to indicate how many bits in the IP address are wildcards.  For hosts, use the mask of 255.255.255.255.  Specify where the host/network resides in relation to the {0} interface.  You may also associate a name with the host/network.  If you do not provide a name, " + FirewallUtils.getProductName() + " will use the default name of the IP address.");
        add(descriptionText);
        descriptionText.setBounds(24,48,540,84);
    }
}
