/*
 * Builds a fixed-layout AWT form for auto update settings: a description, an enable checkbox, a
 * bordered group of remote server inputs, and a bordered schedule group with start time, hourly or
 * daily frequency, an interval field and one checkbox per weekday. Every widget is created by a
 * field initializer before the constructor runs. The constructor then gives each one absolute
 * bounds and nests it either in this panel or in one of the two bordered panels' content panels.
 * No accessors are defined, so the entered values live only in the package-private widget fields.
 */
package com.cisco.idscommon.gui;

import com.cisco.dmcommon.gui.widgets.textfield.InputField;
import com.cisco.dmcommon.gui.widgets.textfield.IntegerField;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class AutoUpdatePanel2 extends Panel {
    /**
     * Must stay declared above the Hourly and Daily checkboxes because field initializers run top
     * to bottom. If it came later, those checkboxes would be built with a null group and would act
     * as two independent checkboxes rather than an exclusive pair.
     */
    CheckboxGroup frequencyGroup = new CheckboxGroup();
    AlignedLabel descriptionArea = new AlignedLabel();
    Checkbox enableCheckbox = new Checkbox();
    BorderedPanel remoteServerPanel = new BorderedPanel();
    Label ipAddressLabel = new Label();
    InputField ipAddressField = new InputField();
    Label protocolLabel = new Label();
    InputField directoryField = new InputField();
    Choice protocolChoice = new Choice();
    Label usernameLabel = new Label();
    Label passwordLabel = new Label();
    Label confirmPasswordLabel = new Label();
    InputField usernameField = new InputField();
    InputField passwordField = new InputField();
    InputField confirmPasswordField = new InputField();
    Label directoryLabel = new Label();
    BorderedPanel schedulePanel = new BorderedPanel();
    Label startTimeLabel = new Label();
    IntegerField hourField = new IntegerField(2);
    IntegerField secondField = new IntegerField(2);
    IntegerField minuteField = new IntegerField();
    Label hourMinuteSeparator = new Label();
    Label timeSeparatorLabel = new Label();
    Label clockNoteLabel = new Label();
    Label hourUnitLabel = new Label();
    Label minuteUnitLabel = new Label();
    Label secondUnitLabel = new Label();
    Label secondSeparatorLabel = new Label();
    Label frequencyLabel = new Label();
    /**
     * Hourly starts selected. Because both checkboxes share frequencyGroup, selecting Daily clears
     * Hourly and the reverse.
     */
    Checkbox hourlyCheckbox = new Checkbox("Hourly", frequencyGroup, true);
    Checkbox dailyCheckbox = new Checkbox("Daily", frequencyGroup, false);
    Label everyLabel = new Label();
    IntegerField intervalField = new IntegerField();
    Label hoursLabel = new Label();
    Label daysLabel = new Label();
    /**
     * The day fields are declared in a different order from the week. dayCheckboxes, at the end of
     * the class, puts them in Sunday-to-Saturday order.
     */
    Checkbox sundayCheckbox = new Checkbox();
    Checkbox mondayCheckbox = new Checkbox();
    Checkbox thursdayCheckbox = new Checkbox();
    Checkbox fridayCheckbox = new Checkbox();
    Checkbox tuesdayCheckbox = new Checkbox();
    Checkbox saturdayCheckbox = new Checkbox();
    Checkbox wednesdayCheckbox = new Checkbox();
    Label minuteSeparatorLabel = new Label();

    /**
     * If setup throws, the trace is printed and the constructor still returns, leaving only the
     * components added before the failure.
     */
    public AutoUpdatePanel2() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Component initialization
    private void initComponents() throws Exception {
        descriptionArea.setText("Enable and configure the Auto Update settings to automatically download service packs and updates, and apply these to the sensor.");
        // Each Rectangle is x, y, width, height in pixels, relative to the container the component
        // is added to.
        descriptionArea.setBounds(new Rectangle(11, 3, 504, 32));
        this.setLocale(java.util.Locale.getDefault());
        // With no layout manager, the setBounds values are final. A layout manager would recompute
        // every position and size on layout.
        this.setLayout(null);
        enableCheckbox.setLabel("Enable Auto Update");
        enableCheckbox.setBounds(new Rectangle(11, 38, 141, 26));
        remoteServerPanel.setTitle("Remote Server Settings");
        remoteServerPanel.setOption(0);
        remoteServerPanel.setBounds(new Rectangle(11, 59, 501, 139));
        ipAddressLabel.setText("IP Address:");
        // Remote server children are placed relative to the bordered panel's content panel, so (1,
        // 0) is the top-left of its content area. The fields form two label/input columns, with
        // labels at x 1 and 241 and inputs at x 120 and 354, on rows near y 0, 30 and 62.
        ipAddressLabel.setBounds(new Rectangle(1, 0, 70, 22));
        ipAddressField.setBounds(new Rectangle(120, 0, 109, 22));
        protocolLabel.setText("File Copy Protocol:");
        protocolLabel.setBounds(new Rectangle(1, 35, 109, 15));
        directoryField.setBounds(new Rectangle(120, 62, 111, 22));
        protocolChoice.setBounds(new Rectangle(120, 30, 109, 21));
        usernameLabel.setText("Username:");
        usernameLabel.setBounds(new Rectangle(241, 0, 71, 22));
        passwordLabel.setText("Password:");
        passwordLabel.setBounds(new Rectangle(241, 35, 81, 15));
        confirmPasswordLabel.setText("Confirm Password:");
        confirmPasswordLabel.setBounds(new Rectangle(241, 62, 111, 21));
        usernameField.setBounds(new Rectangle(354, 0, 106, 22));
        passwordField.setEchoChar('*');
        passwordField.setBounds(new Rectangle(354, 30, 106, 22));
        confirmPasswordField.setEchoChar('*');
        confirmPasswordField.setBounds(new Rectangle(354, 62, 106, 22));
        directoryLabel.setText("Directory:");
        directoryLabel.setBounds(new Rectangle(2, 62, 58, 21));
        schedulePanel.setTitle("Schedule");
        schedulePanel.setOption(0);
        schedulePanel.setInnerTop(2);
        // Starts at y 199, just below the remote server panel, which ends at 59 + 139 = 198.
        schedulePanel.setBounds(new Rectangle(11, 199, 501, 209));
        startTimeLabel.setText("Start Time:");
        startTimeLabel.setBounds(new Rectangle(17, 18, 65, 22));
        // The hour, minute and second fields sit on row y 18 at x 96, 146 and 195. The hh, mm and
        // ss labels are directly above them at y 0 with the same x values.
        hourField.setBounds(new Rectangle(96, 18, 28, 22));
        secondField.setBounds(new Rectangle(195, 18, 28, 22));
        minuteField.setBounds(new Rectangle(146, 18, 28, 22));
        hourMinuteSeparator.setText(":");
        // Colon labels come in pairs, one on the unit-label row (y 0) and one on the field row (y
        // 18). This pair, at x 133 and 131, sits between the hour and minute columns; the pair at
        // x 181 and 182 sits between minute and second.
        hourMinuteSeparator.setBounds(new Rectangle(133, 0, 3, 15));
        timeSeparatorLabel.setBounds(new Rectangle(131, 18, 9, 15));
        timeSeparatorLabel.setText(" : ");
        clockNoteLabel.setText("(24-hour clock)");
        clockNoteLabel.setBounds(new Rectangle(236, 18, 91, 25));
        hourUnitLabel.setAlignment(Label.CENTER);
        hourUnitLabel.setText("hh");
        hourUnitLabel.setBounds(new Rectangle(96, 0, 20, 18));
        minuteUnitLabel.setBounds(new Rectangle(146, 0, 20, 18));
        minuteUnitLabel.setAlignment(Label.CENTER);
        minuteUnitLabel.setText("mm");
        secondUnitLabel.setBounds(new Rectangle(195, 0, 22, 18));
        secondUnitLabel.setAlignment(Label.CENTER);
        secondUnitLabel.setText("ss");
        secondSeparatorLabel.setBounds(new Rectangle(182, 18, 9, 15));
        secondSeparatorLabel.setText(":");
        frequencyLabel.setText("Frequency:");
        frequencyLabel.setBounds(new Rectangle(17, 48, 65, 20));
        hourlyCheckbox.setBounds(new Rectangle(96, 50, 74, 19));
        dailyCheckbox.setBounds(new Rectangle(239, 50, 94, 19));
        everyLabel.setText("Every");
        everyLabel.setBounds(new Rectangle(85, 76, 43, 23));
        // Placed between "Every" (ending near x 128) and "hours" (from x 195), so the row reads as
        // "Every N hours".
        intervalField.setBounds(new Rectangle(131, 77, 57, 22));
        hoursLabel.setText("hours");
        hoursLabel.setBounds(new Rectangle(195, 76, 37, 23));
        daysLabel.setText("Days:");
        daysLabel.setBounds(new Rectangle(245, 74, 44, 23));
        sundayCheckbox.setLabel("Sunday");
        // The weekday checkboxes form two columns. At x 299, Sunday, Monday, Tuesday and Wednesday
        // sit at y 73, 97, 120 and 144. At x 384, Thursday, Friday and Saturday sit at y 73, 97
        // and 120.
        sundayCheckbox.setBounds(new Rectangle(299, 73, 69, 19));
        mondayCheckbox.setBounds(new Rectangle(299, 97, 69, 19));
        mondayCheckbox.setLabel("Monday");
        thursdayCheckbox.setBounds(new Rectangle(384, 73, 78, 19));
        thursdayCheckbox.setLabel("Thursday");
        fridayCheckbox.setBounds(new Rectangle(384, 97, 69, 19));
        fridayCheckbox.setLabel("Friday");
        tuesdayCheckbox.setBounds(new Rectangle(299, 120, 69, 19));
        tuesdayCheckbox.setLabel("Tuesday");
        saturdayCheckbox.setBounds(new Rectangle(384, 120, 69, 19));
        saturdayCheckbox.setLabel("Saturday");
        wednesdayCheckbox.setBounds(new Rectangle(299, 144, 95, 22));
        wednesdayCheckbox.setLabel("Wednesday");
        minuteSeparatorLabel.setText(":");
        minuteSeparatorLabel.setBounds(new Rectangle(181, 0, 3, 15));
        // Children go into getContentPanel(), not into the bordered panel itself, which is why
        // their bounds are relative to the content area. The order of these add calls does not
        // change positions, because every bounds value is already fixed.
        remoteServerPanel.getContentPanel().add(ipAddressLabel, null);
        remoteServerPanel.getContentPanel().add(confirmPasswordLabel, null);
        remoteServerPanel.getContentPanel().add(passwordLabel, null);
        remoteServerPanel.getContentPanel().add(ipAddressField, null);
        remoteServerPanel.getContentPanel().add(protocolChoice, null);
        remoteServerPanel.getContentPanel().add(directoryField, null);
        remoteServerPanel.getContentPanel().add(usernameField, null);
        remoteServerPanel.getContentPanel().add(passwordField, null);
        remoteServerPanel.getContentPanel().add(protocolLabel, null);
        remoteServerPanel.getContentPanel().add(directoryLabel, null);
        remoteServerPanel.getContentPanel().add(confirmPasswordField, null);
        remoteServerPanel.getContentPanel().add(usernameLabel, null);
        this.add(descriptionArea, null);
        this.add(enableCheckbox, null);
        this.add(remoteServerPanel, null);
        this.add(schedulePanel, null);
        schedulePanel.getContentPanel().add(hourField, null);
        schedulePanel.getContentPanel().add(minuteField, null);
        schedulePanel.getContentPanel().add(secondField, null);
        schedulePanel.getContentPanel().add(hourlyCheckbox, null);
        schedulePanel.getContentPanel().add(dailyCheckbox, null);
        schedulePanel.getContentPanel().add(frequencyLabel, null);
        schedulePanel.getContentPanel().add(sundayCheckbox, null);
        schedulePanel.getContentPanel().add(mondayCheckbox, null);
        schedulePanel.getContentPanel().add(tuesdayCheckbox, null);
        schedulePanel.getContentPanel().add(wednesdayCheckbox, null);
        schedulePanel.getContentPanel().add(thursdayCheckbox, null);
        schedulePanel.getContentPanel().add(fridayCheckbox, null);
        schedulePanel.getContentPanel().add(saturdayCheckbox, null);
        schedulePanel.getContentPanel().add(hourUnitLabel, null);
        schedulePanel.getContentPanel().add(minuteUnitLabel, null);
        schedulePanel.getContentPanel().add(timeSeparatorLabel, null);
        schedulePanel.getContentPanel().add(hourMinuteSeparator, null);
        schedulePanel.getContentPanel().add(secondUnitLabel, null);
        schedulePanel.getContentPanel().add(minuteSeparatorLabel, null);
        schedulePanel.getContentPanel().add(clockNoteLabel, null);
        schedulePanel.getContentPanel().add(daysLabel, null);
        schedulePanel.getContentPanel().add(startTimeLabel, null);
        schedulePanel.getContentPanel().add(secondSeparatorLabel, null);
        schedulePanel.getContentPanel().add(everyLabel, null);
        schedulePanel.getContentPanel().add(hoursLabel, null);
        schedulePanel.getContentPanel().add(intervalField, null);
    }

    /**
     * Runs with the other field initializers before the constructor body and after the day fields
     * above, so it holds those same Checkbox instances. Index 0 is Sunday and index 6 is Saturday.
     */
    Checkbox[] dayCheckboxes = { sundayCheckbox, mondayCheckbox,
            tuesdayCheckbox, wednesdayCheckbox, thursdayCheckbox,
            fridayCheckbox, saturdayCheckbox };
}
