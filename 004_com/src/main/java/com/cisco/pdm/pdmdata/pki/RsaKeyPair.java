/*
 * Models an RSA or DSA key pair by label, type, usage and modulus, and turns it into key zeroize
 * and key generate commands. Setters store a value and call propagateModified only on change. The
 * static validate methods return 0 for an accepted value and 1 otherwise. diffAgainst lets the
 * previous pair emit its zeroize command through collectChanges, then appends one generate command
 * built from this pair's fields. Equality and the object key depend on the label alone.
 */
package com.cisco.pdm.pdmdata.pki;

import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * Represents an RSA or DSA key pair
 */
public class RsaKeyPair extends ValidatorBase
{

  public static final int KEY_TYPE_RSA = 0;

  public static final int KEY_TYPE_DSA = 1;

  public static final int USAGE_GENERAL = 0;

  public static final int USAGE_SPECIAL = 1;

  public static final int USAGE_SIGNATURE = 2;

  public static final int USAGE_RESERVED = 3;

  /**
   * The default label changes the command shape: collectChanges uses the default zeroize form, and
   * diffAgainst omits the label clause and always uses rsa.
   */
  public static final String DEFAULT_KEY_LABEL = "<Default-RSA-Key>";

  public static final String DEFAULT_SERVER_KEY_LABEL = "<Default-RSA-Key>.server";
  
  /**
   * A modulus equal to this value is left out of the generate command.
   */
  public static final int DEFAULT_MODULUS = 1024;

  private String description = "";

  private String label = "";

  private int keyType = KEY_TYPE_RSA;

  /**
   * The key usage
   */
  private int usage = USAGE_NONE;

  /**
   * The modulus in bits
   */
  private int modulus = DEFAULT_MODULUS;

  /**
   * The fingerprint (key signature) string
   */
  private String fingerprint = "";

  /**
   * The algorithm name
   */
  private String algorithm = "";
  
  /**
   * The hash name
   */
  private String hashName = "";

  public RsaKeyPair(String label) {
    //Set the initial label
    this.label = label;
    // Only the label is set here; every other field keeps its initializer: RSA, 1024 bits and
    // empty strings.
    setOrigin(OutputFilter.CERTIFICATE_MESSAGE_FILTER);
  }

  public void setDescription(String _description) 
  {
    if (! equalsNullSafe(_description, description)) 
    {
      description = _description;
      propagateModified();
    }
  }
  
  public String getDescription() 
  {
    return description;
  }
  
  public String getLabel() 
  {
    return label;
  }
  
  /**
   * USAGE_NONE has the same value, 0, as USAGE_GENERAL, so a new pair starts as general purpose
   * and validateUsage accepts it.
   */
  public static final int USAGE_NONE = 0;

	public static final String ZEROIZE_DEFAULT_RSA_COMMAND = "crypto key zeroize rsa default noconfirm";

  /**
   * Verify if attribute is valid  Returns error code if validation fails
   */
  public static int validateKeyType(int keyType) {
    if (keyType != KEY_TYPE_RSA && keyType != KEY_TYPE_DSA) {
      return 1;
    }
    return 0;
  }

  public void setKeyType(int keyType) {
    if (keyType != this.keyType) {
      this.keyType = keyType;
      propagateModified();
    }
  }

  public int getKeyType() {
    return keyType;
  }

  public String getKeyTypeName() {
    if (keyType == KEY_TYPE_RSA) {
      return "RSA ";
    } else {
      return "DSA ";
    }
  }

  /**
   * Verify if attribute is valid  Returns error code if validation fails
   */
  public static int validateUsage(int usage) {
    if (usage != USAGE_GENERAL && usage != USAGE_SPECIAL &&
      usage != USAGE_SIGNATURE && usage != USAGE_RESERVED) {
      return 1;
    }
    return 0;
  }

  /**
   * Set the key usage
   */
  public void setUsage(int usage) {
    if (usage != this.usage) {
      this.usage = usage;
      propagateModified();
    }
  }

  /**
   * Returns the key usage
   */
  public int getUsage() {
    return usage;
  }

  /**
   * Returns a description of the usage
   */
  public String getUsageName() {
    // DSA pairs report "Signature" whatever their usage; for RSA, any usage other than general
    // reads "Special".
    if (keyType == KEY_TYPE_RSA ) {
      if (usage == USAGE_GENERAL) {
        return "General Purpose";
      } else {
        return "Special";
      }
    } else {
      return "Signature";
    }
  }

