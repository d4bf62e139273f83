/*
 * Represents one NTP authentication key, made of an id, a value and a trusted flag, and produces
 * the device commands to add, change or remove it. When diffed against null it emits the full key
 * line and, if trusted, a trusted-key line. Against a differing key it re-emits the key only when
 * the id or value changed and leaves trust to compareBooleans. collectChanges emits the "no" form
 * of the key line.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class NtpAuthKey extends ValidatorBase {
  private String keyId;
  private String keyValue;
  private boolean trusted;
  private int spareIndex;
  private NtpAuthKey nextKey;
  /**
   * Together with MIN_KEY_ID this bounds isValidKeyId to the unsigned 32-bit range 1..4294967295.
   */
  public static long MAX_KEY_ID = 4294967295L;
  public static long MIN_KEY_ID = 1;
  
  public NtpAuthKey(String id,String value, boolean trusted){
  	if (id == null)
  		throw new IllegalArgumentException();
  	// The id is required and trimmed; the value is trimmed only when non-null, so a null value
  	// stays null.
  	keyId = id.trim();
    if(value != null)keyValue = value.trim();
    this.trusted = trusted;
  }
  
  public String getObjectKey(){
    return keyId;
  }
  
  // Accessors
  public String getKeyId(){
    return keyId;
  }
  
  public String getKeyValue(){
    return keyValue;
  }
  
  public void setKeyValue(String newKeyValue){
    if(this.keyValue != newKeyValue){
      this.keyValue = newKeyValue;
      propagateModified();
    }
  }
  
  public void setTrusted(boolean trusted){
    if(this.trusted != trusted){
      this.trusted = trusted;
      propagateModified();
    }
  }
  
  public boolean isTrusted(){
    return trusted;
  }
  
  public static boolean isValidKeyId(String keyId){
    try{
      // Any parse failure, including null or non-numeric text, returns false. For example, "0"
      // gives false, "4294967295" gives true and "4294967296" gives false.
      Long l = new Long(keyId);
      if (l.longValue()<MIN_KEY_ID ||l.longValue()>MAX_KEY_ID)return false;
      else return true;
    }catch(Exception ex){
    	return false;
    }
  }
  
  public boolean equals(Object obj){
    if(obj == null)
      return false;
    try{
      if (!(obj instanceof NtpAuthKey)) return false;
      NtpAuthKey other = (NtpAuthKey)obj;
      // The reference checks cover the case where both sides are null; a null on this side only
      // throws NullPointerException, which the catch turns into false.
      return (((keyId == other.keyId ) || (keyId.equals(other.keyId ))) &&
    		  ((keyValue == other.keyValue ) ||(keyValue.equals(other.keyValue ))) &&
    		  (trusted == other.trusted));
    }catch(Exception ex){
      return false;
    }
  }
  private String buildAuthCommand(){
    // With id "7" and value "abc" this gives "ntp authentication-key 7 md5 abc".
    return new StringBuffer().append("ntp authentication-key ").append(keyId).append(" md5 ").append(keyValue).toString();
  }
  public void collectChanges(Vector commands){
    addNewMessage(commands,"no " + buildAuthCommand());
  }
  
  public void diffAgainst(ValidatorBase other, Vector commands){
    // A null other is allowed and means there is no previous key.
    if(other != null && !(other instanceof NtpAuthKey))
      throw new IllegalArgumentException();
    NtpAuthKey otherKey = (NtpAuthKey)other;
    
    if(otherKey == null){
      addNewMessage(commands,buildAuthCommand());
      if(trusted){
        addMessage(commands,"ntp trusted-key " + keyId);
      }
    }else if(!equals(otherKey)){
      if(!(keyId.equals(otherKey.keyId)) ||
          !equalsNullSafe(keyValue, otherKey.keyValue))
        addNewMessage(commands,buildAuthCommand());
      compareBooleans(commands,otherKey.trusted,trusted,"ntp trusted-key " + keyId);
    }
  }
}
