/*
 * Builds a NAT rule editor with absolute positions. Two mode radio buttons sit above a CardLayout
 * area that holds a "NAT" card and a "POLICY_NAT" card. The NAT card has source interface, IP and
 * mask fields, and the policy NAT card has source and destination selectors. A details panel below
 * holds the translate interface, static or dynamic translation with optional port redirect, and an
 * address pool grid. Three CheckboxGroups keep the mode, translation type and protocol choices
 * mutually exclusive. No listeners are added, and no card is switched here.
 */
package com.cisco.pdm.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

import com.cisco.pdm.gui.widgets.BeanPanel;
import com.cisco.pdm.gui.widgets.ChoicePanel;
import com.cisco.pdm.gui.widgets.ImagePanel;
import tea.set.SuperGrid;
import tea.set.ScrollPane2;
import symantec.itools.widgets.BorderedPanel;

public class NatConfigPanel extends Panel {
	BorderedPanel sourceHostPanel = new BorderedPanel();
	Label interfaceLabel = new Label();
	Label ipAddressLabel = new Label();
	Label maskLabel = new Label();
	Choice interfaceChoice = new Choice();
	TextField ipAddressField = new TextField();
	/**
	 * A NetmaskChoice placed beside the "Mask:" label in the source host box.
	 */
	NetmaskChoice natTypeChoice = new NetmaskChoice();
	Button browseButton = new Button();
	Label translateInterfaceLabel = new Label();
	Choice translateInterfaceChoice = new Choice();
	BorderedPanel translateAddressPanel = new BorderedPanel();
	Checkbox staticRadio = new Checkbox();
	/**
	 * Holds staticRadio and dynamicRadio. protocolGroup pairs TCP with UDP, and natModeGroup pairs
	 * the two mode checkboxes.
	 */
	CheckboxGroup addressTypeGroup = new CheckboxGroup();
	ImagePanel staticIcon = new ImagePanel();
	Label staticLabel = new Label();
	Label staticIpLabel = new Label();
	ChoicePanel staticAddressField = new ChoicePanel(true, false);
	Button natOptionsButton = new Button();
	Checkbox redirectPortCheckbox = new Checkbox();
	BorderedPanel portPanel = new BorderedPanel();
	Checkbox tcpCheckbox = new Checkbox();
	CheckboxGroup protocolGroup = new CheckboxGroup();
	Checkbox udpCheckbox = new Checkbox();
	Label originalPortLabel = new Label();
	TextField originalPortField = new TextField();
	Label translatedPortLabel = new Label();
	TextField translatedPortField = new TextField();
	Checkbox dynamicRadio = new Checkbox();
	ImagePanel dynamicIcon = new ImagePanel();
	Label dynamicLabel = new Label();
	Label addressPoolLabel = new Label();
	Choice addressPoolChoice = new Choice();
	BeanPanel addressPoolPanel = new BeanPanel();
	ScrollPane2 poolScrollPane = new ScrollPane2();
	SuperGrid poolGrid = new SuperGrid();
	Button managePoolsButton = new Button();
	Checkbox useNatCheckbox = new Checkbox();
	Checkbox usePolicyNatCheckbox = new Checkbox();
	Panel natModePanel = new Panel();
	Panel natDetailsPanel = new Panel();
	Panel natPanel = new Panel();
	Panel policyNatPanel = new Panel();
	CheckboxGroup natModeGroup = new CheckboxGroup();
	HostNetworkPanel sourceSelector = new HostNetworkPanel();
	HostNetworkPanel destinationSelector = new HostNetworkPanel();
	Button advancedButton = new Button();

