/*
 * Keyed collection of route entries identified by five strings. Each add, remove or lookup builds
 * a CloudRouteEntry from the five keys and works through that entry's object key. The five key
 * fields stage values for addCurrent. Delta generation is allowed only against another instance of
 * this class, and only when this collection is not a backup.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Vector;

public class KeyedRouteEntry extends KeyedCollection {

  public String getFirstKey() {
      return this.firstKey;
  }

  public void setFirstKey(String firstKey) {
      this.firstKey = firstKey;
  }

  public String getSecondKey() {
      return this.secondKey;
  }

  public void setSecondKey(String secondKey) {
      this.secondKey = secondKey;
  }

  public String getThirdKey() {
      return this.thirdKey;
  }

  public void setThirdKey(String thirdKey) {
      this.thirdKey = thirdKey;
  }
 
  public String getFourthKey() {
      return this.fourthKey;
  }

  public void setFourthKey(String fourthKey) {
      this.fourthKey = fourthKey;
  }

  public String getFifthKey() {
      return this.fifthKey;
  }

  public void setFifthKey(String fifthKey) {
      this.fifthKey = fifthKey;
  }

  /**
   * Staging keys read by addCurrent; all are null until set.
   */
  String firstKey;
  String secondKey;
  String thirdKey;
  String fourthKey;
  String fifthKey;
  
  
  public KeyedRouteEntry(ConfigObject backup) {
      super(backup);
  }

  public KeyedRouteEntry() {
  }

  public void addCurrent() {
      addByKeys(getFirstKey(),getSecondKey(),getThirdKey(),getFourthKey(),getFifthKey());
  }
  
  public ConfigObject addByKeys(String key1, String key2, String key3, String key4, String key5) {
      return addObject(new CloudRouteEntry(key1, key2, key3, key4, key5));
  }
  
  public void removeByKeys(String key1, String key2, String key3, String key4, String key5) {
      // Matching relies on a new entry built from the same five strings producing the same object
      // key as the stored one.
      removeEntry(new CloudRouteEntry(key1, key2, key3, key4, key5));
  }
  
  public void removeEntry(CloudRouteEntry e) {
      if(e != null) {
       
          // A null entry is ignored.
          removeKey(e.getObjectKey());
      }
  }

  @Override
  public void generateDelta(ConfigObject other, Vector deltas) {
      // A null argument, another type, or this collection being a backup all throw
      // IllegalArgumentException.
      if(other != null && other instanceof KeyedRouteEntry && !isBackup()) {
          KeyedRouteEntry that = (KeyedRouteEntry) other;
          super.generateDelta(other, deltas);  
      } else {
          throw new IllegalArgumentException();
      }
  }
  
  public boolean hasKeys(String key1, String key2, String key3, String key4, String key5) {
      CloudRouteEntry e = new CloudRouteEntry(key1, key2, key3, key4, key5);
      return containsKey(e.getObjectKey());
  }
  
}
