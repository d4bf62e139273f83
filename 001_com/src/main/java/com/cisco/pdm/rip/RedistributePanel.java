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

/**
 * Form for one redistribution entry: protocol and id, metric, route map, and OSPF match types.
 */
public class RedistributePanel extends JPanel {

    final JComboBox protocolCombo = new JComboBox();
    final JComboBox idCombo = new JComboBox();
    final JComboBox routeMapCombo = new JComboBox();
    final JCheckBox metricTypeCheck = new JCheckBox("Configure metric type");
    final JCheckBox internalCheck = new JCheckBox("Internal");
    final JCheckBox external1Check = new JCheckBox("External 1");
    final JCheckBox external2Check = new JCheckBox("External 2");
    final JCheckBox nssaExternal1Check = new JCheckBox("NSSA External 1");
    final JCheckBox nssaExternal2Check = new JCheckBox("NSSA External 2");
    final JRadioButton transparentRadio = new JRadioButton("Transparent");
    final JRadioButton valueRadio = new JRadioButton("Value");
    final NumberField metricField = new NumberField(3);
    final JButton manageButton = new JButton("Manage...");

    /**
     * Action commands let a single ActionListener tell these controls apart.
     */
    public static final String ACTION_MANAGE = "MANAGE";
    public static final String ACTION_PROTOCOL = "PROTOCOL";
    public static final String ACTION_METRIC_TYPE = "METRIC_TYPE";
    public static final String ACTION_TRANSPARENT = "TRANSPARENT";
    public static final String ACTION_VALUE = "VALUE";
    public static final String ACTION_METRIC_CONF = "METRIC_CONF";

    final JLabel idLabel = new JLabel("Id:");

    /**
     * The metric and match rows are kept in fields so callers can reach each row as a whole.
     */
    JPanel matchPanel = null;
    JPanel metricPanel = null;

    public RedistributePanel() {
        // A layout failure is only printed, so the panel can come up partly built.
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
        b.appendLineAll(new JLabel("Select a protocol:"), protocolCombo, idLabel, idCombo);
        mb.appendLine(b.getPanel());

        // Row 2 - : "[ ] Configure metric type  (O) Transparent (O) Value Metric [   ]"
        b = new ExtendedFormBuilder("indent, pref, rgap, pref, rgap, pref");
        b.appendLineWithSpan(metricTypeCheck, 4);
        b.indent();
        b.append(transparentRadio, valueRadio, metricField);
        metricPanel = b.getPanel();
        mb.appendLine(metricPanel);

        // Row 3 - Manage button : "Select a route map: [----] {  Manage  }
        b = new ExtendedFormBuilder("pref, rgap, pref, rgap, pref");
        b.appendLineTriple(new JLabel("Select a route map:"), routeMapCombo, manageButton);
        mb.appendLine(b.getPanel());

        // Row 4 - Match panel : Internal, External 1 / 2, NSSA External 1 / 2
        b = new ExtendedFormBuilder("indent, pref, urgap, pref, urgap, default:grow");
        // The match checkboxes only apply to OSPF, which the separator title states.
        b.indent();
        b.appendSeparator("Match (with OSPF protocol)");
        b.appendLine(internalCheck);
        b.appendLinePair(external1Check, external2Check);
        b.appendLinePair(nssaExternal1Check, nssaExternal2Check);
        matchPanel = b.getPanel();
        mb.appendLine(matchPanel);

        // Action commands :
        protocolCombo.setActionCommand(ACTION_PROTOCOL);
        manageButton.setActionCommand(ACTION_MANAGE);
        metricTypeCheck.setActionCommand(ACTION_METRIC_TYPE);
        transparentRadio.setActionCommand(ACTION_TRANSPARENT);
        valueRadio.setActionCommand(ACTION_VALUE);
        metricTypeCheck.setActionCommand(ACTION_METRIC_CONF);

        // Attach a button group to make Transparent / Value mutually exclusive
        ButtonGroup group = new ButtonGroup();
        group.add(transparentRadio);
        group.add(valueRadio);
    }


}
