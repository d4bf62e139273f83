/*
 * Lays out, with absolute coordinates, the form that IpConfigPage reads and fills: a hidden teal
 * header, a description line, and three titled group boxes for the management interface (address,
 * mask, gateway), the DNS servers and the proxy server. The input fields are package-private so
 * the page in the same package can reach them directly, while labels and boxes stay private. A
 * standalone caller can reveal the header and then shift everything else down by its height.
 */
package com.cisco.csc.setup;

import com.cisco.dmcommon.gui.widgets.TitledGroupBox;
import com.cisco.dmcommon.gui.widgets.textfield.InputField;
import com.cisco.dmcommon.gui.widgets.textfield.IntegerField;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.NetmaskChoice;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.AlignedLabel;

public class IpConfigPanel extends Panel {

    private Label headerLabel = new Label();

    private AlignedLabel descriptionText = new AlignedLabel();

    private Label ipAddressLabel = new Label();

    private Label gatewayLabel = new Label();

    private Label maskLabel = new Label();

    /**
     * Fields inside a group box are positioned relative to that box, not to this panel.
     */
    InputField gatewayField = new InputField();

    InputField ipAddressField = new InputField();

    NetmaskChoice netmaskField = new NetmaskChoice();

    InputField primaryDnsField = new InputField();

    private Label primaryDnsLabel = new Label();

    private Label secondaryDnsLabel = new Label();

    InputField secondaryDnsField = new InputField();
    
    private Label secondaryDnsOptionalLabel = new Label("(optional)");

    InputField proxyIpField = new InputField();

    IntegerField proxyPortField = new IntegerField();

    private Label proxyServerLabel = new Label();

    private Label proxyOptionalLabel = new Label("(optional)");

    private Label proxyPortLabel = new Label();

    private Label proxyPortOptionalLabel = new Label("(optional)");

    private TitledGroupBox managementPanel = new TitledGroupBox("Management Interface");

    private TitledGroupBox dnsPanel = new TitledGroupBox("DNS Servers");

    private TitledGroupBox proxyPanel = new TitledGroupBox("Proxy Server");

