/*
 * Lays out a small form with a heading and two labelled rows: a selectable sensor name and a
 * mapped sensor name text field.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.gui.desktop.widgets.SelectComboBox;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SensorSelectionPanel
        extends JPanel
{
    JTextField mappedSensorField = new JTextField(15);

    SelectComboBox sensorNameField = new SelectComboBox(false);
    JLabel mappedSensorLabel;
    JLabel sensorNameLabel;

    public SensorSelectionPanel() {
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        // Two preferred-width columns with a 4-pixel gap. The heading spans all three columns, and
        // the gap size is set before each following row is added.
        FormLayout layout = new FormLayout("pref, 4px, pref", "");
        DefaultFormBuilder builder = new DefaultFormBuilder(layout, this);
        builder.setDefaultDialogBorder();

        builder.append(new JLabel("Select IPS Sensor."), 3);
        builder.nextLine();

        builder.setLineGapSize(Sizes.pixel(20));
        // The label created by append is kept so that other code can reach the label as well as
        // its field.
        sensorNameLabel = builder.append("Sensor Name:", this.sensorNameField);

        builder.nextLine();
        builder.setLineGapSize(Sizes.pixel(15));

        mappedSensorLabel = builder.append("Mapped Sensor Name:", this.mappedSensorField);
    }
}
