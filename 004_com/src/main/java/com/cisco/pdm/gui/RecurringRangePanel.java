/*
 * Builds the fixed-layout form for a recurring time range with two alternatives in modeGroup. The
 * first is specific days of the week with a daily start and end time. The second is a continuous
 * weekly interval from one day, hour and minute through another. mainPanel holds both sections.
 * daysPanel contains the day-set options, the seven individual day checkboxes and the start and
 * end time panels. weeklyIntervalPanel holds the From and Through rows. Only placement and labels
 * are set: every Choice is left without items and neither mode starts selected.
 */
package com.cisco.pdm.gui;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.RadioButtonPanel;
import symantec.itools.widgets.BorderedPanel;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.util.Locale;

public class RecurringRangePanel extends Panel {
    public RecurringRangePanel() {
        try {
    		initComponents();
    	}
    	catch(Exception ex) {
    	    ex.printStackTrace();
        }
    }

    RadioButtonPanel mainPanel = new RadioButtonPanel();
	Checkbox specificDaysCheckbox = new Checkbox();
	AlignedLabel daysHintText = new AlignedLabel();
	RadioButtonPanel daysPanel = new RadioButtonPanel();
	Checkbox everyDayCheckbox = new Checkbox();
	Checkbox weekdaysCheckbox = new Checkbox();
	Checkbox weekendsCheckbox = new Checkbox();
	Checkbox specificDaysOfWeekCheckbox = new Checkbox();
	/**
	 * The two top-level options share this group, so choosing the day-based mode clears the
	 * weekly-interval mode and the reverse.
	 */
	CheckboxGroup modeGroup = new CheckboxGroup();
	/**
	 * The four day-set options (Every day, Weekdays, Weekends, On these days) are exclusive within
	 * this group. The seven single-day checkboxes belong to no group, so any number of days can be
	 * checked together.
	 */
	CheckboxGroup daysGroup = new CheckboxGroup();
	Checkbox mondayCheckbox = new Checkbox();
	Checkbox tuesdayCheckbox = new Checkbox();
	Checkbox wednesdayCheckbox = new Checkbox();
	Checkbox thursdayCheckbox = new Checkbox();
	Checkbox fridayCheckbox = new Checkbox();
	Checkbox saturdayCheckbox = new Checkbox();
	Checkbox sundayCheckbox = new Checkbox();
	/**
	 * Both time panels are added to daysPanel's content panel rather than to mainPanel, so their
	 * bounds are offsets inside the Days of the week box.
	 */
	BorderedPanel dailyStartPanel = new BorderedPanel();
	BorderedPanel dailyEndPanel = new BorderedPanel();
	Checkbox weeklyIntervalCheckbox = new Checkbox();
	AlignedLabel weeklyHintText = new AlignedLabel();
	BorderedPanel weeklyIntervalPanel = new BorderedPanel();
	/**
	 * None of the Choices below gets items in this class, so day, hour and minute lists must be
	 * filled elsewhere before use.
	 */
	Choice throughDayChoice = new Choice();
	Choice throughMinuteChoice = new Choice();
	Label throughMinuteLabel = new Label();
	Choice throughHourChoice = new Choice();
	Label throughHourLabel = new Label();
	Label fromLabel = new Label();
	Label throughLabel = new Label();
	Choice fromDayChoice = new Choice();
	Choice fromMinuteChoice = new Choice();
	Label fromMinuteLabel = new Label();
	Choice fromHourChoice = new Choice();
	Label fromHourLabel = new Label();
    Choice startMinuteChoice = new Choice();
    Label startMinuteLabel = new Label();
    Choice startHourChoice = new Choice();
    Label startHourLabel = new Label();
    Choice endMinuteChoice = new Choice();
    Label endMinuteLabel = new Label();
    Label endHourLabel = new Label();
    Choice endHourChoice = new Choice();

