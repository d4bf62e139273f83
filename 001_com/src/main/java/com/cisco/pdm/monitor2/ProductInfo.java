/*
 * Holds a product's identifying strings: id, name, firmware and hardware versions, serial, model
 * and description. Each field has a getter and a setter that do no checks and no conversion, and
 * fields that are never set stay null.
 */
package com.cisco.pdm.monitor2;

public class ProductInfo {

  private String id;
  private String name;
  private String firmware;  // firmware version
  private String hardware;  // hardware version
  private String serial;
  private String model;
  private String description;

  public String getName() { return name; }
  public String getId() { return id; }
  public String getFirmware() { return firmware; }
  public String getHardware() { return hardware; }
  public String getSerial() { return serial; }
  public String getModel() { return model; }
  public String getDescription() { return description; }

  /**
   * The setters store whatever they are given, including null or empty text.
   */
  public void setId( String id) { this.id = id; }
  public void setName( String name) { this.name = name; }
  public void setFirmware( String firmware) { this.firmware = firmware; }
  public void setHardware( String hardware) { this.hardware = hardware; }
  public void setSerial( String serial) { this.serial = serial; }
  public void setModel( String model) { this.model = model; }
  public void setDescription( String description) { this.description = description; }


} // end class ProductInfo
