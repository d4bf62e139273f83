/*
 * Holds a chassis's identifying strings: serial number, model, revision, part number, vendor,
 * description and hardware id. Each field has its own getter and setter, which do no checks and no
 * conversion, and any field that is never set stays null.
 */
package com.cisco.pdm.monitor2;

public class ChassisInfo {

  private String serialNumber;
  private String model;
  private String revision;
  private String partNumber;
  private String vendor;
  private String description;
  private String hardwareId;


  public String getModel() {

    return model;
  }

  public String getSerialNumber() {
    return serialNumber;
  }

  public String getRevision() {
    return revision;
  }

  public String getPartNumber() {
    return partNumber;
  }

  public String getVendor() {
    return vendor;
  }

  public String getDescription() {
    return description;
  }

  public String getHardwareId() {
    return hardwareId;
  }


  /**
   * The argument is named chassisNumber but it is stored as the serial number, and getSerialNumber
   * returns it.
   */
  public void setSerialNumber(String chassisNumber) {
    this.serialNumber = chassisNumber;
  }

  public void setModel(String model) {
    this.model = model;
  }

  public void setRevision(String revision) {
    this.revision = revision;
  }

  public void setPartNumber(String partNumber) {
    this.partNumber = partNumber;
  }

  public void setVendor(String vendor) {
    this.vendor = vendor;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setHardwareId(String hardwareId) {
    this.hardwareId = hardwareId;
  }


} // end of ChassisInfo
