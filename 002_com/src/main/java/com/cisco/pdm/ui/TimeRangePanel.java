/*
 * Lays out the time range form: a name field, Start Time and End Time sections side by side, and a
 * list of recurring ranges with Add, Edit and Delete buttons. Each section pairs two exclusive
 * radio buttons with a grid of month, day, year, hour and minute combo boxes. The form is only
 * assembled here; no listeners or values are set.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.widgets.GroupNameField;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class TimeRangePanel extends JPanel {
   JRadioButton startAtRadio = new JRadioButton("Start at");
   JRadioButton startNowRadio = new JRadioButton("Start now");
   JComboBox startMonth = new JComboBox();
   JComboBox startDay = new JComboBox();
   JComboBox startYear = new JComboBox();
   JComboBox startHour = new JComboBox();
   JComboBox startMinute = new JComboBox();
   JComboBox endMonth = new JComboBox();
   JRadioButton neverEndRadio = new JRadioButton("Never end");
   JRadioButton endAtRadio = new JRadioButton("End at (inclusive)");
   JComboBox endDay = new JComboBox();
   JComboBox endMinute = new JComboBox();
   JComboBox endHour = new JComboBox();
   JComboBox endYear = new JComboBox();
   JButton addButton = new JButton("Add");
   JButton editButton = new JButton("Edit");
   JButton deleteButton = new JButton("Delete");
   GroupNameField nameField = new GroupNameField();
   ButtonGroup startGroup = new ButtonGroup();
   ButtonGroup endGroup = new ButtonGroup();
   DefaultListModel listModel = new DefaultListModel();
   JList rangeList = new JList(this.listModel);
   JScrollPane listScroll = new JScrollPane(this.rangeList);
   JPanel startPanel = new JPanel();
   JPanel endPanel = new JPanel();

   public TimeRangePanel() {
      try {
         this.buildUi();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      // 0 is ListSelectionModel.SINGLE_SELECTION, so only one recurring range can be selected at a
      // time.
      this.rangeList.setSelectionMode(0);
   }

   private void buildUi() throws Exception {
      this.nameField.setColumnCount(40);
      // The button groups make Start now and Start at, and Never end and End at, mutually
      // exclusive; no radio is selected at first.
      this.startGroup.add(this.startNowRadio);
      this.startGroup.add(this.startAtRadio);
      this.endGroup.add(this.neverEndRadio);
      this.endGroup.add(this.endAtRadio);
      // Eleven columns hold three label, gap and combo triples separated by wider gaps, so Month,
      // Day and Year share the first row and Hour and Minute the second.
      FormBuilder builder = new FormBuilder("pref, lgap, pref, urgap, pref, lgap, pref, urgap, pref, lgap, pref", this.startPanel);
      builder.append("Month:", this.startMonth);
      builder.append("Day:", this.startDay);
      builder.append("Year:", this.startYear);
      builder.nextLine();
      builder.append("Hour:", this.startHour);
      builder.append("Minute:", this.startMinute);
      FormBuilder startBuilder = new FormBuilder("indent, pref", true);
      startBuilder.appendSeparator("Start Time");
      startBuilder.appendSpanning(this.startNowRadio, 2);
      startBuilder.appendSpanning(this.startAtRadio, 2);
      // Both radios span the two columns, and the date grid goes on an indented line beneath the
      // Start at radio.
      startBuilder.nextIndentedLine();
      startBuilder.appendRow(this.startPanel);
      // The builder variable is reused for the end grid, which repeats the start layout.
      builder = new FormBuilder("pref, lgap, pref, urgap, pref, lgap, pref, urgap, pref, lgap, pref", this.endPanel);
      builder.append("Month:", this.endMonth);
      builder.append("Day:", this.endDay);
      builder.append("Year:", this.endYear);
      builder.nextLine();
      builder.append("Hour:", this.endHour);
      builder.append("Minute:", this.endMinute);
      builder.nextLine();
      FormBuilder endBuilder = new FormBuilder("indent, pref", true);
      endBuilder.appendSeparator("End Time");
      endBuilder.appendSpanning(this.neverEndRadio, 2);
      endBuilder.appendSpanning(this.endAtRadio, 2);
      endBuilder.nextIndentedLine();
      endBuilder.appendRow(this.endPanel);
      // Places the finished start and end sections next to each other with a 15dlu gap.
      FormBuilder timesBuilder = new FormBuilder("pref, 15dlu, pref");
      timesBuilder.appendPair(startBuilder.getPanel(), endBuilder.getPanel());
      ButtonBar2 buttonBar = new ButtonBar2(this.listScroll, new JButton[]{this.addButton, this.editButton, this.deleteButton}, true);
      buttonBar.setTitle("Recurring Time Ranges");
      buttonBar.setDescription("You can further constrain the active time of this range by specifying recurring ranges.  The recurring time ranges will be active within the start and stop time specified.");
      // The top-level form holds the name row, then the time sections and the recurring range bar,
      // each spanning all four columns.
      builder = new FormBuilder("pref, lgap, pref, filler", this);
      builder.appendLabeled("Time Range Name:", this.nameField);
      builder.appendGapRow();
      builder.appendSpanning(timesBuilder.getPanel(), 4);
      builder.appendGapRow();
      builder.append(buttonBar.getPanel(), 4);
   }
}
