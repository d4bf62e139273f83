/*
 * Builds the session limit form, choosing its content once, in the constructor, from the current
 * device. When TunnelGroup reports IKEv2 support, it shows a Maximum AnyConnect Sessions field.
 * Maximum Other VPN Sessions is added when the device supports that limit. Otherwise a single
 * Maximum Sessions field for SSL VPN is shown. All three text fields always exist, but only the
 * shown ones are added to the panel.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup.Feature;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

class SessionLimitPanel2 extends JPanel
{

    JTextField sessionsField = new JTextField(10);

    JTextField anyConnectField = new JTextField(10);
    
    JTextField otherSessionsField = new JTextField(10);

    public SessionLimitPanel2()
    {
        // Named before the layout branch, so the name is set whether or not the field is shown.
        otherSessionsField.setName("Maximum Other VPN Sessions");
        // Decided once at construction from the device current at that moment; a later device
        // change doesn't rebuild the panel.
        if (TunnelGroup.supportsFeature(MainFrameController.currentDevice(),
                Feature.IKEV2)){
          buildIkev2Panel();
        } else {
          buildSslPanel();
        }
    }

    private void buildIkev2Panel()
    {
        ExtendedFormBuilder f = new ExtendedFormBuilder("pref:grow", this,
                true);

        f.appendLabelLine("Configure the maximum number of VPN sessions " +
                          "allowed at any given time.");
        f.appendParagraphGap();
        f.appendLine(buildAnyConnectRow());
    }
    
    private Component buildSessionsRow()
    {
        ExtendedFormBuilder f = new ExtendedFormBuilder("pref, lgap, pref",
                true);

        f.appendLabelledLine("Maximum Sessions:", sessionsField);
        sessionsField.setHorizontalAlignment(SwingConstants.TRAILING);

        return f.getPanel();
    }

    private void buildSslPanel()
    {
        ExtendedFormBuilder f = new ExtendedFormBuilder("pref:grow", this,
                true);

        f.appendLabelLine("Configure the maximum number of SSL VPN " +
                          "sessions allowed at any given time.");
        f.appendParagraphGap();
        f.appendLine(buildSessionsRow());
    }
    
    private JPanel buildAnyConnectRow()
    {
      
        ExtendedFormBuilder f = new ExtendedFormBuilder("pref, lgap, pref",
                                                        true);

        f.appendLabelledLine("Maximum AnyConnect Sessions:", anyConnectField);
        if (MainFrameController.currentDevice().supportsOtherVpnLimit())
            f.appendLabelledLine("Maximum Other VPN Sessions:", otherSessionsField);

        // TRAILING alignment right-aligns the numbers in left-to-right locales. The device check
        // is repeated so that the other field is adjusted only when it was added.
        anyConnectField.setHorizontalAlignment(SwingConstants.TRAILING);
        if (MainFrameController.currentDevice().supportsOtherVpnLimit())
            otherSessionsField.setHorizontalAlignment(SwingConstants.TRAILING);

      return f.getPanel();
    }

}