    public IpConfigPanel() {
	// Layout errors are printed and swallowed, which can leave a partly built panel.
	try {
	    buildLayout();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    private void buildLayout() throws Exception {
	setLayout(null);
	this.getInsets();
	setSize(528, 432);

	headerLabel.setText("  IP Configuration");
	add(headerLabel);
	headerLabel.setBackground(new Color(64, 128, 128));
	headerLabel.setForeground(Color.white);
	headerLabel.setFont(UiConstants.labelFont);
	// The header's height of 24 set here is the distance shiftBelowHeader moves the other
	// components.
	headerLabel.setBounds(2, 0, 526, 24);
	headerLabel.setForeground(Color.white);
	// Hidden by default; only setHeaderVisible shows it.
	headerLabel.setVisible(false);

	try {
	    descriptionText.setText("Configure IP settings.");
	} catch (PropertyVetoException ex) {
	}
	descriptionText.setBounds(new Rectangle(7, 2, 456, 27));
	add(descriptionText);

	// reformat the description text
	try {
	    // Reads back the text just set and passes it through FeatureFlags.formatMessage; a vetoed
	    // change is ignored and leaves the earlier text in place.
	    descriptionText.setText(FeatureFlags.formatMessage(descriptionText
		    .getText()));
	} catch (PropertyVetoException pve) {
	}

	// Host Address
	ipAddressLabel.setText("IP Address:");
	ipAddressLabel.setBounds(new Rectangle(11, 20, 72, 24));
	ipAddressField.setText("");
	ipAddressField.setBounds(new Rectangle(88, 20, 110, 24));

	// Netmask
	maskLabel.setText("Mask:");
	maskLabel.setBounds(new Rectangle(210, 20, 50, 24));
	netmaskField.setBounds(new Rectangle(310, 20, 124, 25));

	// Gateway
	gatewayLabel.setText("Gateway:");
	gatewayLabel.setBounds(new Rectangle(11, 52, 64, 44));
	gatewayField.setText("");
	gatewayField.setBounds(new Rectangle(88, 58, 110, 24));

	// DNS servers
	dnsPanel.setLayout(null);
	// The DNS box sits at y 161, between the management box at y 36 and the proxy box at y 256.
	dnsPanel.setBounds(new Rectangle(7, 161, 450, 80));
	add(dnsPanel);
	dnsPanel.add(secondaryDnsField);
	dnsPanel.add(secondaryDnsLabel);
	dnsPanel.add(secondaryDnsOptionalLabel);
	dnsPanel.add(primaryDnsField);
	dnsPanel.add(primaryDnsLabel);
	primaryDnsLabel.setText("Primary DNS:");
	primaryDnsLabel.setBounds(new Rectangle(11, 20, 77, 24));
	primaryDnsField.setText("");
	primaryDnsField.setBounds(new Rectangle(88, 20, 110, 24));
	secondaryDnsLabel.setText("Secondary DNS:");
	secondaryDnsLabel.setBounds(new Rectangle(210, 20, 99, 24));
	secondaryDnsField.setText("");
	secondaryDnsField.setBounds(new Rectangle(310, 20, 110, 24));
	secondaryDnsOptionalLabel.setBounds(new Rectangle(210, 40, 99, 24));

	// Proxy servers
	proxyPanel.setLayout(null);
	proxyPanel.setBounds(new Rectangle(7, 256, 450, 80));
	add(proxyPanel);
	proxyIpField.setText("");
	proxyIpField.setBounds(new Rectangle(88, 20, 110, 24));
	// Port entry uses an IntegerField, but IpConfigPage still parses and range-checks its text.
	proxyPortField.setText("");
	proxyPortField.setBounds(new Rectangle(310, 20, 110, 24));
	proxyServerLabel.setText("Proxy Server:");
	proxyServerLabel.setBounds(new Rectangle(11, 20, 74, 24));
	proxyOptionalLabel.setBounds(new Rectangle(11, 40, 74, 24));
	proxyPortLabel.setText("Proxy Port:");
	proxyPortLabel.setBounds(new Rectangle(210, 20, 60, 24));
	proxyPortOptionalLabel.setBounds(new Rectangle(210, 40, 57, 24));
	proxyPanel.add(proxyServerLabel);
	proxyPanel.add(proxyIpField);
	proxyPanel.add(proxyPortLabel);
	proxyPanel.add(proxyPortField);
	proxyPanel.add(proxyOptionalLabel);
	proxyPanel.add(proxyPortOptionalLabel);

	// Management Interface
	managementPanel.setLayout(null);
	managementPanel.setBounds(new Rectangle(7, 36, 450, 100));
	add(managementPanel);
	managementPanel.add(ipAddressLabel);
	managementPanel.add(ipAddressField);
	managementPanel.add(maskLabel);
	managementPanel.add(netmaskField);
	managementPanel.add(gatewayLabel);
	managementPanel.add(gatewayField);

    }

    /**
     * Only changes visibility; the other components keep their positions unless shiftBelowHeader
     * is also called.
     */
    public void setHeaderVisible(boolean visible) {
	headerLabel.setVisible(visible);
    }

    public void shiftBelowHeader() {
	// Only direct children move, and the fields inside the group boxes move with their boxes. The
	// header's height applies even while the header is hidden. Each call shifts again, so two
	// calls move things by 48 pixels instead of 24. For example, the management box goes from y 36
	// to y 60, and the description from y 2 to y 26.
	Component comp[] = this.getComponents();
	for (int i = 0; i < comp.length; i++) {
	    if (comp[i] != headerLabel) {
		comp[i]
			.setLocation(comp[i].getX(), comp[i].getY()
				+ headerLabel.getHeight());
	    }
	}
    }
}
