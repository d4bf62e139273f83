package com.cisco.pdm.context;

import com.cisco.pdm.pdmdata.iface.InterfaceConfig;

/**
 * Callback of the context interface editor (InterfaceEditor): onInterfaceChanged after the edited
 * settings were written to the interface, onEditComplete when the editor reports a change
 * (notifyChanged). The editor accepts null, as InterfaceListView passes it.
 */
public interface InterfaceChangeListener
{
    void onInterfaceChanged(InterfaceConfig iface);

    void onEditComplete();
}