  /**
   * Verify if attribute is valid  Returns error code if validation fails
   */
  public static int validateModulus(int modulus, int usage) {
    // General-purpose keys may be 512, 768, 1024 or 2048 bits, while any other usage is capped at
    // 1024; for example, (2048, USAGE_SPECIAL) returns 1.
    if (usage == USAGE_GENERAL) {
      if (modulus != 512 && modulus != 768 && modulus != 1024 &&
        modulus != 2048)
      {
        return 1;
      }
    } else {
      if (modulus != 512 && modulus != 768 && modulus != 1024) {
        return 1;
      }
    }
    return 0;
  }


  /**
   * Sets the key size in bits
   */
  public void setModulus(int modulus) {
    if (modulus != this.modulus) {
      this.modulus = modulus;
      propagateModified();
    }
  }

  /**
   * Returns the key size in bits
   */
  public int getModulus() {
    return modulus;
  }

  public void setFingerprint(String fingerprint) {
    if (!equalsNullSafe(fingerprint,this.fingerprint)) {
       this.fingerprint = fingerprint;
       propagateModified();
    }
  }

  public String getFingerprint() {
    return fingerprint;
  }

  /**
   * Sets the algorithm name
   */
  public void setAlgorithm(String algorithm) {
    if (!equalsNullSafe(algorithm,this.algorithm)) {
       this.algorithm = algorithm;
       propagateModified();
    }
  }

  /**
   * Returns the algorithm name
   */
  public String getAlgorithm() {
    return algorithm;
  }
  
 /**
   * Sets the hash name
   */
  public void setHashName(String hashName) {
    if (!equalsNullSafe(hashName,this.hashName)) {
       this.hashName = hashName;
       propagateModified();
    }
  }

  /**
   * Returns the hash name
   */
  public String getHashName() {
    return hashName;
  }

  public String getObjectKey() 
  {
    return label;
  }
  
  public boolean equals(Object o) {
    if (o == null || !(o instanceof RsaKeyPair)) 
    {
      return false;
    }
    RsaKeyPair k = (RsaKeyPair)o;
    // Only the labels are compared, matching getObjectKey, so two pairs with the same label but
    // different type or modulus are equal.
    if (!equalsNullSafe(k.label, label)) 
    {
      return false;
    }
    return true;
  }

 
  public void collectChanges(Vector list) {
    if (keyType == KEY_TYPE_RSA) {
      // label must not be null here. The default RSA key uses the dedicated default form of the
      // zeroize command, and every other key is named by its label.
      if(label.equals(DEFAULT_KEY_LABEL)) {
        addNewMessage(list,"crypto key zeroize rsa default noconfirm");
      } else {
        addNewMessage(list,"crypto key zeroize rsa label "+label+" noconfirm");
      }
    } else  {
      addNewMessage(list,"crypto key zeroize dsa label "+label+" noconfirm");
    }
  }

  public void diffAgainst(ValidatorBase v, Vector list) {
    StringBuffer sbuf = new StringBuffer("crypto key generate ");

    // null means there is no previous pair; a non-null argument of any other type throws.
    if (v != null && !(v instanceof RsaKeyPair)) {
      throw new IllegalArgumentException();
    }
    RsaKeyPair kp = (RsaKeyPair)v;

    if (v != null) {
      kp.collectChanges(list);
    }
    // The default label forces the rsa form even for a DSA pair, and usage-keys is added for any
    // usage except general.
    if (keyType == KEY_TYPE_RSA || label.equals(DEFAULT_KEY_LABEL)) {
      sbuf.append("rsa ");

      if (usage != USAGE_GENERAL) {
        sbuf.append("usage-keys ");
      }
    } else {
      sbuf.append("dsa ");
    }

    if (!label.equals(DEFAULT_KEY_LABEL)) {
      sbuf.append("label ");
      sbuf.append(label);
      sbuf.append(" ");
    }
    if (modulus != DEFAULT_MODULUS) {
      sbuf.append("modulus ");
      sbuf.append(modulus);
      sbuf.append(" ");
    }

    // Example: label vpn, special usage and 2048 bits give "crypto key generate rsa usage-keys
    // label vpn modulus 2048 noconfirm"; the default label at 1024 bits with general usage gives
    // "crypto key generate rsa noconfirm".
    sbuf.append("noconfirm");

    addNewMessage(list,sbuf.toString());
  }

}
