package com.cisco.idscommon.gui.time;

import static org.junit.Assert.assertEquals;

import com.cisco.dmcommon.WrapperInterface;
import com.cisco.idscommon.data.config.HostTimeSettings;
import com.cisco.idscommon.data.config.SummertimeSettings;
import com.cisco.idscommon.gui.IDSHost;

import java.lang.reflect.Proxy;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.sensor.SensorStandIn;

/**
 * The summer-time schedule editor of the sensor's time settings, built, loaded and stored back the way
 * TimeSettingsPanel.editSummertime does it for the sensor loaded from the sensor stand-in.
 */
public class SummertimeScheduleTest {
	private SensorStandIn sensor;
	private Properties settings;

	@Before
	public void start() throws Exception {
		settings = SensorStandIn.defaults();
		settings.setProperty("port", "0");
		settings.setProperty("truststore", "target/test-truststore.p12");
		sensor = new SensorStandIn(settings);
		sensor.start();
		System.setProperty("javax.net.ssl.trustStore", "target/test-truststore.p12");
		System.setProperty("javax.net.ssl.trustStorePassword", "standin");
		Authenticator.setDefault(new Authenticator() {
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(settings.getProperty("user"),
						settings.getProperty("password").toCharArray());
			}
		});
	}

	@After
	public void stop() {
		Authenticator.setDefault(null);
		sensor.stop();
	}

	@Test
	public void scheduleKeepsStartAndEndMinutes() throws Exception {
		WrapperInterface wrapper = (WrapperInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {WrapperInterface.class}, (p, m, a) -> null);
		IDSHost.createInstance(wrapper, "127.0.0.1", Integer.valueOf(sensor.getPort()), Boolean.TRUE, Boolean.FALSE);
		IDSHost.setSensor(null); // a sensor another test loaded would need the tree panel a GUI start makes
		IDSHost.loadSensor();
		HostTimeSettings time = IDSHost.getSensor().getTime();
		// The names TimeSettingsPanel's constructor gives DateTimeUtils before the editor is built.
		DateTimeUtils.setMonthNames(time.getMonthValues());
		// The stand-in's WeekOfMonth values carry no "<name> week" labels, which are the only ones kept here.
		DateTimeUtils.setShortWeekNames(new Vector(Arrays.asList("First week", "Second week", "Third week",
				"Fourth week", "Fifth week", "Last week")));
		DateTimeUtils.setDayNames(time.getDayOfWeekValues());
		DateTimeUtils.initDaysInMonth();
		SummertimeSettings schedule = time.getSummerTime();
		schedule.setRecurring(true);
		schedule.setStartTimeOfDay("02:30:00");
		schedule.setEndTimeOfDay("03:15:00");

		// As editSummertime: build the dialog, load the sensor's schedule, and on OK store it back.
		SummertimePanel panel = new SummertimePanel();
		ScheduleEditor editor = new ScheduleEditor(panel);
		editor.loadSchedule(schedule);
		editor.storeSchedule(schedule);

		assertEquals("02:30:00", schedule.getStartTimeOfDay());
		assertEquals("03:15:00", schedule.getEndTimeOfDay());
		assertEquals("02", panel.startTimeHourField.getText());
		assertEquals("30", panel.startHourField.getText());
	}
}
