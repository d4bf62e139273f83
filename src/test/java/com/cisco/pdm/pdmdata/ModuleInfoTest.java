package com.cisco.pdm.pdmdata;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.cisco.pdm.PdmStandLauncher;
import com.cisco.pdm.auth.FileDispatch;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;

/**
 * The module details ("show module 1 details" of the demo device's content-security module) as the
 * program reads them: the registration text takes the serial number, the connection and the Home
 * status panels the management address (held in hardwareVersion, as every reader takes it).
 */
public class ModuleInfoTest {

	@Test
	public void readsTheSerialAndManagementAddressOfTheModuleDetails() throws Exception {
		// the offline start's device, its commands answered from the folder (as its main and
		// window set them)
		DeviceContext.setServer("localhost");
		PdmStandLauncher.loadDevice("demo/9.1/Single_Routed");
		DeviceContext.setCliConnection(new FileDispatch("demo/9.1/Single_Routed"));
		DeviceInfo module = AsdmDeviceUtils.getModuleInfo(MainFrameController.currentDevice(), DeviceContext.getApplet());
		assertEquals("TST00000002", module.getSerialNumber());
		assertEquals("127.0.0.1", module.getHardwareVersion());
	}
}
