/*
 * Lays out the post-login choice form in order: an explanation, an optional inherit box, two radio
 * buttons for whether the user is prompted, a timeout row in seconds, and two radio buttons for
 * the default destination. The two separator headings and the "User has" caption are captured into
 * fields while the layout is built. All other controls are created together with their field
 * declarations.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PostLoginSettingsPanel extends JPanel
{
    JCheckBox inheritBox = new JCheckBox("Inherit");

    JLabel postLoginSettingLabel;

    JRadioButton promptUserRadio = new JRadioButton("Prompt user to choose");
    JRadioButton noPromptRadio = new JRadioButton("Do not prompt user to choose");

    JLabel userHasLabel;

    JTextField secondsField = new JTextField(5);
    JLabel secondsLabel = new JLabel("seconds to choose, or Default Post Login Selection below is taken.");

    JLabel defaultSelectionLabel;
    JRadioButton clientlessPortalRadio = new JRadioButton("Go to Clientless SSL VPN portal");
    JRadioButton downloadClientRadio = new JRadioButton("Download AnyConnect Client");

    public PostLoginSettingsPanel()
    {
        // The no-argument constructor includes the inherit box.
        this(true);
    }

    public PostLoginSettingsPanel(boolean hasInherit)
    {
        try
        {
            // When hasInherit is false, the inherit box is still created but never added to the
            // panel.
            buildLayout(hasInherit);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void buildLayout(boolean hasInherit) throws Exception
    {
        String tip = "After successfully logging in, user can have the choice to download the client software, or " +
                     "go to clientless SSL VPN portal page. The following settings decides what " +
                     "will happen.";

        WrappingLabel tipLabel = new WrappingLabel(tip);
        ExtendedFormBuilder fb = new ExtendedFormBuilder("indent, pref:grow", this, true);
        fb.appendLineWithSpan(tipLabel, 2);

        if(hasInherit)
        {
            fb.appendLineWithSpan(inheritBox, 2);
        }
        fb.indent();
        // Keeps the heading label taken from the first child of the returned separator; the cast
        // assumes that child is a JLabel.
        postLoginSettingLabel = (JLabel)fb.appendSeparator("    Post Login Setting").getComponent(0);
                // The "do not prompt" option is placed above "prompt user", the reverse of the
                // order in which the fields are declared.
                fb.appendLine(noPromptRadio);
        fb.appendLine(promptUserRadio);
        // The timeout row sits between the prompt options and the default-selection block.
        fb.appendLine(buildTimeoutPanel());

        defaultSelectionLabel = (JLabel)fb.appendSeparator("    Default Post Login Selection").getComponent(0);
        fb.appendLine(clientlessPortalRadio);
        fb.appendLine(downloadClientRadio);
    }

    private JPanel buildTimeoutPanel()
    {
        ExtendedFormBuilder fb = new ExtendedFormBuilder("indent, pref, lgap, pref, rgap, pref");
        fb.indent();
        // The returned label is the "User has" caption, kept in a field next to the seconds field
        // and its unit label.
        userHasLabel = fb.appendLabelledLinePair("User has", secondsField, secondsLabel);
        return fb.getPanel();
    }
}
