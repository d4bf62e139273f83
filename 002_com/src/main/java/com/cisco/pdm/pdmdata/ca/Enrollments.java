/*
 * Keeps a parent's CryptoKey enrollments in a keyed collection, along with an auto-renew flag that
 * this class stores but never reads. Marking the collection modified happens with the owner
 * detached for the duration of the call.
 */
package com.cisco.pdm.pdmdata.ca;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.crypto2.CryptoKey;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class Enrollments extends KeyedCollection {
  public boolean autoRenew = false;

  public Enrollments(ConfigObject parent) {
    super(parent);
  }

  public ConfigObject addEnrollment(CryptoKey enrollment) {
    // A null enrollment is rejected with IllegalArgumentException instead of being added.
    if ( enrollment == null ) {
      throw new IllegalArgumentException();
    }
    return addObject(enrollment);
  }

  public ConfigObject getEnrollment(String keyPairName) {
    return get(keyPairName);
  }

  public void removeEnrollmentByKey(String keyPairName) {
    removeKey(keyPairName);
  }

  public void removeEnrollment(CryptoKey enrollment) {
    if ( enrollment != null ) {
      // Removes whatever entry is stored under that object key, even when it is a different
      // instance.
      removeEnrollmentByKey(enrollment.getObjectKey());
    }
  }

  // the owner is detached so the change is not propagated to it
  @Override
  public void setModified() {
    // The saved owner is reattached once super.setModified returns.
    ModelObject tmpOwner = getOwner();
    this.setOwner(null);
    super.setModified();
    this.setOwner(tmpOwner);
  }

  public void setAutoRenew(boolean autoRenew) {
    // A plain field; changing it does not call setModified.
    this.autoRenew = autoRenew;
  }

  public boolean isAutoRenew() {
    return this.autoRenew;
  }
}
