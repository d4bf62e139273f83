/*
 * Builds a fixed-size AWT form of advanced OSPF settings: process and router ID text fields, two
 * top-level checkboxes with wrapped help labels, and four titled bordered groups for adjacency
 * logging, administrative distances, timers and default-route origination. The constructor first
 * adds and positions every child through initComponents, then configures the numeric PairWidget
 * inputs. The panel itself reads and writes no setting values. Its widget fields are
 * package-private, so other code in this package fills and reads them directly. Every position is
 * an absolute pixel rectangle, so any change in size or order means editing the setBounds numbers
 * by hand.
 */
package com.cisco.pdm.gui.ospf;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import symantec.itools.widgets.AlignedLabel;

public final class AdvancedSettings extends Panel
{
    private String validChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890!@#$%^&*()_-=";
	TextField routerIdField = new TextField();
	Checkbox rfc1583Checkbox = new Checkbox();
	Checkbox ignoreMospfCheckbox = new Checkbox();
	symantec.itools.widgets.BorderedPanel adjacencyGroup = new symantec.itools.widgets.BorderedPanel();
	Checkbox logAdjacencyCheckbox = new Checkbox();
	Checkbox logAdjacencyDetailsCheckbox = new Checkbox();
	AlignedLabel adjacencyHelpLabel = new AlignedLabel();
	AlignedLabel adjacencyDetailsHelpLabel = new AlignedLabel();
	symantec.itools.widgets.BorderedPanel distanceGroup = new symantec.itools.widgets.BorderedPanel();
    com.cisco.pdm.gui.m.widget.PairWidget interAreaDistance = new com.cisco.pdm.gui.m.widget.PairWidget();
    com.cisco.pdm.gui.m.widget.PairWidget intraAreaDistance = new com.cisco.pdm.gui.m.widget.PairWidget();
    com.cisco.pdm.gui.m.widget.PairWidget externalDistance = new com.cisco.pdm.gui.m.widget.PairWidget();
	AlignedLabel intraAreaLabel = new AlignedLabel();
	AlignedLabel interAreaLabel = new AlignedLabel();
	AlignedLabel externalLabel = new AlignedLabel();
	Label routerIdLabel = new Label();
	Label processLabel = new Label();
	TextField processField = new TextField();
	symantec.itools.widgets.BorderedPanel timersGroup = new symantec.itools.widgets.BorderedPanel();
    com.cisco.pdm.gui.m.widget.PairWidget spfDelayPair = new com.cisco.pdm.gui.m.widget.PairWidget();
    com.cisco.pdm.gui.m.widget.PairWidget spfHoldPair = new com.cisco.pdm.gui.m.widget.PairWidget();
    com.cisco.pdm.gui.m.widget.PairWidget lsaPacingPair = new com.cisco.pdm.gui.m.widget.PairWidget();
	AlignedLabel spfHoldLabel = new AlignedLabel();
	AlignedLabel lsaPacingLabel = new AlignedLabel();
	AlignedLabel spfDelayLabel = new AlignedLabel();
	symantec.itools.widgets.BorderedPanel defaultInfoGroup = new symantec.itools.widgets.BorderedPanel();
	Checkbox defaultInfoCheckbox = new Checkbox();
	Checkbox alwaysAdvertiseCheckbox = new Checkbox();
    com.cisco.pdm.gui.m.widget.PairWidget metricValueField = new com.cisco.pdm.gui.m.widget.PairWidget();
    Choice metricTypeChoice = new Choice();
    TextField routeMapField = new TextField();
	AlignedLabel defaultInfoHelpLabel = new AlignedLabel();
	Label metricValueLabel = new Label();
	Label metricTypeLabel = new Label();
	Label routeMapLabel = new Label();
	AlignedLabel ignoreMospfLabel = new AlignedLabel();
	AlignedLabel rfc1583Label = new AlignedLabel();

