/*
 * Models a DHCP server option as a code plus a typed value, in three kinds: ascii, hex or one or
 * two IP addresses. Instances come from the create factory by numeric type or from JSON through
 * the "type" property. Every kind supplies its value through getValue and formatValue, and the
 * shared toCommand builds the "dhcpd option" line from them, adding an interface clause when a
 * name is set. generateDelta and generateDelete turn that line into add and "no" commands.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Vector;

/**
 * JSON selects the subclass from the "type" property ("ascii", "hex" or "ip"), which getType
 * writes back on output.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes(value = {
    @JsonSubTypes.Type(value = DhcpdOption.AsciiValueOption.class, name = "ascii"),
    @JsonSubTypes.Type(value = DhcpdOption.HexValueOption.class, name = "hex"),
    @JsonSubTypes.Type(value = DhcpdOption.IpValueOption.class, name = "ip")})
@JsonPropertyOrder({"type", "code", "value1", "value2"})
@JsonIgnoreProperties({"kind", "selfLink", "objectId"})
public abstract class DhcpdOption extends AbstractDMObject {
  // Stays -1 until a subclass constructor assigns the code, so options made with a no-argument
  // constructor keep -1.
  protected int code = -1;
  private String interfaceName = "";

  // Maps 0 to ascii, 1 to hex and 2 to ip, matching each subclass's getTypeId; any other type
  // returns null. value2 is used only by the ip kind.
  public static DhcpdOption create(int valueType, int code, String value1, String value2) {
    DhcpdOption retVal = null;
    switch (valueType) {
    case 0:
      retVal = new AsciiValueOption(code, value1);
      break;
    case 1:
      retVal = new HexValueOption(code, value1);
      break;
    case 2:
      retVal = new IpValueOption(code, value1, value2);
      break;
    }
    return retVal;
  }

  // The option code alone forms the key, so two options with the same code share a key even when
  // their types differ.
  public String getObjectKey() {
    return encodeInt(this.code);
  }

  public void generateDelete(Vector cmds) {
    addLineDelta(cmds, "no " + toCommand());
  }

  // A new or changed option only re-sends its add line and emits no delete of the old value; an
  // equal option emits nothing. Any other type raises IllegalArgumentException.
  public void generateDelta(AbstractDMObject oldObject, Vector cmds) {
    if (oldObject == null || (oldObject instanceof DhcpdOption)) {
      if (oldObject == null) {
        addLineDelta(cmds, toCommand());
      } else if (!equals(oldObject)) {
        addLineDelta(cmds, toCommand());
      }
      return;
    }
    throw new IllegalArgumentException();
  }

  // super.equals must pass first; then code, type id and both value slots must match. Values are
  // compared through getValue, so hex "abc" and "0abc" count as equal.
  public boolean equals(Object obj) {
    if (obj == null || !(obj instanceof DhcpdOption)) {
      return false;
    }
    if (!super.equals(obj)) {
      return false;
    }
    DhcpdOption option = (DhcpdOption) obj;
    return option.getCode() == getCode() && option.getTypeId() == getTypeId() && equalsNullable(option.getValue(1), getValue(1)) && equalsNullable(option.getValue(2), getValue(2));
  }

  public void setInterfaceName(String newValue) {
    this.interfaceName = newValue;
  }

  private String toCommand() {
    String retString = "dhcpd option " + getCode() + " " + formatValue();
    String retString1 = "";
    if (null != this.interfaceName && this.interfaceName.length() > 0) {
      retString1 = "dhcpd option " + getCode() + " " + formatValue() + " interface " + this.interfaceName;
      return retString1;
    }
    return retString;
  }

  @JsonProperty("code")
  public int getCode() {
    return this.code;
  }

  @JsonProperty("type")
  public String getType() {
    // The type id is used directly as the array index, so it must lie within TYPE_NAMES.
    return DhcpdOptionTypes.TYPE_NAMES[getTypeId()];
  }

  @JsonProperty("value1")
  public abstract String getValue1();

  // Left out of JSON when null, which happens for ascii and hex; the ip kind returns "" instead of
  // null.
  @JsonProperty("value2")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  public abstract String getValue2();

  protected abstract String formatValue();

  public abstract int getTypeId();

  // Slot 1 is the main value and slot 2 the second address; other indexes give null.
  public abstract String getValue(int i);

  public abstract String describe();

  public static class AsciiValueOption extends DhcpdOption {
    String asciiValue = null;

    public AsciiValueOption() {
      
    }

    @JsonCreator
    public AsciiValueOption( @JsonProperty(value = "code") int code, @JsonProperty(value = "value1")
    String value) {
      // Values with a space are rejected, since the ascii value is written as one token in the
      // command line.
      if (value != null && value.indexOf(" ") != -1) {
        throw new IllegalArgumentException("Value " + value + " with space not allowed.");
      }
      this.code = code;
      this.asciiValue = value;
    }

    @Override
    protected String formatValue() {
      return "ascii " + getValue(1);
    }

    @Override
    public int getTypeId() {
      return 0;
    }

    @Override
    public String getValue(int arrayIndex) {
      if (arrayIndex == 1) {
        return this.asciiValue;
      }
      return null;
    }

    @Override
    public String describe() {
      return "code - " + getCode() + " (ascii value - " + getValue(1) + " )";
    }

    @Override
    public String getValue1() {
      return this.asciiValue;
    }

    @Override
    public String getValue2() {
      return null;
    }
  }

  public static class HexValueOption extends DhcpdOption {
    String hexValue;

    public HexValueOption() {
    }

    @JsonCreator
    public HexValueOption( @JsonProperty(value = "code") int code, @JsonProperty(value = "value1")
    String value) {
      this.hexValue = value;
      this.code = code;
    }

    @Override
    protected String formatValue() {
      return "hex " + getValue(1);
    }

    @Override
    public int getTypeId() {
      return 1;
    }

    @Override
    public String getValue(int arrayIndex) {
      if (arrayIndex == 1) {
        // Pads odd-length hex to whole bytes, so "abc" becomes "0abc" in commands and
        // descriptions, while getValue1 still returns the raw "abc".
        if (this.hexValue.length() % 2 != 0) {
          return "0" + this.hexValue;
        }
        return this.hexValue;
      }
      return null;
    }

    @Override
    public String describe() {
      return "code - " + getCode() + " (hex value - " + getValue(1) + " )";
    }

    @Override
    public String getValue1() {
      return this.hexValue;
    }

    @Override
    public String getValue2() {
      return null;
    }
  }

  public static class IpValueOption extends DhcpdOption {
    IpAddress ip1 = null;
    IpAddress ip2 = null;

    public IpValueOption() {
    }

    @JsonCreator
    public IpValueOption( @JsonProperty(value = "code") int code, @JsonProperty(value = "value1")
    String value1, @JsonProperty(value = "value2")
    String value2) {
      // A NumberFormatException from address parsing is turned into an IllegalArgumentException
      // that names the bad value.
      try {
        this.ip1 = new IpAddress(value1);
      } catch (NumberFormatException e) {
        throw new IllegalArgumentException("Value " + value1 + " is not valid IPAddress type.");
      }
      // A null or empty value2 leaves ip2 null, meaning the option carries one address.
      if (!(value2 == null || value2.equals(""))) {
        try {
          this.ip2 = new IpAddress(value2);
        } catch (NumberFormatException e2) {
          throw new IllegalArgumentException("Value " + value2 + " is not valid IPAddress type.");
        }
      }
      this.code = code;
    }

    @Override
    protected String formatValue() {
      String retVal = "ip " + getValue(1);
      if (this.ip2 != null) {
        return retVal + " " + getValue(2);
      }
      return retVal;
    }

    @Override
    public int getTypeId() {
      return 2;
    }

    @Override
    public String getValue(int arrayIndex) {
      if (arrayIndex == 1) {
        return this.ip1.toString();
      }
      if (arrayIndex == 2) {
        // Returns "" rather than null when there is no second address, so equals compares "" for
        // single-address options.
        return this.ip2 == null ? "" : this.ip2.toString();
      }
      return null;
    }

    @Override
    public String describe() {
      String val2 = null != this.ip2 ? ", ip2 - " + this.ip2.toString() : "";
      return "code - " + getCode() + " (ip1 - " + this.ip1.toString() + val2 + ")";
    }

    @Override
    public String getValue1() {
      return this.ip1.toString();
    }

    @Override
    public String getValue2() {
      return this.ip2 == null ? "" : this.ip2.toString();
    }
  }
}
