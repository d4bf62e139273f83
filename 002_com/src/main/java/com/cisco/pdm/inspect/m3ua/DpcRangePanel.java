/*
 * Form with three rows (zone, region and SP), each made of a label, a three-column number field
 * and a hint label that starts empty. The fields are public so callers can read and fill them and
 * set the hint text; the panel itself does no validation and fills no hints.
 */
package com.cisco.pdm.inspect.m3ua;

import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class DpcRangePanel extends JPanel {
	public NumberField dpcZoneRange;
	public NumberField dpcRegionRange;
	public NumberField dpcSpRange;
	public JLabel dpcZoneLabel;
    public JLabel dpcRegionLabel;
    public JLabel dpcSpLabel;
    public JLabel zoneHint;
    public JLabel regionHint;
    public JLabel spHint;
    
    public DpcRangePanel() {
        dpcZoneRange = new NumberField();
        dpcRegionRange = new NumberField();
        dpcSpRange = new NumberField();
        dpcZoneLabel = new JLabel();
        dpcRegionLabel = new JLabel();
        dpcSpLabel = new JLabel();
        zoneHint = new JLabel();
        regionHint = new JLabel();
        spHint = new JLabel();
        
        // Component names identify each field, separately from the visible label text.
        dpcZoneRange.setName("DPC Zone range");
        dpcRegionRange.setName("DPC Region range");
        dpcSpRange.setName("DPC SP range");
        dpcZoneLabel.setText("DPC Zone:");
        dpcRegionLabel.setText("DPC Region:");
        dpcSpLabel.setText("DPC SP:");
        dpcZoneRange.setColumns(3);
        dpcRegionRange.setColumns(3);
        dpcSpRange.setColumns(3);
        FormBuilder f = new FormBuilder("pref, lgap, pref, lgap, pref, default", this);
        f.appendRow(dpcZoneLabel, dpcZoneRange, zoneHint);

        f.appendRow(dpcRegionLabel, dpcRegionRange, regionHint);

        f.appendRow(dpcSpLabel, dpcSpRange, spHint);
        
    }
}
