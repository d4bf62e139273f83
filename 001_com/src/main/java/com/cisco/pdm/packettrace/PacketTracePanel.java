/*
 * Builds the packet trace form once, in the constructor. The form has an interface chooser with
 * one radio button per packet type, an optional SGT row, and a card stack holding one parameter
 * form per packet type beside Start and Clear buttons. Below these come two note labels, an
 * animation toggle, fixed-size details and animation areas, and a Close/Help bar. The two firewall
 * flags decide whether each form takes an address as a type combo plus a text field, or as a plain
 * address field. No listeners are attached in this class, so selecting a packet type does not by
 * itself switch cards.
 */
package com.cisco.pdm.packettrace;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.timezone.UiUtil;
import com.cisco.ui.forms.ButtonBarUtils;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.HelpButton;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.NumberField;
import com.cisco.swing.field.TypedTextField;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.beans.Beans;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class PacketTracePanel extends JPanel {

    /**
     * Each packet type has its own address, combo and port widgets, so values typed into one card
     * stay put while another card is shown.
     */
    JComboBox tcpSourceCombo = new JComboBox();
    TypedTextField tcpSourceAddress = new TypedTextField();
    JComboBox tcpDestCombo = new JComboBox();
    TypedTextField tcpDestAddress = new TypedTextField();
    JComboBox tcpSourcePort = new JComboBox();
    JComboBox tcpDestPort = new JComboBox();

    JComboBox sctpSourceCombo = new JComboBox();
    TypedTextField sctpSourceAddress = new TypedTextField();
    JComboBox sctpDestCombo = new JComboBox();
    TypedTextField sctpDestAddress = new TypedTextField();
    JComboBox sctpSourcePort = new JComboBox();
    JComboBox sctpDestPort = new JComboBox();

    JComboBox udpSourceCombo = new JComboBox();
    TypedTextField udpSourceAddress = new TypedTextField();
    JComboBox udpDestCombo = new JComboBox();
    TypedTextField udpDestAddress = new TypedTextField();
    JComboBox udpSourcePort = new JComboBox();
    JComboBox udpDestPort = new JComboBox();

    JComboBox icmpSourceCombo = new JComboBox();
    TypedTextField icmpSourceAddress = new TypedTextField();
    JComboBox icmpDestCombo = new JComboBox();
    TypedTextField icmpDestAddress = new TypedTextField();
    /**
     * ICMP-only inputs: the code with its check box, the ID, the type, and the IP version radios,
     * which the constructor makes exclusive through ipVersionGroup.
     */
    TypedTextField icmpCodeField = new TypedTextField();
    JCheckBox icmpCodeCheck = new JCheckBox();
    TypedTextField icmpIdField = new TypedTextField();
    JComboBox icmpTypeCombo = new JComboBox();
    JRadioButton ipv4Radio = new JRadioButton("IPv4");
    JRadioButton ipv6Radio = new JRadioButton("IPv6");
    ButtonGroup ipVersionGroup = new ButtonGroup();

    JComboBox ipSourceCombo = new JComboBox();
    TypedTextField ipSourceAddress = new TypedTextField();
    JComboBox ipDestCombo = new JComboBox();
    TypedTextField ipDestAddress = new TypedTextField();
    TypedTextField protocolField = new TypedTextField();

    /**
     * Makes the five packet-type radios mutually exclusive; nothing in this class selects one, so
     * all five start cleared.
     */
    ButtonGroup protocolGroup = new ButtonGroup();

    TitledPanel spacerPanel = new TitledPanel();
    JComboBox interfaceCombo = new JComboBox();
    JRadioButton tcpRadio = new JRadioButton("TCP");
    JRadioButton udpRadio = new JRadioButton("UDP");
    JRadioButton sctpRadio = new JRadioButton("SCTP");
    JRadioButton icmpRadio = new JRadioButton("ICMP");
    JRadioButton ipRadio = new JRadioButton("IP");

    JButton startButton = new JButton("Start", ImageResources.findIcon);
    JButton clearButton = new JButton("Clear", ImageResources.clearAllLogIcon);
    JCheckBox showAnimationCheck = new JCheckBox("Show animation");
    WrappingLabel descriptionLabel = new WrappingLabel();

    JPanel animationPanel = new JPanel();
    JPanel detailsPanel = new JPanel();
    JPanel cardPanel = new JPanel();
    /**
     * Pages the five protocol forms inside cardPanel; the names given when the forms are added
     * ("TCP", "SCTP", "UDP", "ICMP", "IP") are the keys that choose which form shows.
     */
    CardLayout cardLayout = new CardLayout();

    JLabel firstNoteLabel = new JLabel();
    JLabel secondNoteLabel = new JLabel();

    /**
     * Preferred sizes in pixels: detailsPanel is 600 by 130 and animationPanel is 600 by 315, and
     * both start empty with a BorderLayout.
     */
    static final int TRACE_PANEL_HEIGHT = 130;
    static final int ANIMATION_PANEL_HEIGHT = 315;
    static final int PANEL_WIDTH = 600;

    JButton closeButton = new JButton("Close");
    HelpButton helpButton = new HelpButton("Help", "packettracer");

    /**
     * The SGT row is filled in every case, but it is placed on this panel only when the device
     * feature check further down passes.
     */
    public JPanel sgtRow = new JPanel();
    public JCheckBox sgtCheck = new JCheckBox();
    JLabel sgtLabel = new JLabel("SGT number");
    NumberField sgtField = new NumberField();
    /**
     * Display text only; nothing in this class holds sgtField to that range.
     */
    JLabel sgtRangeLabel = new JLabel("(0-65535)");

    /**
     * The two flags are only ever used OR-ed together. If either is true, every protocol form gets
     * address-type combos beside its address fields, and those combos are filled. If both are
     * false, the forms show plain address fields, and the combos stay empty and off screen.
     */
    public PacketTracePanel(boolean isFirewallSource, boolean isFirewallDestination) {

        descriptionLabel.setText("Select the packet type and supply the packet parameters. " +
            "Click Start to trace the packet.");

        cardPanel.setLayout(cardLayout);
        cardPanel.setBorder(BorderFactory.createEtchedBorder());

        // Animation starts switched on.
        showAnimationCheck.setSelected(true);

        detailsPanel.setPreferredSize(new Dimension(PANEL_WIDTH, TRACE_PANEL_HEIGHT));
        detailsPanel.setLayout(new BorderLayout());
        animationPanel.setPreferredSize(new Dimension(PANEL_WIDTH, ANIMATION_PANEL_HEIGHT));
        animationPanel.setLayout(new BorderLayout());

        // Put the radio buttons in the group.
        protocolGroup.add(tcpRadio);
        protocolGroup.add(ipRadio);
        protocolGroup.add(icmpRadio);
        protocolGroup.add(udpRadio);
        protocolGroup.add(sctpRadio);

        // Create the IP panels.
        ExtendedFormBuilder tcpBuilder = new ExtendedFormBuilder(
            "pref, lgap, pref, urgap, pref, lgap, pref");
        // The outer spec has four preferred-width columns with gaps, which fits a source pair and
        // a destination pair on one row; address fields are 15 columns wide.
        tcpSourceAddress.setColumns(15);
        tcpDestAddress.setColumns(15);
        tcpBuilder.setDefaultDialogBorder();
        // Firewall case: each type combo and its text field are packed into their own two-column
        // sub-form, so the pair fills a single cell of the outer form.
        if (isFirewallSource || isFirewallDestination) {
            ExtendedFormBuilder tcpSource = new ExtendedFormBuilder("pref, rgap, pref");
            tcpSource.appendLinePair(tcpSourceCombo, tcpSourceAddress);
            ExtendedFormBuilder tcpDest = new ExtendedFormBuilder("pref, rgap, pref");
            tcpDest.appendLinePair(tcpDestCombo, tcpDestAddress);

            tcpBuilder.append("Source:", tcpSource.getPanel());
            tcpBuilder.appendLabelledLine("Destination:", tcpDest.getPanel());
        }
        else {
            tcpBuilder.append("Source IP Address:", tcpSourceAddress);
            tcpBuilder.appendLabelledLine("Destination IP Address:", tcpDestAddress);
        }
        // Ports are combos rather than text fields; this class adds no items to them.
        tcpBuilder.append("Source Port:", tcpSourcePort);
        tcpBuilder.appendLabelledLine("Destination Port:", tcpDestPort);

        // The SCTP and UDP forms repeat the TCP layout exactly, each with its own widgets.
        ExtendedFormBuilder sctpBuilder = new ExtendedFormBuilder(
            "pref, lgap, pref, urgap, pref, lgap, pref");
        sctpSourceAddress.setColumns(15);
        sctpDestAddress.setColumns(15);
        sctpBuilder.setDefaultDialogBorder();
        if (isFirewallSource || isFirewallDestination) {
            ExtendedFormBuilder sctpSource = new ExtendedFormBuilder("pref, rgap, pref");
            sctpSource.appendLinePair(sctpSourceCombo, sctpSourceAddress);
            ExtendedFormBuilder sctpDest = new ExtendedFormBuilder("pref, rgap, pref");
            sctpDest.appendLinePair(sctpDestCombo, sctpDestAddress);

            sctpBuilder.append("Source:", sctpSource.getPanel());
            sctpBuilder.appendLabelledLine("Destination:", sctpDest.getPanel());
        }
        else {
            sctpBuilder.append("Source IP Address:", sctpSourceAddress);
            sctpBuilder.appendLabelledLine("Destination IP Address:", sctpDestAddress);
        }
        sctpBuilder.append("Source Port:", sctpSourcePort);
        sctpBuilder.appendLabelledLine("Destination Port:", sctpDestPort);

        ExtendedFormBuilder udpBuilder = new ExtendedFormBuilder(
            "pref, lgap, pref, urgap, pref, lgap, pref");
        udpSourceAddress.setColumns(15);
        udpDestAddress.setColumns(15);
        udpBuilder.setDefaultDialogBorder();
        if (isFirewallSource || isFirewallDestination) {
            ExtendedFormBuilder udpSource = new ExtendedFormBuilder("pref, rgap, pref");
            udpSource.appendLinePair(udpSourceCombo, udpSourceAddress);
            ExtendedFormBuilder udpDest = new ExtendedFormBuilder("pref, rgap, pref");
            udpDest.appendLinePair(udpDestCombo, udpDestAddress);

            udpBuilder.append("Source:", udpSource.getPanel());
            udpBuilder.appendLabelledLine("Destination:", udpDest.getPanel());
        }
        else {
            udpBuilder.append("Source IP Address:", udpSourceAddress);
            udpBuilder.appendLabelledLine("Destination IP Address:", udpDestAddress);
        }
        udpBuilder.append("Source Port:", udpSourcePort);
        udpBuilder.appendLabelledLine("Destination Port:", udpDestPort);

        ipVersionGroup.add(ipv4Radio);
        ipVersionGroup.add(ipv6Radio);
        // The ICMP spec adds a trailing filler column. After the addresses, it takes the Type row,
        // the IP version row and the Code row, in that order.
        ExtendedFormBuilder icmpBuilder = new ExtendedFormBuilder(
            "pref, lgap, pref, urgap, pref, lgap, pref, filler");
        icmpSourceAddress.setColumns(15);
        icmpDestAddress.setColumns(15);
        icmpCodeField.setColumns(3);
        icmpIdField.setColumns(5);
        icmpBuilder.setDefaultDialogBorder();

        if (isFirewallSource || isFirewallDestination) {
            ExtendedFormBuilder icmpSource = new ExtendedFormBuilder("pref, rgap, pref");
            icmpSource.appendLinePair(icmpSourceCombo, icmpSourceAddress);
            ExtendedFormBuilder icmpDest = new ExtendedFormBuilder("pref, rgap, pref");
            icmpDest.appendLinePair(icmpDestCombo, icmpDestAddress);

            icmpBuilder.append("Source:", icmpSource.getPanel());
            icmpBuilder.appendLabelledLine("Destination:", icmpDest.getPanel());
        }
        else {
            icmpBuilder.append("Source IP Address:", icmpSourceAddress);
            icmpBuilder.appendLabelledLine("Destination IP Address:", icmpDestAddress);
        }
        icmpBuilder.append("Type:", icmpTypeCombo);

        ExtendedFormBuilder ipVersionBuilder = new ExtendedFormBuilder(
            "pref, lgap, pref, rgap, pref");
        ipVersionBuilder.appendLabelledLinePair("IP Version:", ipv4Radio, ipv6Radio);
        icmpBuilder.appendLineWithSpan(ipVersionBuilder.getPanel(), 4);

        // Nested row for the Code caption: the code field, its check box, then an ID label and
        // field.
        ExtendedFormBuilder icmpCodeBuilder = new ExtendedFormBuilder(
            "pref, urgap, pref, lgap, pref, urgap, pref, lgap, pref, lgap, pref");
        icmpCodeBuilder.append(icmpCodeField);
        icmpCodeBuilder.append(icmpCodeCheck);
        icmpCodeBuilder.appendLabelledLine("ID:", icmpIdField);

        icmpBuilder.append("Code:", icmpCodeBuilder.getPanel(), 4);

        // The IP form swaps the two port combos for a single free-text Protocol field.
        ExtendedFormBuilder ipBuilder = new ExtendedFormBuilder(
            "pref, lgap, pref, urgap, pref, lgap, pref");
        ipSourceAddress.setColumns(15);
        ipDestAddress.setColumns(15);
        ipBuilder.setDefaultDialogBorder();

        if (isFirewallSource || isFirewallDestination) {
            ExtendedFormBuilder ipSource = new ExtendedFormBuilder("pref, rgap, pref");
            ipSource.appendLinePair(ipSourceCombo, ipSourceAddress);
            ExtendedFormBuilder ipDest = new ExtendedFormBuilder("pref, rgap, pref");
            ipDest.appendLinePair(ipDestCombo, ipDestAddress);

            ipBuilder.append("Source:", ipSource.getPanel());
            ipBuilder.appendLabelledLine("Destination:", ipDest.getPanel());
        }
        else {
            ipBuilder.append("Source IP Address:", ipSourceAddress);
            ipBuilder.appendLabelledLine("Destination IP Address:", ipDestAddress);
        }
        ipBuilder.append("Protocol:", protocolField);

        ExtendedFormBuilder interfaceBuilder = new ExtendedFormBuilder(
            "pref, lgap, pref, 20dlu, pref, lgap, pref, rgap, pref, rgap, pref, rgap, pref, rgap, pref");
        // Shows the interface combo, the Packet Type caption, then the radios in the order TCP,
        // UDP, SCTP, ICMP, IP. This display order differs from the order in which they joined
        // protocolGroup, which has no effect on which one is selected.
        interfaceBuilder.append("Interface:", interfaceCombo);
        interfaceBuilder.append("Packet Type");
        interfaceBuilder.appendLineAll(new JComponent[] { tcpRadio, udpRadio, sctpRadio, icmpRadio,
            ipRadio });

        sgtField.setName("SGT");
        // Builds into the existing public sgtRow instead of a new panel, so sgtRow itself holds
        // the check box, label, field and range text.
        ExtendedFormBuilder sgtBuilder = new ExtendedFormBuilder("pref, lgap, pref, lgap, 50dlu,lgap,pref",this.sgtRow);
        sgtBuilder.appendLineAll(this.sgtCheck, this.sgtLabel, this.sgtField, this.sgtRangeLabel);

        cardPanel.add(tcpBuilder.getPanel(), "TCP");
        cardPanel.add(sctpBuilder.getPanel(), "SCTP");
        cardPanel.add(udpBuilder.getPanel(), "UDP");
        cardPanel.add(icmpBuilder.getPanel(), "ICMP");
        cardPanel.add(ipBuilder.getPanel(), "IP");

        // Start and Clear are stacked vertically with glue beneath them, then placed to the right
        // of the growing card column.
        ButtonStackBuilder builder = new ButtonStackBuilder();
        builder.addButtons(new JButton[] { startButton, clearButton });
        builder.addGlue();

        ExtendedFormBuilder b = new ExtendedFormBuilder("pref:grow, urgap, pref");
        b.append(cardPanel, builder.getPanel());
        b.setCurrentRowSpec(FormSpecs.prefRow);

        // Lays out straight into this panel; sections appear top to bottom in the order of the
        // append calls below, so reordering those calls moves them on screen.
        ExtendedFormBuilder titledPanelWrapperBuilder = new ExtendedFormBuilder("pref, filler", this);
        titledPanelWrapperBuilder.appendLineWithSpan(descriptionLabel, 2);
        titledPanelWrapperBuilder.appendLineWithSpan(interfaceBuilder.getPanel(), 2);
        // The SGT row is shown only when feature 262 is available.
        if(MainFrameController.currentDevice().isFeatureSupported(262)){
        	titledPanelWrapperBuilder.appendLineWithSpan(sgtBuilder.getPanel(), 2);
        }
        
        titledPanelWrapperBuilder.appendLineWithSpan(b.getPanel(), 2);

        // Both note labels start empty; this class never sets their text.
        titledPanelWrapperBuilder.appendLine(firstNoteLabel);
        titledPanelWrapperBuilder.appendLine(secondNoteLabel);
        titledPanelWrapperBuilder.appendParagraphGap();
        titledPanelWrapperBuilder.appendLine(showAnimationCheck);

        titledPanelWrapperBuilder.appendLineWithSpan(detailsPanel, 2);
        titledPanelWrapperBuilder.appendLineWithSpan(animationPanel, 2);

        titledPanelWrapperBuilder.appendLineWithSpan(
            ButtonBarUtils.dialogBar(new JButton[] { closeButton }, helpButton), 2);
        titledPanelWrapperBuilder.setDefaultDialogBorder();

        // Fills the address-type combos only in the firewall case, matching the forms that show
        // them.
        if (isFirewallSource || isFirewallDestination) {
            addAddressTypes(tcpSourceCombo, tcpDestCombo);
            addAddressTypes(sctpSourceCombo, sctpDestCombo);
            addAddressTypes(udpSourceCombo, udpDestCombo);
            addAddressTypes(icmpSourceCombo, icmpDestCombo);
            addAddressTypes(ipSourceCombo, ipDestCombo);
        }

        // Button icons are skipped when Beans reports design time.
        if (!Beans.isDesignTime()) {
            helpButton.setIcon(ImageResources.helpMenuIcon);
            closeButton.setIcon(ImageResources.blockedLinkIcon);
        }

        UiUtil.makeFocusable(this);

        getAccessibleContext().setAccessibleName("packet tracing animation");
    }

    /**
     * Adds the address types in display order; with the default combo model, the first item added,
     * IP_ADDRESS, becomes each combo's initial selection. The source list offers USER and the
     * destination list does not. Calling this twice on the same combos would add every item again.
     */
    private void addAddressTypes(JComboBox source, JComboBox destination) {
        source.addItem(PacketTracerDialog.AddressType.IP_ADDRESS);
        source.addItem(PacketTracerDialog.AddressType.USER);
        source.addItem(PacketTracerDialog.AddressType.FQDN);
        source.addItem(PacketTracerDialog.AddressType.SECURITY_ID);
        source.addItem(PacketTracerDialog.AddressType.SECURITY_NAME);

        destination.addItem(PacketTracerDialog.AddressType.IP_ADDRESS);
        destination.addItem(PacketTracerDialog.AddressType.FQDN);
        destination.addItem(PacketTracerDialog.AddressType.SECURITY_ID);
        destination.addItem(PacketTracerDialog.AddressType.SECURITY_NAME);
    }
}
