/*
 * Lays out the form for one EIGRP interface: interface name, AS selector, hello and hold
 * intervals, split horizon, delay, and an Authentication section with an MD5 check box above an
 * indented key and key ID panel. The widgets are package-visible fields, so other classes in this
 * package fill and read them directly. The panel attaches no listeners and holds no data of its
 * own.
 */
package com.cisco.pdm.eigrp;

import com.cisco.pdm.ui.db.TextCompletionHints;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.swing.field.TypedTextField;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class manages the display of EIGRP interface configuration.
 */
public class EigrpInterfacePanel2 extends JPanel
{
    /**
     * constructor
     */
    public EigrpInterfacePanel2()
    {
        // Field initializers have already run when this body starts, so buildLayout sees every
        // widget created; a failure is printed and may leave the panel partly built.
        try
        {
            buildLayout();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    JLabel interfaceLabel = new JLabel();
    JCheckBox md5Checkbox = new JCheckBox("Enable MD5 authentication");
    JLabel keyLabel = new JLabel("Key:");
    MaskedPasswordField keyField = new MaskedPasswordField();
    JLabel keyIdLabel = new JLabel("Key ID:");
    TypedTextField keyIdInput = new TypedTextField();
    TextCompletionHints keyIdField = new TextCompletionHints("0123456789", null, keyIdInput, 8);
    JComboBox asCombo = new JComboBox();
    JTextField helloField = new JTextField();
    JTextField holdField = new JTextField();
    JCheckBox splitHorizonBox = new JCheckBox("Enable");
    JTextField delayField = new JTextField();

    private ExtendedFormBuilder layout = null;

    void buildLayout() throws Exception
    {
        layout = new ExtendedFormBuilder("pref:grow", this, true);

        // The labels after hello, hold and delay only show default text; entered values are not
        // checked here.
        ExtendedFormBuilder topB = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref, lgap, pref, filler");
        topB.appendLabelledLine("Interface:", interfaceLabel);
        topB.appendLabelledLine("AS:", asCombo);
        topB.append("Hello Interval:", helloField);
        topB.appendLabelLine("(default 5 seconds)");
        topB.append("Hold Time:", holdField);
        topB.appendLabelLine("(default 15 seconds)");
        topB.appendLabelledLine("Split Horizon:", splitHorizonBox);
        topB.append("Delay:", delayField);
        topB.appendLabelLine("(default 1000 microseconds)");

        ExtendedFormBuilder keyPanelB = new ExtendedFormBuilder("indent, pref, lgap, pref");
        keyPanelB.indent();
        keyPanelB.appendLinePair(keyLabel, keyField);
        // Key and key ID fields are narrowed to 8 columns after being placed.
        keyField.setColumns(8);
        keyPanelB.appendLinePair(keyIdLabel, keyIdInput);
        keyIdInput.setColumns(8);

        // The top form comes first, then the authentication section under a titled separator.
        layout.append(topB.getPanel());
        layout.appendSeparator("Authentication");
        layout.appendLine(md5Checkbox);
        layout.appendLine(keyPanelB.getPanel());
    }
}