	/**
	 * All bounds and labels are set first and every add call comes afterwards. Bounds are relative
	 * to whichever container's content panel the component is later added to, not to this panel.
	 */
	private void initComponents() throws Exception
	{
		// A null layout here means mainPanel keeps exactly the bounds given below: x -1, and 600
		// by 544 inside the 600 by 555 panel.
		setLayout(null);
		setSize(new Dimension(600,555));
		mainPanel.setOption(0);
		mainPanel.setMode(3);
		mainPanel.setTitle("");
		mainPanel.setBounds(new Rectangle(-1,0,600,544));
		// specificDaysCheckbox is one of the two mode options and has no initial state set.
		specificDaysCheckbox.setCheckboxGroup(modeGroup);
		specificDaysCheckbox.setLabel("Specify days of the week and times on which this recurring range will be active");
		specificDaysCheckbox.setBounds(new Rectangle(16,16,524,27));
		daysHintText.setText("For example, use this option when you want the time range to be active every Monday through Thursday, from 8:00 through 16:59, only.");
		daysHintText.setBounds(new Rectangle(36,43,540,38));
		// daysPanel spans y 81 to 335, which places the weekly option just below it at y 344.
		daysPanel.setOption(0);
		daysPanel.setTitle("Days of the week");
		daysPanel.setBounds(new Rectangle(36,81,540,254));
		// The day-set options are stacked at x 11 in rows at y 2, 26, 51 and 78.
		everyDayCheckbox.setCheckboxGroup(daysGroup);
		everyDayCheckbox.setLabel("Every day");
		everyDayCheckbox.setBounds(new Rectangle(11,2,111,20));
		weekdaysCheckbox.setCheckboxGroup(daysGroup);
		weekdaysCheckbox.setLabel("Weekdays");
		weekdaysCheckbox.setBounds(new Rectangle(11,26,134,20));
		weekendsCheckbox.setCheckboxGroup(daysGroup);
		weekendsCheckbox.setLabel("Weekends");
		weekendsCheckbox.setBounds(new Rectangle(11,51,123,23));
		specificDaysOfWeekCheckbox.setCheckboxGroup(daysGroup);
		specificDaysOfWeekCheckbox.setLabel("On these days of the week:");
		specificDaysOfWeekCheckbox.setBounds(new Rectangle(11,78,202,24));
		// The day checkboxes are 52 wide at a 55-pixel pitch on row y 107, with Sunday first. For
		// example, Sun is at x 32, Mon at 87, Tue at 142, and so on up to Sat at 87 + 5 × 55 =
		// 362.
		mondayCheckbox.setLabel("Mon");
		mondayCheckbox.setBounds(new Rectangle(87,107,52,22));
		tuesdayCheckbox.setBounds(new Rectangle(142,107,52,22));
		tuesdayCheckbox.setLabel("Tue");
		wednesdayCheckbox.setBounds(new Rectangle(197,107,52,22));
		wednesdayCheckbox.setLabel("Wed");
		thursdayCheckbox.setBounds(new Rectangle(252,107,52,22));
		thursdayCheckbox.setLabel("Thu");
		fridayCheckbox.setBounds(new Rectangle(307,107,52,22));
		fridayCheckbox.setLabel("Fri");
		saturdayCheckbox.setBounds(new Rectangle(362,107,52,22));
		saturdayCheckbox.setLabel("Sat");
		sundayCheckbox.setBounds(new Rectangle(32,107,52,22));
		sundayCheckbox.setLabel("Sun");
		dailyStartPanel.setTitle("Daily Start Time");
		dailyStartPanel.setOption(0);
		// The start panel spans x 11 to 255 and the end panel begins at x 255, so the two time
		// boxes sit side by side and touch at that column.
		dailyStartPanel.setBounds(new Rectangle(11,136,245,79));
		// The hour and minute controls are positioned with absolute bounds, so this content
		// panel's layout is cleared. The same is done for the end and weekly panels.
		dailyStartPanel.getContentPanel().setLayout(null);
		dailyEndPanel.setBounds(new Rectangle(255,136,245,79));
		dailyEndPanel.getContentPanel().setLayout(null);
		dailyEndPanel.setTitle("Daily End Time (inclusive)");
		dailyEndPanel.setOption(0);
		weeklyIntervalCheckbox.setCheckboxGroup(modeGroup);
		weeklyIntervalCheckbox.setLabel("Specify a weekly interval when this recurring range will be active");
		weeklyIntervalCheckbox.setBounds(new Rectangle(16,344,561,27));
		weeklyHintText.setText("For example, use this option when you want the time range to be active continuously from Monday at 8:00 through Friday at 16:59.");
		weeklyHintText.setBounds(new Rectangle(35,373,540,38));
		weeklyIntervalPanel.setTitle("Weekly Interval");
		weeklyIntervalPanel.setOption(0);
		weeklyIntervalPanel.setBounds(new Rectangle(36,412,540,118));
		weeklyIntervalPanel.getContentPanel().setLayout(null);
		// The weekly grid has a From row at y 0 and a Through row at y 44. Its columns are: row
		// label at x 13, day choice at 71, Hour label at 193, hour choice at 241, Minute label at
		// 328 and minute choice at 374.
		throughDayChoice.setBounds(new Rectangle(71,44,88,26));
		throughMinuteChoice.setBounds(new Rectangle(374,44,44,26));
		throughMinuteLabel.setBounds(new Rectangle(328,44,43,23));
		throughMinuteLabel.setText("Minute:");
		throughMinuteLabel.setVisible(true);
		throughMinuteLabel.setLocale(Locale.getDefault());
		throughHourChoice.setBounds(new Rectangle(241,44,44,26));
		throughHourLabel.setLocale(Locale.getDefault());
		throughHourLabel.setText("Hour:");
		throughHourLabel.setVisible(true);
		throughHourLabel.setBounds(new Rectangle(193,44,39,23));
		fromLabel.setText("From:");
		fromLabel.setBounds(new Rectangle(13,3,53,22));
		throughLabel.setBounds(new Rectangle(13,46,53,22));
		throughLabel.setLocale(Locale.getDefault());
		throughLabel.setText("Through:");
		fromDayChoice.setBounds(new Rectangle(71,0,88,26));
		fromMinuteChoice.setBounds(new Rectangle(374,0,44,26));
		fromMinuteLabel.setLocale(Locale.getDefault());
		fromMinuteLabel.setVisible(true);
		fromMinuteLabel.setText("Minute:");
		fromMinuteLabel.setBounds(new Rectangle(328,0,43,23));
	    fromHourChoice.setBounds(new Rectangle(241,0,44,26));
		fromHourLabel.setBounds(new Rectangle(193,0,39,23));
		fromHourLabel.setVisible(true);
		fromHourLabel.setText("Hour:");
		fromHourLabel.setLocale(Locale.getDefault());
		// The start row puts the Hour label at x 8, the hour choice at 53, the Minute label at 116
		// and the minute choice at 162. The end row matches except that the minute controls sit
		// one pixel further left.
		startMinuteChoice.setBounds(new Rectangle(162,2,44,25));
		startMinuteLabel.setLocale(Locale.getDefault());
		startMinuteLabel.setVisible(true);
		startMinuteLabel.setText("Minute:");
		startMinuteLabel.setBounds(new Rectangle(116,2,43,23));
		startHourChoice.setBounds(new Rectangle(53,2,44,25));
		startHourLabel.setBounds(new Rectangle(8,2,39,23));
		startHourLabel.setVisible(true);
		startHourLabel.setText("Hour:");
        startHourLabel.setLocale(Locale.getDefault());
		endMinuteChoice.setBounds(new Rectangle(161,2,44,25));
		endMinuteLabel.setBounds(new Rectangle(115,2,43,23));
		endMinuteLabel.setText("Minute:");
		endMinuteLabel.setVisible(true);
		endMinuteLabel.setLocale(Locale.getDefault());
        endHourLabel.setLocale(Locale.getDefault());
		endHourLabel.setText("Hour:");
		endHourLabel.setVisible(true);
		endHourLabel.setBounds(new Rectangle(8,2,39,23));
		endHourChoice.setBounds(new Rectangle(53,2,44,25));
		// Every child goes into its container's getContentPanel() with a null constraint rather
		// than into the container itself. The bounds set above apply within those content panels.
		daysPanel.getContentPanel().add(everyDayCheckbox, null);
		daysPanel.getContentPanel().add(weekdaysCheckbox, null);
		daysPanel.getContentPanel().add(weekendsCheckbox, null);
		daysPanel.getContentPanel().add(specificDaysOfWeekCheckbox, null);
		daysPanel.getContentPanel().add(mondayCheckbox, null);
		daysPanel.getContentPanel().add(tuesdayCheckbox, null);
		daysPanel.getContentPanel().add(wednesdayCheckbox, null);
		daysPanel.getContentPanel().add(thursdayCheckbox, null);
		daysPanel.getContentPanel().add(saturdayCheckbox, null);
		daysPanel.getContentPanel().add(fridayCheckbox, null);
		daysPanel.getContentPanel().add(sundayCheckbox, null);
		// The end time panel is attached before the start time panel. Both go into daysPanel, so
		// the start and end rows appear in the same box as the day options.
		daysPanel.getContentPanel().add(dailyEndPanel, null);
		dailyStartPanel.getContentPanel().add(startHourChoice, null);
		dailyStartPanel.getContentPanel().add(startHourLabel, null);
		dailyStartPanel.getContentPanel().add(startMinuteChoice, null);
		dailyStartPanel.getContentPanel().add(startMinuteLabel, null);
		mainPanel.getContentPanel().add(daysHintText, null);
		dailyEndPanel.getContentPanel().add(endHourLabel, null);
		dailyEndPanel.getContentPanel().add(endHourChoice, null);
		dailyEndPanel.getContentPanel().add(endMinuteLabel, null);
		dailyEndPanel.getContentPanel().add(endMinuteChoice, null);
		daysPanel.getContentPanel().add(dailyStartPanel, null);
		mainPanel.getContentPanel().add(specificDaysCheckbox, null);
		weeklyIntervalPanel.getContentPanel().add(fromLabel, null);
		weeklyIntervalPanel.getContentPanel().add(fromDayChoice, null);
		weeklyIntervalPanel.getContentPanel().add(fromMinuteChoice, null);
		weeklyIntervalPanel.getContentPanel().add(fromMinuteLabel, null);
		weeklyIntervalPanel.getContentPanel().add(fromHourChoice, null);
		weeklyIntervalPanel.getContentPanel().add(fromHourLabel, null);
		weeklyIntervalPanel.getContentPanel().add(throughMinuteChoice, null);
		weeklyIntervalPanel.getContentPanel().add(throughHourChoice, null);
		weeklyIntervalPanel.getContentPanel().add(throughDayChoice, null);
		weeklyIntervalPanel.getContentPanel().add(throughHourLabel, null);
		weeklyIntervalPanel.getContentPanel().add(throughMinuteLabel, null);
		weeklyIntervalPanel.getContentPanel().add(throughLabel, null);
		// The inner boxes are added to mainPanel's content panel in top-to-bottom order: the
		// day-based hint and box, then the weekly checkbox, hint and box.
		mainPanel.getContentPanel().add(daysPanel, null);
		mainPanel.getContentPanel().add(weeklyIntervalCheckbox, null);
		mainPanel.getContentPanel().add(weeklyHintText, null);
		mainPanel.getContentPanel().add(weeklyIntervalPanel, null);
		// The whole assembled tree is attached to this panel in a single add.
		add(mainPanel, null);
    }

    void onItemChanged(ItemEvent event) {
    }
}
