/*
 * Lays out the AVP criterion form as one form of label, field and hint columns: the AVP with its
 * code and vendor id, an IP address, minimum and maximum values, then a regex check box with its
 * selector panel and a date-range check box with its date rows. All fields are package-private and
 * carry no listeners here, so whatever fills, shows or reads them does so directly. The date rows
 * are built into their own panel first and then added to the main form as one spanning row.
 */
package com.cisco.pdm.avp.rule.editor;

import com.cisco.pdm.classmap.ui.RegexSelectorPanel;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.ComboTextPanel;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Form of the AVP match criterion that AvpRuleEditor drives: the AVP (name or code), its code and
 * vendor id, then the value rows AvpRuleEditor shows for the AVP's type: an address, a numeric
 * range with its bounds hint, a regular expression (the given selector) or a date range.
 */
class AvpRangeConfigPanel extends JPanel
{
    /**
     * The AVP line is a combo with a text field; its text field is widened to 25 columns in
     * buildLayout.
     */
    ComboTextPanel beginAvpField = new ComboTextPanel();
    NumberField endValueField = new NumberField(15, 10);
    NumberField vendorIdField = new NumberField(15, 10);
    JTextField ipAddressField = new JTextField(20);

    /**
     * Filled from appendLabelledLinePair in buildLayout, so it stays null until the layout has
     * been built.
     */
    JLabel minRangeLabel;
    JTextField minRangeField = new JTextField(20);
    /**
     * Starts with no text, so the hint column is empty until some caller sets it.
     */
    JLabel minRangeHint = new JLabel();
    JLabel maxRangeLabel;
    JTextField maxRangeField = new JTextField(20);
    JLabel maxRangeHint = new JLabel();

    JCheckBox enableRegexCheck = new JCheckBox("Match a regular expression");
    /**
     * Supplied by the constructor's caller rather than created here, and placed as its own
     * spanning row under the regex check box.
     */
    RegexSelectorPanel extraPanel;

    JCheckBox enableDateCheck = new JCheckBox("Match a date range");
    /**
     * Holds the start and end date rows, built by its own form builder before the panel joins the
     * main form.
     */
    JPanel dateTimePanel = new JPanel();
    JComboBox startYearCombo = new JComboBox();
    JComboBox startMonthCombo = new JComboBox();
    JComboBox startDayCombo = new JComboBox();
    JTextField startTimeField = new JTextField(8);
    JComboBox endYearCombo = new JComboBox();
    JComboBox endMonthCombo = new JComboBox();
    JComboBox endDayCombo = new JComboBox();
    JTextField endTimeField = new JTextField(8);

    AvpRangeConfigPanel(RegexSelectorPanel regexOptions)
    {
        extraPanel = regexOptions;
        // buildLayout declares Exception, so the constructor catches it and prints the trace
        // instead of passing it on.
        try
        {
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception
    {
        beginAvpField.getTextField().setColumns(25);
        // Each name matches the caption of the line that shows the field, without the trailing
        // colon (for example "AVP Code" for "AVP Code:").
        beginAvpField.setName("AVP");
        endValueField.setName("AVP Code");
        vendorIdField.setName("Vendor ID");
        ipAddressField.setName("IP Address");
        minRangeField.setName("Minimum Value");
        maxRangeField.setName("Maximum Value");

        MessageDialogs.populateYearCombo(startYearCombo);
        MessageDialogs.populateMonthCombo(startMonthCombo);
        // Both day combos get the same fill as each other, just as the year and month combos do.
        MessageDialogs.populateDayCombo(startDayCombo, 0);
        MessageDialogs.populateYearCombo(endYearCombo);
        MessageDialogs.populateMonthCombo(endMonthCombo);
        MessageDialogs.populateDayCombo(endDayCombo, 0);

        // Ten columns fit one date row: label, gap, year, gap, month, gap, day, gap, time, then a
        // filler, so each appendFieldLine call takes one label and four widgets.
        ExtendedFormBuilder dates = new ExtendedFormBuilder(
                "pref, lgap, pref, rgap, pref, rgap, pref, rgap, pref, filler", dateTimePanel);
        dates.appendFieldLine("Start Date:", startYearCombo, startMonthCombo, startDayCombo, startTimeField);
        dates.appendFieldLine("End Date:", endYearCombo, endMonthCombo, endDayCombo, endTimeField);

        ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, filler", this);
        fb.appendLabelledLine("AVP:", beginAvpField);
        fb.appendLabelledLine("AVP Code:", endValueField);
        fb.appendLabelledLine("Vendor ID:", vendorIdField);
        fb.appendLabelledLine("IP Address:", ipAddressField);
        // Keeps the returned label so the minimum row's caption can be reached later, next to its
        // field and hint.
        minRangeLabel = fb.appendLabelledLinePair("Minimum Value:", minRangeField, minRangeHint);
        maxRangeLabel = fb.appendLabelledLinePair("Maximum Value:", maxRangeField, maxRangeHint);
        // A span of 5 makes these rows as wide as label, gaps, field and hint together, the first
        // five columns of the main layout.
        fb.appendLineWithSpan(enableRegexCheck, 5);
        fb.appendLineWithSpan(extraPanel, 5);
        fb.appendLineWithSpan(enableDateCheck, 5);
        fb.appendLineWithSpan(dateTimePanel, 5);
    }
}
