/*
 * Lays out the EIGRP redistribution form: an AS selector, a group of protocol radio buttons,
 * optional metric fields with range hints, a route map selector with a Manage button, and OSPF
 * match check boxes. Whether the RIP and BGP choices appear depends on the current device and a
 * feature flag, both read when the panel is built. The class only creates and arranges the
 * widgets; it loads no values and attaches no listeners.
 */
package com.cisco.pdm.eigrp;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Dimension;
import java.beans.Beans;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.xnap.commons.i18n.I18n;

/**
 * Presents a panel for configuring redistribution for EIGRP: the protocol,
 * optional metric values (bandwidth, delay, reliability, loading, and MTU),
 * OSPF match types, and an optional route map.
 * 
 */
public class RedistributionPanel extends JPanel {

    /** Hint text for numeric fields */
    public static final String BANDWIDTH_RANGE_HINT = "1 - 4294967295 kilobits per second";

    JComboBox asCombo = new JComboBox();

    JRadioButton staticRadio = new JRadioButton("Static");
    ButtonGroup protocolGroup = new ButtonGroup();
    JRadioButton connectedRadio = new JRadioButton("Connected");
    JRadioButton ospfRadio = new JRadioButton("OSPF:");
    JRadioButton ripRadio = new JRadioButton("RIP");
    JRadioButton bgpRadio = new JRadioButton("BGP");
    JRadioButton isisRadio = new JRadioButton("ISIS:");
    JComboBox isisLevelCombo = new JComboBox();

    JComboBox eigrpProcessCombo = new JComboBox();
    /**
     * Bandwidth and delay are ten characters wide to fit their largest value, 4294967295; the
     * fields with smaller ranges use eight.
     */
    NumberField delayField = new NumberField(10);
    NumberField reliabilityField = new NumberField(8);
    JComboBox routeMapCombo = new JComboBox();

    JRadioButton eigrpRadio = new JRadioButton("EIGRP:");
    NumberField bandwidthField = new NumberField(10);
    NumberField loadingField = new NumberField(8);
    NumberField mtuField = new NumberField(8);
    JComboBox ospfProcessCombo = new JComboBox();

    JCheckBox internalCheck = new JCheckBox("Match Internal");
    JCheckBox external1Check = new JCheckBox("Match External 1");
    JCheckBox external2Check = new JCheckBox("Match External 2");
    JCheckBox nssaExternal1Check = new JCheckBox("Match NSSA-External 1");
    JCheckBox nssaExternal2Check = new JCheckBox("Match NSSA-External 2");

    JButton manageButton = new JButton("Manage...");

    private ExtendedFormBuilder layout = null;

    /**
     * Stays false at design time, so the RIP choice is shown there.
     */
    private boolean ripHidden = false;

    /**
     * Evaluated during field initialization, before the constructor body runs, so whether BGP is
     * offered is fixed for the life of each panel.
     */
    private boolean bgpEnabled = Firewall.getInstance().isFeatureEnabled(
            248);

    /**
     * Static, so every panel shares one map; each constructor puts the same key again, replacing
     * the old value with the current translation.
     */
    static HashMap translations = new HashMap();
    
    public RedistributionPanel() {
        // The translation is stored before buildUi runs.
        I18n i18n = DeviceContext.getI18n();
        translations.put(BANDWIDTH_RANGE_HINT, i18n.tr(BANDWIDTH_RANGE_HINT));
        try {            
            buildUi();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildUi() throws Exception {
        // At design time there is no current device to ask, so the FWSM lookup is skipped.
        if (!Beans.isDesignTime()) {
            ripHidden = MainFrameController.currentDevice().isFwsmFamily();
        }

        layout = new ExtendedFormBuilder("pref, lgap, pref, filler", this, true);
        ExtendedFormBuilder asPanel = new ExtendedFormBuilder(
                "pref, lgap, max(45dlu;pref)", new JPanel());
        asPanel.appendLabelledLine("AS:", this.asCombo);

        ExtendedFormBuilder protocolPanel = new ExtendedFormBuilder(
                "pref, lgap, max(45dlu;pref)", new JPanel());
        protocolPanel.appendLine(this.staticRadio);
        protocolPanel.appendLine(this.connectedRadio);
        // RIP is left out of the layout for FWSM family devices, and BGP appears only when the
        // feature flag is on.
        if (!this.ripHidden) {
            protocolPanel.appendLine(this.ripRadio);
        }
        if (this.bgpEnabled) { 
            protocolPanel.appendLine(this.bgpRadio);
        }
        // OSPF and ISIS each share a row with their combo; the OSPF process combo has a fixed
        // preferred size of 90 by 24.
        protocolPanel.append(this.ospfRadio);
        this.ospfProcessCombo.setPreferredSize(new Dimension(90, 24));
        protocolPanel.appendLine(this.ospfProcessCombo);
        protocolPanel.append(this.isisRadio);
        protocolPanel.appendLine(this.isisLevelCombo);

        ExtendedFormBuilder metricsPanel = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref", new JPanel());
        metricsPanel.append("Bandwidth:", this.bandwidthField);
        // Each range hint closes the row begun by its label and field.
        metricsPanel.appendLine(new JLabel("(1 - 4294967295 )"));
        metricsPanel.append("Delay:", this.delayField);
        metricsPanel.appendLine(new JLabel("(1 - 4294967295 )"));
        metricsPanel.append("Reliability:", this.reliabilityField);
        metricsPanel.appendLine(new JLabel("(0 - 255 )"));
        metricsPanel.append("Loading", this.loadingField);
        metricsPanel.appendLine(new JLabel("(1 - 255 )"));
        metricsPanel.append("MTU:", this.mtuField);
        metricsPanel.appendLine(new JLabel("(1 - 65535 )"));
        metricsPanel.appendLabelLine("");
        // The route map combo and its Manage button share the row after the blank spacer line.
        metricsPanel.append("Route Map:", this.routeMapCombo, manageButton);

        ExtendedFormBuilder ospfPanel = new ExtendedFormBuilder(
                "pref, lgap, pref, lgap, pref", new JPanel());
        ospfPanel.appendLine(this.internalCheck);
        ospfPanel.appendLine(this.external1Check);
        ospfPanel.appendLine(this.external2Check);
        ospfPanel.appendLine(this.nssaExternal1Check);
        ospfPanel.appendLine(this.nssaExternal2Check);

        layout.appendSeparator("AS");
        layout.appendLine(asPanel.getPanel());
        layout.appendSeparator("Protocol");
        layout.appendLine(protocolPanel.getPanel());
        layout.appendSeparator("Optional Metrics");
        layout.appendLine(metricsPanel.getPanel());
        layout.appendSeparator("Optional OSPF Redistribution");
        layout.appendLine(ospfPanel.getPanel());

        // The group makes the protocol choice exclusive; RIP joins it even when it is not shown,
        // while BGP joins only when the flag is on.
        this.protocolGroup.add(staticRadio);
        protocolGroup.add(this.connectedRadio);
        protocolGroup.add(this.ospfRadio);
        protocolGroup.add(this.eigrpRadio);
        protocolGroup.add(this.ripRadio);
        protocolGroup.add(this.isisRadio);
        if (this.bgpEnabled) { 
            protocolGroup.add(this.bgpRadio);
        }

        // The OSPF process combo starts disabled, and nothing in this class enables it.
        ospfProcessCombo.setEnabled(false);
        eigrpProcessCombo.setEnabled(false);
    }
}
