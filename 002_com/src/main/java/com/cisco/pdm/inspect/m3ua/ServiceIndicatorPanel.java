/*
 * Single-row form holding a numeric service-indicator field and a fixed (0-15) hint label. The
 * range is shown but not checked here.
 */
package com.cisco.pdm.inspect.m3ua;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.swing.field.NumberField;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ServiceIndicatorPanel extends JPanel {
    public NumberField serviceIndicatorField = new NumberField();
    public JLabel serviceIndicatorLabel = new JLabel();

    public ServiceIndicatorPanel(){
        // Four columns set the field's preferred width, not a limit on input.
        serviceIndicatorField.setColumns(4);
        serviceIndicatorLabel.setText("(0-15)");
        serviceIndicatorField.setName("Service indicator range");
        FormBuilder formBuilder = new FormBuilder("pref, lgap, pref, lgap, pref", this);
        formBuilder.addFieldRow("Service Indicator:",this.serviceIndicatorField, this.serviceIndicatorLabel);
    }
}
