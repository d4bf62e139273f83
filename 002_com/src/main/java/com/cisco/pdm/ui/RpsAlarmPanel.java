/*
 * Configuration page that ties four check boxes of RpsSignalPanel to the current device's alarm
 * settings: notify, relay, syslog and disable. loadSettings copies each setting into its box and
 * saveSettings writes each box back. Any click on a box enables Apply, so the change can then be
 * saved.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.pdmdata.Firewall;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RpsAlarmPanel extends ConfigPanel implements ActionListener
{
	/**
	 * Created in the constructor before initListeners, which needs its check boxes to exist.
	 */
	RpsSignalPanel panel;
	public RpsAlarmPanel(PageHost pageHost, ManagerApplet context)
	{
		super(pageHost, context);
		panel = new RpsSignalPanel();
		initListeners();
	}

	private void initListeners()
	{
		panel.notifyCheckBox.addActionListener(this);
		panel.relayCheckBox.addActionListener(this);
		panel.loggerCheckBox.addActionListener(this);
		panel.disableAlarmCheckBox.addActionListener(this);
	}

	@Override
	public Container getPanel()
	{
		return panel;
	}

	@Override
	public void loadSettings()
	{
		final Firewall device=  MainFrameController.currentDevice();

		// The alarm settings come from getAlarmSettings, and both load and save fetch them again
		// from the current device.
		final AlarmSettings alarmSettings=  device.getAlarmSettings();

		panel.notifyCheckBox.setSelected(alarmSettings.getRpsNotifies());

		panel.relayCheckBox.setSelected(alarmSettings.getRpsRelay());

		panel.loggerCheckBox.setSelected(alarmSettings.getRpsSyslog());
        panel.disableAlarmCheckBox.setSelected(alarmSettings.getRpsDisable());


	}

	@Override
	public boolean validateInput()
	{
		// Check boxes cannot hold an invalid value, so there is nothing to reject.
		return true;
	}

	@Override
	public void saveSettings()
	{
        final Firewall device=  MainFrameController.currentDevice();

		final AlarmSettings alarmSettings=  device.getAlarmSettings();

        // Every box's current state is written, whether or not the user changed it.
        alarmSettings.setRpsRelay (panel.relayCheckBox.isSelected());

        alarmSettings.setRpsNotifies(panel.notifyCheckBox.isSelected());

        alarmSettings.setRpsSyslog(panel.loggerCheckBox.isSelected());

		alarmSettings.setRpsDisable(panel.disableAlarmCheckBox.isSelected());


	}


	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Fired by any of the four check boxes; it enables Apply even when a box is toggled back
		// to its loaded state.
		getApplyButton().setEnabled(true);
	}
}
