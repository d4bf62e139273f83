package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;

/**
 * What the startup wizard does for its pages beyond navigation: the factory reset page asks it to
 * reset the device, optionally with a new inside address and mask (both null for the plain reset).
 */
public interface WizardHandler
{
    boolean resetToFactoryDefault(IpAddress ipAddress, NetworkMask subnetMask);
}