	public NatConfigPanel() {
		try {
			initComponents();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void initComponents() throws Exception {
        // A null layout means every setBounds below is absolute within its parent container.
        setLayout(null);
        setSize(650, 600);
        add(useNatCheckbox);
        // Sharing natModeGroup makes both checkboxes radio buttons, with "Use NAT" selected at
        // start.
        useNatCheckbox.setCheckboxGroup(natModeGroup);
        useNatCheckbox.setLabel("Use NAT");
        useNatCheckbox.setBounds(35,2,80,30);
        useNatCheckbox.setState(true);
        add(usePolicyNatCheckbox);
        usePolicyNatCheckbox.setCheckboxGroup(natModeGroup);
        usePolicyNatCheckbox.setLabel("Use Policy NAT");
        usePolicyNatCheckbox.setBounds(146,2,120,30);
        // CardLayout shows one card at a time and initially shows the first card added. The
        // POLICY_NAT card is added before the NAT card, and this method never calls show.
        natModePanel.setLayout(new CardLayout(0, 0));
        natDetailsPanel.setLayout(null);
        add(natModePanel);
        natModePanel.setBounds(new Rectangle(26, 20, 600, 217));
        // natDetailsPanel starts at y=40, inside natModePanel's span (y 20 to 237). Its own
        // children begin at y=225, which is y=265 in this panel, below the cards.
        natDetailsPanel.setBounds(26,40,600,570);
        add(natDetailsPanel);
        natPanel.setLayout(null);
        sourceHostPanel.setLeftMargin(0);
        sourceHostPanel.setRightMargin(0);
        sourceHostPanel.setTitle("Source Host/Network");
        sourceHostPanel.setInnerBottom(2);
        sourceHostPanel.setBottomMargin(0);
        sourceHostPanel.setTopMargin(0);
        sourceHostPanel.setOption(0);
        sourceHostPanel.setInnerLeft(2);
        sourceHostPanel.setLayout(null);
        sourceHostPanel.setBounds(new Rectangle(2, 20, 592, 193));
        interfaceLabel.setText("Interface:");
        interfaceLabel.setBounds(140,26,72,24);
        ipAddressLabel.setText("IP Address:");
        sourceHostPanel.add(interfaceLabel);
        sourceHostPanel.add(interfaceChoice);
        sourceHostPanel.add(browseButton);
        sourceHostPanel.add(ipAddressLabel);
        sourceHostPanel.add(ipAddressField);
        sourceHostPanel.add(natTypeChoice);
        sourceHostPanel.add(maskLabel);
        // Callers must use these exact card names when switching with CardLayout.show.
        natModePanel.add("POLICY_NAT", policyNatPanel);
        ipAddressLabel.setBounds(new Rectangle(140, 60, 72, 24));
        maskLabel.setText("Mask:");
        maskLabel.setBounds(new Rectangle(140, 93, 48, 24));
        interfaceChoice.setBounds(235,27,158,21);
        ipAddressField.setBounds(new Rectangle(235, 58, 158, 28));
        natTypeChoice.setLayout(null);
        natTypeChoice.setBounds(new Rectangle(235, 96, 158, 24));
        browseButton.setLabel("Browse ...");
        browseButton.setBounds(new Rectangle(236, 140, 88, 24));
        policyNatPanel.setLayout(null);
        sourceSelector.setTitle("Source Host/Network");
        sourceSelector.setBounds(new Rectangle(2, 16, 288, 197));
        policyNatPanel.add(sourceSelector);
        policyNatPanel.add(destinationSelector);
        // advancedButton lives inside destinationSelector, so its bounds (92,146) are relative to
        // that selector.
        destinationSelector.add(advancedButton);
        // An AWT component has only one parent, so adding natOptionsButton to natDetailsPanel
        // later moves it out of policyNatPanel. It ends at (477,197) in the details panel.
        policyNatPanel.add(natOptionsButton, null);
        natModePanel.add("NAT", natPanel);
        natPanel.add(sourceHostPanel);
        destinationSelector.setTitle("Destination Host/Network");
        destinationSelector.setBounds(new Rectangle(306, 16, 288, 197));
        advancedButton.setLabel("Advanced...");
        advancedButton.setBounds(new Rectangle(92, 146, 96, 24));
        translateInterfaceLabel.setText("Translate Address on Interface:");
        translateInterfaceLabel.setBounds(new Rectangle(0, 225, 212, 24));
        translateInterfaceChoice.setBounds(new Rectangle(199, 227, 108, 25));
        natOptionsButton.setLabel("NAT Options...");
        natOptionsButton.setBounds(new Rectangle(477, 197, 116, 24));
        translateAddressPanel.setLeftMargin(0);
        translateAddressPanel.setRightMargin(0);
        translateAddressPanel.setTitle("Translate Address To");
        translateAddressPanel.setInnerBottom(2);
        translateAddressPanel.setBottomMargin(0);
        translateAddressPanel.setTopMargin(0);
        translateAddressPanel.setOption(0);
        translateAddressPanel.setInnerLeft(2);
        translateAddressPanel.setLayout(null);
        natDetailsPanel.add(translateAddressPanel);
        translateAddressPanel.setBounds(new Rectangle(2, 262, 592, 294));
        // Static and dynamic share addressTypeGroup. Setting dynamicRadio's state further down
        // deselects static, so Dynamic is the default.
        staticRadio.setCheckboxGroup(addressTypeGroup);
        translateAddressPanel.add(staticRadio);
        staticRadio.setBounds(20,12,14,14);
        translateAddressPanel.add(staticIcon);
        staticIcon.setBounds(44,9,16,16);
        staticLabel.setText("Static");
        translateAddressPanel.add(staticLabel);
        staticLabel.setBounds(68,7,60,24);
        staticIpLabel.setText("IP Address:");
        translateAddressPanel.add(staticIpLabel);
        staticIpLabel.setBounds(140,7,72,24);
        staticAddressField.setLayout(null);
        translateAddressPanel.add(staticAddressField);
        staticAddressField.setBounds(235,7,144,28);
        // Not in any group, so redirect is an independent on/off toggle.
        redirectPortCheckbox.setLabel("Redirect port");
        translateAddressPanel.add(redirectPortCheckbox);
        redirectPortCheckbox.setBounds(68,31,108,24);
        portPanel.setLeftMargin(0);
        portPanel.setRightMargin(0);
        portPanel.setInnerBottom(2);
        portPanel.setBottomMargin(0);
        portPanel.setTopMargin(0);
        portPanel.setOption(0);
        portPanel.setInnerLeft(2);
        portPanel.setLayout(null);
        translateAddressPanel.add(portPanel);
        portPanel.setBounds(68,55,408,48);
        // TCP and UDP share protocolGroup, with TCP selected at start.
        tcpCheckbox.setCheckboxGroup(protocolGroup);
        tcpCheckbox.setState(true);
        tcpCheckbox.setLabel("TCP");
        portPanel.add(tcpCheckbox);
        tcpCheckbox.setBounds(18,4,60,18);
        udpCheckbox.setCheckboxGroup(protocolGroup);
        udpCheckbox.setLabel("UDP");
        portPanel.add(udpCheckbox);
        udpCheckbox.setBounds(18,24,60,18);
        originalPortLabel.setText("Original port:");
        // Alignment 2 is Label.RIGHT, which right-aligns the label against its field.
        originalPortLabel.setAlignment(2);
        portPanel.add(originalPortLabel);
        originalPortLabel.setBounds(65,10,90,24);
        portPanel.add(originalPortField);
        originalPortField.setBounds(164,10,60,28);
        translatedPortLabel.setText("Translated port:");
        translatedPortLabel.setAlignment(2);
        portPanel.add(translatedPortLabel);
        translatedPortLabel.setBounds(225,10,96,24);
        portPanel.add(translatedPortField);
        translatedPortField.setBounds(330,10,60,28);
        dynamicRadio.setCheckboxGroup(addressTypeGroup);
        dynamicRadio.setState(true);
        translateAddressPanel.add(dynamicRadio);
        dynamicRadio.setBounds(20,124,14,14);
        translateAddressPanel.add(dynamicIcon);
        dynamicIcon.setBounds(44,120,16,16);
        dynamicLabel.setText("Dynamic");
        translateAddressPanel.add(dynamicLabel);
        dynamicLabel.setBounds(68,120,60,24);
        addressPoolLabel.setText("Address Pool:");
        translateAddressPanel.add(addressPoolLabel);
        addressPoolLabel.setBounds(140,120,96,24);
        translateAddressPanel.add(addressPoolChoice);
        addressPoolChoice.setBounds(236,124,108,25);
        translateAddressPanel.add(addressPoolPanel);
        addressPoolPanel.setBounds(68,152,408,104);
        // poolGrid is both attached to and added to poolScrollPane, and its bounds are relative to
        // the scroll pane.
        poolScrollPane.attach(poolGrid);
        poolScrollPane.setLayout(new BorderLayout(0, 0));
        addressPoolPanel.add(poolScrollPane);
        poolScrollPane.setBounds(2,2,392,102);
        poolGrid.setLayout(new BorderLayout(0, 0));
        poolScrollPane.add(poolGrid);
        poolGrid.setBounds(10,0,392,102);
        managePoolsButton.setLabel("Manage Pools...");
        translateAddressPanel.add(managePoolsButton);
        // The translate-interface label and choice are added to natDetailsPanel, so their y of
        // about 225 is measured within it.
        natDetailsPanel.add(translateInterfaceChoice);
        natDetailsPanel.add(translateInterfaceLabel);
        natDetailsPanel.add(natOptionsButton);
        // At x 380 to 496, this button sits to the right of addressPoolChoice (x 236 to 344) on
        // the same row.
        managePoolsButton.setBounds(380,120,116,24);
    }

    /**
     * Only the group fields of the two policy NAT selectors become read-only. The NAT card's
     * ipAddressField stays editable.
     */
    public void lockAddressFields() {
        sourceSelector.groupField.setEditable(false);
        destinationSelector.groupField.setEditable(false);
    }
}
