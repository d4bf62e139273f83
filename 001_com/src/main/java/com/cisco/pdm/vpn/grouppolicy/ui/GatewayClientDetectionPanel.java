/*
 * Lays out gateway-side and client-side detection rows, each with an inherit box, a disable box
 * and an interval in seconds. Only layout is done here; the package-visible controls get no
 * listeners or bindings in this class.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.cisco.ui.forms.ExtendedFormBuilder;

class GatewayClientDetectionPanel extends JPanel
{
    JCheckBox gatewayInheritBox = new JCheckBox("Inherit");
    JCheckBox gatewayDisableBox = new JCheckBox("Disable");
    JLabel gatewayIntervalLabel = new JLabel("Interval:");
    JTextField gatewayIntervalField = new JTextField(5);
    JLabel gatewaySecondsLabel = new JLabel("Seconds");

    JCheckBox clientInheritBox = new JCheckBox("Inherit");
    JCheckBox clientDisableBox = new JCheckBox("Disable");
    JLabel clientIntervalLabel = new JLabel("Interval:");
    JTextField clientIntervalField = new JTextField(5);
    JLabel clientSecondsLabel = new JLabel("Seconds");

    public GatewayClientDetectionPanel()
    {
        try
        {
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception
    {
        // The spec lists six pref columns separated by five rgap gaps.
        ExtendedFormBuilder fb = new ExtendedFormBuilder(
                "pref, rgap, pref, rgap, pref, rgap, pref, rgap, pref, rgap, pref", this, true);

        // Each side uses two rows: first the caption with its inherit and disable boxes, then the
        // interval label, the field and the unit label.
        fb.append("Gateway Side Detection:", gatewayInheritBox, gatewayDisableBox);
        fb.appendLineTriple(gatewayIntervalLabel, gatewayIntervalField, gatewaySecondsLabel);

        fb.append("Client Side Detection:", clientInheritBox, clientDisableBox);
        fb.appendLineTriple(clientIntervalLabel, clientIntervalField, clientSecondsLabel);
    }
}
