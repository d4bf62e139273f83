package com.cisco.pdm.ui;

import com.cisco.pdm.ui.db.DbAdapter;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Provides a GUI for creating and editing a time range on the firewall.
 */
public class TimeRangePanel extends JPanel
{
  /**
   * Radio button to indicate that the rule starts at the specified date.  The embedded
   * combo boxes provide for a date to be entered in the rule.
   */
  JRadioButton startAtRadio = new JRadioButton("Start at");
  /**
   * Radio button to indicate the rule starts immediately.
   */
  JRadioButton startNowRadio = new JRadioButton("Start now");
  /**
   * Combo box that allows a month to be specified for the start date.
   */
  JComboBox startMonth = new JComboBox();
  /**
   * Combo box that allows a day to be specified for the start date.
   */
  JComboBox startDay = new JComboBox();
  /**
   * Combo box that allows a year to be specified for the start date.
   */
  JComboBox startYear = new JComboBox();
  /**
   * Combo box that allows a valid hour to be specified for the start
   * time.
   */
  JComboBox startHour = new JComboBox();
  /**
   * Combo box that allows a minute to be specified for the start
   * time.
   */
  JComboBox startMinute = new JComboBox();
  /**
   * Combo box that allows a month to be specified for the end date.
   */
  JComboBox endMonth = new JComboBox();
  /**
   * Radio button that indicates that the range will not have an end.
   */
  JRadioButton neverEndRadio = new JRadioButton("Never end");
  /**
   * Radio button that indicates that the range has an end.
   */
  JRadioButton endAtRadio = new JRadioButton("End at (inclusive)");
  /**
   * Combo box that allows a day to be specified for the end date.
   */
  JComboBox endDay = new JComboBox();
  /**
   * Combo box that allows a minute to be specified for the end
   * time.
   */
  JComboBox endMinute = new JComboBox();
  /**
   * Combo box that provides for a valid hour to be specified.
   */
  JComboBox endHour = new JComboBox();
  /**
   * Combo box to allow a year to be specified for the end date.
   */
  JComboBox endYear = new JComboBox();
  /**
   * Button used to add a time range to the list associated with this time range.
   */
  JButton addButton = new JButton("Add");
  /**
   * Button used to edit the currently selected time range in the list associated
   * with this time range.
   */
  JButton editButton = new JButton("Edit");
  /**
   * Button used to delete the currently selected item in a list associated with
   * this time range.
   */
  JButton deleteButton = new JButton("Delete");
  /**
   * The name of the time range.
   */
  DbAdapter timeRangeName = new DbAdapter();
  /**
   * The button group associated with the start times.
   */
  ButtonGroup startGroup = new ButtonGroup();
  /**
   * The button group associated with the end times.
   */
  ButtonGroup endGroup = new ButtonGroup();
  /**
   * The model that defines the list of recurring time ranges.
   */
  DefaultListModel rangeListModel = new DefaultListModel();
  /**
   * The list itself.
   */
  JList rangeList = new JList(rangeListModel);
  /**
   * Used to ensure that the list scrolls when necessary.
   */
  JScrollPane rangeListScroll = new JScrollPane(rangeList);
  /**
   * The panel that houses the start date and time data.
   */
  JPanel startPanel = new JPanel();
  /**
   * The panel that houses the end date and time data.
   */
  JPanel endPanel = new JPanel();

  /**
   * Creates and initializes the panel.
   */
  public TimeRangePanel()
  {
    // A layout failure is only printed; the list's selection mode is still set below.
    try
    {
      buildLayout();
    }
    catch (Exception ex)
    {
        ex.printStackTrace();
    }

    // A single selection keeps Edit and Delete acting on one recurring range.
    rangeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }

  /**
   * Builds the panel layout.
   *
   * @throws java.lang.Exception
   *    If setup fails.
   */
  private void buildLayout() throws Exception
  {
    // 40 columns sets the preferred width of the name field.
    timeRangeName.setColumns(40);

    // Each group makes its two radios exclusive; this code selects none at start.
    startGroup.add(startNowRadio);
    startGroup.add(startAtRadio);
    endGroup.add(neverEndRadio);
    endGroup.add(endAtRadio);

    // 11 columns hold three label/field pairs with wider gaps between pairs. Month, day and year
    // fill the first row; hour and minute use two pairs on the next.
    ExtendedFormBuilder startFields = new ExtendedFormBuilder(
        "pref, lgap, pref, urgap, pref, lgap, pref, urgap, pref, lgap, pref",
        startPanel);
    startFields.append("Month:", startMonth);
    startFields.append("Day:", startDay);
    startFields.append("Year:", startYear);
    startFields.nextLine();
    startFields.append("Hour:", startHour);
    startFields.append("Minute:", startMinute);

    // No panel is passed here; the built panel is fetched later with getPanel(). The radios span
    // both columns, and the date panel sits past the indent.
    ExtendedFormBuilder startSection = new ExtendedFormBuilder("indent, pref", true);
    startSection.appendSeparator("Start Time");
    startSection.appendLineWithSpan(startNowRadio, 2);
    startSection.appendLineWithSpan(startAtRadio, 2);
    startSection.indent();
    startSection.appendLine(startPanel);

    ExtendedFormBuilder endFields = new ExtendedFormBuilder(
        "pref, lgap, pref, urgap, pref, lgap, pref, urgap, pref, lgap, pref",
        endPanel);
    endFields.append("Month:", endMonth);
    endFields.append("Day:", endDay);
    endFields.append("Year:", endYear);
    endFields.nextLine();
    endFields.append("Hour:", endHour);
    endFields.append("Minute:", endMinute);
    endFields.nextLine();

    ExtendedFormBuilder endSection = new ExtendedFormBuilder("indent, pref", true);
    endSection.appendSeparator("End Time");
    endSection.appendLineWithSpan(neverEndRadio, 2);
    endSection.appendLineWithSpan(endAtRadio, 2);
    endSection.indent();
    endSection.appendLine(endPanel);

    // start and end sections side by side
    ExtendedFormBuilder sectionsLayout = new ExtendedFormBuilder("pref, 15dlu, pref");
    // Start goes in the first column and end in the third, 15dlu apart.
    sectionsLayout.appendLinePair(startSection.getPanel(), endSection.getPanel());

    // The Add, Edit and Delete buttons are laid out with the list's scroll pane.
    ScrollPaneFormBuilder rangeListBuilder = new ScrollPaneFormBuilder(
        rangeListScroll,
        new JButton[]{addButton, editButton, deleteButton}, true);
    rangeListBuilder.setTopSeparator("Recurring Time Ranges");
    rangeListBuilder.setSectionHeader("You can further constrain the active time of " +
        "this range by specifying recurring ranges.  The recurring time ranges will " +
        "be active within the start and stop time specified.");

    ExtendedFormBuilder formBuilder = new ExtendedFormBuilder(
        "pref, lgap, pref, filler", this);
    formBuilder.appendLabelledLine("Time Range Name:", timeRangeName);
    formBuilder.appendParagraphGap();
    // Span 4 covers all four columns, so the sections and the list use the full form width.
    formBuilder.appendLineWithSpan(sectionsLayout.getPanel(), 4);
    formBuilder.appendParagraphGap();
    formBuilder.append(rangeListBuilder.getPanel(), 4);
  }

}
