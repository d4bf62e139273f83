/*
 * Shows a row of two buttons that jump through the browse history: "ASA" opens the syslog server
 * configuration page and "Sensor" opens FirePOWER syslog monitoring. The panel listens to both
 * buttons itself and tells them apart by the event source.
 */
package com.cisco.firepower;

import com.cisco.timezone.BrowseHistory;
import com.cisco.ui.widgets.EnterKeyButton;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class ShortcutPanel extends JPanel implements ActionListener {
	
	protected static final String ASA_LABEL = "ASA";
	/**
	 * Navigation trails are written as "!"-separated segments passed to BrowseHistory.visit.
	 */
	private static final String SYSLOG_CONFIG_PATH="Context!Configuration!Device Management!Logging!Syslog Servers";
	private static final String SENSOR_LABEL = "Sensor";
	private static final String SYSLOG_MONITOR_PATH = "Context!Monitoring!ASA FirePOWER Monitoring!Syslog";
	EnterKeyButton asaButton;
	EnterKeyButton sensorButton;
	
	public ShortcutPanel() {
		super();
		setLayout(new FlowLayout(FlowLayout.LEADING));
		asaButton = new EnterKeyButton(ASA_LABEL);
		asaButton.setSize(10,25);
		asaButton.addActionListener(this);
		add(asaButton);
		sensorButton = new EnterKeyButton(SENSOR_LABEL);
		sensorButton.addActionListener(this);
		add(sensorButton);
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// Matches by reference against the two stored buttons; events from any other source are
		// ignored.
		if (source == asaButton) {
			BrowseHistory.visit(SYSLOG_CONFIG_PATH);
		} else if (source == sensorButton) {
			BrowseHistory.visit(SYSLOG_MONITOR_PATH);
		}
	}

}
