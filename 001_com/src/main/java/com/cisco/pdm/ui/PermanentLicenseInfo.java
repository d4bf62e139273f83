/*
 * License entry for a permanent license, mapped to JSON with serialNo and effectiveFeatures
 * properties on top of the key and details inherited from LicenseEntry. Its verify rejects ADD and
 * EDIT requests with an unsupported-operation error.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.LicenseInfo;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Permanent license information.
 */
public class PermanentLicenseInfo extends LicenseEntry
{

  @JsonProperty("serialNo")
  private String serialNumber;

  @JsonProperty("effectiveFeatures")
  private ArrayList<LicenseInfo.LicenseFeature> effectiveFeatures;

  /**
   * The no-argument constructor leaves the fields unset, as Jackson needs for deserialisation.
   */
  public PermanentLicenseInfo()
  {
    super();
  }

  public PermanentLicenseInfo(String serialNo, String activationKey,
      ArrayList<LicenseInfo.LicenseFeature> licenseDetails,
      ArrayList<LicenseInfo.LicenseFeature> effectiveLicenseDetails)
  {
    this.serialNumber = serialNo;
    this.key = activationKey;
    this.details = licenseDetails;
    this.effectiveFeatures = effectiveLicenseDetails;
  }

  @Override
  public boolean verify(ErrorResponse errors, String requestMethod)
  {
    errors.setValidating(true);
    // ADD or EDIT in any letter case, for example "edit", adds the error. Other methods add
    // nothing, and the result is whatever errors.isValid reports.
    if (requestMethod.equalsIgnoreCase("ADD") || requestMethod.equalsIgnoreCase("EDIT"))
    {
      errors.addErrorEntry("Error",
          "PERMANENT-LICENSE-UNSUPPORTED-OPERATION", null, null);
    }
    return errors.isValid();
  }

  @Override
  public ObjectType getKind()
  {
    return ObjectType.PERMANENT_LICENSE;
  }
}
