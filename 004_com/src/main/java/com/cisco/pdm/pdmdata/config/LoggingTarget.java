/*
 * Models one named logging destination that is unset, set to a numeric level, or pointed at a
 * target string, with kind recording which of the three is active. The setters switch kind and
 * call propagateModified only when the kind or the value actually changes. diffAgainst turns the
 * old and new describeTarget strings into "logging <name> …" or "no logging <name>" commands. A
 * separate attribute table is copied on clone but takes no part in equals or in the diff.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A "key (logging target) -- value (level)" class
 */


public class LoggingTarget extends ValidatorBase {
  public static final int KIND_NONE=0;
  public static final int KIND_LEVEL=1;
  public static final int KIND_TARGET=2;

  public static final String BUFFERED="buffered";
  public static final String CONSOLE="console";
  public static final String MONITOR="monitor";
  public static final String TRAP="trap";
  public static final String MAIL="mail";
  public static final String HISTORY="history";
  public static final String ASDM="asdm";
  
  private String name;
  /**
   * Selects which of level and targetString is meaningful; the field not selected keeps whatever
   * it last held.
   */
  private int kind = KIND_NONE;
  private int level=-1;
  private String targetString;
  private Hashtable attributes;
  
  /**
   * Construction without a name is rejected outright.
   */
  public LoggingTarget(){
  	throw new IllegalArgumentException();
  }
  
  public LoggingTarget(String name) {
    this.name = name;
    kind = KIND_NONE;
    attributes = new Hashtable();
  }
  
  public LoggingTarget(String name, String ip) {
  	//target host
    this.name = name;
    kind = KIND_TARGET;
    targetString = ip;
    attributes = new Hashtable();
  }
  
  public LoggingTarget(String name,int level) {
  	//log level
    this.name = name;
    kind = KIND_LEVEL;
    this.level = level;
    attributes = new Hashtable();
  }
  
  public String getName(){
    return name;
  }
  
  public int getLevel() {
    return level;
  }

  public void setLevel(int level) {
    // Moving from another kind counts as a change even when the stored level already matches.
    if ((kind != KIND_LEVEL) || (this.level != level)) {
      kind = KIND_LEVEL;
      this.level = level;
      propagateModified();
    }
  }

  public void clearLevel() {
    // Only the kind is reset; level and targetString keep their values but are ignored while kind
    // is KIND_NONE.
    if ((kind != KIND_NONE)) {
      kind = KIND_NONE;
      propagateModified();
    }
  }

  public String getTargetString(){
    return targetString;
  }
  
  public void setTargetString(String targetString){
    if ((kind != KIND_TARGET) || (!equalsNullSafe(this.targetString,targetString))) {
      kind = KIND_TARGET;
      this.targetString = targetString;
      propagateModified();
    }
  }

  public int getKind() {
    return kind;
  }
  
  /**
   * Behaves exactly like setTargetString.
   */
  public void setTargetHost(String targetString){
    if ((kind != KIND_TARGET) || (!equalsNullSafe(this.targetString,targetString))) {
      kind = KIND_TARGET;
      this.targetString = targetString;
      propagateModified();
    }
  }
  
  /**
   * Behaves exactly like setLevel.
   */
  public void setLevelValue(int levelValue){
    if ((kind != KIND_LEVEL) || (level != levelValue)) {
      kind = KIND_LEVEL;
      level = levelValue;
      propagateModified();
    }
  }
  
  public void putAttribute(String key, int value) {
    // Boxes the value, replacing any earlier entry under the same key.
    attributes.put(key, new Integer(value));
  }

  public void removeAttribute(String key){
  	attributes.remove(key);
  }
  
  public Hashtable getAttributes() {
    return attributes;
  }

  public void setAttributes(Hashtable a) {
    this.attributes = a;
  }
  
  //compares kind, level and targetString
  public boolean equals(Object obj){
    // Name and attributes play no part, so targets with different names but the same kind and
    // value compare equal.
    if(obj == null || !(obj instanceof LoggingTarget)){
      return false;
    }
    LoggingTarget otherTarget = (LoggingTarget)obj;
    if(kind != otherTarget.kind){
      return false;
    }
    if(kind == KIND_LEVEL && level != otherTarget.level){
      return false;
    }
    if(kind == KIND_TARGET && !equalsNullSafe(targetString,otherTarget.targetString)){
      return false;
    }
    
    return true;
  }
  
  public String describeTarget(){
  	switch(kind){
  		case KIND_NONE: return "";
  		case KIND_LEVEL:
  			// level is used directly as an index into LoggingConfig2.LEVEL_NAMES, so it must fall
  			// within that array whenever kind is KIND_LEVEL.
  			return LoggingConfig2.LEVEL_NAMES[level];
  		case KIND_TARGET: return targetString;
  		default: return "";
  	}
  }
  
  public Object clone(){
    LoggingTarget result = (LoggingTarget)super.clone();
    // Hashtable.clone copies the table but not its entries, so the clone gets its own map that
    // shares the same key and value objects.
    result.attributes = (Hashtable)attributes.clone();
    return result;
  }
  
  /**
   * Removing a target produces no commands.
   */
  public void collectChanges(Vector commands){
  }
  
  public void diffAgainst(ValidatorBase other, Vector commands) {
  	if(other == null || ! (other instanceof LoggingTarget))
  		throw new IllegalArgumentException();
  	
  	LoggingTarget o = (LoggingTarget)other;
  	//assume same name for others
  	String resetPrefix = "no logging " + name.toLowerCase();
  	String setPrefix = "logging " + name.toLowerCase() + " {0}";
  	// An unset target describes as "", so that empty string is what gets compared against the
  	// other side's level name or target string.
  	compareStringsStrict(commands,o.describeTarget(),describeTarget(),setPrefix,resetPrefix);
  }
}
