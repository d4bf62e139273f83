/*
 * Lays out, with absolute positions, the SSL VPN client settings. Four top rows cover client use,
 * keeping the installer, compression and keepalive messages, followed by two titled groups for key
 * renegotiation and dead peer detection. Every setting row has its own Inherit checkbox, and all
 * of them start selected. The panel only creates and places widgets; code such as
 * ChoiceFieldEditorImpl binds its package-private fields, and the static label strings are shared
 * with that class.
 */
package com.cisco.pdm.gui.webvpn.forms;

import com.cisco.dmcommon.gui.widgets.TextLabel;
import com.cisco.dmcommon.gui.widgets.TitledGroupBox;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class SslVpnClientPanel
  extends JPanel
{

  public SslVpnClientPanel()
  {
    // Failures in jbInit are printed and swallowed. A ChoiceFieldEditorImpl built on this panel
    // still receives its checkbox and group, because field initializers create them before jbInit
    // runs.
    try
    {
      jbInit();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  private void jbInit()
    throws Exception
  {
    // The top rows share columns: the label at x 18, Inherit at x 220 and the choices from x 320.
    // Rows sit 36 pixels apart at y 20, 56, 92 and 128, with each label a few pixels lower to line
    // up with the taller boxes.
    useClientLabel.setText("Use SSL VPN Client:");
    useClientLabel.setBounds(new Rectangle(18, 24, 180, 16));
        inheritClientCheckBox.setBounds(new Rectangle(220, 20, 60, 23));
        // Inherit starts selected. The WebVpnPanel hint text describes this as taking the value
        // from the default group policy.
        inheritClientCheckBox.setSelected(true);
    inheritClientCheckBox.setText("Inherit");
        // The text comes from the static labels rather than literals, and these are the same
        // strings ChoiceFieldEditorImpl copies into VALUE_LABELS.
        alwaysRadio.setText(alwaysLabel);
        alwaysRadio.setBounds(new Rectangle(320, 20, 70, 25));
    optionalRadio.setText(optionalLabel);
    optionalRadio.setBounds(new Rectangle(400, 20, 80, 25));
    neverRadio.setText(neverLabel);
    neverRadio.setBounds(new Rectangle(490, 20, 80, 25));
    // The radio order here (Always, Optional, Never) matches VALUE_LABELS and VALUE_KEYS in
    // ChoiceFieldEditorImpl, which binds this group to the values required, enable and none.
    clientGroup.add(alwaysRadio);
    clientGroup.add(optionalRadio);
    clientGroup.add(neverRadio);
    add(useClientLabel, null);
    add(inheritClientCheckBox, null);
    add(alwaysRadio, null);
    add(optionalRadio, null);
    add(neverRadio, null);
    keepInstallerLabel.setText("Keep Installer on Client System:");
    keepInstallerLabel.setBounds(new Rectangle(18, 58, 200, 16));
        inheritInstallerCheckBox.setBounds(new Rectangle(220, 56, 60, 23));
        inheritInstallerCheckBox.setSelected(true);
    inheritInstallerCheckBox.setText("Inherit");
        // Yes and No form their own ButtonGroup, so they exclude each other but not the client-use
        // radios.
        installerYesRadio.setText(yesLabel);
        installerYesRadio.setBounds(new Rectangle(320, 56, 50, 25));
        installerNoRadio.setText(noLabel);
        installerNoRadio.setBounds(new Rectangle(400, 56, 50, 25));
    installerGroup.add(installerYesRadio);
    installerGroup.add(installerNoRadio);
    add(keepInstallerLabel, null);
    add(inheritInstallerCheckBox, null);
    add(installerYesRadio, null);
    add(installerNoRadio, null);
        // Compression repeats the row pattern at y 92. Its radios use enableLabel and disableLabel
        // and belong to compressionGroup alone.
        compressionLabel.setText("Compression:");
        compressionLabel.setBounds(new Rectangle(18, 94, 200, 16));
        inheritCompressionCheckBox.setBounds(new Rectangle(220, 92, 60, 23));
        inheritCompressionCheckBox.setSelected(true);
        inheritCompressionCheckBox.setText("Inherit");
        compressionEnableRadio.setText(enableLabel);
        compressionEnableRadio.setBounds(new Rectangle(320, 92, 80, 25));
        compressionDisableRadio.setText(disableLabel);
        compressionDisableRadio.setBounds(new Rectangle(400, 92, 80, 25));
        compressionGroup.add(compressionEnableRadio);
        compressionGroup.add(compressionDisableRadio);
        add(compressionLabel, null);
        add(inheritCompressionCheckBox, null);
        add(compressionEnableRadio, null);
        add(compressionDisableRadio, null);
    keepaliveLabel.setText("Keepalive Messages:");
    keepaliveLabel.setBounds(new Rectangle(18, 130, 180, 16));
    inheritKeepaliveCheckBox.setBounds(new Rectangle(220, 128, 60, 23));
    inheritKeepaliveCheckBox.setSelected(true);
    inheritKeepaliveCheckBox.setText("Inherit");
    // Keepalive pairs an Enable checkbox with an interval field in seconds instead of using
    // radios.
    keepaliveEnableCheckBox.setText("Enable");
    keepaliveEnableCheckBox.setBounds(new Rectangle(320, 128, 80, 23));
    keepaliveIntervalLabel.setText("Interval:");
    keepaliveIntervalLabel.setBounds(new Rectangle(407, 130, 43, 16));
    keepaliveIntervalField.setBounds(new Rectangle(453, 128, 70, 23));
    keepaliveSecondsLabel.setText("seconds");
    keepaliveSecondsLabel.setBounds(new Rectangle(526, 130, 97, 16));
    add(keepaliveLabel, null);
    add(inheritKeepaliveCheckBox, null);
    add(keepaliveEnableCheckBox, null);
    add(keepaliveIntervalLabel, null);
    add(keepaliveIntervalField, null);
    add(keepaliveSecondsLabel, null);
    // renegotiationPanel spans y 162 to 262 and deadPeerPanel spans y 272 to 372, both 575 wide.
    // Their null layouts make child bounds offsets inside each box, with Inherit at x 210 and the
    // choices from x 310, on rows y 25 and y 60.
    renegotiationPanel.setBounds(new Rectangle(10, 162, 575, 100));
    renegotiationPanel.setTitle("Key Renegotiation Settings");
    renegotiationPanel.setLayout(null);
    add(renegotiationPanel, null);
    renegotiationIntervalLabel.setText("Renegotiation Interval:");
    renegotiationIntervalLabel.setBounds(new Rectangle(25, 28, 160, 16));
    renegotiationPanel.add(renegotiationIntervalLabel);
        inheritRenegIntervalCheckBox.setBounds(new Rectangle(210, 25, 60, 23));
        inheritRenegIntervalCheckBox.setSelected(true);
        inheritRenegIntervalCheckBox.setText("Inherit");
        renegotiationPanel.add(inheritRenegIntervalCheckBox);
        unlimitedCheckBox.setText("Unlimited");
        unlimitedCheckBox.setBounds(new Rectangle(310, 25, 80, 23));
        renegotiationPanel.add(unlimitedCheckBox);
        // In the interval row inside renegotiationPanel, Unlimited sits at x 310, the field at x
        // 396 and the minutes unit at x 472.
        renegotiationIntervalField.setBounds(new Rectangle(396, 25, 70, 23));
        renegotiationPanel.add(renegotiationIntervalField);
        renegotiationMinutesLabel.setText("minutes");
        renegotiationMinutesLabel.setBounds(new Rectangle(472, 28, 58, 16));
        renegotiationPanel.add(renegotiationMinutesLabel);
        renegotiationMethodLabel.setText("Renegotiation Method:");
        renegotiationMethodLabel.setBounds(new Rectangle(25, 62, 160, 16));
        renegotiationPanel.add(renegotiationMethodLabel);
        inheritRenegMethodCheckBox.setBounds(new Rectangle(210, 60, 60, 23));
        inheritRenegMethodCheckBox.setSelected(true);
        inheritRenegMethodCheckBox.setText("Inherit");
        renegotiationPanel.add(inheritRenegMethodCheckBox);
        // The method radios None, SSL and New tunnel share renegotiationMethodGroup, which is
        // separate from the box they are placed in.
        noneMethodRadio.setText(noneLabel);
        noneMethodRadio.setBounds(new Rectangle(310, 60, 70, 25));
        renegotiationPanel.add(noneMethodRadio);
        sslMethodRadio.setText(sslLabel);
        sslMethodRadio.setBounds(new Rectangle(392, 60, 68, 25));
        renegotiationPanel.add(sslMethodRadio);
        newTunnelRadio.setText(newTunnelLabel);
        newTunnelRadio.setBounds(new Rectangle(478, 60, 90, 25));
        renegotiationPanel.add(newTunnelRadio);
    // The ButtonGroup is filled after the radios are placed; the order of these calls does not
    // change which radios exclude each other.
    renegotiationMethodGroup.add(noneMethodRadio);
    renegotiationMethodGroup.add(sslMethodRadio);
    renegotiationMethodGroup.add(newTunnelRadio);
        deadPeerPanel.setBounds(new Rectangle(10, 272, 575, 100));
        deadPeerPanel.setTitle("Dead Peer Detection");
        deadPeerPanel.setLayout(null);
        add(deadPeerPanel, null);
        // The gateway and client detection rows mirror each other: Enable at x 310, the Interval
        // label at x 400, the field at x 445 and seconds at x 518, on rows y 25 and y 60.
        gatewayDetectionLabel.setText("Gateway Side Detection:");
        gatewayDetectionLabel.setBounds(new Rectangle(25, 28, 140, 16));
        deadPeerPanel.add(gatewayDetectionLabel);
        inheritGatewayCheckBox.setBounds(new Rectangle(210, 25, 60, 23));
        inheritGatewayCheckBox.setSelected(true);
        inheritGatewayCheckBox.setText("Inherit");
        deadPeerPanel.add(inheritGatewayCheckBox);
        gatewayEnableCheckBox.setText("Enable");
        gatewayEnableCheckBox.setBounds(new Rectangle(310, 25, 88, 23));
        deadPeerPanel.add(gatewayEnableCheckBox);
        gatewayIntervalLabel.setText("Interval:");
        gatewayIntervalLabel.setBounds(new Rectangle(400, 28, 43, 16));
        deadPeerPanel.add(gatewayIntervalLabel);
        gatewayIntervalField.setBounds(new Rectangle(445, 25, 70, 23));
        deadPeerPanel.add(gatewayIntervalField);
        gatewaySecondsLabel.setText("seconds");
        gatewaySecondsLabel.setBounds(new Rectangle(518, 28, 50, 16));
        deadPeerPanel.add(gatewaySecondsLabel);
        clientDetectionLabel.setText("Client Side Detection:");
        clientDetectionLabel.setBounds(new Rectangle(25, 62, 140, 16));
        deadPeerPanel.add(clientDetectionLabel);
        inheritClientDetectionCheckBox.setBounds(new Rectangle(210, 60, 60, 23));
        inheritClientDetectionCheckBox.setSelected(true);
        inheritClientDetectionCheckBox.setText("Inherit");
        deadPeerPanel.add(inheritClientDetectionCheckBox);
        clientDetectionEnableCheckBox.setText("Enable");
        clientDetectionEnableCheckBox.setBounds(new Rectangle(310, 60, 88, 23));
        deadPeerPanel.add(clientDetectionEnableCheckBox);
        clientIntervalLabel.setText("Interval:");
        clientIntervalLabel.setBounds(new Rectangle(400, 62, 43, 16));
        deadPeerPanel.add(clientIntervalLabel);
        clientIntervalField.setBounds(new Rectangle(445, 60, 70, 23));
        deadPeerPanel.add(clientIntervalField);
        clientSecondsLabel.setText("seconds");
        clientSecondsLabel.setBounds(new Rectangle(518, 62, 58, 16));
        deadPeerPanel.add(clientSecondsLabel);
        // setLayout(null) comes last but still governs layout, because Swing positions children
        // when the panel is laid out, not when they are added.
        setLayout(null);
        // A size of 610 by 390 fits both group boxes, which end at x 585 and y 372.
        setSize(new Dimension(610, 390));
        setName("SSL VPN Client");
  }

    TextLabel sslClientHelp = new TextLabel();

    /**
     * These statics are not final. ChoiceFieldEditorImpl's VALUE_LABELS copies alwaysLabel,
     * optionalLabel and neverLabel when that class initializes, so a later reassignment here would
     * change the radio texts of panels built afterward but not those copied labels.
     */
    static String alwaysLabel = "Always";
    static String optionalLabel = "Optional";
    static String neverLabel = "Never";
    static String yesLabel = "Yes";
    static String noLabel = "No";
    static String noneLabel = "None";
    static String sslLabel = "SSL";
    static String newTunnelLabel = "New tunnel";
    static String enableLabel = "Enable";
    static String disableLabel = "Disable";

    JLabel useClientLabel = new JLabel();
    /**
     * ChoiceFieldEditorImpl's constructor reads this field directly, together with clientGroup, so
     * renaming or retyping either one breaks that binding.
     */
    JCheckBox inheritClientCheckBox = new JCheckBox();
    ButtonGroup clientGroup = new ButtonGroup();
    JRadioButton alwaysRadio = new JRadioButton();
    JRadioButton optionalRadio = new JRadioButton();
    JRadioButton neverRadio = new JRadioButton();
    JLabel keepInstallerLabel = new JLabel();
    JCheckBox inheritInstallerCheckBox = new JCheckBox();
    ButtonGroup installerGroup = new ButtonGroup();
    JRadioButton installerYesRadio = new JRadioButton();
    JRadioButton installerNoRadio = new JRadioButton();
    JLabel compressionLabel = new JLabel();
    JCheckBox inheritCompressionCheckBox = new JCheckBox();
    ButtonGroup compressionGroup = new ButtonGroup();
    JRadioButton compressionEnableRadio = new JRadioButton();
    JRadioButton compressionDisableRadio = new JRadioButton();
    JLabel keepaliveLabel = new JLabel();
    JCheckBox inheritKeepaliveCheckBox = new JCheckBox();
    JCheckBox keepaliveEnableCheckBox = new JCheckBox();
    JLabel keepaliveIntervalLabel = new JLabel();
    JTextField keepaliveIntervalField = new JTextField();
    JLabel keepaliveSecondsLabel = new JLabel();
    TitledGroupBox renegotiationPanel = new TitledGroupBox();
    JLabel renegotiationIntervalLabel = new JLabel();
    JCheckBox inheritRenegIntervalCheckBox = new JCheckBox();
    JCheckBox unlimitedCheckBox = new JCheckBox();
    JTextField renegotiationIntervalField = new JTextField();
    JLabel renegotiationMinutesLabel = new JLabel();
    JLabel renegotiationMethodLabel = new JLabel();
    JCheckBox inheritRenegMethodCheckBox = new JCheckBox();
    ButtonGroup renegotiationMethodGroup = new ButtonGroup();
    JRadioButton noneMethodRadio = new JRadioButton();
    JRadioButton sslMethodRadio = new JRadioButton();
    JRadioButton newTunnelRadio = new JRadioButton();
    /**
     * In the dead peer detection box, the gateway row and the client row each have Inherit,
     * Enable, an interval field and a seconds label.
     */
    TitledGroupBox deadPeerPanel = new TitledGroupBox();
    JLabel gatewayDetectionLabel = new JLabel();
    JCheckBox inheritGatewayCheckBox = new JCheckBox();
    JCheckBox gatewayEnableCheckBox = new JCheckBox();
    JLabel gatewayIntervalLabel = new JLabel();
    JTextField gatewayIntervalField = new JTextField();
    JLabel gatewaySecondsLabel = new JLabel();
    JLabel clientDetectionLabel = new JLabel();
    JCheckBox inheritClientDetectionCheckBox = new JCheckBox();
    JCheckBox clientDetectionEnableCheckBox = new JCheckBox();
    JLabel clientIntervalLabel = new JLabel();
    JTextField clientIntervalField = new JTextField();
    JLabel clientSecondsLabel = new JLabel();
}
