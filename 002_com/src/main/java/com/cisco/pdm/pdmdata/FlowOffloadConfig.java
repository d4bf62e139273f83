/*
 * Holds the device's hardware-offload and flow-offload flags. loadOffloadInfo fills both from the
 * output of show flow-offload info, and the setters mark the object modified only when a value
 * changes. generateDelta emits a single enable or disable line for the flow-offload flag, with the
 * offload response filter set while that line is added. generateDelete emits nothing.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Vector;

/**
 * Flow offload configuration
 */
public class FlowOffloadConfig
  extends ConfigObject
{
  public FlowOffloadConfig()
  {
    this(null);
  }

  public FlowOffloadConfig(ConfigObject owner)
  {
    super(owner);
  }

  @Override
  public void generateDelete(Vector<ConfigSetting> v)
  {
    // no deletes
  }

  @Override
  public void generateDelta(ConfigObject pattern, Vector<ConfigSetting> v)
  {
    // A null pattern, or one of another type, throws IllegalArgumentException.
    if (pattern == null || !(pattern instanceof FlowOffloadConfig))
    {
      throw new IllegalArgumentException();
    }

    FlowOffloadConfig src = (FlowOffloadConfig) pattern;
    setResponseParser(ResponseParser.OFFLOAD_RESPONSE_FILTER);
    // A line is emitted on every call whatever the pattern holds; hardwareOffloadEnabled never
    // produces a line.
    if (flowOffloadEnabled)
    {
      addLine(v, "flow-offload enable");
    }
    else
    {
      addLine(v, "no flow-offload enable");
    }
    // Later lines from this object go back to the default response parser.
    setDefaultResponseParser();
  }

  public void loadOffloadInfo()
  {
    String info = null;
    try
    {
      // In secondary mode the info command runs after changing to the system context. A
      // ConfigException is printed and leaves both flags unchanged.
      if (MainFrameController.currentDevice().isMultiContext())
      {
        info = AsdmDeviceUtils.runShowCommands(
          "changeto context system", FLOW_OFFLOAD_INFO_COMMAND);
      }
      else
      {
        info = AsdmDeviceUtils.runShowCommands(FLOW_OFFLOAD_INFO_COMMAND);
      }
    }
    catch (ConfigException e)
    {
      e.printStackTrace();
    }
    if (info != null)
    {
      // Splitting on runs of one or more newlines keeps blank lines between entries from shifting
      // the indexes; the first line sets the hardware flag and the second sets the flow flag.
      String[] result = info.split("\n+");
      // A flag becomes true only when "Enabled" occurs after the first character of its line; for
      // example, "Flow offload: Enabled" gives true.
      hardwareOffloadEnabled = result[0].indexOf("Enabled") > 0;
      flowOffloadEnabled = result[1].indexOf("Enabled") > 0;
    }
  }

  public boolean getHardwareOffloadEnabled()
  {
    return hardwareOffloadEnabled;
  }

  public void setHardwareOffloadEnabled(boolean value)
  {
    if (hardwareOffloadEnabled != value)
    {
      hardwareOffloadEnabled = value;
      setModified();
    }
  }

  public boolean getFlowOffloadEnabled()
  {
    return flowOffloadEnabled;
  }

  public void setFlowOffloadEnabled(boolean value)
  {
    if (flowOffloadEnabled != value)
    {
      flowOffloadEnabled = value;
      setModified();
    }
  }

  private boolean hardwareOffloadEnabled = false;

  private boolean flowOffloadEnabled = false;

  public static final String FLOW_OFFLOAD_INFO_COMMAND =
    "show flow-offload info";
}
