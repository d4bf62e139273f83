/*
 * A package-private ConfigObject that holds a single JSON "path" string. Its delta and delete
 * methods have empty bodies, so it adds no settings to either vector.
 */
package com.cisco.pdm.rest.model;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

class PathReference extends ConfigObject
{
      @JsonProperty(value = "path")
      private String path;

  public String getPath()
      {
        return path;
      }

  public void setPath(String path)
      {
        this.path = path;
      }

  @Override
  public void generateDelta(ConfigObject nco, Vector<ConfigSetting> ncvc)
  {
  }

  @Override
  public void generateDelete(Vector<ConfigSetting> vector)
  {
  }
}
