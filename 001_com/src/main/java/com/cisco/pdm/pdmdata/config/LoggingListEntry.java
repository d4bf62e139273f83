/*
 * Represents one level-and-class entry of a named logging list and writes the matching "logging
 * list" and "no logging list" commands. Setters mark the entry modified only on change, and the
 * object key is the class name alone. generateDelta emits a line only when there is no previous
 * entry or its level differs.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class LoggingListEntry extends ConfigObject
{
  private String listName;
  private String className;
  private int level; 
  
  /**
   * Leaves className null and level 0. setClassName must be called before equals or command
   * generation, because both dereference className.
   */
  public LoggingListEntry(String listName)
  {
    this.listName = listName;
  }
  
  public LoggingListEntry(String listName, String className, int level)
  {
    this.listName = listName;
    this.className = className;
    this.level = level;
  }
  
  public void setListName(String name)
  {
    if (listName == null || !listName.equals(name))
    {
      listName = name;
      setModified();  
    }
  }
  
  public void setLevel(int level)
  {
    if (this.level != level)
    {
      this.level = level;
      setModified();
    }
  }
  
  public int getLevel()
  {
    return level;
  }
  
  public void setClassName(String name)
  {
    if (className == null || !className.equals(name))
    {
      className = name;
      setModified();
    }
  }
  
  public String getClassName()
  {
    return className;
  }
  
  @Override
  public String getObjectKey()
  {
    return className;
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if (obj == null || !(obj instanceof LoggingListEntry))
    {  
      return false;  
    }
  
    LoggingListEntry entry = (LoggingListEntry) obj;
    if (!listName.equals(entry.listName)) return false;
    if (!className.equals(entry.className)) return false;
    if (level != entry.level) return false;
    
    return true;
  }
  
  private String  levelAndClassText()
  {
    // level indexes LoggingConfig.LEVEL_NAMES, so it must be a valid index. A class of "-- All
    // --", in any letter case, omits the class clause; class "auth" gives the level name followed
    // by " class auth".
    String levelAndClassStr = "level " + LoggingConfig.LEVEL_NAMES[level];
    if(!className.equalsIgnoreCase("-- All --"))
    {
      levelAndClassStr +=" class " + className;
    }
    
    return levelAndClassStr;
  }
  
  @Override
  public void generateDelete(Vector lines)
  {
    appendLine(lines, "no logging list " + listName + " " + levelAndClassText());
  }
  
  @Override
  public void generateDelta(ConfigObject previous, Vector lines)
  {
    if (previous != null && !(previous instanceof LoggingListEntry))
    {  throw new IllegalArgumentException(); }

    // A changed class name or list name alone emits nothing here.
    if (previous == null || level != ((LoggingListEntry) previous).level)
    {
      appendLine(lines, "logging list " + listName + " " + levelAndClassText());
    }
  }

}
