/*
 * An object with a primary and an alternate key; KeyedCollection matches renamed entries through
 * the alternate key.
 */
package com.cisco.pdm.pdmdata.model;

import com.cisco.pdm.pdmdata.ConfigSetting;

import java.util.Vector;

public interface KeyedObject {
    public String getKey();

    public String getAlternateKey();

    public String getLabel2();

    public void addKeyChangeDeltas(Vector<ConfigSetting> v);

    public boolean isKeyChanged();
}
