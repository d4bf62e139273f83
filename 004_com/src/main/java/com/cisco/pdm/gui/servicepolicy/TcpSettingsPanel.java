/*
 * Builds a fixed-position form with four titled group boxes. One holds the maximum connection
 * limits, one the TCP timeouts with a send-reset option, one TCP normalization with a TCP map
 * choice and New/Edit buttons, and one a sequence-number randomization checkbox with explanatory
 * text. The class only creates and places widgets; it attaches no listeners and reads no values.
 * Its fields are package-private so other classes in the package can reach the controls directly.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.FeatureFlags;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import javax.swing.JComboBox;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class TcpSettingsPanel extends Panel
{

    public TcpSettingsPanel()
    {
        try
        {
            buildLayout();
            // Formatting must come after buildLayout, because buildLayout is what assigns the {0}
            // template text that formatMessage fills in.
            randomizeText.setText(FeatureFlags.formatMessage(randomizeText.getText()));
        }
        catch(Exception exception)
        {
            // A failure while building is printed and swallowed, so the panel may come back partly
            // laid out.
            exception.printStackTrace();
        }
    }

    void buildLayout()
        throws Exception
    {
        connectionsPanel.setTitle("Maximum Connections ");
        connectionsPanel.setInnerBottom(4);
        connectionsPanel.setTopMargin(6);
        connectionsPanel.setOption(0);
        connectionsPanel.setLayout(null);
        // Group boxes are placed in this panel's pixel coordinates: the connections box sits
        // top-left and the randomize box top-right, with timeout and normalization below them at y
        // = 231.
        connectionsPanel.setBounds(new Rectangle(14, 8, 348, 218));
        tcpUdpConnLabel.setText("TCP & UDP Connections :");
        // Inside the connections box, labels sit at x = 1 and fields at x = 210, giving two
        // columns with rows at y = 9, 53, 101 and 145.
        tcpUdpConnLabel.setBounds(new Rectangle(1, 9, 206, 24));
        tcpUdpConnField.setBounds(new Rectangle(210, 9, 111, 25));
        // The combo boxes are made editable so a value can be typed as well as picked.
        tcpUdpConnField.setEditable(true);
        embryonicLabel.setBounds(new Rectangle(1, 53, 198, 28));
        embryonicLabel.setText("Embryonic Connections:");
        tcpMapLabel.setText("TCP Map:");
        // This label belongs to the normalization box, where it is added further down.
        tcpMapLabel.setBounds(new Rectangle(4, 46, 68, 25));
        perClientLabel.setBounds(new Rectangle(1, 101, 206, 24));
        perClientLabel.setText("Per Client Connections:");
        perClientEmbryonicLabel.setBounds(new Rectangle(1, 145, 206, 24));
        perClientEmbryonicLabel.setText("Per Client Embryonic Connections:");
        perClientField.setEditable(true);
        perClientField.setBounds(new Rectangle(210, 101, 111, 26));
        perClientEmbryonicField.setEditable(true);
        perClientEmbryonicField.setBounds(new Rectangle(210, 145, 111, 26));
        // Controls go into getContentPanel() rather than into the BorderedPanel itself, so they
        // are laid out inside the titled border.
        connectionsPanel.getContentPanel().add(tcpUdpConnField, null);
        connectionsPanel.getContentPanel().add(tcpUdpConnLabel, null);
        connectionsPanel.getContentPanel().add(embryonicLabel, null);
        connectionsPanel.getContentPanel().add(embryonicField, null);
        connectionsPanel.getContentPanel().add(perClientLabel, null);
        connectionsPanel.getContentPanel().add(perClientField, null);
        connectionsPanel.getContentPanel().add(perClientEmbryonicLabel, null);
        connectionsPanel.getContentPanel().add(perClientEmbryonicField, null);
        add(timeoutPanel, null);
        embryonicField.setBounds(new Rectangle(210, 53, 111, 26));
        embryonicField.setEditable(true);
        timeoutPanel.setTitle("TCP Timeout");
        timeoutPanel.setOption(0);
        timeoutPanel.setTopMargin(6);
        timeoutPanel.setInnerBottom(4);
        timeoutPanel.setBounds(new Rectangle(14, 231, 347, 194));
        connTimeoutLabel.setBounds(new Rectangle(0, 0, 121, 25));
        connTimeoutLabel.setText("Connection Timeout :");
        // In the timeout box, fields share a column at about x = 197 to 198, with rows at y = 0,
        // 67 and 123. The checkbox sits between the first two rows, at y = 36.
        connTimeoutField.setBounds(new Rectangle(197, 0, 118, 27));
        connTimeoutField.setEditable(true);
        sendResetCheckbox.setLabel("Send reset to TCP endpoints before timeout");
        sendResetCheckbox.setBounds(new Rectangle(49, 36, 266, 24));
        timeoutPanel.getContentPanel().add(connTimeoutLabel, null);
        timeoutPanel.getContentPanel().add(connTimeoutField, null);
        timeoutPanel.add(sendResetCheckbox);
        timeoutPanel.getContentPanel().add(halfClosedField, null);
        timeoutPanel.getContentPanel().add(embryonicTimeoutLabel, null);
        timeoutPanel.getContentPanel().add(embryonicTimeoutField, null);
        timeoutPanel.getContentPanel().add(halfClosedLabel, null);
        add(normalizationPanel, null);
        embryonicTimeoutLabel.setText("Embryonic Connection Timeout :");
        embryonicTimeoutLabel.setVisible(true);
        embryonicTimeoutLabel.setBounds(new Rectangle(3, 69, 186, 28));
        embryonicTimeoutField.setBounds(new Rectangle(198, 67, 118, 27));
        embryonicTimeoutField.setEditable(true);
        halfClosedLabel.setText("Half Closed Connection Timeout :");
        halfClosedLabel.setBounds(new Rectangle(1, 122, 191, 25));
        halfClosedField.setBounds(new Rectangle(198, 123, 118, 28));
        halfClosedField.setEditable(true);
        normalizationPanel.setBounds(new Rectangle(359, 231, 263, 194));
        normalizationPanel.setOption(0);
        normalizationPanel.setTopMargin(6);
        normalizationPanel.setInnerBottom(4);
        normalizationPanel.setTitle("TCP Normalization");
        tcpMapField.setBounds(83, 43, 154, 25);
        // The TCP map field is read-only, and the New and Edit buttons start disabled; nothing in
        // this class enables them.
        tcpMapField.setEditable(false);
        useTcpMapCheckbox.setLabel("Use TCP Map");
        useTcpMapCheckbox.setBounds(new Rectangle(4, 0, 108, 28));
        newButton.setLabel("New");
        newButton.setBounds(new Rectangle(20, 108, 67, 29));
        newButton.setEnabled(false);
        editButton.setBounds(new Rectangle(121, 108, 65, 29));
        editButton.setLabel("Edit");
        editButton.setEnabled(false);
        normalizationPanel.getContentPanel().add(newButton, null);
        normalizationPanel.getContentPanel().add(editButton, null);
        normalizationPanel.getContentPanel().add(useTcpMapCheckbox, null);
        normalizationPanel.getContentPanel().add(tcpMapField, null);
        normalizationPanel.getContentPanel().add(tcpMapLabel, null);
        // With no layout manager, every child keeps the exact bounds set on it, which is why each
        // control gets an explicit Rectangle.
        setLayout(null);
        randomizePanel.setTitle("Randomize Sequence Number");
        randomizePanel.setInnerBottom(4);
        randomizePanel.setTopMargin(6);
        randomizePanel.setOption(0);
        randomizePanel.setLayout(null);
        randomizePanel.setBounds(new Rectangle(359, 8, 266, 218));
        add(randomizePanel);
        randomizeCheckbox.setBounds(new Rectangle(4, 1, 24, 24));
        randomizePanel.add(randomizeCheckbox);
        // Randomization starts switched on.
        randomizeCheckbox.setState(true);
        // The {0} placeholder is filled by the constructor through FeatureFlags.formatMessage.
        randomizeText.setText("Randomize the sequence number of TCP/IP packets. Disable this feature only if another inline {0} is also randomizing sequence numbers and the result is scrambling the data.  Disabling this feature may leave systems with weak TCP Sequence number randomization vulnerable.");
        // The text starts at x = 30, just right of the 24-pixel-wide checkbox at x = 4.
        randomizeText.setBounds(new Rectangle(30, 0, 208, 135));
        randomizePanel.getContentPanel().add(randomizeText, null);
        add(connectionsPanel, null);
        normalizationPanel.getContentPanel();
        timeoutPanel.getContentPanel();
    }

    Button newButton = new Button();
    Button editButton = new Button();
    BorderedPanel connectionsPanel = new BorderedPanel();
    Label tcpUdpConnLabel = new Label();
    JComboBox tcpUdpConnField = new JComboBox();
    Label embryonicLabel = new Label();
    JComboBox embryonicField = new JComboBox();
    BorderedPanel timeoutPanel = new BorderedPanel();
    Label connTimeoutLabel = new Label();
    JComboBox connTimeoutField = new JComboBox();
    Checkbox sendResetCheckbox = new Checkbox();
    Label embryonicTimeoutLabel = new Label();
    JComboBox embryonicTimeoutField = new JComboBox();
    Label halfClosedLabel = new Label();
    JComboBox halfClosedField = new JComboBox();
    BorderedPanel normalizationPanel = new BorderedPanel();
    Checkbox randomizeCheckbox = new Checkbox();
    BorderedPanel randomizePanel = new BorderedPanel();
    AlignedLabel randomizeText = new AlignedLabel();
    Checkbox useTcpMapCheckbox = new Checkbox();
    JComboBox tcpMapField = new JComboBox();
    Label tcpMapLabel = new Label();
    Label perClientLabel = new Label();
    JComboBox perClientField = new JComboBox();
    Label perClientEmbryonicLabel = new Label();
    JComboBox perClientEmbryonicField = new JComboBox();
}
