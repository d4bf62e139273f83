/*
 * Lays out a rule-editing panel of fixed size 640x504 using absolute positions. The top row holds
 * an action choice and a time-range panel. Below it come source and destination host panels side
 * by side, then a flow diagram, a protocol and service editor, and a description field. The host
 * panels and the flow diagram are public so other code can read and drive them.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.ProtocolPortPanel;
import com.cisco.pdm.gui.HostNetworkPanel;
import com.cisco.pdm.gui.RuleFlowCanvas;
import com.cisco.pdm.gui.TimeRangePanel;
import com.cisco.pdm.images.PDMImages;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

import symantec.itools.widgets.BorderedPanel;

public class RuleMatchPanel extends Panel {

    BorderedPanel actionPanel = new BorderedPanel();
    BorderedPanel flowPanel = new BorderedPanel();
    Label actionLabel = new Label();
    Choice actionChoice = new Choice();
    TimeRangePanel rightActionPanel = new TimeRangePanel();
    public HostNetworkPanel sourceHostPanel = new HostNetworkPanel();
    public HostNetworkPanel destinationHostPanel = new HostNetworkPanel();
    public RuleFlowCanvas flowDiagram = new RuleFlowCanvas();
    BorderedPanel protocolPanel = new BorderedPanel();
    ProtocolPortPanel protocolServiceEditor = new ProtocolPortPanel();
    Label descriptionLabel = new Label();
    TextField descriptionField = new TextField();

    /**
     * Any exception from buildUi is printed and swallowed, which can leave a partly built panel;
     * the choice items are added afterwards, so they exist even then.
     */
    public RuleMatchPanel() {
        try {
            buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Item order fixes the indexes: "match" is 0 and is selected first, which agrees with the
        // "match" center image set on the flow diagram.
        actionChoice.addItem("match");
        actionChoice.addItem("do not match");
    }

    void buildUi() throws Exception {
        // With a null layout, every child below needs explicit bounds.
        setLayout(null);

        setSize(new Dimension(640, 504));

        actionPanel.setMargins(0, 0, 0, 0);
        actionPanel.setTitle("Action");
        actionPanel.setOption(0);
        actionPanel.setInnerTop(0);
        actionPanel.setInnerBottom(0);
        actionPanel.setLayout(null);
        add(actionPanel);
        // The left column runs from x=24 to 24+288=312 and the right column from 336 to 624, the
        // same right edge as the full-width panels (24+600).
        actionPanel.setBounds(new Rectangle(24, 2, 288, 46));
        actionLabel.setText("Select an action:");
        actionPanel.add(actionLabel);
        actionLabel.setBounds(8, 0, 100, 24);
        actionPanel.add(actionChoice);
        actionChoice.setBounds(110, 0, 155, 24);

        add(rightActionPanel);
        rightActionPanel.setVisible(true);
        rightActionPanel.setBounds(336, 2, 288, 46);

        sourceHostPanel.setTitle("Source Host/Network");
        add(sourceHostPanel);
        // Rows stack with 2-pixel gaps: 2+46=48 then 50, 50+175=225 then 227, 227+120=347 then
        // 349, 349+150=499 then 501.
        sourceHostPanel.setBounds(24, 50, 288, 175);

        destinationHostPanel.setTitle("Destination Host/Network");
        add(destinationHostPanel);
        destinationHostPanel.setBounds(336, 50, 288, 175);

        flowPanel.setMargins(0, 0, 0, 0);
        flowPanel.setTitle("Rule Flow Diagram");
        flowPanel.setOption(0);
        flowPanel.setLayout(new BorderLayout());
        add(flowPanel);
        flowPanel.setBounds(24, 227, 600, 120);
        // Fixed interface and network names give the diagram something to draw before real values
        // are set.
        flowDiagram.setSourceInterface("inside");
        flowDiagram.setDestInterface("outside");
        flowDiagram.setSourceName("inside-net");
        flowDiagram.setDestName("outside-net");
        flowPanel.add(flowDiagram);
        flowDiagram.setVisible(true);
        flowDiagram.setCenter(PDMImages.tbl_match16, "match");
        // Empty addresses are set for both values of the flag.
        flowDiagram.setAddress("", "", true);
        flowDiagram.setAddress("", "", false);

        protocolPanel.setMargins(0, 0, 0, 0);
        protocolPanel.setInnerTop(0);
        protocolPanel.setInnerBottom(2);
        protocolPanel.setTitle("Protocol and Service");
        protocolPanel.setOption(0);
        protocolPanel.setLayout(new BorderLayout());
        add(protocolPanel);
        protocolPanel.setBounds(24, 349, 600, 150);

        // The editor fills the BorderLayout center, but its own children are positioned
        // absolutely.
        protocolServiceEditor.setLayout(null);
        protocolPanel.add(protocolServiceEditor, "Center");

        descriptionLabel.setText("Description:");
        descriptionLabel.setBounds(24, 501, 80, 28);
        add(descriptionLabel);
        descriptionField.setBounds(106, 501, 518, 28);
        add(descriptionField);
    }
}
