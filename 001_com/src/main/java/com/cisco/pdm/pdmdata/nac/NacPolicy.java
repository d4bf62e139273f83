/*
 * Serves as the base class for both NAC policy kinds, holding the policy name and the shared
 * keywords, tags, display names and name-validation messages. validatePolicyName returns an error
 * message, or null when the name is accepted.
 */
package com.cisco.pdm.pdmdata.nac;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ModelList;

public class NacPolicy extends ModelList {

  /**
   * Set by the subclass constructors and returned by them as the object key.
   */
  protected String policyName;

  public static final String APP_DISPLAY_NAME = "NAC APP";

  public static final String APP_TAG = "_NACAPP";

  public static final String APP_KEYWORD = "nacapp";

  public static final String FRAMEWORK_TAG = "_NACFRAMEWORK";

  public static final String FRAMEWORK_DISPLAY_NAME = "NAC Framework";

  public static final String FRAMEWORK_KEYWORD = "nac-framework";

  public static final String ERR_NAME_EMPTY = "NAC policy name must not be empty.";

  public static final String ERR_NAME_SPACES = "NAC policy name must not contain any spaces.";

  public static final String ERR_NAME_CHARS = "NAC policy name must only contain alphanumeric characters.";

  public static final String ERR_NAME_TOO_LONG = "NAC policy name must not contain more than 64 characters.";

  public NacPolicy(ConfigObject impl) {
    super(impl);
  }

  public NacPolicy() {
  }

  public Object clone() {
    return (NacPolicy) super.clone();
  }

  public void updateReferences() {
    super.updateReferences();
  }

  public void resetModified() {
    super.resetModified();
  }

  public String getPolicyName() {
    return policyName;
  }

  /**
   * The checks run in order (null or empty, then a space, then length over 64), and the first
   * failure wins. A 70-character name containing a space therefore gets the spaces message, not
   * the too-long one.
   */
  public static String validatePolicyName(String policyName) {
    if (policyName == null || policyName.length() == 0) {
      return ERR_NAME_EMPTY;
    } else if (policyName.indexOf(" ") != -1) {
      return ERR_NAME_SPACES;
    } else if (policyName.length() > 64) {
      return ERR_NAME_TOO_LONG;
    } else {
      return null;
    }
  }
}
