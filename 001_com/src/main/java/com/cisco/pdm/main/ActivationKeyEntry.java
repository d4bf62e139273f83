package com.cisco.pdm.main;

import com.cisco.pdm.pdmdata.LicenseInfo;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.LicenseEntry;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * One stored activation key with its features and whether it is the activated one; also the body
 * of the REST activation-license POST and PUT (key, activated).
 */
public class ActivationKeyEntry extends LicenseEntry
{
  @JsonProperty("activated")
  private boolean activated;

  public ActivationKeyEntry()
  {
    super();
  }

  public ActivationKeyEntry(String activationKey, boolean activated,
      ArrayList<LicenseInfo.LicenseFeature> licenseDetails)
  {
    this.key = activationKey;
    this.activated = activated;
    this.details = licenseDetails;
  }

  public boolean isActivated()
  {
    return activated;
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
