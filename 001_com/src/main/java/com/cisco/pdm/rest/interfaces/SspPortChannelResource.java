/*
 * Reuses PortChannelResource unchanged except for access rules: every operation is allowed only
 * when the current device is a known model, the reverse of the physical and redundant interface
 * resources.
 */
package com.cisco.pdm.rest.interfaces;

import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.ui.MainFrameController;

@Api(tags = { "sspPortChannelInterfaces.json" })
public class SspPortChannelResource extends PortChannelResource {	
	@Override
	public boolean isGetAllowed() {
		return MainFrameController.currentDevice().isKnownModel();
	}

	@Override
	public boolean isUpdateAllowed() {
		return MainFrameController.currentDevice().isKnownModel();
	}
	
	@Override
	public boolean isPostAllowed() {
		return MainFrameController.currentDevice().isKnownModel();
	}

	@Override
	public boolean isDeleteAllowed() {
		return MainFrameController.currentDevice().isKnownModel();
	}
}
