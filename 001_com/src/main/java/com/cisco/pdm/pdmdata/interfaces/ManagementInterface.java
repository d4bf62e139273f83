/*
 * Maps a management port between its JSON form and the device's interface configuration, checks
 * requested settings and writes changed values back. Jackson builds an instance through the
 * annotated constructor, which stores each named field through the inherited BaseInterface
 * setters. The InterfaceConfig constructor feeds a stored entry through that same path, turning
 * its mode index into a mode name on the way. validate runs its checks in a fixed order and stops
 * at the first failure; validateFlowControl compares the request with the InterfaceConfig passed
 * to validate. applyTo copies each field that differs from the given interface into the system
 * configuration's entry of the same name.
 */
package com.cisco.pdm.pdmdata.interfaces;

import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.interfaces2.GigabitEthernetInterface;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ManagementInterface extends BaseInterface {
  @JsonCreator
  public ManagementInterface(
      @JsonProperty("hardwareID") String name,
      @JsonProperty("interfaceDesc") String description,
      @JsonProperty("channelGroupID") String channelGroupId,
      @JsonProperty("channelGroupMode") String channelGroupMode,
      @JsonProperty("duplex") String duplex,
      @JsonProperty("flowcontrolOn") Boolean flowcontrolOn,
      @JsonProperty("flowcontrolHigh") int i1,
      @JsonProperty("flowcontrolLow") int i2,
      @JsonProperty("flowcontrolPeriod") int i3,
      @JsonProperty("lacpPriority") int lacpPriority,
      @JsonProperty("shutdown") boolean shutdown,
      @JsonProperty("speed") String speed) {

    super(name, description, shutdown);
    setChannelGroupId(channelGroupId);
    // setChannelGroupMode turns the mode string into an index, so the string must be a key of
    // channelGroupModeCodes.
    setChannelGroupMode(channelGroupMode);
    setDuplex3(duplex);
    setSpeed3(speed);
    setLacpPriority(lacpPriority);
    isVirtual();
    // The port is marked physical and not virtual, as GigabitInterface does; applyTo marks the
    // device's interface physical too.
    setPhysical(true);
    // flowcontrolOn is a Boolean. A null value is taken as flow control off.
    setFlowcontrolOn(Boolean.TRUE.equals(flowcontrolOn));
    setVirtual(false);
    // The three flow-control numbers are stored as given here; their ranges are checked later, in
    // validateFlowControl.
    setFlowcontrolHigh(i1);
    setFlowcontrolLow(i2);
    setFlowcontrolPeriod(i3);
  }

  @JsonProperty("channelGroupID")
  public String getChannelGroupId() {
    return getChannelGroup();
  }

  @JsonProperty("channelGroupID")
  public void setChannelGroupId(String x) {
    setChannelGroupIdRaw(x);
  }

  @JsonProperty("channelGroupMode")
  public String getChannelGroupMode() {
    // The mode is kept as an index. The setter looks the string up in channelGroupModeCodes and
    // this getter reads the name back from channelGroupModes, so a value round-trips only when
    // both tables agree.
    return GigabitEthernetInterface.channelGroupModes[getChannelGroupModeIndex()];
  }

  @JsonProperty("channelGroupMode")
  public void setChannelGroupMode(String x) {
    setChannelGroupModeIndex(GigabitEthernetInterface.channelGroupModeCodes.get(x).intValue());
  }

  @JsonProperty("duplex")
  public String getDuplex3() {
    return getDuplex();
  }

  @JsonProperty("duplex")
  public void setDuplex3(String x) {
    setDuplex(x);
  }

  @JsonProperty("speed")
  public void setSpeed3(String x) {
    setSpeed(x);
  }

  @JsonProperty("speed")
  public String getSpeed3() {
    return getSpeed();
  }

  @JsonProperty("lacpPriority")
  public int getLacpPriority() {
    return getPriority();
  }

  @JsonProperty("lacpPriority")
  public void setLacpPriority(int x) {
    setPriority(x);
  }

  @JsonProperty("flowcontrolOn")
  public boolean getFlowcontrolOn() {
    return isFlowcontrol();
  }

  @JsonProperty("flowcontrolOn")
  public void setFlowcontrolOn(boolean x) {
    setFlowcontrolOnFlag(x);
  }

  @JsonProperty("flowcontrolHigh")
  public int getFlowcontrolHigh() {
    // When the port does not support flow control, -1 is reported instead of the stored value; the
    // low watermark and period getters use the same sentinel.
    if (!flowControlSupported) return -1;

    return getHighWatermark();
  }

  @JsonProperty("flowcontrolHigh")
  public void setFlowcontrolHigh(int x) {
    setHighWatermark(x);
  }

  @JsonProperty("flowcontrolLow")
  public int getFlowcontrolLow() {
    if (!flowControlSupported) return -1;

    return getLowWatermark();
  }

  @JsonProperty("flowcontrolLow")
  public void setFlowcontrolLow(int x) {
    setLowWatermark(x);
  }

  @JsonProperty("flowcontrolPeriod")
  public int getFlowcontrolPeriod() {
    if (!flowControlSupported) return -1;

    return getPausePeriod();
  }

  @JsonProperty("flowcontrolPeriod")
  public void setFlowcontrolPeriod(int x) {
    setPausePeriod(x);
  }

  public ManagementInterface(InterfaceConfig c) {
    // Copies every setting of a stored entry through the JSON constructor; the mode index becomes
    // its name here, and setChannelGroupMode turns it back into an index.
    this(
        c.getName(),
        c.getDescription(),
        c.getChannelGroup(),
        GigabitEthernetInterface.channelGroupModes[c.getChannelGroupModeIndex()],
        c.getDuplex(),
        Boolean.valueOf(c.isFlowcontrol()),
        c.getHighWatermark(),
        c.getLowWatermark(),
        c.getPausePeriod(),
        c.getPriority(),
        c.isShutdown(),
        c.getSpeed());
  }

  @Override
  public ObjectType getKind() {
    return ObjectType.SYS_MGMT_INTERFACE;
  }

  @Override
  public void applyTo(BaseInterface c) {
    super.applyTo(c);
    // The target entry is looked up by the given interface's name in the system configuration,
    // reached through the ApiStartup singleton. Each field below is written only when the given
    // value differs from this object's.
    InterfaceConfig ic =
        ApiStartup.getInstance().getContextManager().getSystemConfig().findInterface(c.getName());

    String z = c.getChannelGroup();
    if (!bothEqual(getChannelGroupId(), z)) {
      ic.setChannelGroupIdRaw(z);
    }
    int i = c.getChannelMode();
    if (getChannelGroupModeIndex() != i) {
      ic.setChannelGroupModeIndex(i);
    }
    String x = c.getDuplex();
    if (!bothEqual(getDuplex3(), x)) {
      ic.setDuplex(x);
    }
    String y = c.getSpeed();
    if (!bothEqual(getSpeed3(), y)) {
      ic.setSpeed(y);
    }
    int v1 = c.getPriority();
    if (getLacpPriority() != v1) {
      ic.setPriority(v1);
    }

    // The entry is marked physical unconditionally, whatever the comparisons above found.
    ic.setPhysical(true);
    ic.setVirtual(ic.isVirtual());

    boolean fc = c.isFlowcontrol();
    if (isFlowcontrol() != fc) {
      ic.setFlowcontrolOnFlag(fc);
    }
    int w1 = c.getHighWatermark();
    int w2 = c.getLowWatermark();
    int w3 = c.getPausePeriod();
    // Watermarks and period are written only when flow control is on and the port is not a
    // special model's non-switch port. Otherwise the live values stay as they are.
    if ((Firewall.getInstance().isSpecialModel() && !ic.isSwitchPort()) || !fc) {
      w1 = w2 = w3 = -1;
    } else {
      if (getHighWatermark() != w1) {
        ic.setHighWatermark(w1);
      }
      if (getLowWatermark() != w2) {
        ic.setLowWatermark(w2);
      }
      if (getPausePeriod() != w3) {
        ic.setPausePeriod(w3);
      }
    }
  }

  public static boolean validateFlowControl(
      InterfaceConfig mi, InterfaceConfig ic, ErrorResponse errorResponse, String method) {
    // Checks mi's watermarks and pause period against the device model; ic supplies the values
    // already in place, which a port without flow-control support must keep.
    String modelStr = Firewall.getInstance().getModel();
    String msg;
    boolean special = Firewall.getInstance().isSpecialModel();
    boolean le = Firewall.getInstance().isMidModel();

    int hi = mi.getHighWatermark();
    int lo = mi.getLowWatermark();
    int t = mi.getPausePeriod();
    // On such a port, turning flow control on or changing any watermark or the period from ic's
    // values fails, so resending ic's own values still passes.
    if (!mi.isFlowControlSupported()
        && (mi.isFlowcontrol()
            || hi != ic.getHighWatermark()
            || lo != ic.getLowWatermark()
            || t != ic.getPausePeriod())) {
      msg = "Pause frame (flow control) feature is not supported for this interface on this device model " + modelStr + ".";
      errorResponse.addErrorEntry("Error", "FLOW-CONTROL-NOT-SUPPORTED", "flowcontrol", msg);
      return false;
    }

    // Each matching model check sets the upper bound of the valid range before testing it.
    int maxLo = 1;
    lowCheck:
    {
      // A negative low watermark skips every check and falls through to the low range error below,
      // which then reports "0 through 1".
      if (lo >= 0) {
        // Bounds are applied one after another, so a port that matches several checks must meet
        // each of them, and the message names the first bound exceeded. For example, on a mid
        // model a ten-gigabit switch port with lo 100 passes 511 but fails 20, and the error says
        // 0 through 20.
        if (mi.isTenGigabitPort()) {
          maxLo = 511;
          if (lo > 511) break lowCheck;
        }
        if (le && (mi.isInternalPort() || mi.isSwitchPort())) {
          maxLo = 20;
          if (lo > 20) break lowCheck;
        }
        if (le && mi.isFiberPort()) {
          maxLo = 64;
          if (lo > 64) break lowCheck;
        }
        if (!le && !special && mi.isCopper()) {
          maxLo = 32;
          if (lo > 32) break lowCheck;
        }
        // A special model's switch port also needs lo <= maxLo. If no model check
        // matched, that bound is 1.
        if (!special || !mi.isSwitchPort() || lo <= maxLo) {
          int maxHi = 32;
          highCheck:
          {
            // The high watermark follows the same pattern with a starting bound of 32: a negative
            // value, or one over any matching bound, reaches the high range error.
            if (hi >= 0) {
              if (mi.isTenGigabitPort()) {
                maxHi = 511;
                if (hi > 511) break highCheck;
              }
              if (le && (mi.isInternalPort() || mi.isSwitchPort())) {
                maxHi = 20;
                if (hi > 20) break highCheck;
              }
              if (le && mi.isFiberPort()) {
                maxHi = 64;
                if (hi > 64) break highCheck;
              }
              if (!le && !special && mi.isCopper()) {
                maxHi = 32;
                if (hi > 32) break highCheck;
              }
              if (!special || !mi.isSwitchPort() || hi <= maxHi) {
                // Equal watermarks fail too, so lo 10 with hi 10 gives the watermark error.
                if (lo >= hi) {
                  msg = "Pause frame (flow control) high watermark must be greater than low watermark.";
                  errorResponse.addErrorEntry("Error", "FLOW-CONTROL-WATERMARK", "flowcontrolLow|flowcontrolHigh", msg);
                  return false;
                }

                // Only values above 65535 are rejected for the period here.
                if (t > 65535) {
                  msg = "Pause frame (flow control) period cannot be greater than 65535.";
                  errorResponse.addErrorEntry("Error", "FLOW-CONTROL-PERIOD", "flowcontrolPeriod", msg);
                  return false;
                }
                return true;
              }
            }
          }
          msg = "Pause frame (flow control) high watermark is outside of the valid range (0 through " + maxHi + ").";
          errorResponse.addErrorEntry("Error", "FLOW-CONTROL-HIGH-WATERMARK", "flowcontrolHigh", msg);
          return false;
        }
      }
    }
    msg = "Pause frame (flow control) low watermark is outside of the valid range (0 through " + maxLo + ").";
    errorResponse.addErrorEntry("Error", "FLOW-CONTROL-LOW-WATERMARK", "flowcontrolLow", msg);
    return false;
  }

  @Override
  public boolean validate(InterfaceConfig ic, ErrorResponse errorResponse, String method)
      throws ResourceException2 {
    // The response is marked modified before any check runs, so a call that fails still sets it.
    errorResponse.setModified(true);
    String ifname = getName();
    // The hardware ID must begin with "management" in any letter case; for example, Management0/0
    // passes.
    if (!ifname.toLowerCase().startsWith("management")) {
      String msg = "Hardware ID " + ifname + " is not valid.";
      errorResponse.addErrorEntry("Error", "INTERFACE-HW-ID-INVALID", "hardwareID", msg);
      return false;
    }

    // The method returns at the first check that fails, so the later checks add no entries. The
    // speed and duplex checks come from the interfaces2 InterfaceConfig class, not from the
    // imported one.
    if (!super.validate(ic, errorResponse, method)) return false;

    if (!com.cisco.pdm.pdmdata.interfaces2.InterfaceConfig.validateSpeed(getSpeed(), errorResponse))
      return false;

    if (!com.cisco.pdm.pdmdata.interfaces2.InterfaceConfig.validateDuplex(getDuplex(), errorResponse))
      return false;

    if (!GigabitInterface.validateLacpPriority(this, errorResponse, method)) return false;

    if (!validateFlowControl(this, ic, errorResponse, method)) return false;

    if (!GigabitInterface.validateChannelGroup(this, errorResponse, method)) return false;

    return true;
  }
}
