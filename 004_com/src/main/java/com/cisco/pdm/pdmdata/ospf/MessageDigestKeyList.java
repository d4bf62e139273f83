/*
 * Holds the MessageDigestKey entries of a single interface, keyed by each key's object key.
 * createKey builds a key for the stored interface name and hands it to addKey. Lookup, containment
 * and removal go through getObjectKey.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.collection.TokenComparator;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

public class MessageDigestKeyList extends TokenComparator {

  private String interfaceName;

  public MessageDigestKeyList() { };

  public MessageDigestKeyList(ValidatorBase parent, String interfaceName) {
    super(parent);
    this.interfaceName = interfaceName;
  }

  public void addKey(MessageDigestKey key) {
    // A null key throws IllegalArgumentException.
    if ((key == null) || !(key instanceof MessageDigestKey)) {
      throw new IllegalArgumentException();
    }
    add(key);
  }

  public void createKey(int seq, String key) {
    // The MessageDigestKey constructor looks up interfaceName in the current firewall, so that
    // name must exist; the no-arg constructor leaves interfaceName null.
    MessageDigestKey messageDigest = new MessageDigestKey(interfaceName, seq,
                                                          key);
    addKey(messageDigest);
  }

  public void removeKey(MessageDigestKey key) {
    if (key != null) {
      removeObject(key);
    }
  }

  public MessageDigestKey findKey(MessageDigestKey key) {
    MessageDigestKey mKey = null;
    if (key != null) {
      mKey = (MessageDigestKey)get(key.getObjectKey());
    }
    return(mKey);
  }

  public boolean containsKey(MessageDigestKey key) {
    // Delegates to the inherited key-based containsKey; a null argument throws
    // NullPointerException.
    return(containsKey(key.getObjectKey()));
  }

}
