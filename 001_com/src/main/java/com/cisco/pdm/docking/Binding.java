/*
 * Holds a session and an owner reader in two package-visible fields, both set by the constructor.
 */
package com.cisco.pdm.docking;

import com.cisco.pdm.DeviceInfoReader;
import com.cisco.pdm.auth.Session;

class Binding
{
    DeviceInfoReader owner;
    Session session;

    Binding(Session session, DeviceInfoReader owner)
    {
        this.owner = owner;
        this.session = session;
    }
}
