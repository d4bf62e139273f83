/*
 * Lays out, with absolute pixel positions, an AWT form for OSPF route redistribution: a process
 * choice, a protocol group and an optional group that holds match types, metric, tag, subnets and
 * route map. The widget fields are package-private, so other code in this package fills and reads
 * them; the panel attaches no listeners. Three protocol checkboxes share one CheckboxGroup and act
 * as radio buttons with Static preselected. The protocol option choice and all five match
 * checkboxes start disabled. The metric and tag field widths come from the digit count of the
 * largest value OspfRedistribution allows.
 */
package com.cisco.pdm.gui.ospf;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;

import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.gui.m.widget.SizedWidget;
import com.cisco.pdm.pdmdata.ospf.OspfRedistribution;
import symantec.itools.widgets.BorderedPanel;

public class RouteRedistributionPanel extends Panel
{
    /**
     * Fields are created at construction and placed by layoutComponents, which the constructor
     * calls.
     */
    Label processLabel = new Label();
    Choice processChoice = new Choice();
    BorderedPanel protocolGroup = new BorderedPanel();
    Checkbox staticCheck = new Checkbox();
    /**
     * Static, Connected and OSPF join this group, so exactly one protocol is selected at a time.
     */
    CheckboxGroup protocolRadioGroup = new CheckboxGroup();
    Checkbox connectedCheck = new Checkbox();
    Checkbox ospfCheck = new Checkbox();
    Choice protocolOptionChoice = new Choice();
    BorderedPanel optionalGroup = new BorderedPanel();
    BorderedPanel matchGroup = new BorderedPanel();
    Checkbox internalCheck = new Checkbox();
    Checkbox external1Check = new Checkbox();
    Checkbox external2Check = new Checkbox();
    Checkbox nssaExternal1Check = new Checkbox();
    Checkbox nssaExternal2Check = new Checkbox();
    Label metricValueLabel = new Label();
    /**
     * The width is the number of digits of the maximum metric; a maximum of 12345 would give a
     * width of 5.
     */
    SizedWidget metricValueField = new SizedWidget((OspfRedistribution.maxMetricValue()+"").length());
    Label metricTypeLabel = new Label();
    Choice metricTypeChoice = new Choice();
    /**
     * Sized the same way from the maximum tag value.
     */
    SizedWidget tagValueField = new SizedWidget ((OspfRedistribution.maxTagValue()+"").length());
    Checkbox useSubnetsCheck = new Checkbox();
    Label tagValueLabel = new Label();
    Label routeMapLabel = new Label();
    PairWidget routeMapField = new PairWidget(3,58);

