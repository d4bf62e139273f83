/*
 * Binds a combobox to each policy's access hours setting. The list is an unrestricted entry
 * followed by every time range name on the current device, and pickItem offers a browse dialog to
 * choose one.
 */
package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.nat.TimeRangePanel;
import com.cisco.pdm.pdmdata.TimeRange3;
import com.cisco.pdm.pdmdata.NamedObjectMap;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;

import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * Manages the binding of a combobox to time range setting.
 */
public class TimeRangeSelector extends AbstractComboBinding {
	public TimeRangeSelector(JCheckBox anInheritCheckBox,
	                         JComboBox aComboBox,
	                         JButton anAddButton,
	                         ManagerApplet context) {
		super(anInheritCheckBox, aComboBox, anAddButton, context);
	}

	@Override
	protected Setting selectState(Object policy) {
		return getPolicyOf(policy).getAccessHours();
	}

	@Override
	protected void reloadItems() {
		NamedObjectMap map = MainFrameController.currentDevice().getTimeRanges();
		comboBox.removeAllItems();
		// This entry is placed ahead of all the device's ranges.
		comboBox.addItem("-- Unrestricted --");
		for (Enumeration e = map.getValueEnumeration(); e.hasMoreElements();) {
			TimeRange3 range = (TimeRange3) e.nextElement();
			comboBox.addItem(range.getName());
		}
	}

	@Override
	protected Object pickItem(Object item) {
		// Builds a fresh panel on each call and refreshes it from the current device before
		// preselecting the item by name.
		TimeRangePanel content = new TimeRangePanel(false, getContext());
		content.onRefresh(MainFrameController.currentDevice());
		content.selectByName((String) item);
		int reply = FrameDialog.showDialog(comboBox, "Browse Time Range", content, content);
		// Only an OK reply yields the picked name; any other reply returns null.
		if (reply == FrameDialog.RESULT_OK) {
			return content.getSelectedName();
		}
		return null;
	}
}
