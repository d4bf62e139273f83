/*
 * Form for a Botnet Traffic Filter drop rule. It has an interface combo next to a fixed "Drop"
 * action, a threat-level choice of default, a single value or a start-to-end range, and an ACL
 * combo with a Manage button. Every widget is a public field so that another class can fill the
 * combos and read the selections; the panel adds no listeners of its own. The whole layout is
 * built once, in the constructor.
 */
package com.cisco.pdm.b.botnet;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class BtfDropPanel extends JPanel {
    
    public MultilineLabel descriptionLabel = new MultilineLabel("Drop malicious (blacklisted) traffic on interfaces where Botnet Traffic Filter traffic classification is enabled.");
    
    public JLabel interfaceLabel = new JLabel("Interface:");
    public JLabel actionLabel = new JLabel("Action:");
    /**
     * The action is not a choice: this label with the blocked-link icon always shows "Drop".
     */
    public JLabel dropLabel = new JLabel("Drop", ImageResources.blockedLinkIcon, SwingConstants.LEFT);
    
    public MultilineLabel aclHelpLabel = new MultilineLabel ("Select an ACL to define traffic to be dropped. " +
            "The ACL used here must be a subset of the ACL used in traffic classification.");
    
    public MultilineLabel threatHelpLabel = new MultilineLabel ("Specify threat level for traffic to be dropped. Default is moderate and above.");
    
    public JLabel aclUsedLabel = new JLabel("ACL Used:");
    
    public JRadioButton defaultRadio = new JRadioButton("Default");
    public JRadioButton valueRadio = new JRadioButton("Value");
    public JRadioButton rangeRadio = new JRadioButton("Range");
    /**
     * The group makes the three threat radios mutually exclusive; the code here selects none of
     * them.
     */
    public ButtonGroup radioGroup = new ButtonGroup();
    public JComboBox interfaceCombo = new JComboBox();
    public JComboBox threatCombo = new JComboBox();
    public JComboBox rangeStartCombo = new JComboBox();
    public JLabel rangeDashLabel = new JLabel("-");
    public JComboBox rangeEndCombo = new JComboBox();
    public JComboBox aclCombo = new JComboBox();
    public JButton manageButton = new JButton("Manage...");

    
    public BtfDropPanel() {
        // A layout failure is printed and swallowed, so construction still succeeds but the panel
        // may be only partly built.
        try {
            initLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initLayout() throws Exception {
        // One growing column added straight to this panel; each section below is a separator, a
        // help label and a sub-panel.
        ExtendedFormBuilder mainLayout = new ExtendedFormBuilder("pref:grow", this, true);
        ExtendedFormBuilder interfaceLayout = new ExtendedFormBuilder("pref, rgap, pref", true);
        // Seven column specs give four component columns with gaps between them: radio, combo or
        // range start, dash, range end.
        ExtendedFormBuilder threatLayout = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, lgap, pref", true);
        ExtendedFormBuilder aclLayout = new ExtendedFormBuilder("pref, rgap, pref, lgap, pref", true);

        interfaceLayout.append(interfaceLabel, interfaceCombo);
        // The static Drop label is kept out of keyboard focus.
        dropLabel.setFocusable(false);
        interfaceLayout.append(actionLabel, dropLabel);

        // The nextLine calls put each radio on its own row: Default alone, Value with one combo,
        // Range with start, dash and end.
        threatLayout.append(defaultRadio);
        threatLayout.nextLine();
        threatLayout.append(valueRadio);
        threatLayout.append(threatCombo);
        threatLayout.nextLine();
        threatLayout.append(rangeRadio);
        threatLayout.append(rangeStartCombo);
        threatLayout.append(rangeDashLabel);
        threatLayout.append(rangeEndCombo);

        radioGroup.add(defaultRadio);
        radioGroup.add(valueRadio);
        radioGroup.add(rangeRadio);

        aclLayout.append(aclUsedLabel, aclCombo, manageButton);

        mainLayout.appendSeparator("Interface");
        mainLayout.appendLine(descriptionLabel);
        mainLayout.appendLine(interfaceLayout.getPanel());
        mainLayout.appendSeparator("Threat Level");
        mainLayout.appendLine(threatHelpLabel);
        mainLayout.appendLine(threatLayout.getPanel());
        mainLayout.appendSeparator("ACL Used");
        mainLayout.appendLine(aclHelpLabel);
        mainLayout.appendLine(aclLayout.getPanel());

        // Fixed preferred size of 500 by 350 pixels.
        setPreferredSize(new Dimension(500, 350));
    }
}
