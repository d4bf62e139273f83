/*
 * Lays out a form for an authentication key tied to an IP address and interface. It holds the
 * address, interface, key number and trust flag, the key value typed twice, and an algorithm
 * choice. All widgets are built and placed once in the constructor. Two rows appear only when the
 * current device reports support for a given feature.
 */
package com.cisco.pdm.ui;

import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.swing.field.TypedTextField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.ui.widgets.DMChoice;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AuthKeyPanel
    extends JPanel
{
    TypedTextField ipAddressField = new TypedTextField();

    JRadioButton ipv4Button = new JRadioButton("IPV4");
    JRadioButton ipv6Button = new JRadioButton("IPV6");

    private final JLabel ipVersionLabel = new JLabel("IP Version:");

    JCheckBox preferredBox = new JCheckBox("Preferred");
    JComboBox interfaceBox = new JComboBox();

    DMChoice keyNumberField = new DMChoice(true, false);

    JComboBox algorithmBox = new JComboBox();
    JCheckBox trustedBox = new JCheckBox("Trusted");

    MaskedPasswordField keyValueField = new MaskedPasswordField();
    MaskedPasswordField keyValueConfirmField = new MaskedPasswordField();

    /**
     * Groups the two IP version buttons so at most one can be selected; neither starts selected.
     */
    ButtonGroup ipVersionGroup = new ButtonGroup();

    public AuthKeyPanel()
    {
        super();

        // Any layout failure is printed and swallowed, so the panel is still created, possibly
        // with only some of its rows.
        try
        {
            buildLayout();
        }
        catch( Exception e)
        {
            e.printStackTrace();
        }
    }

    void
    buildLayout() throws Exception
    {
        ipAddressField.setColumns( 15);

        ipVersionGroup.add(ipv4Button);
        ipVersionGroup.add(ipv6Button);

        // "-- None --" sits at index 0, ahead of the five algorithm names.
        algorithmBox.addItem("-- None --");
        algorithmBox.addItem("md5");
        algorithmBox.addItem("sha1");
	algorithmBox.addItem("sha256");
        algorithmBox.addItem("sha512");
        algorithmBox.addItem("cmac");


        FormBuilder ipVersionLayout = new FormBuilder( "default, rgap, default");
        ipVersionLayout.appendPair(ipv4Button, ipv6Button);

	// Five columns hold a label, a field and a trailing control, such as the Preferred or Trusted
	// box, and the rows are added straight to this panel.
	FormBuilder layout = new FormBuilder( "pref, lgap, pref, rgap, pref",
                                   this, true);

	// The IP version row is added only when the device supports feature 436; otherwise the two
	// buttons never appear.
	if(MainFrameController.currentDevice().supportsFeature(436))
        	layout.appendLabeled( "IP Version:", ipVersionLayout.getPanel());

        layout.appendLabeledPair( "IP Address:", ipAddressField,
                preferredBox);

        layout.appendLabeled( "Interface:", interfaceBox);

        layout.appendSeparator( "Authentication Key");
        layout.appendLabeledPair( "Key Number:", keyNumberField,
                  trustedBox);

        layout.appendLabeled( "Key Value:", keyValueField);
        layout.appendLabeled( "Re-enter Key Value:", keyValueConfirmField);

        layout.appendSeparator( "Authentication Key Algorithm");
	// The separator above is always shown, but the algorithm box only when feature 454 is
	// supported.
	if(MainFrameController.currentDevice().supportsFeature(454))
        	layout.appendLabeled( "Key Algorithm:", algorithmBox);
    }
}
