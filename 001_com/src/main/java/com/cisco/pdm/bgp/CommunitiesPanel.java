/*
 * Lays out the form for a BGP community rule: a rule name, a standard or expanded type, a permit
 * or deny action, a communities text area with three community keyword checkboxes, and a
 * regular-expression area with Build and Test buttons. The class only builds and arranges widgets.
 * Its package-private fields let other classes in the package fill, read and wire them.
 */
package com.cisco.pdm.bgp;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.HintOverlay;
import com.cisco.ui.widgets.TextOrLabelPanel;
import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

final class CommunitiesPanel extends JPanel
{
    private static final String COMMUNITIES_LABEL = "Communities";

    final TextOrLabelPanel ruleName;
    final JRadioButton standardRadio;
    final JRadioButton expandedRadio;
    final JRadioButton permitRadio;
    final JRadioButton denyRadio;
    /**
     * Kept as fields so other code can reach the communities block and the regex block as whole
     * panels.
     */
    final JPanel communitiesPanel;
    final JTextArea communitiesArea;
    final JCheckBox internetCheck;
    final JCheckBox noAdvertiseCheck;
    final JCheckBox noExportCheck;
    final JPanel regexPanel;
    final JTextArea regexArea;
    final JButton buildButton;
    final JButton testButton;

    CommunitiesPanel()
    {
        ruleName = new TextOrLabelPanel();
        ruleName.setColumns(20);

        standardRadio = new JRadioButton("Standard");
        expandedRadio = new JRadioButton("Expanded");
        permitRadio = new JRadioButton("Permit");
        denyRadio = new JRadioButton("Deny");

        communitiesArea = new JTextArea();
        communitiesArea.setColumns(35);
        communitiesArea.setLineWrap(true);
        // The communities area is named with COMMUNITIES_LABEL; regexArea gets no name here.
        communitiesArea.setName(COMMUNITIES_LABEL);
        communitiesArea.setRows(4);

        internetCheck = new JCheckBox("internet");
        noAdvertiseCheck = new JCheckBox("no-advertise");
        noExportCheck = new JCheckBox("no-export");


        regexArea = new JTextArea();
        regexArea.setColumns(35);
        regexArea.setLineWrap(true);
        regexArea.setRows(4);

        buildButton = new JButton("Build...");
        testButton = new JButton("Test...");
        // Two groups keep each radio pair mutually exclusive: standard or expanded, and permit or
        // deny. Neither group selects a button, so both pairs start with nothing selected.
        ButtonGroup typeGroup = new ButtonGroup();
        typeGroup.add(standardRadio);
        typeGroup.add(expandedRadio);
        ButtonGroup actionGroup = new ButtonGroup();
        actionGroup.add(permitRadio);
        actionGroup.add(denyRadio);
        ExtendedFormBuilder typeBuilder = new ExtendedFormBuilder("pref, rgap, pref");
        typeBuilder.appendLinePair(standardRadio, expandedRadio);
        ExtendedFormBuilder actionBuilder = new ExtendedFormBuilder("pref, rgap, pref");
        actionBuilder.appendLinePair(permitRadio, denyRadio);
        // JGoodies column specs: a preferred-width label column, a label gap, then the component
        // column.
        ExtendedFormBuilder ruleBuilder = new ExtendedFormBuilder("pref, lgap, default");
        ruleBuilder.appendLabelledLine("Rule Name:", MessageDialogs.wrapComponent(ruleName));
        ruleBuilder.appendLabelledLine("Type:", typeBuilder.getPanel());
        ruleBuilder.appendLabelledLine("Action:", actionBuilder.getPanel());
        ExtendedFormBuilder communiteisBuilder = new ExtendedFormBuilder("pref, lgap, default:grow");
        // The hint text is placed on the communities area by wrapping its scroll pane in a
        // HintOverlay.
        communiteisBuilder.append("Communities:", new HintOverlay(new JScrollPane(communitiesArea),
                                                                  "Multiple communities can be entered, each separated by a space"));
        // A JGoodies top:default row spec aligns the row's cells to the top instead of centring
        // them.
        communiteisBuilder.setCurrentRowSpec(new RowSpec("top:default"));
        communiteisBuilder.nextLine();
        communiteisBuilder.indent(2);
        communiteisBuilder.appendLine(MessageDialogs.wrapComponent(internetCheck));
        communiteisBuilder.appendLine(MessageDialogs.wrapComponent(noAdvertiseCheck));
        communiteisBuilder.appendLine(MessageDialogs.wrapComponent(noExportCheck));
        this.communitiesPanel = communiteisBuilder.getPanel();

        ButtonStackBuilder builder = new ButtonStackBuilder();
        builder.addButtons(new JButton[]{this.buildButton, this.testButton});
        ExtendedFormBuilder regexBuilder = new ExtendedFormBuilder("pref, lgap, default:grow, rgap, pref");
        regexBuilder.append("Regular Expression:", new JScrollPane(this.regexArea), builder.getPanel());
        regexBuilder.setCurrentRowSpec(new RowSpec("top:default"));
        this.regexPanel = regexBuilder.getPanel();
        // The three sub-panels are stacked into this panel's single growing column.
        ExtendedFormBuilder rootBuilder = new ExtendedFormBuilder("default:grow", this);
        rootBuilder.appendLine(ruleBuilder.getPanel());
        rootBuilder.appendLine(this.communitiesPanel);
        rootBuilder.appendLine(this.regexPanel);
        rootBuilder.equalizeColumnWidth(1);
    }
}
