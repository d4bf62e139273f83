package com.cisco.pdm.pdmdata;

import com.cisco.pdm.auth.TransferState;
import com.cisco.pdm.pdmdata.iface.SystemConfig;

/**
 * Access to the configstore, type registry and logger of a device.
 */
public interface DeviceContext {
	/**
	 * Get the configstore
	 * @return - the configstore
	 */
	public Firewall getConfigStore();

	/**
	 * Get the type registry
	 * @return - the type registry
	 */
	public SystemConfig getTypeRegistry();

	/**
	 * Get the logger
	 * @return the logger
	 */
	public TransferState getLogger();
}
