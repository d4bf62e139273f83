/*
 * Builds a form for a dynamic DNS update entry: a name field, an update interval split into days,
 * hours, minutes and seconds, and two radio buttons choosing whether both PTR and A records or
 * only A records are updated. The constructor lays out the form first and then fills the hour,
 * minute and second combo boxes, so a layout failure is printed but the combo boxes are still
 * filled. The widgets are package-visible fields, and the class has no accessors for their values.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.swing.field.NumberField;
import com.cisco.swing.field.TypedTextField;
import com.cisco.pdm.pdmdata.config.DdnsUpdateMethod;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class DnsUpdatePanel extends JPanel
{
    TypedTextField nameField = new TypedTextField();

    /**
     * Joining both radio buttons to this group makes selecting one deselect the other.
     */
    ButtonGroup recordGroup = new ButtonGroup();
    JRadioButton bothRecordsButton = new JRadioButton("Both (PTR and A records)");
    JRadioButton aRecordsOnlyButton = new JRadioButton("A records only");

    NumberField daysBox = new NumberField(4);
    JComboBox hoursBox = new JComboBox();
    JComboBox minutesBox = new JComboBox();
    JComboBox secondsBox = new JComboBox();

    JLabel hintLabel = new JLabel();
    JLabel statusLabel = new JLabel();
    JLabel infoLabel = new JLabel();

    public DnsUpdatePanel()
    {
        try
        {
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        populateTimeBoxes();
    }

    private void buildLayout() throws Exception
    {
        nameField.setReplaceWhenDisabled(true);
        recordGroup.add(bothRecordsButton);
        recordGroup.add(aRecordsOnlyButton);

        // The record buttons get their own small form so they can be placed as one block across
        // the main form.
        ExtendedFormBuilder recordsBuilder = new ExtendedFormBuilder("pref, lgap, pref, filler");
        recordsBuilder.appendLabelledLine("Records to Update:", bothRecordsButton);
        recordsBuilder.appendLabelledLine("", aRecordsOnlyButton);

        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder(
                "pref, lgap, pref, urgap, pref, lgap, pref, urgap, pref, lgap, pref, urgap, pref, lgap, pref",
                this, true);
        // Label and gap take two of the 15 columns, so a span of 13 stretches the name field to
        // the last column; the record block below spans all 15.
        mainBuilder.appendLabelledLineWithSpan("Name:", nameField, 13);
        mainBuilder.appendSeparator("Update Interval");
        mainBuilder.append("Days:", daysBox);
        mainBuilder.append("Hours:", hoursBox);
        mainBuilder.append("Minutes:", minutesBox);
        mainBuilder.append("Seconds:", secondsBox);
        mainBuilder.appendSeparator("Record Updates");
        mainBuilder.appendLineWithSpan(recordsBuilder.getPanel(), 15);
    }

    private void populateTimeBoxes()
    {
        // Hours run 0 to 23 and minutes and seconds run 0 to 59, each added as the string
        // formatTwoDigits returns.
        for (int i = 0; i < 24; i++)
        {
            hoursBox.addItem(DdnsUpdateMethod.formatTwoDigits(i));
        }

        for (int i = 0; i < 60; i++)
        {
            secondsBox.addItem(DdnsUpdateMethod.formatTwoDigits(i));
            minutesBox.addItem(DdnsUpdateMethod.formatTwoDigits(i));
        }
    }
}
