/*
 * Lays out the IPsec crypto map form: priority, perfect forward secrecy with its Diffie-Hellman
 * group, NAT-T and reverse route injection, security association lifetime, and the static entry's
 * connection type, certificate, negotiation mode and second group selector. The widgets are
 * package-private fields that the form only arranges, and the class has no load or save logic. Two
 * parts depend on the current device: the IKEv2 pre-shared key row and the ESP v3 section are
 * added only when TunnelGroup reports those features. Two listeners tie widgets together: the
 * certificate choice gates the CA chain checkbox, and the unlimited checkbox gates the traffic
 * volume field.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class CryptoMapPanel extends JPanel
{
    JRadioButton pfsEnableRadio = new JRadioButton("Enable");
    JRadioButton pfsDisableRadio = new JRadioButton("Disable");

    JLabel dhGroupLabel = new JLabel();
    GroupComboBox dhGroupSelector = new GroupComboBox();

    JTextField priorityField = new JTextField(5);

    JCheckBox natTCheck = new JCheckBox("Enable");
    JCheckBox reverseRouteCheck = new JCheckBox("Enable");

    JTextField trafficVolumeField = new JTextField(5);
    JTextField timeHoursField = new JTextField(1);
    JTextField timeMinutesField = new JTextField(1);
    JTextField timeSecondsField = new JTextField(1);

    JComboBox connectionTypeCombo = new JComboBox();

    JRadioButton mainModeRadio = new JRadioButton("Main");
    JRadioButton aggressiveModeRadio = new JRadioButton("Aggressive");

    JLabel dhGroupLabelV2 = new JLabel();
    GroupComboBox dhGroupSelectorV2= new GroupComboBox(false);

    JComboBox deviceCertCombo = new JComboBox();
    JCheckBox sendCaChainCheck = new JCheckBox("Send CA Certificate Chain");
    MaskedPasswordField ikeV2PresharedKeyField = new MaskedPasswordField(15);

    JCheckBox unlimitedCheck = new JCheckBox("unlimited");
    
    CryptoOptionsPanel espV3Fields = new CryptoOptionsPanel();
    
    public CryptoMapPanel()
    {
        // A failure while building is only printed, so the panel can come up with some of its rows
        // missing.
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
        // Five columns: label, gap, growing field, gap, trailing unit or note; full-width rows
        // such as the ESP v3 section span all five.
        ExtendedFormBuilder builder = new ExtendedFormBuilder(
            "pref, lgap, pref:grow, lgap, pref",
            this,
            true);

        builder.appendLabelledLine("Priority:", priorityField);

        builder.appendLabelledLine("Perfect Forward Secrecy:",
            buildPfsPanel(pfsDisableRadio, pfsEnableRadio));
        builder.appendLabelledLine("", buildDhGroupPanel(dhGroupLabel, dhGroupSelector));
        builder.appendParagraphGap();

        builder.appendLabelledLine("NAT-T:", natTCheck);
        builder.appendLabelledLine("Reverse Route Injection:",
            reverseRouteCheck);


        builder.appendSeparator("Security Association Lifetime");
        builder.appendLabelledLinePair("Time:",
            buildTimePanel(),
            new JLabel("hh:mm:ss"));
        builder.appendLabelledLinePair("Traffic Volume:",
            buildTrafficVolumePanel(),
            new JLabel("KBytes"));

        builder.appendSeparator("Static Crypto Map Entry Parameters");
        builder.appendLabelledLine("Connection Type:", buildConnectionTypePanel());
        // Feature checks run once while the layout is built, against whatever device is current at
        // that moment; the panel does not check again later.
        if(TunnelGroup.supportsFeature(
            MainFrameController.currentDevice(),
            TunnelGroup.Feature.IKEV2))
        {
            builder.appendLabelledLine("Pre-shared Key (for IKEv2):", ikeV2PresharedKeyField);
        }
        builder.appendLabelledLine("Device Certificate:", deviceCertCombo);
        builder.appendLabelledLine(
            "",
            sendCaChainCheck);

        builder.appendLabelledLine("IKE Negotiation Mode:", buildModePanel());
        builder.appendLabelledLine("", buildDhGroupPanel(dhGroupLabelV2, dhGroupSelectorV2));

        if(TunnelGroup.supportsFeature(
            MainFrameController.currentDevice(),
            TunnelGroup.Feature.ADVANCED_CRYPTO))
        {
            builder.appendSeparator("ESP v3");
            builder.appendLineWithSpan(espV3Fields, 5);
        }

        // Starts disabled because the listener below only reacts to a new selection, so the chain
        // option stays off until a certificate is picked.
        sendCaChainCheck.setEnabled(false);
        deviceCertCombo.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                if(e.getStateChange() == ItemEvent.SELECTED)
                {
                    String value = deviceCertCombo.getSelectedItem().toString();
                    // Any selection other than the "-- None --" entry enables the chain option;
                    // choosing that entry disables the box and also clears it, so no chain setting
                    // stays selected behind a disabled control.
                    sendCaChainCheck.setEnabled(!"-- None --".equals(value));
                    if(sendCaChainCheck.isEnabled() == false)
                        sendCaChainCheck.setSelected(false);
                }
            }
        });
    }

    private JPanel buildConnectionTypePanel()
    {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow, urgap, pref");
        builder.append(connectionTypeCombo);
        builder.append("(IKE v2 supports bidirectional only)");
        return builder.getPanel();
    }

    private Component buildTrafficVolumePanel()
    {
        // On devices without feature 241 the bare volume field is returned, with no unlimited
        // option and no listener.
        if(!MainFrameController.currentDevice().isFeatureSupported(241))
            return trafficVolumeField;
        
        final ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, rgap, pref");
        builder.appendLinePair(unlimitedCheck, trafficVolumeField);

        unlimitedCheck.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // Checking unlimited disables the volume field and unchecking enables it again;
                // the field's text is left untouched either way.
                trafficVolumeField.setEnabled(e.getStateChange() == ItemEvent.DESELECTED);
            }
        });

        return builder.getPanel();
    }

    private JPanel buildTimePanel()
    {
        // Hours, minutes and seconds sit in the three growing columns, and each colon label takes
        // the narrow column before its field.
        ExtendedFormBuilder builder = new ExtendedFormBuilder(
            "pref:grow, lgap, pref, lgap, pref:grow, lgap, pref, lgap,  pref:grow");

        builder.append(timeHoursField);
        builder.append(":", timeMinutesField);
        builder.append(":", timeSecondsField);

        return builder.getPanel();
    }

    /**
     * Static and parameterized so the PFS group row and the IKE v2 group row each get their own
     * label and combo; both labels receive the same text.
     */
    private static JPanel buildDhGroupPanel(JLabel label, JComboBox combo)
    {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow");
        label.setText("Diffie-Hellman Group:");
        builder.appendLinePair(label , combo);
        return builder.getPanel();
    }

    private static JPanel buildPfsPanel(JRadioButton disableRadio, JRadioButton enableRadio)
    {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref");
        builder.appendLinePair(disableRadio, enableRadio);
        return builder.getPanel();
    }

    /**
     * The two mode radios share one row, followed by a note that limits negotiation mode to IKE
     * v1.
     */
    private JPanel buildModePanel()
    {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, rgap, pref, urgap, pref");
        builder.append(mainModeRadio, aggressiveModeRadio);
        builder.appendLabelLine("(Only IKE v1 supports IKE Negotiation Mode)");
        return builder.getPanel();
    }
}
