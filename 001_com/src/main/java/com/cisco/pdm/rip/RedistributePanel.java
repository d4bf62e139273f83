/*
 * Builds a form for configuring route redistribution: a protocol and process-id choice, an
 * optional metric setting (transparent or a numeric value), a route-map selector with a Manage
 * button, and a block of OSPF match-type checkboxes. Each row is laid out by its own
 * ExtendedFormBuilder and then appended to a main builder that targets this panel. The controls
 * are package-visible fields, and each action-capable control is given one of the ACTION_ command
 * strings. No listeners are attached here, so any behavior comes from code that registers on these
 * fields.
 */
package com.cisco.pdm.rip;

import com.cisco.pdm.wizard.control.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RedistributePanel extends JPanel {

    final JComboBox protocolBox = new JComboBox();
    final JComboBox processCombo = new JComboBox();
    final JComboBox routeMapBox = new JComboBox();
    final JCheckBox metricCheckBox = new JCheckBox("Configure metric type");
    final JCheckBox internalBox = new JCheckBox("Internal");
    final JCheckBox external1Box = new JCheckBox("External 1");
    final JCheckBox external2Box = new JCheckBox("External 2");
    final JCheckBox nssa1Box = new JCheckBox("NSSA External 1");
    final JCheckBox nssa2Box = new JCheckBox("NSSA External 2");
    final JRadioButton metricTypeButton = new JRadioButton("Transparent");
    final JRadioButton metricValueButton = new JRadioButton("Value");
    final NumberField metricField = new NumberField(3);
    final JButton manageButton = new JButton("Manage...");

    /**
     * These command strings are the only link between the controls and an outside ActionListener,
     * which tells events apart by comparing the event's action command against them.
     */
    public static final String ACTION_MANAGE = "MANAGE";
    public static final String ACTION_PROTOCOL = "PROTOCOL";
    public static final String ACTION_METRIC_TYPE = "METRIC_TYPE";
    public static final String ACTION_TRANSPARENT = "TRANSPARENT";
    public static final String ACTION_VALUE = "VALUE";
    public static final String ACTION_METRIC_CONF = "METRIC_CONF";

    final JLabel idLabel = new JLabel("Id:");

    /**
     * Hold the metric row and the OSPF match row as whole panels so each group can be reached as
     * one component; they stay null if buildLayout throws before reaching them.
     */
    JPanel ospfPanel = null;
    JPanel metricPanel = null;

    /**
     * Layout errors are printed and swallowed, so the constructor always returns, possibly with a
     * partly built panel whose later rows are missing.
     */
    public RedistributePanel() {
        try {
            buildLayout();
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        // Main Panel
        ExtendedFormBuilder mb = new ExtendedFormBuilder("default:grow", this, true);
        ExtendedFormBuilder b;

        // Row 1- Protocol Combo : "Select a protocol: [-----------------] Id:"

        b = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, lgap, pref");
        b.appendLineAll(new JLabel("Select a protocol:"), protocolBox, idLabel, processCombo);
        mb.appendLine(b.getPanel());

        // Row 2 - : "[ ] Configure metric type  (O) Transparent (O) Value Metric [   ]"
        b = new ExtendedFormBuilder("indent, pref, rgap, pref, rgap, pref");
        b.appendLineWithSpan(metricCheckBox, 4);
        // The indent comes after the checkbox line, so only the radio buttons and the metric field
        // are indented.
        b.indent();
        b.append(metricTypeButton, metricValueButton, metricField);
        metricPanel = b.getPanel();
        mb.appendLine(metricPanel);

        // Row 3 - Manage button : "Select a route map: [----] {  Manage  }
        b = new ExtendedFormBuilder("pref, rgap, pref, rgap, pref");
        b.appendLineTriple(new JLabel("Select a route map:"), routeMapBox, manageButton);
        mb.appendLine(b.getPanel());

        // Row 4 - Match panel : Internal, External 1 / 2, NSSA External 1 / 2
        b = new ExtendedFormBuilder("indent, pref, urgap, pref, urgap, default:grow");
        // Indenting before the separator places the whole match block under the same indent as its
        // checkboxes.
        b.indent();
        b.appendSeparator("Match (with OSPF protocol)");
        b.appendLine(internalBox);
        b.appendLinePair(external1Box, external2Box);
        b.appendLinePair(nssa1Box, nssa2Box);
        ospfPanel = b.getPanel();
        mb.appendLine(ospfPanel);

        // Action commands :
        protocolBox.setActionCommand(ACTION_PROTOCOL);
        manageButton.setActionCommand(ACTION_MANAGE);
        metricCheckBox.setActionCommand(ACTION_METRIC_TYPE);
        metricTypeButton.setActionCommand(ACTION_TRANSPARENT);
        metricValueButton.setActionCommand(ACTION_VALUE);
        metricCheckBox.setActionCommand(ACTION_METRIC_CONF);

        // Attach a button group to make Transparent / Value mutually exclusive
        ButtonGroup group = new ButtonGroup();
        group.add(metricTypeButton);
        group.add(metricValueButton);
    }


}
