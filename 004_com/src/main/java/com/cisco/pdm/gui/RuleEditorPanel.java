/*
 * Builds the form used to edit one rule. It holds an action box with action and traffic choices,
 * source and destination host/network boxes, a rule flow diagram, a card-switched protocol and
 * service area, and a description field. Every child of the 738 by 584 panel sits at absolute
 * pixel bounds under a null layout; only the flow box uses BorderLayout and only the protocol box
 * uses CardLayout. Several alternatives share one slot and start hidden: tunnel policy and syslog,
 * source and MAC address, and the exempt row. The constructor only builds the layout; the two lock
 * methods later make chosen host fields read-only.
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
import java.awt.TextArea;
import java.awt.TextField;

import symantec.itools.widgets.BorderedPanel;
import symantec.itools.widgets.shapes.Separator;

public class RuleEditorPanel extends Panel {

    BorderedPanel actionPanel = new BorderedPanel();
    BorderedPanel flowPanel = new BorderedPanel();
    Label actionLabel = new Label();
    Label trafficLabel = new Label();
    Choice actionChoice = new Choice();
    Choice trafficChoice = new Choice();
    BorderedPanel tunnelPanel = new BorderedPanel();
    Label policyLabel = new Label();
    Choice policyChoice = new Choice();
    Button newPolicyButton = new Button();
    BorderedPanel syslogPanel = new BorderedPanel();
    Label defaultSyslogLabel = new Label();
    Button moreOptionsButton = new Button();
    TimeRangePanel timeRange=new TimeRangePanel();
    HostNetworkPanel sourcePanel = new HostNetworkPanel();

    /**
     * Alternative to sourcePanel that occupies the same slot.
     */
    MacMaskPanel macPanel = new MacMaskPanel();

    HostNetworkPanel destinationPanel = new HostNetworkPanel();
    BorderedPanel protocolPanel = new BorderedPanel();
    ProtocolPortPanel protoportPanel = new ProtocolPortPanel();
    AaaPanel2 aaaPanel = new AaaPanel2();
    Panel activexPanel = new Panel();
    Label activexLabel = new Label();
    TextField activexStartPort = new TextField();
    TextField activexEndPort = new TextField();

    Panel javaPanel = new Panel();
    Label javaLabel = new Label();
    TextField javaStartPort = new TextField();
    Separator javaPortSeparator = new Separator();
    Separator activexPortSeparator = new Separator();
    Separator httpPortSeparator = new Separator();
    Separator httpsPortSeparator = new Separator();
    Separator ftpPortSeparator = new Separator();
    TextField javaEndPort = new TextField();

    Panel httpPanel = new Panel();
    Label httpLabel = new Label();
    TextField httpStartPort = new TextField();
    TextField httpEndPort = new TextField();
    Checkbox urlAllowCheckbox = new Checkbox();
    Checkbox proxyBlockCheckbox = new Checkbox();

    Panel httpsPanel = new Panel();
    Label httpsLabel = new Label();
    TextField httpsStartPort = new TextField();
    TextField httpsEndPort = new TextField();
    Checkbox httpsAllowCheckbox = new Checkbox();

    Panel ftpPanel = new Panel();
    Label ftpLabel = new Label();
    TextField ftpStartPort = new TextField();
    TextField ftpEndPort = new TextField();
    Checkbox ftpAllowCheckbox = new Checkbox();
    Checkbox ftpAbsolutePathCheckbox = new Checkbox();
    Checkbox dropCheckbox = new Checkbox();
    Checkbox truncateCheckbox = new Checkbox();
    Checkbox blockCheckbox = new Checkbox();
    Label exemptLabel = new Label();
    Checkbox cgiTruncateCheckbox = new Checkbox();
    BorderedPanel longUrlPanel = new BorderedPanel();
    /**
     * Makes drop, truncate and block act as radio buttons: selecting one clears the other two.
     */
    CheckboxGroup longUrlGroup = new CheckboxGroup();
    Checkbox exemptCheckbox = new Checkbox();
    Label descriptionLabel = new Label();
    /**
     * Empty text, zero rows, 70 columns and only a vertical scrollbar; the row and column hint has
     * no effect on size because setBounds fixes it under the null layout.
     */
    TextArea descriptionText = new TextArea("",0,70,TextArea.SCROLLBARS_VERTICAL_ONLY);
    RuleFlowCanvas flowDiagram = new RuleFlowCanvas();

    /**
     * Any exception from buildLayout is printed and swallowed, which leaves the panel partly
     * built.
     */
    public RuleEditorPanel() {
        try {
            buildLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        // Null layout: each direct child is placed only by its setBounds call below and stays
        // zero-sized without one.
        this.setLayout(null);
        this.setSize(738, 584);
        actionPanel.setLeftMargin(0);
        actionPanel.setRightMargin(0);
        actionPanel.setTitle("Action");
        actionPanel.setInnerBottom(2);
        actionPanel.setBottomMargin(0);
        actionPanel.setTopMargin(0);
        actionPanel.setOption(0);
        actionPanel.setInnerTop(0);
        actionPanel.setLayout(null);
        this.add(actionPanel);
        // Children of actionPanel use coordinates relative to it: labels at x 8 and choices at x
        // 110, on rows y 4 and y 45.
        actionPanel.setBounds(24, 2, 288, 110);
        actionLabel.setText("Select an action:");
        actionLabel.setBounds(8, 4, 100, 24);
        actionPanel.add(actionLabel);
        actionPanel.add(actionChoice);
        actionChoice.setBounds(110, 4, 155, 25);
        trafficLabel.setText("Apply to Traffic:");
        trafficLabel.setBounds(8, 45, 100, 24);
        actionPanel.add(trafficLabel);
        actionPanel.add(trafficChoice);
        trafficChoice.setBounds(110, 45, 155, 25);
        tunnelPanel.setLeftMargin(0);
        tunnelPanel.setRightMargin(0);
        tunnelPanel.setTitle("Tunnel Policy");
        tunnelPanel.setInnerBottom(0);
        tunnelPanel.setBottomMargin(0);
        tunnelPanel.setTopMargin(0);
        tunnelPanel.setOption(0);
        tunnelPanel.setInnerTop(0);
        tunnelPanel.setLayout(null);
        this.add(tunnelPanel);
        // The tunnel policy and syslog panels get identical bounds (336, 2, 288, 52) and both
        // start hidden, so only the one made visible shows in that slot.
        tunnelPanel.setBounds(336, 2, 288, 52);
        tunnelPanel.setVisible(false);
        policyLabel.setText("Policy:");
        policyLabel.setBounds(8, 2, 50, 24);
        tunnelPanel.add(policyLabel);
        tunnelPanel.add(policyChoice);
        policyChoice.setBounds(58, 2, 150, 25);
        newPolicyButton.setLabel("New...");
        newPolicyButton.setBounds(216, 2, 54, 25);
        tunnelPanel.add(newPolicyButton);
        syslogPanel.setLeftMargin(0);
        syslogPanel.setRightMargin(0);
        syslogPanel.setTitle("Syslog");
        syslogPanel.setInnerBottom(2);
        syslogPanel.setBottomMargin(0);
        syslogPanel.setTopMargin(0);
        syslogPanel.setOption(0);
        syslogPanel.setInnerTop(0);
        syslogPanel.setLayout(null);
        this.add(syslogPanel);
        syslogPanel.setBounds(336, 2, 288, 52);
        syslogPanel.setVisible(false);
        syslogPanel.add(defaultSyslogLabel);
        defaultSyslogLabel.setBounds(4, 2, 120, 24);
        defaultSyslogLabel.setText("Default Syslog");
        moreOptionsButton.setLabel("More Options...");
        syslogPanel.add(moreOptionsButton);
        moreOptionsButton.setBounds(135, 2, 120, 24);
        timeRange.setVisible(false);
         this.add(timeRange);
        sourcePanel.setTitle("Source Host/Network");
        this.add(sourcePanel);
        sourcePanel.setBounds(24, 117, 288, 175);
        macPanel.setTitle("MAC Address");
        this.add(macPanel);
        // Same bounds as sourcePanel, but hidden, so the source host/network box is the one shown
        // at first.
        macPanel.setBounds(24, 117, 288, 175);
        macPanel.setVisible(false);
        destinationPanel.setTitle("Destination Host/Network");


        this.add(destinationPanel);
        destinationPanel.setBounds(336, 117, 288, 175);


        protocolPanel.setLeftMargin(0);
        protocolPanel.setRightMargin(0);
        protocolPanel.setTitle("Protocol and Service");
        protocolPanel.setBottomMargin(0);
        protocolPanel.setTopMargin(0);
        protocolPanel.setOption(0);
        // CardLayout shows one card at a time. Each card is registered below under a string key
        // (protoport, aaa, activex, java, url, https, ftp) that CardLayout.show can select, and
        // protoport, the first added, is shown at the start.
        protocolPanel.setLayout(new CardLayout(0, 0));
        this.add(protocolPanel);
        protocolPanel.setBounds(24, 416, 600, 150);

        flowPanel.setLeftMargin(0);
        flowPanel.setRightMargin(0);
        flowPanel.setTitle("Rule Flow Diagram");
        flowPanel.setBottomMargin(0);
        flowPanel.setTopMargin(0);
        flowPanel.setOption(0);
        flowPanel.setLayout(new BorderLayout());
        this.add(flowPanel);
        // Fills the gap between the host boxes, which end at y 292 (117 + 175), and the protocol
        // box, which starts at y 416 (294 + 120 = 414, plus 2).
        flowPanel.setBounds(24, 294, 600, 120);

      flowDiagram.setSourceInterface("inside");
        flowDiagram.setDestInterface("outside");
        flowDiagram.setSourceName("inside-net");
        flowDiagram.setDestName("outside-net");
        // flowPanel uses BorderLayout, so the canvas, added with no constraint, goes to the center
        // and fills the box.
        flowPanel.add(flowDiagram);
        flowDiagram.setVisible(true);
        protoportPanel.setLayout(null);
        protocolPanel.add("protoport", protoportPanel);
        // CardLayout resizes every card to fill protocolPanel whenever it lays the container out,
        // so these card bounds hold only until then.
        protoportPanel.setBounds(0, 0, 591, 107);
        aaaPanel.setLayout(null);
        protocolPanel.add("aaa", aaaPanel);
        aaaPanel.setBounds(0, 0, 579, 107);
        // Hiding each card after the first matches what CardLayout itself does for every card
        // added after the first.
        aaaPanel.setVisible(false);
        activexPanel.setLayout(null);
        protocolPanel.add("activex", activexPanel);
        activexPanel.setBounds(0, 0, 579, 107);
        activexPanel.setVisible(false);
        activexLabel.setText("Filter Java ActiveX on the following port(s):");
        activexPanel.add(activexLabel);
        activexLabel.setBounds(10, 8, 300, 24);
        activexPanel.add(activexStartPort);
        // One row holds the start port, a 12 by 2 separator and the end port at x 50, 120 and 140;
        // the java card repeats this layout.
        activexStartPort.setBounds(50, 48, 64, 28);
        activexPanel.add(activexPortSeparator);
        activexPortSeparator.setBounds(120, 60, 12, 2);
        activexPanel.add(activexEndPort);
        activexEndPort.setBounds(140, 48, 64, 28);
        javaPanel.setLayout(null);
        protocolPanel.add("java", javaPanel);
        javaPanel.setBounds(0, 0, 579, 107);
        javaPanel.setVisible(false);
        javaLabel.setText("Filter Java applet on the following port(s):");
        javaPanel.add(javaLabel);
        javaLabel.setBounds(10, 8, 300, 24);
        javaPanel.add(javaStartPort);
        javaStartPort.setBounds(50, 48, 64, 28);
        javaPanel.add(javaPortSeparator);
        javaPortSeparator.setBounds(120, 60, 12, 2);
        javaPanel.add(javaEndPort);
        javaEndPort.setBounds(140, 48, 64, 28);
        httpPanel.setLayout(null);
        protocolPanel.add("url", httpPanel);
        httpPanel.setBounds(0, 0, 579, 107);
        httpPanel.setVisible(false);
        httpLabel.setText("Filter HTTP on port(s):");
        httpPanel.add(httpLabel);
        httpLabel.setBounds(8, 8, 144, 24);
        httpPanel.add(httpStartPort);
        // The HTTP, HTTPS and FTP cards share one port row: start field at x 156, separator at x
        // 226 and end field at x 244.
        httpStartPort.setBounds(156, 8, 64, 28);
        httpPanel.add(httpPortSeparator);
        httpPortSeparator.setBounds(226, 20, 12, 2);
        httpPanel.add(httpEndPort);
        httpEndPort.setBounds(244, 8, 64, 28);
        longUrlPanel.setTitle("Long URL");
        longUrlPanel.setOption(0);
        longUrlPanel.setLayout(null);
        // The Long URL box takes the right side of the url card, starting at x 310 just past the
        // end-port field, which ends at x 308 (244 + 64).
        longUrlPanel.setBounds(310, 2, 280, 70);
        httpPanel.add(longUrlPanel);
        dropCheckbox.setCheckboxGroup(longUrlGroup);
        dropCheckbox.setLabel("Drop");
        // Drop is the initial choice of the three Long URL options.
        dropCheckbox.setState(true);
        longUrlPanel.add(dropCheckbox);
        dropCheckbox.setBounds(5, 5, 75, 28);
        truncateCheckbox.setCheckboxGroup(longUrlGroup);
        truncateCheckbox.setLabel("Truncate");
        longUrlPanel.add(truncateCheckbox);
        truncateCheckbox.setBounds(100, 5, 85, 28);
        blockCheckbox.setCheckboxGroup(longUrlGroup);
        blockCheckbox.setLabel("Block");
        longUrlPanel.add(blockCheckbox);
        blockCheckbox.setBounds(200, 5, 75, 28);
        proxyBlockCheckbox.setLabel("Block connections to proxy server.");
        httpPanel.add(proxyBlockCheckbox);
        proxyBlockCheckbox.setBounds(8, 42, 330, 28);
        urlAllowCheckbox.setLabel("Allow outbound traffic if URL server is not available.");
        httpPanel.add(urlAllowCheckbox);
        urlAllowCheckbox.setBounds(8, 69, 350, 28);
        cgiTruncateCheckbox.setLabel(
            "Truncate CGI requests by removing the CGI parameters.");
        httpPanel.add(cgiTruncateCheckbox);
        cgiTruncateCheckbox.setBounds(8, 97, 350, 28);
        httpsPanel.setLayout(null);
        protocolPanel.add("https", httpsPanel);
        httpsPanel.setBounds(0, 0, 579, 107);
        httpsPanel.setVisible(false);
        httpsLabel.setText("Filter HTTPS on port(s):");
        httpsPanel.add(httpsLabel);
        httpsLabel.setBounds(8, 8, 144, 24);
        httpsPanel.add(httpsStartPort);
        httpsStartPort.setBounds(156, 8, 64, 28);
        httpsPanel.add(httpsPortSeparator);
        httpsPortSeparator.setBounds(226, 20, 12, 2);
        httpsPanel.add(httpsEndPort);
        httpsEndPort.setBounds(244, 8, 64, 28);
        httpsAllowCheckbox.setLabel("Allow outbound traffic if URL server is not available.");
        httpsPanel.add(httpsAllowCheckbox);
        httpsAllowCheckbox.setBounds(8, 69, 350, 28);
        ftpPanel.setLayout(null);
        protocolPanel.add("ftp", ftpPanel);
        ftpPanel.setBounds(0, 0, 579, 107);
        ftpPanel.setVisible(false);
        ftpLabel.setText("Filter FTP on port(s):");
        ftpPanel.add(ftpLabel);
        ftpLabel.setBounds(8, 8, 144, 24);
        ftpPanel.add(ftpStartPort);
        ftpStartPort.setBounds(156, 8, 64, 28);
        ftpPanel.add(ftpPortSeparator);
        ftpPortSeparator.setBounds(226, 20, 12, 2);
        ftpPanel.add(ftpEndPort);
        ftpEndPort.setBounds(244, 8, 64, 28);
        ftpAllowCheckbox.setLabel("Allow outbound traffic if URL server is not available.");
        ftpPanel.add(ftpAllowCheckbox);
        ftpAllowCheckbox.setBounds(8, 69, 350, 28);
        ftpAbsolutePathCheckbox.setLabel("Block outbound traffic if absolute FTP path is not provided.");
        ftpPanel.add(ftpAbsolutePathCheckbox);
        ftpAbsolutePathCheckbox.setBounds(8, 97, 381, 28);
        // The exempt checkbox starts checked, but it and its label are hidden.
        exemptCheckbox.setState(true);
        this.add(exemptCheckbox);
        exemptCheckbox.setBounds(24, 570, 20, 20);
        exemptCheckbox.setVisible(false);
        // The platform name is read once, when the layout is built.
        exemptLabel.setText("Exempt " +
                            com.cisco.pdm.pdmdata.FirewallUtils.getPlatformName() +
                            " side host/network from address translation");
        this.add(exemptLabel);
        exemptLabel.setBounds(48, 570, 350, 24);
        exemptLabel.setVisible(false);
        descriptionLabel.setText(
            "Please enter the description below (optional):");
        this.add(descriptionLabel);
        descriptionLabel.setBounds(24, 568, 360, 24);

        this.add(descriptionText);
        descriptionText.setBounds(24, 592, 600, 46);
    }

    /**
     * Makes the name fields of both host boxes read-only; their IP address fields are not changed
     * here.
     */
    public void lockHostFieldsReadOnly() {
        sourcePanel.nameField.setEditable(false);
        destinationPanel.nameField.setEditable(false);
    }

    /**
     * Makes the source box's IP address field and the destination box's name field read-only;
     * every other field keeps its state.
     */
    public void lockDestinationFieldsReadOnly() {
        sourcePanel.ipAddressField.setEditable(false);
        destinationPanel.nameField.setEditable(false);
    }
}
