/*
 * Builds the form for one redistribution entry. It holds a protocol radio row with a process
 * choice, optional metric, tag, subnet and route map settings, and OSPF match-type check boxes.
 * buildLayout runs once from the constructor and places the widgets under three separators. BGP
 * and IS-IS widgets are laid out only when the device reports those features. The widgets are
 * package-level fields; this class gives them no listeners and no combo contents.
 */
package com.cisco.pdm.ospf.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.pdm.pdmdata.ospf.OspfRedistribution;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RedistributionPanel extends JPanel
{
    JLabel titleLabel = new JLabel();
    JComboBox metricTypeCombo = new JComboBox();
    TitledPanel metricValueSpec = new TitledPanel();
    JRadioButton staticRadio = new JRadioButton("Static");
    /**
     * protocolGroup makes the protocol radios mutually exclusive; its members are added in
     * buildLayout.
     */
    ButtonGroup protocolGroup = new ButtonGroup();
    JRadioButton connectedRadio = new JRadioButton("Connected");
    JRadioButton ospfRadio = new JRadioButton("OSPF");
    JRadioButton bgpRadio = new JRadioButton("BGP");
    JRadioButton isisRadio = new JRadioButton("ISIS");
    JComboBox processCombo = new JComboBox();
    JRadioButton ripRadio = new JRadioButton("RIP");
    JRadioButton eigrpRadio = new JRadioButton("EIGRP");
    JComboBox areaCombo = new JComboBox();
    JComboBox tagCombo = new JComboBox();
    TitledPanel routeMapSpec = new TitledPanel();
    TitledPanel routeLevelSpec = new TitledPanel();
    JCheckBox matchInternal = new JCheckBox("Match Internal");
    JCheckBox matchExternal1 = new JCheckBox("Match External 1");
    JCheckBox matchExternal2 = new JCheckBox("Match External 2");
	JCheckBox matchNssa1 = new JCheckBox("Match NSSA-External 1");
	JCheckBox matchNssa2 = new JCheckBox("Match NSSA-External 2");
    JLabel metricValueLabel = new JLabel();
    /**
     * The field width is the digit count of the largest allowed metric value; a maximum of 999
     * would give 3 columns.
     */
    NumericField metricValueField = new NumericField(("" + OspfRedistribution.maxMetricValue()).length());
    JLabel metricTypeLabel = new JLabel();
    JComboBox metricTypeCombo2 = new JComboBox();
    /**
     * The tag field is sized the same way, from the digit count of the largest tag value.
     */
    NumericField tagField = new NumericField(("" + OspfRedistribution.maxTagValue()).length());
    JCheckBox useSubnets = new JCheckBox();
    JLabel tagLabel = new JLabel();
    JLabel routeMapLabel = new JLabel();
    JComboBox routeMapCombo = new JComboBox();
    JButton manageButton = new JButton("Manage...");
    JComboBox routeLevelCombo = new JComboBox();
	/**
	 * Field initializers run before the constructor body, so this flag is already set when
	 * buildLayout reads it.
	 */
	private boolean bgpEnabled = 
            com.cisco.pdm.pdmdata.Firewall.getInstance().isFeatureEnabled(248);
	private FormBuilder layout = null;

    public RedistributionPanel()
    {
        // A failure while building is only printed, so construction still succeeds with whatever
        // part of the form was laid out.
        try {
            buildLayout();
        } catch(Exception e) 
        {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception
    {
	// The outer builder is attached to this panel; each inner builder below lays out a fresh
	// JPanel that is then added to it.
	layout = new FormBuilder("pref, lgap, pref, filler", this, true);
        metricValueLabel.setText("Metric Value:");
        metricTypeLabel.setText("Metric Type:");
        tagLabel.setText("Tag Value:");
        useSubnets.setText("Use subnets");
        FormBuilder layout2 = new FormBuilder("pref, lgap, max(45dlu;pref)", new JPanel());
        layout2.appendComponent(metricTypeCombo);
        layout2.appendComponent(staticRadio);
        layout2.appendComponent(connectedRadio);

        layout2.appendComponent(eigrpRadio);
        layout2.appendComponent(ripRadio);
        // bgpRadio is both shown and grouped only when bgpEnabled is true.
        if(bgpEnabled) {
            layout2.appendComponent(bgpRadio);
            protocolGroup.add(bgpRadio);
        }
        // 305 is the IS-IS feature
        if(com.cisco.pdm.pdmdata.Firewall.getInstance().isFeatureEnabled(305)) {
            // isisRadio is laid out only under this feature check, but it is added to
            // protocolGroup unconditionally at the end.
            layout2.appendComponent(isisRadio);
        }
        layout2.appendComponent(ospfRadio);
	metricTypeCombo.setPreferredSize(new Dimension(90, 24));
        layout2.appendComponent(processCombo);
        FormBuilder layout3 = new FormBuilder("pref, lgap, pref", new JPanel());
        layout3.append(metricValueLabel, metricValueField);
        layout3.append(metricTypeLabel, metricTypeCombo2);
        FormBuilder layout4;
        layout4 = new FormBuilder("pref, lgap, pref, lgap, pref", new JPanel());
        layout4.append(tagLabel, tagField);
        layout4.append(useSubnets);
        layout4.appendWithButton("Route Map:", routeMapCombo, manageButton);
        // The Route Level row uses the same feature check as the IS-IS radio.
        if(com.cisco.pdm.pdmdata.Firewall.getInstance().isFeatureEnabled(305))
            layout4.append("Route Level:", routeLevelCombo);

        // The five match check boxes are independent, so any combination can be ticked.
        FormBuilder layout5 = new FormBuilder("pref, lgap, pref, lgap, pref", new JPanel());
        layout5.appendComponent(matchInternal);
        layout5.appendComponent(matchExternal1);
        layout5.appendComponent(matchExternal2);
		layout5.appendComponent(matchNssa1);
		layout5.appendComponent(matchNssa2);
        // Sections are appended in this order: protocol choice, metric value and type, tag and
        // route map, then the OSPF match check boxes.
        layout.appendSeparator("Protocol");
	layout.appendComponent(layout2.getPanel());
        layout.appendSeparator("Optional Metrics");
        layout.appendComponent(layout3.getPanel());
        layout.appendComponent(layout4.getPanel());
        layout.appendSeparator("Optional OSPF Redistribution");
        layout.appendComponent(layout5.getPanel());
        // Group membership is set after layout; every radio except bgpRadio is added here.
        protocolGroup.add(staticRadio);
        protocolGroup.add(connectedRadio);
        protocolGroup.add(ospfRadio);
        protocolGroup.add(eigrpRadio);
        protocolGroup.add(ripRadio);
        protocolGroup.add(isisRadio);
    }
}
