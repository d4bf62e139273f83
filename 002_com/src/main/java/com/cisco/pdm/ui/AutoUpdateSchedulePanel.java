/*
 * Lays out a form for choosing the weekdays and start time of a recurring auto update, plus an
 * optional randomization interval in minutes. Three sub-forms are built separately: the day
 * checkboxes, the start-time row and the randomization block, which is nested inside the
 * start-time form. They are then stacked into one single-column form attached to this panel. No
 * listeners are attached, and the hour and minute combo boxes are created empty here.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AutoUpdateSchedulePanel extends JPanel {
    WrappedLabel updateWindowDescription = new WrappedLabel();
    JCheckBox mondayBox = new JCheckBox("Mon");
    JCheckBox tuesdayBox = new JCheckBox("Tue");
    JCheckBox wednesdayBox = new JCheckBox("Wed");
    JCheckBox thursdayBox = new JCheckBox("Thu");
    JCheckBox fridayBox = new JCheckBox("Fri");
    JCheckBox saturdayBox = new JCheckBox("Sat");
    JCheckBox sundayBox = new JCheckBox("Sun");

    JComboBox minuteBox = new JComboBox();
    JLabel minuteLabel = new JLabel("minute");

    JComboBox hourBox = new JComboBox();
    JLabel hourLabel = new JLabel("hour");

    JCheckBox enableRandomization = new JCheckBox("Enable randomization");
    /**
     * Entry for the randomization interval; the label beside it gives the unit as minutes.
     */
    NumericField randomizationInterval = new NumericField(4);
    JLabel randomizationIntervalLabel = new JLabel("Randomization Interval:");
    JLabel minutesLabel = new JLabel("minutes");
    WrappedLabel randomizationDescription = new WrappedLabel();

    /**
     * Any exception from building the layout is printed rather than thrown, so construction always
     * returns, possibly with a partly built panel.
     */
    public AutoUpdateSchedulePanel() {
        try {
            buildLayout();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }


    private void buildLayout() throws Exception {
        updateWindowDescription.setText("Specify on what days and at which times the auto update should run.  The" +
                                        " auto update will start randomly within the specified update window on " +
                                        "selected days");

        randomizationDescription.setText("If randomization is configured, auto update will start randomly within" +
                                         " the specified interval.");

        // One label column plus seven checkbox columns, with lgap after the label and rgap between
        // days, giving 15 columns in all.
        FormBuilder daysBuilder = new FormBuilder("pref, lgap, pref, rgap, pref, rgap, pref, rgap, " +
                                         "pref, rgap, pref, rgap, pref, rgap, pref");
        daysBuilder.append("Days of Week:");

        daysBuilder.appendComponents(new JComponent [] {mondayBox, tuesdayBox, wednesdayBox, thursdayBox,
                                fridayBox, saturdayBox, sundayBox });


        // Columns hold the hour box, its label, an urgap, the minute box and its label, then a
        // filler that absorbs extra width.
        FormBuilder fb = new FormBuilder("pref, lgap, pref, lgap, pref, urgap, pref, lgap, pref, filler", true);
        fb.append("Start Time:");

        fb.appendComponents(new JComponent [] {hourBox, hourLabel, minuteBox, minuteLabel});


        // The leading indent column shifts the randomization block right. The spans of 7 below
        // cover all seven of its columns, indent included.
        FormBuilder randomizationBuilder = new FormBuilder("indent, pref, lgap, pref, lgap, pref, filler", true);

        randomizationBuilder.appendSpanning(randomizationDescription, 7);
        randomizationBuilder.appendSpanning(enableRandomization, 7);
        // Moves to a fresh row so the interval label, field and unit start on their own line
        // instead of continuing the checkbox row.
        randomizationBuilder.nextRow();

        randomizationBuilder.appendTriple(randomizationIntervalLabel,
                                                                       randomizationInterval,
                                                                       minutesLabel);
        // A gap row and a title set the randomization block apart from the start-time row above
        // it.
        fb.appendGapRow();
        fb.appendTitle("Randomization", 1);

        // The nested randomization panel spans 10 columns, which is every column of fb's spec from
        // the first pref through the filler.
        fb.appendSpanning(randomizationBuilder.getPanel(), 10);

        // Outer single growing column: description, days, separator, then the start-time form
        // carrying the nested randomization block.
        FormBuilder pb = new FormBuilder("pref:grow", this);

        pb.appendWide(updateWindowDescription);
        pb.appendWide(daysBuilder.getPanel());
        pb.appendSeparator("Daily Update Window");
        pb.appendWide(fb.getPanel());
    }
}
