/*
 * Holds the shared state and checks for OSPF MD5 keys: an interface name, a sequence number and a
 * key string, the two strings trimmed on construction. The object key is built from the interface
 * name and sequence only, while equals also compares the key text. The static validators return 0
 * on success or an error code. The base delete and delta emit no lines, so subclasses produce the
 * commands.
 */
package com.cisco.pdm.pdmdata.ospf2;

import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.PasswordEncryption;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

public abstract class Md5Key extends AbstractDMObject
{
  protected String interfaceName = "";
  /**
   * -1 marks an unset sequence; valid sequences run from MIN_SEQUENCE to MAX_SEQUENCE.
   */
  protected int sequence = -1;
  protected String key = "";
  private int keyLength = 0;
  
  public static final int MIN_SEQUENCE = 1;
  public static final int MAX_SEQUENCE = 255;
  public static final int MAX_KEY_LENGTH = 16;
  
  public Md5Key(String interfaceName, int sequence, String key) {
    // Both strings must be non-null because they are trimmed here.
    this.interfaceName = interfaceName.trim();
    this.sequence = sequence;
    this.key = key.trim();
    
    keyLength = PasswordEncryption.parseKeyTypeDigit(this.key);
  }
  
  public String getInterfaceName() { return interfaceName; }
  
  public String getKey() { return key; }
  
  public int getKeyLength() { return keyLength; }
  
  public int getSequence() { return sequence; }
  
  public static int validateKey(String s) {
    s = s.trim();
    int i = validateNotEmpty(s);
    if (i != 0) return i;
    // The not-empty check's code is returned first. Otherwise 17 trimmed characters give 1001 and
    // 16 give 0.
    return s.length() <= 16 ? 0 : 1001;
  }
  
  /**
   * Accepts sequence numbers from 1 to 255 inclusive.
   */
  public static int validateSequence(String s) { return validateMinMaxValue(s, 1, 255); }
  
  @Override
  public String toString()
  {
    StringBuffer buffer = new StringBuffer("OSPF MD5 key with seq# ");
    buffer.append(sequence + " and key " + key);
    buffer.append(" on interface ");
    buffer.append(interfaceName);
    return buffer.toString(); }
  
  @Override
  public String getObjectKey() {
    // The key text is left out, so two keys that differ only in text share one identity and are
    // matched as old and new versions in a delta.
    return encodeString(interfaceName) + encodeInt(sequence);
  }
  
  @Override
  public boolean equals(Object object)
  {
    if (!(object instanceof Md5Key))
      return false;
    Md5Key other = (Md5Key)object;
    if (!interfaceName.equals(other.interfaceName))
      return false;
    if (!key.equals(other.key))
      return false;
    return sequence == other.sequence;
  }
  
  @Override
  public int hashCode() {
    return super.hashCode();
  }
  
  @Override
  public void generateDelete(Vector<CliCommand> commands) {}
  
  @Override
  public void generateDelta(AbstractDMObject previous, Vector<CliCommand> commands)
  {
    if ((previous != null) && (!(previous instanceof Md5Key)))
      throw new IllegalArgumentException();
  }
}
