/*
 * Lays out two rows of renegotiation controls. The interval row holds an inherit box, an unlimited
 * box, a minutes field and its unit label; the method row holds an inherit box and three radio
 * buttons for None, SSL and New Tunnel. Only the layout is built here.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.cisco.ui.forms.ExtendedFormBuilder;

class RenegotiationPanel extends JPanel
{
    JCheckBox intervalInheritBox = new JCheckBox("Inherit");
    JCheckBox unlimitedBox = new JCheckBox("Unlimited");
    JTextField intervalField = new JTextField(5);
    JLabel minutesLabel = new JLabel("minutes");

    JCheckBox methodInheritBox = new JCheckBox("Inherit");
    JRadioButton noneRadio = new JRadioButton("None");
    JRadioButton sslRadio = new JRadioButton("SSL");
    JRadioButton newTunnelRadio = new JRadioButton("New Tunnel");

    public RenegotiationPanel()
    {
        try
        {
            buildLayout();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception
    {
        // Nine columns, made of five pref columns with rgap gaps between them, fit a caption plus
        // four controls on each row.
        ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, rgap, pref, rgap, pref, rgap, pref, rgap, pref", this, true);
        fb.appendLabelledLineQuad("Renegotiation Interval:", intervalInheritBox, unlimitedBox, intervalField, minutesLabel);

        fb.appendLabelledLineQuad("Renegotiation Method:", methodInheritBox, noneRadio, sslRadio, newTunnelRadio);
    }
}
