/*
 * Lays out, with absolute bounds in a 618 x 580 AWT panel, a form for one tunnel policy:
 * interface, policy type and priority on the top row, then a Transform Sets group, a Peer Settings
 * group and an Advanced button. Each group pairs an input (a choice or a text field) with Add and
 * Remove buttons, a one-column list, and Move Up and Move Down buttons beside it. The components
 * are package-private, and nothing here fills the choices or lists or attaches listeners.
 */
package com.cisco.pdm.gui;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class TunnelPolicyPanel3
    extends Panel
{
    Label interfaceLabel = new Label();
    Choice interfaceChoice = new Choice();
    Label policyTypeLabel = new Label();
    Choice policyTypeChoice = new Choice();
    Label priorityLabel = new Label();
    TextField priorityField = new TextField();
    symantec.itools.widgets.BorderedPanel transformPanel = new symantec.itools.widgets.BorderedPanel();
    Label transformLabel = new Label();
    Choice transformChoice = new Choice();
    symantec.itools.widgets.BorderedPanel spareSettingsPanel = new symantec.itools.widgets.BorderedPanel();
    Label spareLabel = new Label();
    Button addTransformButton = new Button();
    Button removeTransformButton = new Button();
    com.cisco.pdm.gui.widgets.SimpleWidget transformList = new com.cisco.pdm.gui.widgets.
        SimpleWidget();
    Button moveUpTransformButton = new Button();
    Button moveDownTransformButton = new Button();
    symantec.itools.widgets.BorderedPanel peerPanel = new symantec.itools.widgets.BorderedPanel();
    symantec.itools.widgets.AlignedLabel connectionTypeText = new symantec.itools.widgets.AlignedLabel();
    Label connectionTypeLabel = new Label();
    Choice connectionTypeChoice = new Choice();
    Label peerAddressLabel = new Label();
    TextField peerAddressField = new TextField();
    Button addPeerButton = new Button();
    Button removePeerButton = new Button();
    com.cisco.pdm.gui.widgets.SimpleWidget peerList = new com.cisco.pdm.gui.widgets.
        SimpleWidget();
    Button movePeerUpButton = new Button();
    Button movePeerDownButton = new Button();
    Button advancedButton = new Button();

    public TunnelPolicyPanel3() {
        try {
            // Errors from initComponents are printed, and construction continues with whatever was
            // built.
            initComponents();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    void initComponents() throws Exception
    {

        //set the layout and set the size of the container
        setLayout(null);
        // The parts stack vertically: the top row at y 22, transformPanel from y 58 to 234,
        // peerPanel from 242 to 526, and advancedButton from 532 to 560, inside the 580-pixel
        // height.
        setSize(618, 580);

        interfaceLabel.setText("Interface:");
        add(interfaceLabel);
        interfaceLabel.setBounds(34, 22, 60, 24);

        add(interfaceChoice);
        interfaceChoice.setBounds(96, 22, 100, 24);

        policyTypeLabel.setText("Policy Type:");
        add(policyTypeLabel);
        policyTypeLabel.setBounds(248, 22, 78, 24);

        add(policyTypeChoice);
        policyTypeChoice.setBounds(326, 22, 80, 24);

        priorityLabel.setText("Priority:");
        add(priorityLabel);
        priorityLabel.setBounds(466, 22, 55, 24);

        add(priorityField);
        priorityField.setBounds(522, 22, 50, 24);

        // A PropertyVetoException from the title or option is ignored, and the group is still laid
        // out and added.
        try {
            transformPanel.setTitle("Transform Sets");
            transformPanel.setOption(0);
        }
        catch (java.beans.PropertyVetoException e){}
        transformPanel.setLayout(null);
        add(transformPanel);
        transformPanel.setBounds(26, 58, 560, 176);

        // Children from here on use coordinates relative to transformPanel, so transformLabel at
        // (10, 0) lands at (36, 58) in this panel.
        transformLabel.setText("Transform Set to Be Added:");
        transformPanel.add(transformLabel);
        transformLabel.setBounds(10, 0, 156, 28);

        transformPanel.add(transformChoice);
        transformChoice.setBounds(12, 30, 150, 24);

        addTransformButton.setLabel("Add >>");
        transformPanel.add(addTransformButton);
        addTransformButton.setBounds(186, 30, 60, 28);

        removeTransformButton.setLabel("Remove");
        transformPanel.add(removeTransformButton);
        removeTransformButton.setBounds(186, 64, 60, 28);

        // A single header gives transformList one column.
        String[] transformColumnNames =
            {"Transform Sets"
        };
        transformList.setHeaders(transformColumnNames);
        transformPanel.add(transformList);
        transformList.setBounds(272, 14, 150, 108);

        // The move buttons sit to the right of the list, which spans x 272 to 422 inside the
        // group.
        moveUpTransformButton.setLabel("Move Up");
        transformPanel.add(moveUpTransformButton);
        moveUpTransformButton.setBounds(434, 14, 80, 24);

        moveDownTransformButton.setLabel("Move Down");
        transformPanel.add(moveDownTransformButton);
        moveDownTransformButton.setBounds(434, 46, 80, 24);

        try {
            peerPanel.setTitle(
                "Peer Settings  -  Optional for Dynamic Tunnel Policies");
            peerPanel.setOption(0);
        }
        catch (java.beans.PropertyVetoException e){}
        peerPanel.setLayout(null);
        add(peerPanel);
        peerPanel.setBounds(26, 242, 560, 284);

        // A failure setting the help text is printed, and the rest of the peer group is still
        // built.
        try {

            connectionTypeText.setText(
                "The Connection Type  is applicable to static tunnel policies only.  Uni-directional connection type policies are used for LAN-to-LAN redundancy.  Tunnel policies of the 'Originate Only' connection type may specify up to 10 redundant peers.");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        peerPanel.add(connectionTypeText);
        // The help text takes the top 70 pixels of peerPanel, so the peer controls start at y 70.
        connectionTypeText.setBounds(10, 0, 540, 70);

        connectionTypeLabel.setText("Connection Type:");
        peerPanel.add(connectionTypeLabel);
        connectionTypeLabel.setBounds(10, 70, 96, 24);

        peerPanel.add(connectionTypeChoice);
        connectionTypeChoice.setBounds(140, 70, 116, 24);

        // The peer address row runs label at y 110, then the field and the Add button at y 140,
        // with Remove 34 pixels lower at 174.
        peerAddressLabel.setText("IP Address of Peer to Be Added:");
        peerPanel.add(peerAddressLabel);
        peerAddressLabel.setBounds(10, 110, 190, 28);

        peerPanel.add(peerAddressField);
        peerAddressField.setBounds(12, 140, 150, 24);

        addPeerButton.setLabel("Add >>");
        peerPanel.add(addPeerButton);
        addPeerButton.setBounds(196, 140, 60, 28);

        removePeerButton.setLabel("Remove");
        peerPanel.add(removePeerButton);
        removePeerButton.setBounds(196, 174, 60, 28);

        String[] peerColumnNames =
            {"Peers"
        };
        // Like transformList, peerList is a one-column SimpleWidget, with its move buttons to the
        // right at x 444.
        peerList.setHeaders(peerColumnNames);
        peerPanel.add(peerList);
        peerList.setBounds(282, 124, 150, 108);

        movePeerUpButton.setLabel("Move Up");
        peerPanel.add(movePeerUpButton);
        movePeerUpButton.setBounds(444, 124, 80, 24);

        movePeerDownButton.setLabel("Move Down");
        peerPanel.add(movePeerDownButton);
        movePeerDownButton.setBounds(444, 156, 80, 24);

        advancedButton.setLabel("Advanced...");
        // Added to the outer panel, not to peerPanel, so its bounds are relative to this panel.
        add(advancedButton);
        advancedButton.setBounds(34, 532, 100, 28);

    }
}
