/*
 * Builds the fixed 528 by 432 wizard page where PPP authentication protocols are picked with four
 * checkboxes: PAP, CHAP, MSCHAP and EAP. Beyond layout and default states it has no logic. The
 * checkboxes are package-private fields, with no accessor methods here.
 */
package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.AlignedLabel;

public class PppAuthPanel extends Panel
{
    Label pppTitleLabel = new Label();
    AlignedLabel descriptionText = new AlignedLabel();

    Checkbox papCheckbox = new Checkbox();
    Checkbox chapCheckbox = new Checkbox();
    Checkbox mschapCheckbox = new Checkbox();
    Checkbox eapCheckbox = new Checkbox();

    AlignedLabel protocolDescription = new AlignedLabel();
    Label protocolLabel = new Label();

    public PppAuthPanel()
    {
        setLayout(null);
        getInsets();
        setSize(528, 432);
        pppTitleLabel.setText("  PPP Authentication Protocol");
        add(pppTitleLabel);
        // Uses the same title bar colour, font and 526 by 24 bounds as RemoteSitePeerPanel and
        // SummaryPanel.
        pppTitleLabel.setBackground(new Color(64,128,128));
        pppTitleLabel.setForeground(Color.white);
        pppTitleLabel.setFont(UiConstants.labelFont);
        pppTitleLabel.setBounds(2, 0, 526, 24);
        // A vetoed setText is ignored, and the formatting step at the end then works on whatever
        // text the label holds.
        try
        {
            descriptionText.setText("Specify the PPP authentication protocol.  " +
                "If a protocol is not specified on the remote client, " +
                "do not specify it.");
        }
        catch (PropertyVetoException ex) {
        }
        add(descriptionText);
        descriptionText.setBounds(36, 48, 456, 36);
        protocolLabel.setText("PPP Authentication Protocol:");
        add(protocolLabel);
        protocolLabel.setBounds(36, 130, 200, 24);
        papCheckbox.setLabel("PAP");
        add(papCheckbox);
        papCheckbox.setBounds(96, 180, 60, 24);
        chapCheckbox.setLabel("CHAP");
        add(chapCheckbox);
        chapCheckbox.setBounds(96, 220, 90, 24);
        mschapCheckbox.setLabel("MSCHAP");
        add(mschapCheckbox);
        mschapCheckbox.setBounds(96, 260, 70, 24);
        eapCheckbox.setLabel("EAP");
        add(eapCheckbox);
        eapCheckbox.setBounds(96, 300, 60, 24);
        // By default CHAP and MSCHAP are on and PAP and EAP are off. The checkboxes are not in a
        // group, so any combination can be chosen.
        papCheckbox.setState(false);
        chapCheckbox.setState(true);
        mschapCheckbox.setState(true);
        eapCheckbox.setState(false);
    try {
        // The widget's own text is passed through FeatureFlags.formatMessage and set back. A veto
        // leaves it unformatted.
        descriptionText.setText(FeatureFlags.formatMessage(descriptionText.getText()));
    }
    catch (PropertyVetoException ex1) {
    }
    }
}
