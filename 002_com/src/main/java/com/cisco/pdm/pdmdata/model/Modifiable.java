package com.cisco.pdm.pdmdata.model;

import com.cisco.pdm.pdmdata.ConfigSetting;

import java.util.Vector;

/**
 * Emits CLI commands that turn the source into this object, or that remove this object.
 */
public interface Modifiable
{
   void generateDelta(ConfigObject source, Vector<ConfigSetting> commands);

   void generateDelete(Vector<ConfigSetting> commands);
}
