/*
 * Lays out a key chain key form in a single five-column FormBuilder that targets this panel. The
 * form has a key ID with its range note, an md5 checkbox and an encryption type and key string,
 * followed by Accept Lifetime and Send Lifetime sections. Each lifetime section has a time zone, a
 * start date and time, a choice among duration, date-and-time or never expires, a duration in
 * seconds, and an end date and time. The class only creates, groups and places components; reading
 * and validating them is left to code outside this class.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.NumericField;
import com.cisco.pdm.wizard.control.BaseField;
import com.jidesoft.combobox.DateComboBox;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;

public class KeyChainPanel extends JPanel {

    JLabel keyIdLabel = new JLabel("Key ID");
    /**
     * The note placed beside this field shows the range 0 to 255.
     */
    NumericField keyIdField = new NumericField(10);
    JLabel encryptionTypeLabel = new JLabel("Encryption Type");
    JRadioButton plainTextButton = new JRadioButton("Plain Text ");
    JRadioButton encryptedButton = new JRadioButton("Encrypted");
    ButtonGroup encryptionGroup = new ButtonGroup();
    JLabel authKeyLabel = new JLabel("Authentication Key");
    /**
     * The 150 columns given here are replaced by setColumns(50) in initComponents.
     */
    JPasswordField keyStringField = new JPasswordField(150);
    JLabel algorithmLabel = new JLabel("Cryptographic Algorithm");
    /**
     * Null until initComponents runs, unlike the other fields, which are created at construction.
     */
    JCheckBox md5CheckBox;
    //*****Accept Lifetime********
    JLabel timeZoneLabel = new JLabel("Time Zone");
    /**
     * Filled by initComponents and placed under the Accept Lifetime separator.
     */
    JComboBox timeZoneCombo = new JComboBox();
    JLabel startTimeLabel = new JLabel("Start Time");
    BaseField acceptStartTimeField = new BaseField();
    JLabel startDateLabel = new JLabel("Start Date");
    DateComboBox acceptStartDateField = new DateComboBox();
    JLabel endTimeDurationLabel = new JLabel("End Time/Duration");
    JRadioButton durationButton = new JRadioButton("Duration");
    JRadioButton dateTimeButton = new JRadioButton("Date & Time");
    JRadioButton neverExpiresButton = new JRadioButton("Never expires");
    ButtonGroup acceptExpiryGroup = new ButtonGroup();
    JLabel durationSecondsLabel = new JLabel("Duration Seconds");
    NumericField durationSecondsField = new NumericField(10);
    JLabel endTimeLabel = new JLabel("End Time");
    BaseField acceptEndTimeField = new BaseField();
    JLabel endDateLabel = new JLabel("End Date");
    DateComboBox acceptEndDateField = new DateComboBox();
    //******Send Lifetime********
    JLabel acceptTimeZoneLabel = new JLabel("Time Zone");
    /**
     * Despite its name, this combo and its label are placed under the Send Lifetime separator.
     */
    JComboBox acceptTimeZoneCombo = new JComboBox();
    JLabel sendStartTimeLabel = new JLabel("Start Time");
    BaseField sendStartTimeField = new BaseField();
    JLabel sendStartDateLabel = new JLabel("Start Date");
    DateComboBox sendStartDateField = new DateComboBox();
    JLabel sendEndTimeDurationLabel = new JLabel("End Time/Duration");
    JRadioButton sendDurationButton = new JRadioButton("Duration");
    JRadioButton sendDateTimeButton = new JRadioButton("Date & Time");
    JRadioButton sendNeverExpiresButton = new JRadioButton("Never expires");
    ButtonGroup sendExpiryGroup = new ButtonGroup();
    JLabel sendDurationSecondsLabel = new JLabel("Duration Seconds");
    NumericField sendDurationSecondsField = new NumericField(10);
    JLabel sendEndTimeLabel = new JLabel("End Time");
    BaseField sendEndTimeField = new BaseField();
    JLabel sendEndDateLabel = new JLabel("End Date");
    DateComboBox sendEndDateField = new DateComboBox();

    /**
     * Layout failures are printed and swallowed, which can leave a partly built form.
     */
    public KeyChainPanel() {
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        keyIdField.setName("Key ID");
        keyStringField.setColumns(50);
        keyStringField.setName("Key String");
        acceptStartTimeField.setName("Accept Lifetime Start Time");
        acceptEndTimeField.setName("Accept Lifetime End Time");
        sendStartTimeField.setName("Send Lifetime Start Time");
        sendEndTimeField.setName("Send Lifetime End Time");

        md5CheckBox = new JCheckBox("md5");

        // Both time zone combos get UTC and then LOCAL; the first item added becomes the
        // selection, so each starts at UTC.
        timeZoneCombo.addItem("UTC");
        timeZoneCombo.addItem("LOCAL");
        // Each ButtonGroup makes its radio buttons mutually exclusive within one section. No
        // button is preselected, so each group starts with nothing chosen.
        acceptExpiryGroup.add(durationButton);
        acceptExpiryGroup.add(dateTimeButton);
        acceptExpiryGroup.add(neverExpiresButton);
        acceptTimeZoneCombo.addItem("UTC");
        acceptTimeZoneCombo.addItem("LOCAL");
        sendExpiryGroup.add(sendDurationButton);
        sendExpiryGroup.add(sendDateTimeButton);
        sendExpiryGroup.add(sendNeverExpiresButton);
        encryptionGroup.add(plainTextButton);
        encryptionGroup.add(encryptedButton);

        // There are three pref columns separated by gaps, and the last one grows; the builder adds
        // rows directly to this panel.
        FormBuilder layout = new FormBuilder("pref, lgap, pref, urgap, pref:grow", this, true);
        //**********Key Chain*************
        layout.append(keyIdLabel, keyIdField);
        // The note goes in the column after the key ID field on the same row.
        layout.appendNote("(0 - 255)");
        layout.appendPair(algorithmLabel, md5CheckBox);
        layout.appendSeparator("  Key String");
        // The two encryption radio buttons go into their own sub-form, which is then placed as one
        // component beside the Encryption Type label.
        FormBuilder encryptionLayout = new FormBuilder("pref, lgap, pref, urgap, pref:grow");
        encryptionLayout.append(plainTextButton, encryptedButton);
        layout.appendPair(encryptionTypeLabel, encryptionLayout.getPanel());
        layout.appendPair(authKeyLabel, keyStringField);
        //******Accept Lifetime*********
        layout.appendSeparator("  Accept Lifetime");
        layout.appendPair(timeZoneLabel, timeZoneCombo);
        layout.appendPair(startDateLabel, acceptStartDateField);
        layout.appendPair(startTimeLabel, acceptStartTimeField);
        FormBuilder endTimeLayout = new FormBuilder("pref, lgap, pref, urgap, pref:grow");
        // The three accept-expiry choices share one sub-form row, which is placed beside the End
        // Time/Duration label.
        endTimeLayout.append(durationButton, dateTimeButton, neverExpiresButton);
        layout.appendPair(endTimeDurationLabel, endTimeLayout.getPanel());
        layout.append(durationSecondsLabel, durationSecondsField);
        // The upper bound shown, 2147483646, is one less than Integer.MAX_VALUE (2147483647); the
        // same note appears in the send section.
        layout.appendNote("(1 - 2147483646)");
        layout.appendPair(endDateLabel, acceptEndDateField);
        layout.appendPair(endTimeLabel, acceptEndTimeField);
        //*********Send Lifetime**********
        layout.appendSeparator("  Send Lifetime");
        // From here on the Send Lifetime rows repeat the accept layout using the send-side
        // components.
        layout.appendPair(acceptTimeZoneLabel, acceptTimeZoneCombo);
        layout.appendPair(sendStartDateLabel, sendStartDateField);
        layout.appendPair(sendStartTimeLabel, sendStartTimeField);
        FormBuilder sendEndTimeLayout = new FormBuilder("pref, lgap, pref, urgap, pref:grow");
        sendEndTimeLayout.append(sendDurationButton, sendDateTimeButton, sendNeverExpiresButton);
        layout.appendPair(sendEndTimeDurationLabel, sendEndTimeLayout.getPanel());
        layout.append(sendDurationSecondsLabel, sendDurationSecondsField);
        layout.appendNote("(1 - 2147483646)");
        layout.appendPair(sendEndDateLabel, sendEndDateField);
        layout.appendPair(sendEndTimeLabel, sendEndTimeField);
    }
}
