/*
 * Combines a titled box holding a ProtocolPortPanel with a description text area below it, which
 * the label marks as optional. refreshProtocol passes straight through to the inner panel's
 * resetPanels.
 */
package com.cisco.pdm.gui;

import symantec.itools.widgets.BorderedPanel;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;

public class ProtocolServicePanel extends Panel {

    BorderedPanel protocolTree = new BorderedPanel();
    ProtocolPortPanel protocolPanel = new ProtocolPortPanel();
    Label descriptionLabel = new Label();
    /**
     * Zero rows and 70 columns only hint at size, since setBounds later fixes the area at 607 by
     * 50 pixels. With only a vertical scrollbar, AWT wraps long lines.
     */
    TextArea descriptionArea =
            new TextArea("", 0, 70,
                    TextArea.SCROLLBARS_VERTICAL_ONLY);

    private boolean initialized = false;

    public ProtocolServicePanel() {
        try {
            jbInit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        this.setLayout(null);
        this.setSize(640, 270);
        this.add(protocolTree);
        protocolTree.setTitle("Protocol and Service");
        protocolTree.setOption(0);
        protocolTree.setBounds(5, 5, 620, 175);
        // The inner panel is added without a constraint, so BorderLayout puts it in the centre and
        // sizes it to fill the box when the box is laid out.
        protocolTree.setLayout(new BorderLayout(0, 0));
        protocolTree.add(protocolPanel);
        protocolPanel.setLayout(null);
        protocolPanel.setBounds(0, 0, 610, 110);
        protocolPanel.manageGroupsButton.hide();
        this.add(descriptionLabel);
        descriptionLabel.setText(
                "Please enter the description below (optional):");
        descriptionLabel.setBounds(10, 185, 360, 24);
        this.add(descriptionArea);
        descriptionArea.setBounds(12, 210, 607, 50);
    }

    public void refreshProtocol() {
        protocolPanel.resetPanels();
    }
}
