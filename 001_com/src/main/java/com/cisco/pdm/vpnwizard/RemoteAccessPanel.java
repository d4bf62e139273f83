/*
 * Builds the wizard page where the remote access client type is chosen. Two radio buttons share
 * one ButtonGroup, followed by a PPP section of five authentication check boxes and a tunnel-group
 * option. ExtendedFormBuilder does the layout. An inner form holds the note, the radios and the
 * PPP panel, and an outer form bound to this panel stacks the title above it. The widgets are
 * package-private fields with no listeners here. PppOptionsController attaches to the radios and
 * switches the PPP widgets on or off.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.UiConstants;

import java.awt.Color;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RemoteAccessPanel extends JPanel
{
    JLabel titleLabel;
    WrappingLabel clientTypeNote;
    JRadioButton ciscoClientButton;
    /**
     * Makes the two client radios mutually exclusive.
     */
    ButtonGroup clientTypeGroup;
    JRadioButton l2tpButton;
    WrappingLabel pppNote;
    JCheckBox papBox;
    JCheckBox chapBox;
    JCheckBox msChapV1Box;
    JCheckBox msChapV2Box;
    JCheckBox eapProxyBox;
    WrappingLabel blankNote;
    WrappingLabel tunnelGroupNote;
    JCheckBox tunnelGroupBox;
    WrappingLabel defaultGroupNote;
    
    public RemoteAccessPanel() {
        this.titleLabel = new JLabel();
        this.clientTypeNote = new WrappingLabel();
        this.ciscoClientButton = new JRadioButton("Cisco VPN Client, Release 3.x or higher,or other Easy VPN Remote product");
        this.clientTypeGroup = new ButtonGroup();
        this.l2tpButton = new JRadioButton("Microsoft Windows client using L2TP over IPsec");
        this.pppNote = new WrappingLabel("Specify the PPP authentication protocol.  If a protocol is not specified on the remote client, do not specify it.");
        this.papBox = new JCheckBox("PAP");
        this.chapBox = new JCheckBox("CHAP");
        this.msChapV1Box = new JCheckBox("MS-CHAP-V1");
        this.msChapV2Box = new JCheckBox("MS-CHAP-V2");
        this.eapProxyBox = new JCheckBox("EAP-PROXY");
        this.blankNote = new WrappingLabel();
        this.tunnelGroupNote = new WrappingLabel("Specify if the client will send tunnel group name as - username@tunnelgroup.");
        this.tunnelGroupBox = new JCheckBox("Client will send tunnel group name as username@tunnelgroup.");
        this.defaultGroupNote = new WrappingLabel("If pre-shared authentication is used with this option then DefaultRAGroup's pre-shared key and ppp authentication are also modified.");
        this.titleLabel.setBackground(new Color(64, 128, 128));
        this.titleLabel.setForeground(Color.white);
        this.titleLabel.setOpaque(true);
        this.titleLabel.setFont(UiConstants.BOLD_FONT);
        this.titleLabel.setText("  Remote Access Client");
        // The {0} placeholder is filled with the product name by the next line, which formats the
        // raw text.
        this.clientTypeNote.setText("Remote access users of various types can open VPN tunnels to this {0}.  Select the type of VPN client for this tunnel.");
        this.clientTypeNote.setText(MessageDialogs.formatWithProductName(this.clientTypeNote.getRawText()));
        this.clientTypeGroup.add(this.ciscoClientButton);
        this.clientTypeGroup.add(this.l2tpButton);
        // Default choice, matching the false starting value of PppOptionsController's L2TP flag.
        this.ciscoClientButton.setSelected(true);
        // A preferred-size column plus a filler column; a span of 2 lets a widget cross both
        // columns.
        final ExtendedFormBuilder extendedFormBuilder = new ExtendedFormBuilder("pref, filler", true);
        extendedFormBuilder.appendLineWithSpan(this.clientTypeNote, 2);
        extendedFormBuilder.appendParagraphGap();
        extendedFormBuilder.appendLabelLine("VPN Client Type:");
        extendedFormBuilder.appendLine(this.ciscoClientButton);
        extendedFormBuilder.appendLine(this.l2tpButton);
        extendedFormBuilder.appendLine(this.buildPppPanel());
        // This builder is given this panel, so its rows are placed on RemoteAccessPanel itself.
        final ExtendedFormBuilder extendedFormBuilder2 = new ExtendedFormBuilder("pref, filler", this);
        extendedFormBuilder2.appendLineWithSpan(this.titleLabel, 2);
        extendedFormBuilder2.appendParagraphGap();
        extendedFormBuilder2.appendLineWithSpan(extendedFormBuilder.getPanel(), 2);
    }
    
    private JPanel buildPppPanel() {
        // Nine columns: five preferred-size cells separated by four gaps, so each of the five
        // check boxes gets its own cell in one row.
        final ExtendedFormBuilder extendedFormBuilder = new ExtendedFormBuilder("pref, rgap, pref, rgap, pref, rgap, pref, rgap, pref");
        extendedFormBuilder.appendLineAll(this.papBox, this.chapBox, this.msChapV1Box, this.msChapV2Box, this.eapProxyBox);
        // CHAP and MS-CHAP-V1 start checked; PAP, MS-CHAP-V2 and EAP-PROXY start unchecked.
        this.chapBox.setSelected(true);
        this.msChapV1Box.setSelected(true);
        final ExtendedFormBuilder extendedFormBuilder2 = new ExtendedFormBuilder("pref, filler", true);
        extendedFormBuilder2.appendLineWithSpan(this.pppNote, 2);
        extendedFormBuilder2.appendLine(extendedFormBuilder.getPanel());
        extendedFormBuilder2.appendParagraphGap();
        extendedFormBuilder2.appendLine(this.tunnelGroupNote);
        extendedFormBuilder2.appendLine(this.tunnelGroupBox);
        extendedFormBuilder2.appendLine(this.defaultGroupNote);
        return extendedFormBuilder2.getPanel();
    }
}
