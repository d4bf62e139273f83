package com.cisco.pdm.pdmdata;

/**
 * Told the device's reply to a command. ConfigSetting.applyFilters (and NotifyingValue) call
 * onResult with the setting that ran and its output, before the output filter parses it.
 */
public interface ResultListener {
	void onResult(ConfigSetting setting, String result);
}
