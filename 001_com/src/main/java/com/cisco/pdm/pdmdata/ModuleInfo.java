package com.cisco.pdm.pdmdata;

import com.cisco.pdm.ui.MainFrameController;

/**
 * Module facts of the connected device. The module table is the "show module" table that
 * DeviceInfoReader reads (Firewall.getDeviceTable(); null when the platform exposes none).
 */
public final class ModuleInfo {

	private ModuleInfo() {
	}

	/** Number of modules of the current device, 0 when none is connected or none was read. */
	public static int getModuleCount() {
		return AsdmDeviceUtils.getModuleCount(MainFrameController.currentDevice());
	}
}
