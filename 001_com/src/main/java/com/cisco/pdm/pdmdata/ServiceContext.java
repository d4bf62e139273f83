/*
 * Gives access to the current firewall, its system configuration registry and a transfer-state
 * logger.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.auth.TransferState;
import com.cisco.pdm.pdmdata.iface.SystemConfig;

public interface ServiceContext {
    Firewall getFirewall();

    SystemConfig getRegistry();

    TransferState getLogger();
}
