/*
 * Appends configuration lines that delete an object or reconcile it against a target.
 */
package com.cisco.pdm.pdmdata.model;

import com.cisco.pdm.pdmdata.ConfigSetting;

import java.util.Vector;

public interface Deltable {
    void generateDelete(Vector<ConfigSetting> vector);

    void generateDelta(ConfigObject target, Vector<ConfigSetting> buffer);
}
