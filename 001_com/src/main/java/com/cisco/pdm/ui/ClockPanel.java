/*
 * Lays out the date and clock settings form: a time zone combo, a date picker, hour, minute and
 * second fields, and an update button, with note labels above the time row. The constructor
 * creates the widgets and then buildUi() arranges them. Any exception from building or from
 * setting the description is printed, and the panel stays as far as it got.
 */
package com.cisco.pdm.ui;

import com.cisco.toolkit.swing.component.CaptionLabel;
import com.cisco.toolkit.swing.component.MultiLineLabel;
import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.jidesoft.combobox.DateComboBox;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class ClockPanel extends JPanel {

    JComboBox timeZoneCombo;
    CaptionLabel dateField;
    CaptionLabel             timeField;
    NumberField hoursField;
    NumberField              minutesField;
    NumberField              secondsField;
    DateComboBox dateCombo;
    JButton updateTimeButton;
    MultiLineLabel dstNote;
    MultiLineLabel descriptionLabel;
    MultiLineLabel statusNote;

    public ClockPanel() {
        timeZoneCombo  = new JComboBox();
        dateField = new CaptionLabel("Date");
        timeField = new CaptionLabel("Time");
        hoursField = new NumberField( 2, 2);
        minutesField = new NumberField( 2, 2);
        secondsField = new NumberField( 2, 2);
        dateCombo = new DateComboBox();
        updateTimeButton = new JButton("Update Displayed Time");
        dstNote = new MultiLineLabel("Clock will be automatically adjusted for daylight saving changes.");
        // The {0} placeholder is replaced with the product name only after buildUi() succeeds,
        // because the substitution comes after it inside the same try.
        descriptionLabel = new MultiLineLabel("Configure the {0} date and clock.");
        statusNote = new MultiLineLabel();
        try {
            buildUi();
            descriptionLabel.setText( MessageDialogs.formatWithProductName( descriptionLabel.getRawText() ));
        } catch( Exception e ) {
            e.printStackTrace();
        }

    }

    void buildUi() throws Exception {
        dateCombo.setName( "date" );
        // The date picker sits in a fixed 265-pixel column.
        FormBuilder dline = new FormBuilder("265px, pref",true);
        dline.appendLine(dateCombo);
        hoursField.setName( "hours" );
        minutesField.setName( "minutes" );
        secondsField.setName( "seconds" );
        // The spec has fourteen columns. The two notes span all 14 and the button spans 13, which
        // leaves the final filler column free.
        FormBuilder tline = new FormBuilder("pref, lgap, pref, 3px, pref, 3px, pref, 3px, pref, 3px, pref, lgap, pref, filler",true);
        tline.appendLineWithSpan(statusNote, 14);
        tline.appendLineWithSpan(dstNote, 14);
        tline.append("Time:", hoursField);
        tline.append(":", minutesField);
        tline.append(":", secondsField);
        tline.appendLabelLine("hh:mm:ss (24-hour)");
        // An empty label line adds a spacer row between the format hint and the button.
        tline.appendLabelLine("");
        tline.appendLineWithSpan(updateTimeButton, 13);
        // Sets a 100-pixel minimum width while keeping the combo's current minimum height.
        timeZoneCombo.setMinimumSize( new Dimension( 100, timeZoneCombo.getMinimumSize().height ));
        FormBuilder form = new FormBuilder("pref, lgap, default, filler",this);
        form.appendLineWithSpan(descriptionLabel, 4);
        form.appendParagraphGap();
        form.appendLabelledLine("Time Zone:", timeZoneCombo);
        form.appendSeparator("Date");
        form.appendLineWithSpan(dline.getPanel(), 4);
        form.appendSeparator("Time");
        form.appendLineWithSpan(tline.getPanel(), 4);
    }
}