    /**
     * initComponents runs inside a try, so a layout failure only prints a stack trace and does not
     * stop construction. The setFieldType calls after it still run on every PairWidget.
     */
    public AdvancedSettings() {
        super();
        
        try {
    		initComponents();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        
        // The six distance and timer inputs all get setFieldType(1, 5), while the metric value
        // input gets (1, 10). The arguments are passed straight to PairWidget.
        interAreaDistance.setFieldType( 1, 5 );
        intraAreaDistance.setFieldType( 1, 5 );
        externalDistance.setFieldType( 1, 5 );
        spfDelayPair.setFieldType( 1, 5 );
        spfHoldPair.setFieldType( 1, 5 );
        lsaPacingPair.setFieldType( 1, 5 );
        metricValueField.setFieldType( 1, 10 );
    }
    
    /**
     * Both adds and positions every child, so it must run before the panel is shown. It is
     * declared to throw, which is why the constructor wraps it in a try.
     */
    void initComponents() throws Exception {
        // With a null layout, AWT applies no layout manager, so the setBounds calls below are the
        // only thing that places each component.
        setLayout(null);
        // The height of 564 leaves room for the lowest group, which ends at y 554 (444 + 110).
        setSize(584,564);
        add(processField);
        processField.setBounds(132,24,108,24);
        add(routerIdField);
        routerIdField.setBounds(408,24,120,24);
        // Each checkbox sits just left of its help label. The ignore box spans x 36 to 60, where
        // ignoreMospfLabel begins. The RFC box spans x 324 to 340, and rfc1583Label begins at 348.
        add(ignoreMospfCheckbox);
        ignoreMospfCheckbox.setBounds(36,84,24,24);
        add(rfc1583Checkbox);
        rfc1583Checkbox.setBounds(324,84,16,24);
        adjacencyGroup.setTitle("Adjacency Changes");
        adjacencyGroup.setLeftMargin(2);
        adjacencyGroup.setBottomMargin(2);
        adjacencyGroup.setTopMargin(4);
        adjacencyGroup.setRightMargin(2);
        adjacencyGroup.setOption(0);
        // Each group also uses a null layout, so child bounds are relative to the group's corner.
        // For example, logAdjacencyCheckbox at (18,40) lands at (30,160) on the panel, because the
        // group starts at (12,120).
        adjacencyGroup.setLayout(null);
        add(adjacencyGroup);
        // The groups stack with no gaps. Adjacency runs from y 120 to 216, distances from 216 to
        // 324, timers from 324 to 444, and default information from 444 to 554.
        adjacencyGroup.setBounds(12,120,564,96);
        logAdjacencyCheckbox.setLabel("Log Adjacency Changes");
        adjacencyGroup.add(logAdjacencyCheckbox);
        logAdjacencyCheckbox.setBounds(18,40,180,24);
        logAdjacencyDetailsCheckbox.setLabel("Log Adjacency Change Details");
        adjacencyGroup.add(logAdjacencyDetailsCheckbox);
        logAdjacencyDetailsCheckbox.setBounds(306,40,228,23);
        adjacencyHelpLabel.setText("Enable this for the firewall to send a syslog message when an OSPF neighbor goes up/down.");
        adjacencyGroup.add(adjacencyHelpLabel);
        adjacencyHelpLabel.setBounds(6,5,276,34);
        adjacencyDetailsHelpLabel.setText("Enable this for the firewall to send a syslog for each state change.");
        adjacencyGroup.add(adjacencyDetailsHelpLabel);
        adjacencyDetailsHelpLabel.setBounds(306,3,216,36);
        distanceGroup.setTitle("Administrative Route Distances ");
        distanceGroup.setLeftMargin(2);
        distanceGroup.setBottomMargin(2);
        distanceGroup.setTopMargin(4);
        distanceGroup.setRightMargin(2);
        distanceGroup.setOption(0);
        distanceGroup.setLayout(null);
        add(distanceGroup);
        distanceGroup.setBounds(12,216,564,108);
        // The three inputs sit at x 50, 230 and 422, and the timers group reuses the same columns
        // so the two rows line up. Each label sits above its input: labels span y 1 to 49 and
        // inputs start at 49.
        distanceGroup.add(interAreaDistance);
        interAreaDistance.setBounds(50,49,60,24);
        distanceGroup.add(intraAreaDistance);
        intraAreaDistance.setBounds(230,49,60,24);
        distanceGroup.add(externalDistance);
        externalDistance.setBounds(422,49,60,24);
        intraAreaLabel.setText("Intra Area (distance for all routes within an area)");
        distanceGroup.add(intraAreaLabel);
        intraAreaLabel.setBounds(206,1,168,48);
        interAreaLabel.setText("Inter Area (distance for all routes from one area to another area)");
        distanceGroup.add(interAreaLabel);
        interAreaLabel.setBounds(14,1,144,48);
        externalLabel.setText("External (distance for all routes from other routing domains, learned by redistribution)");
        distanceGroup.add(externalLabel);
        externalLabel.setBounds(374,1,172,48);
        routerIdLabel.setText("Router ID:");
        add(routerIdLabel);
        routerIdLabel.setBounds(294,24,96,24);
        processLabel.setText("OSPF Process:");
        add(processLabel);
        processLabel.setBounds(24,24,108,24);
        timersGroup.setTitle("Timers (in seconds)");
        timersGroup.setLeftMargin(2);
        timersGroup.setBottomMargin(2);
        timersGroup.setTopMargin(4);
        timersGroup.setRightMargin(2);
        timersGroup.setOption(0);
        timersGroup.setLayout(null);
        add(timersGroup);
        timersGroup.setBounds(12,324,564,120);
        // The timer inputs start lower, at y 64, because spfDelayLabel is 61 pixels tall to fit
        // its longer text.
        timersGroup.add(spfDelayPair);
        spfDelayPair.setBounds(50,64,60,24);
        timersGroup.add(spfHoldPair);
        spfHoldPair.setBounds(230,64,60,24);
        timersGroup.add(lsaPacingPair);
        lsaPacingPair.setBounds(422,64,60,24);
        spfHoldLabel.setText("SPF Hold Time (between two consecutive SPF calculations)");
        timersGroup.add(spfHoldLabel);
        spfHoldLabel.setBounds(206,1,156,48);
        lsaPacingLabel.setText("LSA Group Pacing (interval at which OSPF LSAs are collected into a group and refreshed)");
        timersGroup.add(lsaPacingLabel);
        lsaPacingLabel.setBounds(374,1,178,49);
        spfDelayLabel.setText("SPF Delay Time (between when OSPF receives a topology change and when it starts a SPF calculation)");
        timersGroup.add(spfDelayLabel);
        spfDelayLabel.setBounds(12,0,182,61);
        defaultInfoGroup.setTitle("Default Information Originate");
        defaultInfoGroup.setLeftMargin(2);
        defaultInfoGroup.setBottomMargin(2);
        defaultInfoGroup.setTopMargin(4);
        defaultInfoGroup.setRightMargin(2);
        defaultInfoGroup.setOption(0);
        defaultInfoGroup.setLayout(null);
        add(defaultInfoGroup);
        defaultInfoGroup.setBounds(12,444,564,110);
        defaultInfoCheckbox.setLabel("Enable Default Information Originate");
        defaultInfoGroup.add(defaultInfoCheckbox);
        defaultInfoCheckbox.setBounds(12,27,228,24);
        alwaysAdvertiseCheckbox.setLabel("Always advertise the default route");
        defaultInfoGroup.add(alwaysAdvertiseCheckbox);
        alwaysAdvertiseCheckbox.setBounds(306,27,228,24);
        // In this row each 72-pixel label is followed by its input. The label at x 12 ends at 84
        // with the field at 90. The label at 206 ends at 278, where the choice starts. The label
        // at 374 ends at 446, where the route map field starts.
        defaultInfoGroup.add(metricValueField);
        metricValueField.setBounds(90,54,44,24);
        // No items are added to metricTypeChoice here, so it starts empty.
        defaultInfoGroup.add(metricTypeChoice);
        metricTypeChoice.setBounds(278,57,48,21);
        defaultInfoGroup.add(routeMapField);
        routeMapField.setBounds(446,54,76,24);
        defaultInfoHelpLabel.setText("Configure this to generate default external route into an OSPF routing domain.");
        defaultInfoGroup.add(defaultInfoHelpLabel);
        defaultInfoHelpLabel.setBounds(18,3,528,20);
        metricValueLabel.setText("Metric Value:");
        defaultInfoGroup.add(metricValueLabel);
        metricValueLabel.setBounds(12,54,72,24);
        metricTypeLabel.setText("Metric Type:");
        defaultInfoGroup.add(metricTypeLabel);
        metricTypeLabel.setBounds(206,54,72,24);
        routeMapLabel.setText("Route Map:");
        defaultInfoGroup.add(routeMapLabel);
        routeMapLabel.setBounds(374,54,72,24);
        // These two labels go on the panel itself rather than into a group. They span y 72 to 120,
        // ending exactly where adjacencyGroup begins.
        ignoreMospfLabel.setText("Ignore LSA MOSPF (suppress the sending of syslog messages when router receives a LSA MOSPF packets)");
        add(ignoreMospfLabel);
        ignoreMospfLabel.setBounds(60,72,216,48);
        rfc1583Label.setText("RFC1583 Compatible (calculate summary route costs per RFC 1583)");
        add(rfc1583Label);
        rfc1583Label.setBounds(348,72,168,48);
    }
}
