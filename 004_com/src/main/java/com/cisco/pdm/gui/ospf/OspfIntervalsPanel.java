/*
 * Lays out a 499 by 219 panel holding one titled bordered group. The group contains four text
 * fields for the OSPF hello, retransmit, transmit delay and dead intervals, each placed below its
 * wrapping description label. When the object is created, each field is also wrapped in a
 * LabeledTextField, and the four validator fields keep those wrappers.
 */
package com.cisco.pdm.gui.ospf;

import java.awt.Panel;
import java.awt.TextField;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public final class OspfIntervalsPanel extends Panel
{
    public OspfIntervalsPanel()
    {
        try
        {
            initComponents();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    void initComponents() throws Exception
    {
        setLayout(null);
        setSize(499, 219);
        intervalsPanel.setTitle("Intervals (in seconds)");
        intervalsPanel.setOption(0);
        // The bordered group also uses a null layout, so the bounds of its children are relative
        // to the group, not to the outer panel.
        intervalsPanel.setLayout(null);
        add(intervalsPanel);
        intervalsPanel.setBounds(12, 12, 480, 204);
        intervalsPanel.add(helloField);
        // The fields form a two by two grid, with columns at x 72 and 314 and rows at y 48 and
        // 132. Each field sits under a 48-pixel-high label placed just above it at y -1 or 81.
        helloField.setBounds(72, 48, 60, 24);
        intervalsPanel.add(retransmitField);
        retransmitField.setBounds(314, 48, 60, 24);
        intervalsPanel.add(transmitDelayField);
        transmitDelayField.setBounds(72, 132, 60, 24);
        intervalsPanel.add(deadField);
        deadField.setBounds(314, 132, 60, 24);
        helloLabel.setText("Hello Interval (interval between sending hello packets on the interface)");
        intervalsPanel.add(helloLabel);
        helloLabel.setBounds(14, -1, 192, 48);
        retransmitLabel.setText("Retransmit Interval (time between LSA retransmissions for adjacencies belonging to the interface)");
        intervalsPanel.add(retransmitLabel);
        retransmitLabel.setBounds(242, -1, 204, 48);
        transmitDelayLabel.setText("Transmit Delay (estimated time required to send a link-state update packet)");
        intervalsPanel.add(transmitDelayLabel);
        transmitDelayLabel.setBounds(12, 81, 192, 48);
        deadLabel.setText("Dead Interval (interval at which hello packets must not be seen before neighbors declare the router down)");
        intervalsPanel.add(deadLabel);
        deadLabel.setBounds(242, 81, 204, 48);
    }
    
    /**
     * Assigned in the instance initializer at the end of the class rather than here.
     */
    com.cisco.pdm.gui.widgets.LabeledTextField helloValidator = null;
    com.cisco.pdm.gui.widgets.LabeledTextField retransmitValidator = null;
    com.cisco.pdm.gui.widgets.LabeledTextField transmitDelayValidator = null;
    com.cisco.pdm.gui.widgets.LabeledTextField deadValidator = null;
    
    BorderedPanel intervalsPanel = new BorderedPanel();
    TextField helloField = new TextField();
    TextField retransmitField = new TextField();
    TextField transmitDelayField = new TextField();
    TextField deadField = new TextField();
    AlignedLabel helloLabel = new AlignedLabel();
    AlignedLabel retransmitLabel = new AlignedLabel();
    AlignedLabel transmitDelayLabel = new AlignedLabel();
    AlignedLabel deadLabel = new AlignedLabel();
    {
        // Java runs field initializers and instance initializers in source order, so this block
        // must stay after the TextField declarations. If it were moved above them, it would pass
        // null fields to each LabeledTextField.
        helloValidator = new com.cisco.pdm.gui.widgets.LabeledTextField("0123456789", null, helloField, 5);
        retransmitValidator = new com.cisco.pdm.gui.widgets.LabeledTextField("0123456789", null, retransmitField, 5);
        transmitDelayValidator = new com.cisco.pdm.gui.widgets.LabeledTextField("0123456789", null, transmitDelayField, 5);
        deadValidator = new com.cisco.pdm.gui.widgets.LabeledTextField("0123456789", null, deadField, 5);
    }
}
