/*
 * Holds the settings of one service-insertion service and writes device commands for them. Each
 * setter calls setModified only on a real change. generateDelta compares this object with a prior
 * ServiceInsertion and writes one line per differing field inside the service-insertion service
 * mode. The md5 authentication key is handled in a transport tcp sub-block. generateDelete and
 * generateDeleteKey write removal lines.
 */
package com.cisco.pdm.pdmdata.serviceinsertion;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class ServiceInsertion extends ConfigObject {

  private String description = "";
  private String serviceId;
  private String serviceType = "asa-firewall";
  private String controlPlane;
  private String dataPlane;
  private IpAddress sve;
  /**
   * Zero makes formatKey hide the key with AsdmDeviceUtils.wrapHiddenValue. Any other value is
   * written as it is, in front of the key.
   */
  private int keyType = 0;
  private String key;
  private boolean enabled;

  public ServiceInsertion(ConfigObject parent) {
    super(parent);
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    if (!bothEqual(this.description, description)) {
      this.description = description;
      setModified();
    }
  }

  public String getServiceId() {
    return serviceId;
  }

  public void setServiceId(String serviceId) {
    if (!bothEqual(this.serviceId, serviceId)) {
      this.serviceId = serviceId;
      setModified();
    }
  }

  public String getServiceType() {
    return serviceType;
  }

  public void setServiceType(String serviceType) {
    if (!bothEqual(this.serviceType, serviceType)) {
      this.serviceType = serviceType;
      setModified();
    }
  }

  public String getControlPlane() {
    return controlPlane;
  }

  public void setControlPlane(String controlPlane) {
    if (!bothEqual(this.controlPlane, controlPlane)) {
      this.controlPlane = controlPlane;
      setModified();
    }
  }

  public String getDataPlane() {
    return dataPlane;
  }

  public void setDataPlane(String dataPlane) {
    if (!bothEqual(this.dataPlane, dataPlane)) {
      this.dataPlane = dataPlane;
      setModified();
    }
  }

  public IpAddress getSve() {
    return sve;
  }

  public void setSve(IpAddress sve) {
    if (!bothEqual(this.sve, sve)) {
      this.sve = sve;
      setModified();
    }
  }

  public int getKeyType() {
    return keyType;
  }

  public void setKeyType(int keyType) {
    if (this.keyType != keyType) {
      this.keyType = keyType;
      setModified();
    }
  }

  public String getKey() {
    return key;
  }

  /**
   * Empty text is stored as null, so a cleared key and a key that was never set compare equal
   * here, in equals and in generateDelta.
   */
  public void setKey(String key) {
    if (key != null && key.length() == 0) key = null;
    if (!bothEqual(this.key, key)) {
      this.key = key;
      setModified();
    }
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    if (this.enabled != enabled) {
      this.enabled = enabled;
      setModified();
    }
  }

  @Override
  public void generateDelete(Vector<ConfigSetting> cmds) {
    setModeCommand(null);
    appendLine(cmds, "no service-insertion service");
  }

  /**
   * Writes the removal only once the key is null, under the transport tcp mode.
   */
  public void generateDeleteKey(Vector<ConfigSetting> cmds) {
    if (key == null) {
      setModeCommand("transport tcp");
      appendLine(cmds, "no authentication-key md5 ");
    }
  }

  /**
   * Example: keyType 7 with key k gives "7 k", while keyType 0 gives "0 " followed by the wrapped
   * key. generateDelta calls this on both the new and the old object.
   */
  private String formatKey() {
    StringBuilder sb = new StringBuilder("");
    if (keyType != 0) {
      sb.append(keyType);
      sb.append(" ");
      sb.append(key);
    } else {
      sb.append("0 ");
      sb.append(AsdmDeviceUtils.wrapHiddenValue(key));
    }
    return sb.toString();
  }

  @Override
  public void generateDelta(ConfigObject valueY, Vector<ConfigSetting> cmds) {
    // valueY is the previous state and must be a non-null ServiceInsertion.
    if (valueY == null || !(valueY instanceof ServiceInsertion)) throw new IllegalArgumentException();
    ServiceInsertion that = (ServiceInsertion) valueY;
    setModeCommand("service-insertion service");

    addStringDeltaSimple(cmds, that.serviceId, serviceId, "service-id {0}");
    addStringDeltaSimple(cmds, that.serviceType, serviceType, "service-type {0}");
    addStringDeltaSimple(cmds, that.controlPlane, controlPlane, "control-plane {0}");
    addStringDeltaSimple(cmds, that.dataPlane, dataPlane, "data-plane {0}");
    // A null sve compares as "", so adding or removing an address is seen as a change.
    addStringDeltaSimple(
        cmds, that.sve == null ? "" : that.sve.toString(), sve == null ? "" : sve.toString(), "sve {0}");
    // This block runs when the key text differs, or when a key is kept but its type has changed.
    // The transport tcp line is passed with an empty old value, so it is written ahead of the key
    // line. If the key was removed, the template gains "no" and the old key, formatted by that
    // object, is written. Otherwise this object's key is written, with that.formatKey as the old
    // value.
    if (!bothEqual(that.key, key) || (key != null && that.keyType != keyType)) {
      String subm = "transport tcp";
      addStringDeltaSimple(cmds, "", subm, subm);
      String akey = "authentication-key md5 {0}";
      String aakey = that.key != null && key == null ? "  no " + akey : "  " + akey;
      addStringDeltaSimple(
          cmds, key == null ? "" : that.formatKey(), key == null ? that.formatKey() : formatKey(), aakey);
    }
    addStringDeltaSimple(cmds, that.description, description, "description {0}");
    addFlagDelta(cmds, that.enabled, enabled, "enable");

    setModeCommand(null);
  }

  /**
   * sve is compared with sameAddress instead of equals.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!super.equals(obj)) return false;
    if (getClass() != obj.getClass()) return false;
    ServiceInsertion other = (ServiceInsertion) obj;
    if (controlPlane == null) {
      if (other.controlPlane != null) return false;
    } else if (!controlPlane.equals(other.controlPlane)) return false;
    if (dataPlane == null) {
      if (other.dataPlane != null) return false;
    } else if (!dataPlane.equals(other.dataPlane)) return false;
    if (description == null) {
      if (other.description != null) return false;
    } else if (!description.equals(other.description)) return false;
    if (enabled != other.enabled) return false;
    if (keyType == -1) {
      if (other.keyType != -1) return false;
    } else if (keyType != other.keyType) return false;
    if (key == null) {
      if (other.key != null) return false;
    } else if (!key.equals(other.key)) return false;
    if (serviceId == null) {
      if (other.serviceId != null) return false;
    } else if (!serviceId.equals(other.serviceId)) return false;
    if (serviceType == null) {
      if (other.serviceType != null) return false;
    } else if (!serviceType.equals(other.serviceType)) return false;
    if (sve == null) {
      if (other.sve != null) return false;
    } else if (!sve.sameAddress(other.sve)) return false;
    return true;
  }

  /**
   * sve gets its own clone; the other fields are strings or primitives.
   */
  @Override
  public Object clone() {
    ServiceInsertion si = (ServiceInsertion) super.clone();
    if (sve != null) si.sve = sve.clone();
    return si;
  }
}
