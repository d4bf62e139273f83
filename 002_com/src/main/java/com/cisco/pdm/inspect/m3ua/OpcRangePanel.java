/*
 * Form panel for an OPC range with three numeric fields (zone, region and SP). Each field has a
 * caption label before it and a unit label after it. All components are public so other code can
 * read values and set label text directly. The unit labels are created with no text.
 */
package com.cisco.pdm.inspect.m3ua;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.swing.field.NumberField;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class OpcRangePanel extends JPanel {
    public NumberField zoneRange;
    public NumberField regionRange;
    public NumberField spRange;
    public JLabel zoneLabel;
    public JLabel regionLabel;
    public JLabel spLabel;
    public JLabel zoneUnitLabel;
    public JLabel regionUnitLabel;
    public JLabel spUnitLabel;

    public OpcRangePanel() {
        this.zoneRange = new NumberField();
        this.regionRange = new NumberField();
        this.spRange = new NumberField();
        this.zoneLabel = new JLabel();
        this.regionLabel = new JLabel();
        this.spLabel = new JLabel();
        this.zoneUnitLabel = new JLabel();
        this.regionUnitLabel = new JLabel();
        this.spUnitLabel = new JLabel();
        this.zoneRange.setName("OPC Zone range");
        this.regionRange.setName("OPC Region range");
        this.spRange.setName("OPC SP range");
        this.zoneLabel.setText("OPC Zone:");
        this.regionLabel.setText("OPC Region:");
        this.spLabel.setText("OPC SP:");
        // Three columns size each field for up to three digits, which covers values such as 255.
        this.zoneRange.setColumns(3);
        this.regionRange.setColumns(3);
        this.spRange.setColumns(3);
        FormBuilder formBuilder = new FormBuilder("pref, lgap, pref, lgap, pref, default", this);
        // Each row holds caption, field and unit label, in zone, region, SP order.
        formBuilder.addLabelRow(this.zoneLabel, this.zoneRange, this.zoneUnitLabel);
        formBuilder.addLabelRow(this.regionLabel, this.regionRange, this.regionUnitLabel);
        formBuilder.addLabelRow(this.spLabel, this.spRange, this.spUnitLabel);
    }
}
