/*
 * Shows the wizard's summary page: a title bar and one large label whose text the caller sets
 * through setSummary.
 */
package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.AlignedLabel;

public class SummaryPanel extends Panel
{
    Label titleLabel = new Label();
    AlignedLabel summaryText = new AlignedLabel();

    public SummaryPanel()
    {
        setLayout(null);
        getInsets();
        setSize(528, 432);
        titleLabel.setText("  Summary");
        add(titleLabel);
        titleLabel.setBackground(new Color(64,128,128));
        titleLabel.setForeground(Color.white);
        titleLabel.setFont(UiConstants.labelFont);
        titleLabel.setBounds(2, 0, 526, 24);
        add(summaryText);
        summaryText.setBounds(36, 48, 480, 360);
    }

    public void setSummary(String text)
    {
        // A vetoed change is ignored, so the label keeps its previous text and the caller gets no
        // error.
        try
        {
            summaryText.setText(text);
        }
        catch (PropertyVetoException ex)
        {
        }
    }
}
