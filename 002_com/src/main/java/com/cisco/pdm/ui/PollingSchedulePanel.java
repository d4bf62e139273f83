/*
 * Builds the auto-update polling schedule form: seven day boxes, hour and minute combos, and an
 * optional randomization interval. dayBoxes holds the day boxes from Sunday to Saturday, so index
 * i lines up with isDaySelected(i) when loading. loadFromDevice fills the form from the running
 * config's polling schedule, and validateInput checks it. The randomization box toggles its
 * interval fields through actionPerformed.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.settings.AutoUpdateConfig2;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class PollingSchedulePanel
    implements OrderableListListener, ActionListener
{

    public PollingSchedulePanel()
    {
        schedulePanel = new AutoUpdateSchedulePanel();
        dayBoxes = new Vector();
        schedulePanel.enableRandomization.addActionListener(this);
        dayBoxes.add(schedulePanel.sundayBox);
        dayBoxes.add(schedulePanel.mondayBox);
        dayBoxes.add(schedulePanel.tuesdayBox);
        dayBoxes.add(schedulePanel.wednesdayBox);
        dayBoxes.add(schedulePanel.thursdayBox);
        dayBoxes.add(schedulePanel.fridayBox);
        dayBoxes.add(schedulePanel.saturdayBox);
        // Two-digit padding makes the items "00" to "23" and "00" to "59", so 7 appears as "07".
        // loadFromDevice formats values the same way so setSelectedItem finds the matching string.
        DecimalFormat format = new DecimalFormat("00");
        for(int i = 0; i < 24; i++)
            schedulePanel.hourBox.addItem(format.format(i));

        for(int i = 0; i < 60; i++)
            schedulePanel.minuteBox.addItem(format.format(i));

    }

    public JPanel getPanel()
    {
        return schedulePanel;
    }

    @Override
    public boolean validateInput()
    {
        // Find the first checked day; 7 means none is checked
        int i;
        for(i = 0; i < 7 && !((JCheckBox)dayBoxes.get(i)).isSelected(); i++);
        if(i == 7)
        {
            // Error focus goes to the Monday box, even though Sunday is first in the list.
            InputValidator.showErrorAndFocus(schedulePanel, schedulePanel.mondayBox, "You must select at least one day of the week.");
            schedulePanel.mondayBox.requestFocus();
            return false;
        }
        // The interval must be 1 to 1439 only while randomization is on; otherwise the field is
        // not checked.
        if(schedulePanel.enableRandomization.isSelected())
            return InputValidator.validateIntFieldDefault(schedulePanel, schedulePanel.randomizationInterval, 1, 1439);
        else
            return true;
    }

    @Override
    public boolean isOptional()
    {
        return true;
    }

    @Override
    public String getTitleKey()
    {
        return "properties_auto_update_set_polling_schedule";
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() == schedulePanel.enableRandomization)
            updateEnabledState();
    }

    public void loadFromDevice()
    {
        AutoUpdateConfig2 config = AsdmMainWindow.getFirePowerDevice().getRunningConfig().getAutoUpdateConfig().getPollingSchedule();
        DecimalFormat format = new DecimalFormat("00");
        setAllDays(false);
        for(int i = 0; i < 7; i++)
            ((JCheckBox)dayBoxes.get(i)).setSelected(config.isDaySelected(i));

        // The stored interval is shown even when randomization is off, so it is still there if the
        // box is ticked later.
        schedulePanel.randomizationInterval.setText(Integer.toString(config.getRandomizationInterval()));
        schedulePanel.minuteBox.setSelectedItem(format.format(config.getMinute()));
        schedulePanel.hourBox.setSelectedItem(format.format(config.getHour()));
        if(config.isRandomized())
        {
            schedulePanel.enableRandomization.setSelected(true);
            schedulePanel.randomizationInterval.setEnabled(true);
        } else
        {
            schedulePanel.randomizationInterval.setEnabled(false);
            schedulePanel.enableRandomization.setSelected(false);
        }
        // Needed because setSelected does not fire an ActionEvent, so actionPerformed would not
        // sync the label and field after loading.
        updateEnabledState();
    }

    private void updateEnabledState()
    {
        boolean randomizeSelected = schedulePanel.enableRandomization.isSelected();
        schedulePanel.randomizationIntervalLabel.setEnabled(randomizeSelected);
        schedulePanel.randomizationInterval.setEnabled(randomizeSelected);
        // The interval is made both disabled and read-only while randomization is off.
        schedulePanel.randomizationInterval.setEditable(randomizeSelected);
        schedulePanel.minutesLabel.setEnabled(randomizeSelected);
    }

    private void setAllDays(boolean value)
    {
        for(int i = 0; i < 7; i++)
            ((JCheckBox)dayBoxes.get(i)).setSelected(value);

    }

    AutoUpdateSchedulePanel schedulePanel;
    /**
     * A raw Vector of the seven day boxes in Sunday-first order; readers cast each item to
     * JCheckBox.
     */
    Vector dayBoxes;
}
