/*
 * Builds a form that lets the user choose, per endpoint category, whether several instances
 * combine with Match Any (OR) or Match All (AND). Each category owns a pair of radio buttons in
 * its own ButtonGroup, so selecting one clears the other. The constructor forms the groups first.
 * buildLayout then selects Match Any everywhere and places an explanatory paragraph, labelled rows
 * for the categories it lists, a separator and a closing note. The buttons are package-visible,
 * which lets code in the same package read or preset the chosen operator.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class LogicalOperatorPanel extends JPanel {

    /**
     * Explanatory paragraph spanning the top of the form; its text is set in buildLayout.
     */
    WrappedLabel description = new WrappedLabel();
    /**
     * Closing note placed below the separator, stating that the categories themselves are ANDed
     * together.
     */
    WrappedLabel note = new WrappedLabel();

    /**
     * Each category follows the same shape: an Any button, an All button and the group that makes
     * them mutually exclusive. Every pair uses the same two label texts, so on screen only the row
     * label tells the pairs apart.
     */
    JRadioButton fileMatchAny = new JRadioButton("Match Any");
    JRadioButton fileMatchAll = new JRadioButton("Match All");
    /**
     * A ButtonGroup only enforces exclusivity and selects nothing by itself, which is why
     * buildLayout sets the initial choice.
     */
    ButtonGroup fileGroup = new ButtonGroup();

    JRadioButton applicationMatchAny = new JRadioButton("Match Any");
    JRadioButton applicationMatchAll = new JRadioButton("Match All");
    ButtonGroup applicationGroup = new ButtonGroup();

    JRadioButton antiVirusMatchAny = new JRadioButton("Match Any");
    JRadioButton antiVirusMatchAll = new JRadioButton("Match All");
    ButtonGroup antiVirusGroup = new ButtonGroup();

    JRadioButton antiMalwareMatchAny = new JRadioButton("Match Any");
    JRadioButton antiMalwareMatchAll = new JRadioButton("Match All");
    ButtonGroup antiMalwareGroup = new ButtonGroup();

    JRadioButton antiSpywareMatchAny = new JRadioButton("Match Any");
    JRadioButton antiSpywareMatchAll = new JRadioButton("Match All");
    ButtonGroup antiSpywareGroup = new ButtonGroup();

    JRadioButton registryMatchAny = new JRadioButton("Match Any");
    JRadioButton registryMatchAll = new JRadioButton("Match All");
    ButtonGroup registryGroup = new ButtonGroup();

    JRadioButton processMatchAny = new JRadioButton("Match Any");
    JRadioButton processMatchAll = new JRadioButton("Match All");
    ButtonGroup processGroup = new ButtonGroup();

    JRadioButton osMatchAny = new JRadioButton("Match Any");
    JRadioButton osMatchAll = new JRadioButton("Match All");
    ButtonGroup osGroup = new ButtonGroup();

    JRadioButton nacMatchAny = new JRadioButton("Match Any");
    JRadioButton nacMatchAll = new JRadioButton("Match All");
    ButtonGroup nacGroup = new ButtonGroup();

    JRadioButton unlistedMatchAny = new JRadioButton("Match Any");
    JRadioButton unlistedMatchAll = new JRadioButton("Match All");
    ButtonGroup unlistedGroup = new ButtonGroup();

    JRadioButton policyMatchAny = new JRadioButton("Match Any");
    JRadioButton policyMatchAll = new JRadioButton("Match All");
    ButtonGroup policyGroup = new ButtonGroup();

    JRadioButton personalFirewallMatchAny = new JRadioButton("Match Any");
    JRadioButton personalFirewallMatchAll = new JRadioButton("Match All");
    ButtonGroup personalFirewallGroup = new ButtonGroup();

    JRadioButton deviceMatchAny = new JRadioButton("Match Any");
    JRadioButton deviceMatchAll = new JRadioButton("Match All");
    ButtonGroup deviceGroup = new ButtonGroup();

    JRadioButton anyConnectMatchAny = new JRadioButton("Match Any");
    JRadioButton anyConnectMatchAll = new JRadioButton("Match All");
    ButtonGroup anyConnectGroup = new ButtonGroup();

    JRadioButton certMatchAny = new JRadioButton("Match Any");
    JRadioButton certMatchAll = new JRadioButton("Match All");
    ButtonGroup certGroup = new ButtonGroup();

    /**
     * Every pair is grouped here, before buildLayout runs, so any later selection of either button
     * deselects its partner.
     */
    public LogicalOperatorPanel() {
        fileGroup.add(fileMatchAny);
        fileGroup.add(fileMatchAll);

        osGroup.add(osMatchAny);
        osGroup.add(osMatchAll);

        processGroup.add(processMatchAny);
        processGroup.add(processMatchAll);

        personalFirewallGroup.add(personalFirewallMatchAny);
        personalFirewallGroup.add(personalFirewallMatchAll);

        antiVirusGroup.add(antiVirusMatchAny);
        antiVirusGroup.add(antiVirusMatchAll);

        antiMalwareGroup.add(antiMalwareMatchAny);
        antiMalwareGroup.add(antiMalwareMatchAll);

        antiSpywareGroup.add(antiSpywareMatchAny);
        antiSpywareGroup.add(antiSpywareMatchAll);

        registryGroup.add(registryMatchAny);
        registryGroup.add(registryMatchAll);

        unlistedGroup.add(unlistedMatchAny);
        unlistedGroup.add(unlistedMatchAll);

        applicationGroup.add(applicationMatchAny);
        applicationGroup.add(applicationMatchAll);

        policyGroup.add(policyMatchAny);
        policyGroup.add(policyMatchAll);

        nacGroup.add(nacMatchAny);
        nacGroup.add(nacMatchAll);

        deviceGroup.add(deviceMatchAny);
        deviceGroup.add(deviceMatchAll);

        anyConnectGroup.add(anyConnectMatchAny);
        anyConnectGroup.add(anyConnectMatchAll);

        certGroup.add(certMatchAny);
        certGroup.add(certMatchAll);

        // buildLayout declares Exception; a failure is printed and swallowed, leaving the panel
        // constructed with whatever layout was added before the failure.
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the texts and defaults before building the form, so each control already shows its
     * initial state when it is added.
     */
    void buildLayout() throws Exception {
        description.setText("Among endpoints of the same type, you can specify whether the logical operator is a Match Any (OR) or Match All (AND). To specify the logical operation for an endpoint category, you must configure more than one instance of that type.");
        note.setText("Note: The security appliance performs a logical AND operation on all configured endpoint categories. ");

        //set defaults to Match Any
        fileMatchAny.setSelected(true);
        // Selecting the Any button inside an already-formed group leaves the All button cleared,
        // so each pair starts with exactly one choice.
        processMatchAny.setSelected(true);
        registryMatchAny.setSelected(true);
        antiSpywareMatchAny.setSelected(true);
        antiVirusMatchAny.setSelected(true);
        antiMalwareMatchAny.setSelected(true);
        personalFirewallMatchAny.setSelected(true);
        unlistedMatchAny.setSelected(true);
        nacMatchAny.setSelected(true);
        policyMatchAny.setSelected(true);
        osMatchAny.setSelected(true);
        applicationMatchAny.setSelected(true);
        deviceMatchAny.setSelected(true);
        anyConnectMatchAny.setSelected(true);
        certMatchAny.setSelected(true);

        // The column spec lists six entries, matching the span of 6 given to both text blocks so
        // that they stretch across the full width.
        FormBuilder builder = new FormBuilder("pref, lgap, pref, lgap, pref, lgap", this, true);
        builder.addSpanning(description, 6);

        // Rows appear on screen in this order, independent of the order in which the groups were
        // formed; each row pairs a label with its Any and All buttons.
        builder.addRow("AnyConnect:", anyConnectMatchAny, anyConnectMatchAll);
        builder.addRow("Anti-Spyware:", antiSpywareMatchAny, antiSpywareMatchAll);
        builder.addRow("Anti-Virus:", antiVirusMatchAny, antiVirusMatchAll);
        builder.addRow("Anti-Malware:", antiMalwareMatchAny, antiMalwareMatchAll);
        builder.addRow("Application:", applicationMatchAny, applicationMatchAll);
        builder.addRow("File:", fileMatchAny, fileMatchAll);
        builder.addRow("Device:", deviceMatchAny, deviceMatchAll);
        builder.addRow("NAC:", nacMatchAny, nacMatchAll);
        builder.addRow("OS:", osMatchAny, osMatchAll);
        builder.addRow("Policy:", policyMatchAny, policyMatchAll);
        builder.addRow("Personal Firewall:", personalFirewallMatchAny, personalFirewallMatchAll);
        builder.addRow("Process:", processMatchAny, processMatchAll);
        builder.addRow("Registry:", registryMatchAny, registryMatchAll);
        // The cert row is the last row before the separator, which divides the operator choices
        // from the note.
        builder.addRow("Multiple Cert Authentication:", certMatchAny, certMatchAll);

        builder.addSeparator();

        // The note mirrors the top paragraph by spanning all six columns, below the separator.
        builder.addSpanning(note, 6);
    }

}
