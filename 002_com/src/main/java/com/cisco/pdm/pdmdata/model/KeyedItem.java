/*
 * Item known by a key and an alternate key, which can report a key change and emit settings for
 * it.
 */
package com.cisco.pdm.pdmdata.model;

import com.cisco.pdm.pdmdata.ConfigSetting;

import java.util.Vector;

public interface KeyedItem
{
   String getKeyName();

   String getKey();

   String getAlternateKey();

   void generateKeyDeltas(Vector<ConfigSetting> vector);

   boolean isKeyChanged();
}