    public RouteRedistributionPanel()
    {
        // Any exception from layout is printed and swallowed, so construction always returns,
        // possibly with only part of the form laid out.
        try
        {
            layoutComponents ();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    void layoutComponents()
        throws Exception
    {
        // With no layout manager, every setBounds below is an absolute pixel position relative to
        // the enclosing container.
        this.setLayout(null);
        java.awt.Insets insets = getInsets();
        // The panel is fixed at 560 by 280 pixels, and the coordinates below are chosen to fit
        // that area.
        this.setSize(560, 280);
        processLabel.setText("OSPF Process:");
        this.add(processLabel);
        processLabel.setBounds(30, 31, 90, 28);
        this.add(processChoice);
        processChoice.setBounds(122, 31, 90, 28);
        protocolGroup.setInnerBottom(4);
        protocolGroup.setTitle("Protocol");
        protocolGroup.setLeftMargin(0);
        protocolGroup.setRightMargin(0);
        protocolGroup.setOption(0);
        protocolGroup.setLayout(null);
        this.add(protocolGroup);
        // The protocol group sits at the top right, next to the process label and choice.
        protocolGroup.setBounds(240, 0, 300, 75);
        staticCheck.setCheckboxGroup(protocolRadioGroup);
        // Static is preselected so the radio group never starts with no selection.
        staticCheck.setState(true);
        staticCheck.setLabel("Static");
        protocolGroup.add(staticCheck);
        staticCheck.setBounds(10, 0, 56, 28);
        connectedCheck.setCheckboxGroup(protocolRadioGroup);
        connectedCheck.setLabel("Connected");
        protocolGroup.add(connectedCheck);
        connectedCheck.setBounds(82, 0, 80, 28);
        ospfCheck.setCheckboxGroup(protocolRadioGroup);
        ospfCheck.setLabel("OSPF");
        protocolGroup.add(ospfCheck);
        ospfCheck.setBounds(166, 0, 56, 28);
        protocolGroup.add(protocolOptionChoice);
        protocolOptionChoice.setBounds(224, 0, 50, 28);
        // The option choice beside OSPF starts disabled.
        protocolOptionChoice.setEnabled(false);
        optionalGroup.setTitle("Optional");
        optionalGroup.setOption(0);
        optionalGroup.setLayout(null);
        this.add(optionalGroup);
        // Children added to optionalGroup are positioned relative to it, not to the panel.
        optionalGroup.setBounds(20, 80, 525, 188);
        matchGroup.setTitle("Match");
        matchGroup.setLeftMargin(0);
        matchGroup.setTopMargin(5);
        matchGroup.setRightMargin(0);
        matchGroup.setOption(0);
        matchGroup.setLayout(null);
        optionalGroup.add(matchGroup);
        // The match group is nested inside optionalGroup, so its bounds are relative to
        // optionalGroup.
        matchGroup.setBounds(5, -5, 490, 70);
        internalCheck.setLabel(" Internal");
        matchGroup.add(internalCheck);
        internalCheck.setBounds(1, 3, 60, 28);
        // Internal, both External and both NSSA External checkboxes all start disabled.
        internalCheck.setEnabled(false);
        external1Check.setLabel(" External 1");
        matchGroup.add(external1Check);
        external1Check.setBounds(70, 3, 80, 28);
        external1Check.setEnabled(false);
        external2Check.setLabel(" External 2");
        matchGroup.add(external2Check);
        external2Check.setBounds(155, 3, 80, 28);
        external2Check.setEnabled(false);
        nssaExternal1Check.setLabel(" NSSA External 1");
        matchGroup.add(nssaExternal1Check);
        nssaExternal1Check.setBounds(245, 3, 110, 28);
        nssaExternal1Check.setEnabled(false);
        nssaExternal2Check.setLabel(" NSSA External 2");
        matchGroup.add(nssaExternal2Check);
        nssaExternal2Check.setBounds(360, 3, 110, 28);
        nssaExternal2Check.setEnabled(false);
        metricValueLabel.setText("Metric Value:");
        optionalGroup.add(metricValueLabel);
        // Metric value, metric type, tag value and Use subnets share one row at y 75 of
        // optionalGroup.
        metricValueLabel.setBounds(10, 75, 70, 28);
        optionalGroup.add(metricValueField);
        metricValueField.setBounds(85, 75, 55, 28);
        metricTypeLabel.setText("Metric Type:");
        optionalGroup.add(metricTypeLabel);
        metricTypeLabel.setBounds(145, 75, 70, 28);
        optionalGroup.add(metricTypeChoice);
        metricTypeChoice.setBounds(215, 75, 35, 28);
        tagValueLabel.setText("Tag Value:");
        optionalGroup.add(tagValueLabel);
        tagValueLabel.setBounds(255, 75, 60, 28);
        optionalGroup.add(tagValueField);
        tagValueField.setBounds(320, 75, 75, 28);
        useSubnetsCheck.setLabel("Use subnets");
        optionalGroup.add(useSubnetsCheck);
        useSubnetsCheck.setBounds(405, 75, 90, 28);
        routeMapLabel.setText("Route Map:");
        optionalGroup.add(routeMapLabel);
        // The route-map row sits about 40 pixels below, with its field spanning most of the
        // group's width.
        routeMapLabel.setBounds(10, 116, 65, 28);
        optionalGroup.add(routeMapField);
        routeMapField.setBounds(85, 114, 405, 28);
    }
}
