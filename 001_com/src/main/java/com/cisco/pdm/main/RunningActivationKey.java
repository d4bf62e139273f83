package com.cisco.pdm.main;

import com.cisco.pdm.pdmdata.LicenseInfo;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.LicenseEntry;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * The activation key the device runs with, its state and its licensed features.
 */
public class RunningActivationKey extends LicenseEntry
{
  /**
   * The JSON key is "serialNo", as in PermanentLicenseInfo.
   */
  @JsonProperty("serialNo")
  private String serialNumber;

  @JsonProperty("status")
  private String status;

  public RunningActivationKey()
  {
    super();
  }

  public RunningActivationKey(String serialNo, String activationKey, String status,
      ArrayList<LicenseInfo.LicenseFeature> licenseDetails)
  {
    this.serialNumber = serialNo;
    this.key = activationKey;
    this.status = status;
    this.details = licenseDetails;
  }

  @Override
  public boolean verify(ErrorResponse errors, String requestMethod)
  {
    return errors.isValid();
  }

  @Override
  public ObjectType getKind()
  {
    return ObjectType.ACTIVATION_LICENSE;
  }
}
