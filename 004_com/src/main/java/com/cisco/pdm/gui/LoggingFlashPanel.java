/*
 * Lays out a fixed form asking for two flash sizes in KB: the most space logging may use, and the
 * least free space logging must leave. Each size has an explanatory line, a caption, a numeric
 * field and a unit label. LoggingSettingsController shows this panel in a dialog. It hands the
 * stored sizes to a FlashSizeValidator built on this panel and reads the results back from that
 * validator.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.SizedWidget;
import symantec.itools.widgets.AlignedLabel;

import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Locale;

public class LoggingFlashPanel extends Panel {

    AlignedLabel flashSpecifyLabel;
    CheckboxGroup unitGroup;
    SizedWidget flashSizeField;
    java.awt.Label flashSizeLabel;
    java.awt.Label flashUnitLabel;
    AlignedLabel minFreeSpecifyLabel;
    java.awt.Label minFreeLabel;
    SizedWidget minFreeField;
    java.awt.Label minFreeUnitLabel;

    public LoggingFlashPanel() {
        flashSpecifyLabel = new AlignedLabel();
        unitGroup = new CheckboxGroup();
        flashSizeField = new SizedWidget();
        flashSizeLabel = new java.awt.Label();
        flashUnitLabel = new java.awt.Label();
        minFreeSpecifyLabel = new AlignedLabel();
        minFreeLabel = new java.awt.Label();
        minFreeField = new SizedWidget();
        minFreeUnitLabel = new java.awt.Label();
        try {
            // Layout errors are printed and swallowed, so the panel is still returned.
            initComponents();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        flashSpecifyLabel.setText("Specify the maximum space that logging can use on the flash.");
        flashSpecifyLabel.setLocale(Locale.getDefault());
        flashSpecifyLabel.setBounds(new Rectangle(16, 16, 379, 23));
        setSize(new Dimension(504, 178));
        // With the null layout, the bounds below are final pixel positions.
        setLayout(null);
        // Both fields start empty; their values come from whatever loads the sizes after
        // construction.
        flashSizeField.setText("");
        flashSizeField.setBounds(new Rectangle(303, 41, 64, 28));
        flashSizeLabel.setText("Maximum Flash to Be Used by Logging:");
        flashSizeLabel.setBounds(new Rectangle(68, 41, 222, 29));
        flashUnitLabel.setText("KB");
        // The unit labels start at x 375, 8 pixels after the fields, which span x 303 to 367.
        flashUnitLabel.setBounds(new Rectangle(375, 44, 56, 23));
        minFreeSpecifyLabel.setText("Specify the minimum free space that logging will preserve on the flash.");
        // The second group repeats the first group's column positions, about 70 pixels lower.
        minFreeSpecifyLabel.setBounds(new Rectangle(16, 85, 412, 23));
        minFreeLabel.setBounds(new Rectangle(68, 113, 215, 29));
        minFreeLabel.setText("Minimum Free Space to Be Preserved:");
        minFreeField.setBounds(new Rectangle(303, 113, 64, 28));
        minFreeField.setText("");
        minFreeUnitLabel.setBounds(new Rectangle(375, 116, 56, 23));
        minFreeUnitLabel.setText("KB");
        add(flashSpecifyLabel, null);
        add(minFreeSpecifyLabel, null);
        add(flashSizeLabel, null);
        add(minFreeLabel, null);
        add(flashSizeField, null);
        add(minFreeField, null);
        add(flashUnitLabel, null);
        add(minFreeUnitLabel, null);
    }
}
