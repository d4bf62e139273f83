/*
 * Abstract base for an OSPF MD5 authentication key that is tied to an interface and a sequence
 * number, with static validators for the key text and the sequence. Both strings are trimmed on
 * construction. The key uses the interface and seq, while equality also requires the same key
 * text. In this class collectChanges does nothing and diffAgainst only checks the argument type;
 * subclasses produce the config output.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public abstract class OspfMd5Key
  extends ValidatorBase
{
  protected String interfaceName = "";
  protected int seq = -1;
  protected String key = "";
  

  public static final int MIN_SEQ = 1;
  
  public static final int MAX_SEQ = 255;
  
  public static final int MAX_KEY_LENGTH = 16;
  
  /**
   * Both strings are trimmed here, so a null interfaceName or key throws NullPointerException.
   */
  public OspfMd5Key(String interfaceName, int seq, String key)
  {
    this.interfaceName = interfaceName.trim();
    this.seq = seq;
    this.key = key.trim();
  }
  
  public String getInterfaceName() {
    return interfaceName;
  }
  
  public String getKey() {
    return key;
  }
  
  public int getSeq() {
    return seq;
  }
  
  /**
   * Returns checkRequired's code when the trimmed key fails that check; otherwise it returns 0 for
   * up to 16 characters and 1001 beyond that, so a 17-character key gives 1001.
   */
  public static int checkKey(String key) {
    key = key.trim();
    
    int rc = checkRequired(key);
    if (rc != 0) {
      return rc;
    }
    

    return key.length() <= 16 ? 0 : 1001;
  }
  
  /**
   * The sequence arrives as text and must parse to an integer from 1 to 255 inclusive.
   */
  public static int checkSeq(String seq) {
    return checkIntegerRange(seq, 1, 255);
  }
  
  public String toString()
  {
    StringBuffer result = new StringBuffer("OSPF MD5 key with seq# ");
    result.append(
      "" + seq + " and key " + key);
    result.append(" on interface ");
    result.append(interfaceName);
    return result.toString();
  }
  
  /**
   * Combines the encoded interface name and seq, so the key text does not affect identity even
   * though equals compares it.
   */
  public String getObjectKey()
  {
    return encodeString(interfaceName) + encodeInt(seq);
  }
  
  public boolean equals(Object obj) {
    if (!(obj instanceof OspfMd5Key))
      return false;
    OspfMd5Key other = (OspfMd5Key)obj;
    
    if (!interfaceName.equals(other.interfaceName))
      return false;
    if (!key.equals(other.key))
      return false;
    if (seq != other.seq) {
      return false;
    }
    return true;
  }
  

  public void collectChanges(Vector buf) {}
  
  public void diffAgainst(ValidatorBase parm, Vector buf)
  {
    if ((parm != null) && (!(parm instanceof OspfMd5Key)))
      throw new IllegalArgumentException();
  }
}
