package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.AutoUpdateConfig;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Editor for an auto update polling schedule.
 */
public class PollingScheduleEditor implements ReorderableItems, ActionListener
{
  /**
   * The panel's day boxes, hour and minute combos, interval field and labels are all driven from
   * here.
   */
  AutoUpdateSchedulePanel schedulePanel = new AutoUpdateSchedulePanel();
  Vector dayCheckBoxes = new Vector();

  /** Constructor. */
  public PollingScheduleEditor()
  {
    // Only the randomize box is registered, so actionPerformed reacts to nothing else.
    schedulePanel.randomizeBox.addActionListener(this);

    // Insertion order maps index to day, with 0 being Sunday. loadSettings reads config.isDay(i)
    // into box i, so reordering these lines shifts every day.
    dayCheckBoxes.add(schedulePanel.sundayBox);
    dayCheckBoxes.add(schedulePanel.mondayBox);
    dayCheckBoxes.add(schedulePanel.tuesdayBox);
    dayCheckBoxes.add(schedulePanel.wednesdayBox);
    dayCheckBoxes.add(schedulePanel.thursdayBox);
    dayCheckBoxes.add(schedulePanel.fridayBox);
    dayCheckBoxes.add(schedulePanel.saturdayBox);

    // The "00" pattern pads to two digits, e.g. 5 becomes "05". loadSettings formats the same way,
    // so setSelectedItem finds the matching string item.
    DecimalFormat format = new DecimalFormat("00");

    // do 24 hours
    for (int i = 0; i < 24; i++)
      schedulePanel.hourCombo.addItem(format.format(i));

    // do minutes
    for (int i = 0; i < 60; i++)
      schedulePanel.minuteCombo.addItem(format.format(i));
  }

  /** Get the schedule panel. */
  public JPanel getPanel()
  {
    return schedulePanel;
  }

  /** {@inheritDoc} */
  @Override
  public boolean isActive()
  {
    boolean validated = false;
    int i = 0;
    // i ends at 7 only when no day box is checked.
    for (i = 0; i < 7; i++)
    {
      if (((JCheckBox) dayCheckBoxes.get(i)).isSelected())
        break;
    }
    if (i == 7)
    {
      MessageDialogs.showErrorAndFocus(schedulePanel,
          schedulePanel.mondayBox, "You must select at least one day of the week.");
      schedulePanel.mondayBox.requestFocus();
    }
    else
    {
      // The interval is checked only while randomize is on. The range is 1 to 1439 minutes, and
      // 1440 would be a full day.
      if (schedulePanel.randomizeBox.isSelected())
      {
        // the randomize interval must stay below one day
        validated = MessageDialogs.validateInputField(schedulePanel,
            schedulePanel.intervalField, 1, 1439);
      }
      else
      {
        validated = true;
      }
    }
    return validated;
  }

  /** {@inheritDoc} */
  @Override
  public boolean isCancelAllowed()
  {
    return true;
  }

  /** {@inheritDoc} */
  @Override
  public String getCaption()
  {
    return "properties_auto_update_set_polling_schedule";
  }

  /** {@inheritDoc} */
  @Override
  public void actionPerformed(ActionEvent evt)
  {
    if (evt.getSource() == schedulePanel.randomizeBox)
    {
      updateFieldStates();
    }
  }

  /**
   * Load the auto update schedule of the current device into the editor.
   */
  public void loadSettings()
  {
    // Get the auto update config of the current device
    AutoUpdateConfig config = MainFrameController.getCurrentDevice().getExtraSettings()
        .getContainerConfig().getEntries();

    DecimalFormat format = new DecimalFormat("00");

    // do days of week
    setAllDaysSelected(false);
    // Relies on the config holding days 0 to 6 in the same Sunday-first order as the boxes.
    for (int i = 0; i < 7; i++)
    {
      ((JCheckBox) dayCheckBoxes.get(i)).setSelected(config.isDay(i));
    }

    // do randomize minutes
    schedulePanel.intervalField.setText(Integer.toString(config.getRandomizeMinutes()));

    // do minutes
    schedulePanel.minuteCombo.setSelectedItem(format.format(config.getStartMinute()));

    // do hours
    schedulePanel.hourCombo.setSelectedItem(format.format(config.getStartHour()));

    if (config.isRandomized())
    {
      schedulePanel.randomizeBox.setSelected(true);
      schedulePanel.intervalField.setEnabled(true);
    }
    else
    {
      schedulePanel.intervalField.setEnabled(false);
      schedulePanel.randomizeBox.setSelected(false);
    }
    // Needed because setSelected fires no ActionEvent, so actionPerformed does not run here. This
    // call also sets the labels and editability, which the branches above do not.
    updateFieldStates();
  }

  /**
   * Update the state of the controls based on whether randomization is checked.
   */
  private void updateFieldStates()
  {
    boolean value = schedulePanel.randomizeBox.isSelected();
    schedulePanel.intervalLabel.setEnabled(value);
    schedulePanel.intervalField.setEnabled(value);
    schedulePanel.intervalField.setEditable(value);
    schedulePanel.minutesLabel.setEnabled(value);
  }

  /**
   * Set all the checkboxes to one state or the other.
   *
   * @param flag The state to set the checkboxes to
   */
  private void setAllDaysSelected(boolean flag)
  {
    for (int i = 0; i < 7; i++)
    {
      ((JCheckBox) dayCheckBoxes.get(i)).setSelected(flag);
    }
  }
}
