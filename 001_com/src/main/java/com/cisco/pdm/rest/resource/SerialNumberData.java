/*
 * A configuration object whose JSON form carries the device serial number, with objectId and
 * selfLink hidden. The number is parsed on each read from the cached show version output, and the
 * delete and delta generators add nothing.
 */
package com.cisco.pdm.rest.resource;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.StringTokenizer;
import java.util.Vector;

@JsonIgnoreProperties(value = {"objectId", "selfLink"})
public class SerialNumberData extends ConfigObject  {

  @JsonProperty("serialNumber")
  public String getSerialNumber() {
    // For example, a line "Serial Number: X1" splits into "Serial Number" and " X1", and trimming
    // gives "X1". No cached output or no matching line gives an empty string. If several lines
    // match, the last one wins, and text after a second colon is dropped.
    String sn = "";
    String showVersion = com.cisco.pdm.support.DeviceContext.cachedShowVersionOutput;
    if (showVersion != null) {
      StringTokenizer st = new StringTokenizer(showVersion, "\n");
      while (st.hasMoreElements()) {
        String str = (String) (st.nextElement());
        if (str.contains("Serial Number")) {
          String[] showVersionArray = str.split(":");
          sn = showVersionArray[1];
        }
      }
    }
    return sn.trim();
  }




   @Override
  public void generateDelete(Vector<ConfigSetting> v) {

  }

  @Override
  public void generateDelta(ConfigObject co, Vector<ConfigSetting> v) {

  }

  @Override
  public ObjectType getKind() {
    return ObjectType.QUERY_SERIAL_NUMBER;
   }
}
